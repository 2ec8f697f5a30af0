/*
 * Tests the 宜忌 search screen from start to result list. open() follows the launcher start and the
 * More screen's item listener to build YiJiSearchActivity, pick() sets a range end through the
 * wheel popup, and row() and highlighted() read result rows straight from the adapter. The tests
 * type a name as pinyin or Chinese, search by button or Enter, switch between 宜 and 忌, and check
 * counts, row texts and the highlighted name; a last test checks ChineseToPinyin's match text.
 * open() turns real draw traversals on, and the @After method turns them off again so later tests
 * run without them.
 */
package com.sytenia.calendar.activity;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.sytenia.calendar.R;
import com.sytenia.wheel.WheelView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import java.time.Duration;

import app.calendar.ChineseToPinyin;

import static com.sytenia.calendar.activity.AppStart.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 8: 宜忌 search over the almanac database. The range 2026-03-15..22 reads DayInfo
 * 20210315..22 (DateUtils.toDateNumber), where 祭祀 (code 'a') is 宜 on the 15th, 18th, 20th,
 * 21st and 22nd, 嫁娶 ('g') is 忌 on the 15th, 19th and 21st, and no 忌 holds 'a' (the 15th
 * holds 'A', 移徙).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class YiJiSearchTest {

    @After
    public void drawTraversalsOff() {
        ShadowView.setUseRealDrawTraversals(false);
    }

    /** Starts the search as the More screen's item listener does, after the launcher start. */
    static YiJiSearchActivity open() {
        AppStart.prepare();
        // The date menu hands its result on when its fade-out animation ends, which needs frames.
        ShadowView.setUseRealDrawTraversals(true);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // MainActivity is started with a launcher intent first, as on a real start, before the
        // More screen is built.
        Robolectric.buildActivity(MainActivity.class, launch).setup();
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        // The listener picks its target by the clicked view's tag, so a bare view tagged
        // yiji_search is enough to start the search.
        View item = new View(more);
        item.setTag("yiji_search");
        more.itemListener.onClick(item);
        Intent intent = shadowOf(more).getNextStartedActivity();
        return Robolectric.buildActivity(YiJiSearchActivity.class, intent).setup().visible().get();
    }

    /** Opens the date menu through a range button, turns the wheels to the day and presses OK. */
    static void pick(YiJiSearchActivity a, View button, int year, int month, int day) {
        // The wheels count from zero: the year from 1900, month and day from 1, so 2026-03-15 sets
        // items 126, 2 and 14.
        button.performClick();
        ((WheelView) a.datePopMenu.findViewById(R.id.wheel_year)).setCurrentItem(year - 1900);
        ((WheelView) a.datePopMenu.findViewById(R.id.wheel_month)).setCurrentItem(month - 1);
        ((WheelView) a.datePopMenu.findViewById(R.id.wheel_day)).setCurrentItem(day - 1);
        // After OK the result reaches the activity only when the fade-out ends, hence the
        // one-second idle.
        a.datePopMenu.findViewById(R.id.btn_picker_view_date_btn_b_r).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The search row at position: date, weekday, lunar date, rank, 宜/忌 and the names. */
    static String row(YiJiSearchActivity a, int position) {
        // Each row is built fresh from the adapter with no convert view, independent of what the
        // list has drawn.
        View row = a.resultAdapter.getView(position, null, a.resultList);
        return text(row, R.id.remind_list_item_t_txt_t_l) + "|" + text(row, R.id.remind_list_item_t_txt_t_r)
                + "|" + text(row, R.id.remind_list_item_t_txt_b_l) + "|" + text(row, R.id.remind_list_item_t_txt_b_r)
                + "|" + text(row, R.id.linear_list_item_selec_text_l);
    }

    /** The name the row highlights. */
    static String highlighted(YiJiSearchActivity a, int position) {
        View row = a.resultAdapter.getView(position, null, a.resultList);
        Spanned names = (Spanned) ((TextView) row.findViewById(R.id.linear_list_item_selec_text_r)).getText();
        BackgroundColorSpan[] spans = names.getSpans(0, names.length(), BackgroundColorSpan.class);
        // Exactly one highlight span is required; zero or several fail here before any text is
        // read.
        assertEquals(1, spans.length);
        return names.subSequence(names.getSpanStart(spans[0]), names.getSpanEnd(spans[0])).toString();
    }

    @Test
    public void searchesNameFromPinyinOverPickedRange() throws Exception {
        YiJiSearchActivity a = open();

        // pinyin typed into the box brings up the name as a suggestion; tapping it takes the name
        a.inputEdit.requestFocus();
        a.inputEdit.setText("jisi");
        ListAdapter tips = a.inputEdit.getAdapter();
        // Suggestions arrive asynchronously, so the loop sleeps and drains the main looper up to
        // 100 times, about five seconds, until exactly one suggestion is left.
        for (int i = 0; i < 100 && tips.getCount() != 1; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, tips.getCount());
        View tip = tips.getView(0, null, a.resultList);
        // Calling the item listener directly with the suggestion's view replaces the typed pinyin
        // with the Chinese name.
        a.inputEdit.getOnItemClickListener().onItemClick(null, tip, 0, 0);
        assertEquals("祭祀", a.inputEdit.getText().toString());

        pick(a, a.startButton, 2026, 3, 15);
        pick(a, a.endButton, 2026, 3, 22);
        assertEquals("2026. 03. 15\t(周日)", a.startDateText.getText().toString());
        assertEquals("2026. 03. 22\t(周日)", a.endDateText.getText().toString());
        // The five 宜 days of 祭祀 give five rows, and both range ends, the 15th and the 22nd, are
        // among them.
        assertEquals(5, a.resultAdapter.getCount());
        // The rank column reads position/total, so the first row is 1/5 and the last 5/5.
        assertEquals("03. 15|星期日| 农历  正月廿七|1/5|宜", row(a, 0));
        assertEquals("03. 22|星期日| 农历  二月初四|5/5|宜", row(a, 4));
        assertEquals("祭祀", highlighted(a, 0));
        assertEquals(View.VISIBLE, a.divider.getVisibility());

        // the top bar's right button switches to 忌: no 忌 of the week holds 祭祀
        a.rightButton.performClick();
        // With 忌 selected, 祭祀 has no match: the list empties, the divider hides and the
        // search_nothing toast appears.
        assertEquals(0, a.resultAdapter.getCount());
        assertEquals(View.GONE, a.divider.getVisibility());
        assertEquals(a.getString(R.string.search_nothing), ShadowToast.getTextOfLatestToast());

        // a name typed in Chinese, searched with the search button
        a.inputEdit.setText("嫁娶");
        a.searchButton.performClick();
        // 嫁娶 as 忌 matches the 15th, 19th and 21st, so the second row is the 19th, ranked 2/3.
        assertEquals(3, a.resultAdapter.getCount());
        assertEquals("03. 19|星期四| 农历  二月初一|2/3|忌", row(a, 1));
        assertEquals("嫁娶", highlighted(a, 2));

        // without the launch flag it closes at once, and cleanly
        assertTrue(Robolectric.buildActivity(YiJiSearchActivity.class).setup().destroy().get().isFinishing());
    }

    /** A start picked after the end becomes the end (and an end before the start the start);
     *  Enter in the box searches too, and both range ends count. */
    @Test
    public void rangeEndsStayInOrder() {
        YiJiSearchActivity a = open();
        a.inputEdit.setText("祭祀");
        pick(a, a.startButton, 2026, 3, 15);
        pick(a, a.endButton, 2026, 3, 18);
        // With the range at 15..18, a start of April 1 lies past the end, so the start becomes the
        // 18th.
        pick(a, a.startButton, 2026, 4, 1);
        assertEquals("2026. 03. 18\t(周三)", a.startDateText.getText().toString());
        // An end of March 1 lies before the start, so the end also becomes the 18th, leaving a
        // one-day range.
        pick(a, a.endButton, 2026, 3, 1);
        assertEquals("2026. 03. 18\t(周三)", a.endDateText.getText().toString());

        // Only an ACTION_UP Enter is dispatched, and that alone runs the search.
        KeyEvent enter = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER);
        a.inputEdit.dispatchKeyEvent(enter);
        // The one-day range on the 18th holds 祭祀 as 宜, giving a single row ranked 1/1.
        assertEquals(1, a.resultAdapter.getCount());
        assertEquals("03. 18|星期三| 农历  正月三十|1/1|宜", row(a, 0));
    }

    /** The suggestions match on this text: full pinyin without tones, initials, spaced pinyin;
     *  other characters pass as they are, ü stays ü. */
    @Test
    public void pinyinOfNames() {
        // For 祭祀 the text is the joined pinyin, then the initials, then the syllables each
        // followed by a space.
        assertEquals("jisi js ji si ", ChineseToPinyin.convert("祭祀"));
        // ü is kept as ü, and the Latin A is carried through unchanged.
        assertEquals("nü n nü A", ChineseToPinyin.convert(" 女A "));
    }
}
