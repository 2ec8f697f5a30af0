/*
 * Drives the settings flow under Robolectric. It goes from the More screen's right button to the
 * settings list and then to the background grid, checking which screens each row starts and that a
 * chosen background is stored under key_bg, shared by every open screen and read back after a
 * reload. A second test feeds photo results straight into SetBgActivity.onActivityResult and
 * checks the stored URI and the turned bitmap. A third opens About from three entry points and
 * checks its texts by flag. Each test calls AppStart.prepare first, and reload clears
 * AppResources' static loaded flag so a later loadResources reads the preference again.
 */
package com.sytenia.calendar.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import app.calendar.AppResources;

import com.sytenia.calendar.R;
import com.sytenia.calendar.widget.LinearListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 7: settings, the background grid and a picked photo, About by flag. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingTest {
    // AppResources loads once per process: let each load read the preference again
    @After
    public void reload() {
        ReflectionHelpers.setStaticField(AppResources.class, "loaded", false);
    }

    /**
     * Reads the top-left pixel of a background, which must be a BitmapDrawable or the cast throws;
     * the tests tell two backgrounds apart by this one pixel.
     */
    static int pixel(Drawable d) {
        return ((BitmapDrawable) d).getBitmap().getPixel(0, 0);
    }

    @Test
    public void settingsRowsAndBackgroundChoice() {
        AppStart.prepare();
        // Cleared again after prepare, so the screens built below load their resources from the
        // current preference.
        reload();
        Application app = RuntimeEnvironment.getApplication();
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        more.rightButton.performClick();
        // The settings screen is built from the intent the right button started, so the test
        // follows the same path as a tap.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(more).getNextStartedActivity()).setup().visible().get();
        // The list is the third child of the content layout's first child, so a change to the
        // settings layout moves this index.
        LinearListView list = (LinearListView) ((ViewGroup) setting.contentLayout.getChildAt(0)).getChildAt(2);
        String[] labels = {"设置背景", "检查更新", "关于"};
        for (int i = 0; i < 3; i++) {
            assertEquals(labels[i], AppStart.text(list.getItemAt(i), R.id.linear_list_item_selec_text_l));
        }
        // The About row starts AboutActivity through the application, so its intent is read from
        // the app's shadow; it carries flag 1, the same flag the options menu uses.
        list.getItemAt(2).findViewById(R.id.linear_list_item_selec_text_btn).performClick();
        Intent about = shadowOf(app).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        assertEquals(1, about.getIntExtra("intent_flag", 0));
        list.getItemAt(1).findViewById(R.id.linear_list_item_selec_text_btn).performClick();
        // The update row starts no activity.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(1, setting.contentLayout.getChildCount());   // the list stays one list
        list.getItemAt(0).findViewById(R.id.linear_list_item_selec_text_btn).performClick();

        // The background row's intent was started by the settings activity, so it is taken from
        // that activity's shadow.
        SetBgActivity setBg = Robolectric.buildActivity(SetBgActivity.class,
                shadowOf(setting).getNextStartedActivity()).setup().visible().get();
        MoreTest.idle();
        // bg2/0.jpg … 6.jpg: the grid shows 1 … 6
        assertEquals(6, setBg.gridView.getAdapter().getCount());
        // Position 2 is the third cell and must store bg/3.jpg: grid positions map to file numbers
        // one higher.
        setBg.gridView.performItemClick(setBg.gridView.getChildAt(2), 2, 0);
        assertEquals("bg/3.jpg", AppResources.getPreference(app, "key_bg", ""));
        int chosen = pixel(AppResources.background);
        // The shown background must match the decoded asset at one pixel. The inequality with
        // bg/1.jpg keeps the check from passing for any image.
        assertEquals(AppResources.loadBitmapAsset(app, "bg/3.jpg").getPixel(0, 0), chosen);
        assertNotEquals(AppResources.loadBitmapAsset(app, "bg/1.jpg").getPixel(0, 0), chosen);
        // every open screen shows it, and the grid marks it
        for (Activity a : new Activity[]{more, setting, setBg}) {
            // assertSame requires the one shared Drawable instance on each screen's bg_layout, not
            // equal copies.
            assertSame(AppResources.background, a.findViewById(R.id.bg_layout).getBackground());
        }
        // A fresh cell for position 2 is built from the adapter, so its marking comes from the
        // stored choice.
        View marked = setBg.gridView.getAdapter().getView(2, null, setBg.gridView);
        // The marked cell's border must be a ColorDrawable of this fixed colour; a cell drawn
        // another way fails the cast.
        assertEquals(0xffffcc22, ((ColorDrawable) marked.findViewById(R.id.layout_border).getBackground()).getColor());

        // a restart reads the choice back
        reload();
        // After the flag reset, loadResources rebuilds the background from the stored key, and an
        // equal top-left pixel shows that bg/3.jpg was read back.
        AppResources.loadResources(app);
        assertEquals(chosen, pixel(AppResources.background));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void pickedPhotoIsTurnedUprightAndKept() {
        AppStart.prepare();
        reload();
        Application app = RuntimeEnvironment.getApplication();
        // The intent_my_app extra is set here because the screen is built directly rather than
        // from the settings row.
        SetBgActivity setBg = Robolectric.buildActivity(SetBgActivity.class,
                new Intent().putExtra("intent_my_app", true)).setup().get();
        // RESULT_OK with a null data intent must end in the error toast.
        setBg.onActivityResult(1, Activity.RESULT_OK, null);
        assertEquals("图片错误!请重新选择。", ShadowToast.getTextOfLatestToast());

        // a landscape photo (MediaStore's bitmaps are stand-ins: only legacy graphics give them a size)
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // The hint makes the photo 40 wide and 20 high, so a shown bitmap of 20 by 40 proves it
        // was turned upright.
        ShadowBitmapFactory.provideWidthAndHeightHints(uri, 40, 20);
        setBg.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(uri));
        // The key holds the URI string itself, so a later load decodes from that URI again.
        assertEquals(uri.toString(), AppResources.getPreference(app, "key_bg", ""));
        assertSame(AppResources.background, setBg.bgLayout.getBackground());
        Bitmap shown = ((BitmapDrawable) AppResources.background).getBitmap();
        assertEquals(20, shown.getWidth());
        assertEquals(40, shown.getHeight());

        reload();
        AppResources.loadResources(app);
        // After the reload the height is still 40, so the turn is applied whenever the stored URI
        // is loaded, not only when the photo is picked.
        assertEquals(40, ((BitmapDrawable) AppResources.background).getBitmap().getHeight());
    }

    @Test
    public void aboutTextsByFlag() {
        AppStart.prepare();
        Application app = RuntimeEnvironment.getApplication();
        // The flag-3 check at the end expects the points figure 12 taken from this stored msg_id;
        // commit writes it before any screen reads it.
        app.getSharedPreferences("msg", 0).edit().putInt("msg_id", 781 + 12 * 128).commit();
        // the options menu opens About with flag 1, and only the menu does
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().visible().get();
        MoreTest.idle();
        // Building the More screen starts nothing by itself; only the options menu below starts
        // About.
        assertNull(shadowOf(app).getNextStartedActivity());
        more.openOptionsMenu();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("关于", about.tvTitle.getText().toString());
        // Flag 1 shows the version text and keeps the second content line visible.
        assertTrue(about.tvContent.getText().toString().contains("版本：1.0"));
        assertEquals(View.VISIBLE, about.aboutLayout.findViewById(R.id.tv_content2).getVisibility());
        about.leftButton.performClick();
        assertTrue(about.isFinishing());

        // the calendar's schedule button opens it with flag 2, the points text is flag 3
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        // The calendar bottom bar's left button starts About with flag 2, which shows the
        // function_not_avail string and hides tv_content2.
        calendar.bottomBar.leftButton.performClick();
        about = Robolectric.buildActivity(AboutActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals(app.getString(R.string.function_not_avail), about.tvContent.getText().toString());
        assertEquals(View.GONE, about.aboutLayout.findViewById(R.id.tv_content2).getVisibility());

        // Called directly with flag 3, the helper starts About through the given context, so the
        // intent is read from the application's shadow.
        AppResources.openAboutActivity(app, 3);
        about = Robolectric.buildActivity(AboutActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertTrue(about.tvContent.getText().toString().contains("您当前积分为 12，"));
    }
}
