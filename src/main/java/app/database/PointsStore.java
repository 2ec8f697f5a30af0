/*
 * Keeps one lazily made instance and derives a points total from an int in the private "msg"
 * preferences.
 */
package app.database;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 积分管理模型：只提供积分读取
 */
public class PointsStore {
    private static PointsStore instance;

    public static PointsStore getInstance() {
        if (instance == null) {
            instance = new PointsStore();
        }
        return instance;
    }

    public int getPoints(Context context) {
        SharedPreferences sh;
        sh = context.getSharedPreferences("msg", Context.MODE_PRIVATE);
        int id = sh.getInt("msg_id", 781);
        // No stored value gives (781 - 781) >> 7 = 0; each 128 above 781 adds one point.
        return ((id - 781) >> 7);
    }
}
