/*
 * Runs the More screen, its sub-lists and the 清宫表 screen under Robolectric. MoreActivity is
 * reached from CalendarActivity's top-bar button, and each sub-list is opened by replaying the
 * intent the previous screen started. Rows are checked by the text of their child views. idle()
 * runs the main looper's queued work, which is needed before reading lists the activities fill
 * after setup.
 */
package com.sytenia.calendar.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sytenia.calendar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.sytenia.calendar.activity.AppStart.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 6 (More lists, points, settings button) and 9 (清宫表). */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {
    /** Child {@code part} (0 month name, 1 icon) of month cell {@code i} in a 清宫表 row's half. */
    static View cell(View row, int half, int i, int part) {
        // The two nested casts assume the half holds cell groups, and each cell holds the name
        // text and then the icon view.
        return ((ViewGroup) ((ViewGroup) row.findViewById(half)).getChildAt(i)).getChildAt(part);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void moreListsShowRowsAndDetail() {
        AppStart.prepare();
        Context app = RuntimeEnvironment.getApplication();
        // PointsStore: each 128 above 781 is one point
        app.getSharedPreferences("msg", Context.MODE_PRIVATE).edit().putInt("msg_id", 781 + 79 * 128).commit();
        // Built without an intent, the calendar still opens as on a direct start.
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        calendar.topBar.rightButton.performClick();
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class,
                shadowOf(calendar).getNextStartedActivity()).setup().visible().get();
        idle();

        more.bottomButton.performClick();
        // The bottom button shows the points as a toast.
        assertEquals("您当前积分为 79", ShadowToast.getTextOfLatestToast());
        more.rightButton.performClick();
        assertEquals(SettingActivity.class.getName(),
                shadowOf(more).getNextStartedActivity().getComponent().getClassName());

        // count, first row's name and value, last row's name
        String[][] lists = {{"24", "立春", "2月4日前后", "大寒"}, {"24", "元旦", "", "除夕"},
                {"12", "白羊座", "3月21日-4月19日", "双鱼座"}, {"12", "鼠", "子", "猪"}};
        // The four list buttons, in the order of lists.
        assertEquals(4, more.listLayout.getChildCount());
        for (int i = 0; i < 4; i++) {
            more.listLayout.getChildAt(i).findViewById(R.id.btn).performClick();
            MoreSubActivity sub = Robolectric.buildActivity(MoreSubActivity.class,
                    shadowOf(more).getNextStartedActivity()).setup().visible().get();
            idle();
            // The adapter's count leaves out the header row that the list view holds.
            assertEquals(Integer.parseInt(lists[i][0]), sub.listAdapter.getCount());
            // child 0 is the empty header
            View row = sub.listView.getChildAt(1);
            assertEquals(lists[i][1], text(row, R.id.linear_list_item_selec_text_l));
            assertEquals(lists[i][2], text(row, R.id.linear_list_item_selec_text_r));
            row.findViewById(R.id.linear_list_item_selec_text_btn).performClick();
            assertFalse(sub.isListShowing());
            assertEquals(lists[i][1], sub.titleText.getText().toString());
            // The content text starts with two tabs and a non-space character, followed by at
            // least one more character.
            assertTrue(sub.contentText.getText().toString().matches("\t\t\\S.+"));

            // The last row is built from the adapter directly, since the list may not have laid it
            // out on screen.
            View last = sub.listAdapter.getView(sub.listAdapter.getCount() - 1, null, sub.listView);
            last.findViewById(R.id.linear_list_item_selec_text_btn).performClick();
            assertEquals(lists[i][3], sub.titleText.getText().toString());
        }
    }

    @Test
    public void detailGoesBackToListByBackAndFling() {
        AppStart.prepare();
        Intent intent = new Intent().putExtra("intent_name", "XingZuo");
        MoreSubActivity sub = Robolectric.buildActivity(MoreSubActivity.class, intent).setup().visible().get();
        idle();
        // showRecord switches from the list to the detail page.
        sub.showRecord(0);
        sub.onBackPressed();
        assertTrue(sub.isListShowing());
        // Back on a detail page returns to the list and does not close the screen.
        assertFalse(sub.isFinishing());

        sub.showRecord(1);
        long t = SystemClock.uptimeMillis();
        // A rightward stroke from x 20 to 250 on the detail page also returns to the list.
        sub.flipper.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 300, 0));
        sub.flipper.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 120, 300, 0));
        sub.flipper.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 250, 300, 0));
        assertTrue(sub.isListShowing());
        sub.onBackPressed();
        // Back on the list closes the screen.
        assertTrue(sub.isFinishing());
    }

    @Test
    public void qinggongShowsOneRowPerAge() {
        AppStart.prepare();
        Context app = RuntimeEnvironment.getApplication();
        // The screen runs only when this extra is true. Without it the screen closes at once, as
        // the last assertion checks.
        Intent intent = new Intent(app, QinggongActivity.class).putExtra("intent_my_app", true);
        QinggongActivity qg = Robolectric.buildActivity(QinggongActivity.class, intent).setup().visible().get();
        idle();
        // A usage toast appears on opening.
        assertEquals("使用说明：\n\t\t这个月怀孕了将是生男还是生女？\n（仅供参考）", ShadowToast.getTextOfLatestToast());
        // 28 rows, one per age, starting at age 18 in row 0.
        assertEquals(28, qg.adapter.getCount());
        ListView lv = (ListView) qg.findViewById(R.id.lv);
        View row = lv.getChildAt(0);
        assertEquals("18", text(row, R.id.tv_age));
        // Age 18's pattern has six of each, so both sums are 6.
        assertEquals("6", text(row, R.id.tv_sum1));
        assertEquals("6", text(row, R.id.tv_sum2));
        // six month cells on top, six below; age 18 is ABABABABABAB: January a girl, February a boy
        assertEquals(6, ((ViewGroup) row.findViewById(R.id.layout_top)).getChildCount());
        assertEquals(6, ((ViewGroup) row.findViewById(R.id.layout_bottom)).getChildCount());
        assertEquals("一月", ((TextView) cell(row, R.id.layout_top, 0, 0)).getText().toString());
        assertEquals("十二月", ((TextView) cell(row, R.id.layout_bottom, 5, 0)).getText().toString());
        // assertSame compares the drawable instances the activity holds, not only their look.
        assertSame(qg.femaleIcon, cell(row, R.id.layout_top, 0, 1).getBackground());
        assertSame(qg.maleIcon, cell(row, R.id.layout_top, 1, 1).getBackground());
        assertSame(qg.femaleIcon, cell(row, R.id.layout_bottom, 0, 1).getBackground());
        assertEquals("19", text(lv.getChildAt(1), R.id.tv_age));
        // Age 19's January is a boy, the opposite of age 18's.
        assertSame(qg.maleIcon, cell(lv.getChildAt(1), R.id.layout_top, 0, 1).getBackground());

        // without the extra it closes at once, and cleanly
        assertTrue(Robolectric.buildActivity(QinggongActivity.class).setup().destroy().get().isFinishing());
    }
}
