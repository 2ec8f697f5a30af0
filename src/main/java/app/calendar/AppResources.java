/*
 * Loads the app's shared look once and keeps it in static fields: a custom font from assets, the
 * week and month name arrays, and a background drawable chosen from a stored preference. It also
 * wraps typed reads and writes of the default SharedPreferences, turns wide bitmaps upright,
 * checks a points total against a threshold and opens the about screen. loadResources must run
 * before typeface, background or the name arrays are read, since they stay null until then.
 */
package app.calendar;

import app.database.PointsStore;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.widget.TextView;

import com.sytenia.calendar.R;
import com.sytenia.calendar.activity.AboutActivity;

import java.io.IOException;
import java.io.InputStream;

/**
 * 资源加载模块
 * 保留了一些跟资源无关的杂七杂八的功能
 */
public class AppResources {

    public static Typeface typeface;
    public static Drawable background;
    public static String[] weekNames;
    public static String[] monthNames;
    public static String[] monthNamesEn;
    /**
     * Set after the first full load; later calls to loadResources return at once, so a changed
     * key_bg is not picked up by them.
     */
    private static boolean loaded;


    /**
     * Turns a landscape bitmap a quarter turn about its centre; square and portrait bitmaps and
     * null come back unchanged.
     */
    public static Bitmap rotateIfLandscape(Bitmap bm) {
        if (bm == null)
            return null;

        if (bm.getWidth() > bm.getHeight()) {// 如果是横屏，翻转
            Matrix matrix = new Matrix();
            matrix.setRotate(90, bm.getWidth() / 2f, bm.getHeight() / 2f);
            try {
                Bitmap bitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
                // When a new bitmap was made, the input is recycled, so callers must use only the
                // returned bitmap afterwards.
                if (bm != bitmap) {
                    bm.recycle();
                    bm = bitmap;
                }
            } catch (java.lang.OutOfMemoryError e) {
                //客户机内存溢出，不翻转
            }
        }
        return bm;
    }

    public static void loadResources(Context context) {
        if (loaded) {
            return;
        }
        Resources resources = context.getResources();
        typeface = Typeface.createFromAsset(context.getAssets(), "CalendarFontDIY.ttf");
        weekNames = resources.getStringArray(R.array.week_name);
        resources.getStringArray(R.array.week_name_en);
        monthNames = resources.getStringArray(R.array.month_name);
        monthNamesEn = resources.getStringArray(R.array.month_name_en);

        Bitmap bm = null;

        // key_bg holds nothing, a short asset path or a longer Uri string; text over 10 characters
        // is treated as a Uri.
        String bgFile = (String) AppResources.getPreference(context, "key_bg", "");
        if (bgFile == null || bgFile.length() == 0) {
            bgFile = "bg/1.jpg";
            bm = loadBitmapAsset(context, bgFile);
        } else {
            if (bgFile.length() > 10) {
                // bg 保存的是图片的 Uri
                Uri uri = Uri.parse(bgFile);
                try {
                    // A failed Uri load leaves bm null; rotateIfLandscape then returns null, and
                    // the fallback drawable below is used.
                    bm = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                bm = rotateIfLandscape(bm);
            } else {
                bm = loadBitmapAsset(context, bgFile);
            }
        }

        // A null bitmap from either source falls back to the built-in drawable, so background is
        // set in both branches.
        if (bm != null) {
            background = new BitmapDrawable(bm);
        } else {
            background = resources.getDrawable(R.drawable.bg_galaxy);
        }
        loaded = true;
    }

    /**
     * Decodes one file under assets, giving null when the file can't be opened or BitmapFactory
     * can't decode its data.
     */
    public static Bitmap loadBitmapAsset(Context context, String pathName) {
        AssetManager assetManager = context.getResources().getAssets();
        Bitmap bitmap = null;
        //InputStream 是字节输入流
        try {
            InputStream is = assetManager.open(pathName);
            //调用BitmapFactory.decodeStream方法来解码图片
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * The runtime type of defaultValue picks the getter, and the stored value must be of that
     * type, or SharedPreferences throws ClassCastException. A null default or any other type
     * returns null.
     */
    public static Object getPreference(Context context, String key, Object defaultValue) {
        SharedPreferences sh;
        sh = PreferenceManager.getDefaultSharedPreferences(context);

        Object r = null;
        if (defaultValue instanceof String) {
            r = sh.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            r = sh.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            r = sh.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            r = sh.getBoolean(key, (Boolean) defaultValue);
        }
        return r;
    }

    /**
     * 应用字体
     * @param vs
     */
    public static void applyTypeface(TextView[] vs) {
        // Uses the shared typeface, so loadResources should run first.
        for (TextView v : vs) {
            v.setTypeface(typeface);
        }
    }

    public static boolean hasEnoughPoints(Context context, int consume) {
        final int points = PointsStore.getInstance().getPoints(context);
        // 10 * 7 + 9 = 79 points, the amount the message text names.
        if (points >= (10 * 7 + 9)) {
            return true;
        }
        String msg = "您当前积分为 " + points;
        msg += "\n到“积分墙”免费获取79积分 去广告";

        return false;
    }

    public static void openAboutActivity(Context context, int flag) {
        Intent intent = new Intent();
        // NEW_TASK lets a Context that is not an Activity, such as a receiver or the application,
        // start the screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("intent_flag", flag);
        intent.setClass(context, AboutActivity.class);
        context.startActivity(intent);
    }

    /**
     * Mirrors getPreference: the value's type picks the putter. Other types write nothing, but
     * commit still runs and writes to disk before returning.
     */
    public static void putPreference(Context context, String key, Object value) {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();

        if (value instanceof String) {
            edit.putString(key, (String) value);
        } else if (value instanceof Integer) {
            edit.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            edit.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            edit.putBoolean(key, (Boolean) value);
        }
        edit.commit();
    }

}
