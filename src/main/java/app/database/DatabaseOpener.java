/*
 * Copies a database file out of a raw resource into the app's data folder the first time it is
 * asked for, then opens the file with SQLite. It keeps the last opened handle so that
 * deleteDatabase can close it before removing the file, which lets a caller replace the copy.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 数据库文件管理类：从 raw 资源拷贝数据库文件到应用数据目录并打开
 */
public class DatabaseOpener {
    private SQLiteDatabase database;
    /**
     * With the usual /data data directory this resolves to /data/data/com.sytenia.calendar.
     */
    public static final String DATA_DIR = "/data" + Environment.getDataDirectory().getAbsolutePath() + "/" + "com.sytenia.calendar";

    /**
     * Closes the held handle first so the file isn't removed under an open connection; returns
     * true only when the file existed and was deleted.
     */
    public boolean deleteDatabase(String dbPath) {
        if (database != null) {
            database.close();
            database = null;
        }
        String dbpath = DatabaseOpener.DATA_DIR;
        dbpath += "/" + dbPath;
        File dbfile = new File(dbpath);
        if (dbfile.exists()) {
            return dbfile.delete();
        }
        return false;
    }

    public DatabaseOpener(Context ctx) {
        context = ctx;
    }

    private Context context;

    /**
     * 判断数据库是否存在，如果不存在，则从 raw 资源 datafile 拷贝这个数据库文件到手机
     * dbfile 是数据库文件名，放在 DATA_DIR 下
     */
    public SQLiteDatabase extractAndOpen(String dbfile, int datafile) {
        try {
            String dbpath = DATA_DIR;
            dbpath += "/" + dbfile;
            // An existing file is opened as it is; only a missing one is copied.
            if (!new File(dbpath).exists()) {
                InputStream is = context.getResources().openRawResource(datafile);
                FileOutputStream fos = new FileOutputStream(dbpath);
                try {
                    byte[] buffer = new byte[1024 * 100];
                    int count;
                    while (true) {
                        // read returns -1 at the end of the stream, which ends the loop.
                        count = is.read(buffer);
                        if (count <= 0) {
                            break;
                        }
                        fos.write(buffer, 0, count);
                    }
                } catch (IOException e) {
                    // A partial copy is removed, so the next open copies the resource again.
                    new File(dbpath).delete();
                    throw e;
                } finally {
                    fos.close();
                    is.close();
                }
            }
            // A successful open also becomes the held handle; after a logged copy failure the
            // method returns null.
            return openDatabase(dbfile);
        } catch (FileNotFoundException e) {
            Log.e("openDatabase()", "File not found");
            e.printStackTrace();
        } catch (IOException e) {
            Log.e("openDatabase()", "IO exception");
            e.printStackTrace();
        }
        return null;
    }

    /**
     * openOrCreateDatabase makes an empty database if the file is missing.
     */
    public SQLiteDatabase openDatabase(String dbName) {
        database = SQLiteDatabase.openOrCreateDatabase(DATA_DIR + "/" + dbName, null);
        return database;
    }
}
