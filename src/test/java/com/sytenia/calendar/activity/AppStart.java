/*
 * Helpers shared by the Robolectric activity tests: they reset the app's data directory, launch
 * the app through its launcher entry, and read a TextView's text.
 */
package com.sytenia.calendar.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.io.File;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the app as a device would, and reads what its screens show. */
public final class AppStart {
    /**
     * The app's data directory, which the Android installer would create on a device. Each run
     * starts from a fresh copy of the almanac database.
     */
    public static void prepare() {
        File dir = new File("/data/data/com.sytenia.calendar");
        // mkdirs does nothing if the directory exists, and each call then deletes the file "ga" in
        // it, so every test starts without that file.
        dir.mkdirs();
        new File(dir, "ga").delete();
    }

    /** Launches MainActivity as the launcher does and brings up the CalendarActivity it opens. */
    public static CalendarActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() drives the activity through create, start and resume. MainActivity must finish
        // at once after starting the next screen.
        Activity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertTrue(main.isFinishing());
        // The intent MainActivity started is replayed into a real CalendarActivity, which is made
        // visible so that its views get laid out.
        return Robolectric.buildActivity(CalendarActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().visible().get();
    }

    /**
     * The caller must pass the id of a TextView, or the cast fails.
     */
    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
