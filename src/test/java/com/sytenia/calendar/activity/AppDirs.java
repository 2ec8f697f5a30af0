package com.sytenia.calendar.activity;

import java.io.File;

/**
 * The app's data directory, which the Android installer would create on a device. Each run
 * starts from a fresh copy of the almanac database.
 */
public final class AppDirs {
    public static void prepare() {
        File dir = new File("/data/data/com.sytenia.calendar");
        dir.mkdirs();
        new File(dir, "ga").delete();
    }
}
