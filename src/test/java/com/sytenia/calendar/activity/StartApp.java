/*
 * Launches the app through AppStart, draws the calendar activity's decor view into an ARGB bitmap
 * of the view's laid-out size and saves it as a PNG in the working directory. It asserts nothing
 * and fails only if the launch, drawing or file write throws.
 */
package com.sytenia.calendar.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;


/**
 * Starts the app under Robolectric as the launcher does (mvn -B test -Dtest=StartApp) and writes
 * the month screen it opens to target/screen-calendar.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        AppStart.prepare();
        Activity calendar = AppStart.launch();

        View decor = calendar.getWindow().getDecorView();
        // The decor has a size only once launch has laid it out; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // surefire runs in target/, so this is target/screen-calendar.png
        File png = new File("screen-calendar.png");
        // try-with-resources closes the stream even when compress throws.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Month view written to " + png.getAbsolutePath());
    }
}
