/*
 * Edits one reminder as a form inside a FrameLayout. initView inflates the layout and builds three
 * LinearListView groups for content, time and other options, binding each row's right-hand view to
 * a field and each row button to a listener. The editor's state lives in fields: eventStart,
 * eventEnd, remindTime, repeatMode, repeatValue, ringUri and reminderId. loadReminder fills them
 * from a stored row, resetFields sets defaults, and showTimes renders the times. saveReminder
 * turns that state and the toggles back into a row of the reminds table, inserting when reminderId
 * is negative and updating otherwise; both constructors run initView, so the bound views exist
 * before any of these are called.
 */
package com.sytenia.calendar.widget;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import com.sytenia.calendar.R;

import app.calendar.AlarmScheduler;
import app.calendar.AppResources;
import app.database.EventDatabase;

import java.util.Date;

public class RemindEditView extends FrameLayout
{
    ToggleButton wholeDayToggle, lunarToggle, importantToggle;
    TextView startTimeView, endTimeView, remindTimeView, repeatModeView, ringView;
    EditText contentEdit;
    PopMenuDate popMenu;

    ScrollView scrollView;
    LinearLayout contentLayout;

    String[] repeatModeNames;

    /**
     * Epoch milliseconds. An eventEnd less than one minute after eventStart counts as unset:
     * showTimes shows it as 请选择, and onTimeFieldClick opens the picker at eventStart instead.
     */
    long eventStart, eventEnd, remindTime;

    /**
     * Null means no ring is chosen, and saveReminder then stores a null ring_uri.
     */
    Uri ringUri = null;

    /**
     * Shown at the head of the edit box: loadReminder and resetFields prepend it, and
     * getContentText strips it again before saving.
     */
    String contentPrefix = "";
    /**
     * repeatMode indexes repeatModeNames. resetFields does not reset it, so a new reminder keeps
     * the mode shown last; computeRepeatValue overwrites repeatValue only for modes 2, 3, 5 and 6.
     */
    int repeatMode = 1, repeatValue = 0;
    /**
     * -1 marks a reminder not yet stored, which makes saveReminder insert rather than update;
     * loadReminder sets it to the loaded id.
     */
    long reminderId = -1L;

    ViewFlipper remindTypeFlipper;

    /**
     * Listeners are built in field initializers, which run after super() and before initView in
     * the constructor body, so they already exist when initView binds them to rows.
     */
    View.OnClickListener itemClickListener = new ItemClickListener(this);

    /**
     * Stays null until setResultStarter is called, and pickRingtone does nothing while it is null.
     */
    IntentLauncher resultStarter = null;
    OnPopMenuItemSelectedListener repeatModeListener = new RepeatModeCallback(this);
    OnPopMenuItemSelectedListener chooseDayListener = new RemindTagListener(this);

    OnPopMenuItemSelectedListener popMenuListener = new RemindDateListener(this);

    public RemindEditView(Context context)
    {
        super(context);
        initView();
    }

    public RemindEditView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView();
    }

    /**
     * The button's tag carries the row's right-hand text view, so a click handler sharing one
     * listener can tell which field was tapped from the clicked view.
     */
    public static TextView bindTextItem(LinearListView container, int pos, View.OnClickListener listener)
    {
        View row = container.getItemAt(pos);
        TextView view = (TextView) row.findViewById(R.id.linear_list_item_selec_text_r);
        Button btn = (Button) row.findViewById(R.id.linear_list_item_selec_text_btn);
        btn.setOnClickListener(listener);
        btn.setTag(view);
        return view;
    }

    /**
     * Labels rows 0 to textIds.length - 1 in order, so the container needs at least that many
     * items, added in the same order as the ids.
     */
    public static void setItemTexts(LinearListView container, int[] textIds)
    {
        int size = textIds.length;
        for (int i = 0; i < size; ++i)
        {
            View row = container.getItemAt(i);
            TextView label = (TextView) row.findViewById(R.id.linear_list_item_selec_text_l);
            label.setText(textIds[i]);
        }
    }

    TextView bindTextItemDefault(LinearListView container, int pos)
    {
        return (bindTextItem(container, pos, itemClickListener));
    }

    /**
     * Drops contentPrefix only when the text starts with it, ignoring case. For example, prefix
     * "Re: " and text "re: hello" give "hello", while text shorter than the prefix is returned
     * whole.
     */
    String getContentText()
    {
        String content = contentEdit.getText().toString();
        if (content == null)
            content = "";

        int prefixSize = contentPrefix.length();
        if (content.length() >= prefixSize)
        {
            String substr = content.substring(0, prefixSize);
            if (substr.equalsIgnoreCase(contentPrefix))
                content = content.substring(prefixSize);
        }
        return content;
    }

    String getRingName(Uri uri)
    {
        String title = null;
        String[] cols = {MediaStore.MediaColumns.DISPLAY_NAME};
        final int DISPLAY_NAME_COLUMN = 0;  //cols数组只有一个元素，这里的索引所以只能是0

        Cursor cursor = getContext().getContentResolver().query(uri, cols, null, null, null);
        if (cursor != null)
        {
            if (cursor.moveToFirst())
            {
                title = cursor.getString(DISPLAY_NAME_COLUMN);
                if (title.indexOf(".ogg") > 0)
                    title = title.substring(0, title.length() - 4);
            }
            cursor.close();
        }

        if (title == null) //无法从媒体库获取失败则只能从string中获取文件名
        {
            final int kFileStrSize = "file://".length();
            String string = uri.toString();
            if (string.substring(0, kFileStrSize).equalsIgnoreCase("file://"))
            {
                String names[] = string.split("/");
                title = names[names.length - 1];
            }
        }

        if (title == null)
            title = "not found!";

        return title;
    }

    /**
     * Date counts years from 1900 and months from 0, hence the +1900 and +1. The trailing space
     * separates the time that showTimes appends.
     */
    String formatDate(Date d)
    {
        return (d.getYear() + 1900) + "年" + (d.getMonth() + 1) + "月" + d.getDate() + "日" + " ";
    }

    /**
     * A negative id means a new reminder, so the form is reset instead of read from the database.
     */
    public void loadReminder(int id)
    {
        if (id < 0)
        {
            resetFields();
            return;
        }
        EventDatabase db = new EventDatabase(getContext());
        Cursor cursor = AlarmScheduler.queryReminder(db.getDatabase(), id);
        cursor.moveToFirst();

        // The prefix is prepended here so that getContentText strips it again on save.
        String content = contentPrefix + cursor.getString(cursor.getColumnIndex("content"));
        contentEdit.setText(content);
        contentEdit.setSelection(content.length()); //将焦点移至内容尾部
        contentEdit.requestFocus();
        scrollView.scrollTo(0, 0);

        eventStart = cursor.getLong(cursor.getColumnIndex("event_start"));
        eventEnd = cursor.getLong(cursor.getColumnIndex("event_end"));

        long remindDay = cursor.getLong(cursor.getColumnIndex("remind_day"));
        // remind_day is a day count since the epoch (UTC), e.g. 3 × 86400000 = 259200000 is its
        // midnight. Hours and minutes are then set in local time, and whole days are added until
        // the UTC day count is remind_day again, matching how saveReminder splits remindTime.
        remindTime = remindDay * 86400000L;
        Date remindDate = new Date(remindTime);
        remindDate.setHours(cursor.getInt(cursor.getColumnIndex("remind_hour")));
        remindDate.setMinutes(cursor.getInt(cursor.getColumnIndex("remind_minute")));
        // Worked example at UTC+8: day 3 midnight UTC is 08:00 local time. Setting the hour to 7
        // gives 23:00 UTC on day 2, so getTime()/86400000 is 2 and one day is added, giving 23:00
        // UTC on day 3.
        remindDate.setDate(remindDate.getDate() + (int) (remindDay - remindDate.getTime() / 86400000L));
        remindTime = remindDate.getTime();

        showTimes(eventStart, eventEnd, remindTime);

        reminderId = id;

        // Restores the toggles and the remind type flipper from the stored flag bits.
        applyFlags(cursor.getInt(cursor.getColumnIndex("flag")));

        repeatValue = cursor.getInt(cursor.getColumnIndex("repeat_value"));
        repeatMode = cursor.getInt(cursor.getColumnIndex("repeat_mode"));
        // The stored mode is used directly as an index, so it must lie inside the rep_mode array.
        repeatModeView.setText(repeatModeNames[repeatMode]);

        String uriString = cursor.getString(cursor.getColumnIndex("ring_uri"));
        // A null or empty string only shows 请选择 and leaves ringUri as it was.
        setRingtone(uriString);

        cursor.close();
        db.close();
    }

    /**
     * "%tH : %tM" prints a two-digit 24-hour hour and minute, for example "09 : 05", after the
     * date from formatDate.
     */
    void showTimes(long start, long end, long remind)
    {
        Date startDate = new Date(start);
        String startString = formatDate(startDate) +
                String.format("%tH : %tM", startDate, startDate);
        startTimeView.setText(startString);

        String endString;
        if (end - start < DateUtils.MINUTE_IN_MILLIS) //不足一分钟则显示为请选择
        {
            endString = "请选择";
        } else
        {
            Date endDate = new Date(end);
            String timeString = String.format("%tH : %tM", endDate, endDate);
            endString = formatDate(endDate) + timeString;
        }
        endTimeView.setText(endString);

        Date remindDate = new Date(remind);
        String timeString = String.format("%tH : %tM", remindDate, remindDate);
        String remindString = formatDate(remindDate) + timeString;
        remindTimeView.setText(remindString);
    }

    /**
     * Only the three time fields open a picker: the remind field uses PopMenuDateTime2, and start
     * and end use PopMenuDateTime. The menu's tag is set to the clicked view so popMenuListener,
     * called on dismiss, gets that view from the menu.
     */
    void onTimeFieldClick(View v)
    {
        if (v != startTimeView && v != endTimeView && v != remindTimeView)
            return;
        if (v == remindTimeView)
            popMenu = new PopMenuDateTime2(getContext());
        else
            popMenu = new PopMenuDateTime(getContext());
        popMenu.setOnDismissListener(popMenuListener);
        // The picker starts at eventStart unless the branch below picks a set eventEnd or
        // remindTime.
        Date date = new Date(eventStart);
        if (v == endTimeView)
        {
            popMenu.setTag(endTimeView);
            if (eventEnd - eventStart >= DateUtils.MINUTE_IN_MILLIS) //不足一分钟则显示为eventstart
                date = new Date(eventEnd);
        } else if (v == remindTimeView)
        {
            date = new Date(remindTime);
        }
        popMenu.setTag(v);

        if (!popMenu.isShowing())
            popMenu.showDate(this, date);
    }

    void setPopAnimation(ViewFlipper flipper)
    {
        flipper.setInAnimation(getContext(), R.anim.month_bottom_in_fast);
        flipper.setOutAnimation(getContext(), R.anim.month_bottom_out_fast);
    }

    void addFlipperItems(ViewFlipper flipper, int[][] attrs)
    {
        addFlipperItems(flipper, attrs, R.layout.linear_list_item_meger_text);
    }

    /**
     * Each attrs row is {string id, tag}. The tag stored on the inflated view is what buildFlags
     * reads from the current child and what applyFlags matches against.
     */
    void addFlipperItems(ViewFlipper flipper, int[][] attrs, int layoutId)
    {
        int size = attrs.length;

        for (int i = 0; i < size; ++i)
        {
            View v = LayoutInflater.from(getContext()).inflate(layoutId, null);
            TextView textView = (TextView) v.findViewById(R.id.linear_list_item_meger_text);
            AppResources.applyTypeface(new TextView[]{textView});
            textView.setText(attrs[i][0]);
            v.setTag(attrs[i][1]);
            flipper.addView(v);
        }
    }

    public void setResultStarter(IntentLauncher starter)
    {
        resultStarter = starter;
    }

    public void setRingtone(String uriString)
    {
        if (uriString == null || uriString.length() <= 0)
        {
            ringView.setText("请选择");
            return;
        }
        Uri uri = Uri.parse(uriString);
        setRingUri(uri);
    }

    /**
     * ORs the current flipper child's tag (0 for no ring or vibration) with one bit per checked
     * toggle. For example, the ring-and-vibrate child plus the important toggle gives FLAG_RING |
     * FLAG_VIBRATE | FLAG_IMPORTANT.
     */
    int buildFlags()
    {
        int flags = 0;
        // The cast unboxes the Integer tag set by addFlipperItems, so every flipper child needs
        // such a tag.
        flags |= (int) remindTypeFlipper.getCurrentView().getTag();
        if (wholeDayToggle.isChecked())
            flags |= EventDatabase.FLAG_WHOLE_DAY;
        if (lunarToggle.isChecked())
            flags |= EventDatabase.FLAG_LUNAR;
        if (importantToggle.isChecked())
            flags |= EventDatabase.FLAG_IMPORTANT;
        return flags;
    }

    /**
     * Each toggle row's button gets its own ToggleClickListener, built with this editor and the
     * row's toggle.
     */
    ToggleButton bindToggleItem(LinearListView container, int pos)
    {
        View row = container.getItemAt(pos);
        ToggleButton view = (ToggleButton) row.findViewById(R.id.linear_list_item_selec_text_r);
        row.findViewById(R.id.linear_list_item_selec_text_btn).setOnClickListener(new ToggleClickListener(this, view));
        return view;
    }

    /**
     * Restores the three toggles, and shows the remind type flipper's child whose tag holds the
     * type bits of flags.
     */
    void applyFlags(int flags)
    {
        wholeDayToggle.setChecked((flags & EventDatabase.FLAG_WHOLE_DAY) > 0);
        lunarToggle.setChecked((flags & EventDatabase.FLAG_LUNAR) > 0);
        importantToggle.setChecked((flags & EventDatabase.FLAG_IMPORTANT) > 0);
        // When no child's tag equals the ring and vibrate bits, the displayed child stays
        // unchanged.
        for (int i = 0; i < remindTypeFlipper.getChildCount(); ++i)
            if ((int) remindTypeFlipper.getChildAt(i).getTag() == (flags & (EventDatabase.FLAG_RING | EventDatabase.FLAG_VIBRATE)))
                remindTypeFlipper.setDisplayedChild(i);
    }

    public void setRingUri(Uri uri)
    {
        if (uri == null)
        {
            ringView.setText("请选择");
        } else
        {
            ringUri = uri;
            String name = getRingName(ringUri);
            ringView.setText(name);
        }
    }

    /**
     * The Boolean tag holds the walking direction and flips whenever the current child is the
     * first or the last one. With four children, repeated taps show 1, 2, 3, 2, 1, 0, 1, and so
     * on: forward steps use the top animations and backward steps the bottom ones.
     */
    void toggleFlipper(View v)
    {
        if (!(v instanceof ViewFlipper))
            return;
        ViewFlipper flipper = (ViewFlipper) v;
        boolean open = (boolean) flipper.getTag();
        if (flipper.getCurrentView() == flipper.getChildAt(0) ||
                flipper.getCurrentView() == flipper.getChildAt(flipper.getChildCount() - 1))
        {
            flipper.setTag(open = !open);
        }
        if (open)
        {
            setTopAnimation(flipper);
            flipper.showNext();
        } else
        {
            setPopAnimation(flipper);
            flipper.showPrevious();
        }
    }

    void setTopAnimation(ViewFlipper flipper)
    {
        flipper.setInAnimation(getContext(), R.anim.month_top_in_fast);
        flipper.setOutAnimation(getContext(), R.anim.month_top_out_fast);
    }

    /**
     * The flipper itself becomes the button's tag, so itemClickListener receives the flipper. The
     * tag false sets the first direction, which toggleFlipper flips to forward on the first tap
     * from child 0.
     */
    ViewFlipper bindFlipperItem(LinearListView container, int pos)
    {
        View row = container.getItemAt(pos);
        ViewFlipper view = (ViewFlipper) row.findViewById(R.id.linear_list_item_selec_text_r);
        Button btn = (Button) row.findViewById(R.id.linear_list_item_selec_text_btn);
        btn.setOnClickListener(itemClickListener);
        btn.setTag(view);
        setTopAnimation(view);
        view.setTag(false);
        return view;
    }

    /**
     * Derives repeatValue from repeatMode and remindTime just before saving. Modes 1, 4 and
     * unknown modes return early and keep the current repeatValue.
     */
    void computeRepeatValue()
    {
        int value = 0;
        switch (repeatMode)
        {
            case 2:
                // Mode 2 always stores this fixed bit mask: Monday to Friday (bit 0 = Monday).
                value = 0x1f;
                break;
            case 3:
                // Mode 3 takes the weekday of remindTime. getDay() counts from Sunday = 0, the mask
                // from Monday = bit 0.
                Date d = new Date(remindTime);
                // For example, Sunday gives getDay() 0 and index (0 + 6) % 7 = 6, and Monday gives
                // 1 and index 0.
                int day = (d.getDay() + 6) % 7;
                value = PopMenuChooseDay.setDayBit(0, day, true);
                break;
            case 4:
                return;
            case 5:
                d = new Date(remindTime);
                value = d.getDate();
                break;
            case 6:
                d = new Date(remindTime);
                int date = d.getDate();
                int month = d.getMonth();
                // getMonth() counts from 0, so the 14th of the third month gives 2 * 100 + 14 =
                // 214.
                value = month * 100 + date;
                break;
            case 1:
            default:
                return;
        }
        repeatValue = value;
    }

    /**
     * Opens the system ringtone picker through resultStarter with request code 0. It offers the
     * default notification sound and preselects the ringtone saved under the "key_ringtone"
     * preference, if there is one.
     */
    void pickRingtone(View v)
    {
        if (v == ringView && resultStarter != null)
        {
            Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

            String uriString = (String) AppResources.getPreference(getContext(), "key_ringtone", null);
            if (uriString != null)
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(uriString));

            contentEdit.clearFocus();
            resultStarter.startForResult(intent, 0);
        }
    }

    public void initView()
    {
        repeatModeNames = getContext().getResources().getStringArray(R.array.rep_mode);

        // The layout must be inflated into this view before findViewById can find the scroll view
        // and the content layout.
        LayoutInflater.from(getContext()).inflate(R.layout.view_remind_edit, this);

        scrollView = (ScrollView) findViewById(R.id.scroll);
        contentLayout = (LinearLayout) findViewById(R.id.layout_remind_edit_content);

        LinearListView contentGroup = new LinearListView(getContext());
        ((TextView) contentGroup.getTitleView()).setText(R.string.edit_content);
        contentGroup.addItemLayout(R.layout.linear_list_item_edit_text);
        contentGroup.getChildAt(0).findViewById(R.id.layout_item_mid).setBackground(null);
        contentEdit = (EditText) contentGroup.getItemAt(0).findViewById(R.id.layout_item_edt);
        contentLayout.addView(contentGroup);

        // Starts the text as the prefix with the cursor after it, the same way resetFields does.
        contentEdit.setText(contentPrefix);
        contentEdit.setSelection(contentPrefix.length());

        LinearListView timeGroup = new LinearListView(getContext());
        ((TextView) timeGroup.getTitleView()).setText(R.string.time);
        // Rows are bound by position below, so this order (three text rows, then two toggles) must
        // match textIds and the indices 0 to 4.
        timeGroup.addItemLayout(R.layout.linear_list_item_select_text);
        timeGroup.addItemLayout(R.layout.linear_list_item_select_text);
        timeGroup.addItemLayout(R.layout.linear_list_item_select_text);
        timeGroup.addItemLayout(R.layout.linear_list_item_toggle_text);
        timeGroup.addItemLayout(R.layout.linear_list_item_toggle_text);

        int[] textIds = new int[]{R.string.start, R.string.end, R.string.remind, R.string.whole_day, R.string.lunar};
        setItemTexts(timeGroup, textIds);

        startTimeView = bindTextItemDefault(timeGroup, 0);
        endTimeView = bindTextItemDefault(timeGroup, 1);
        remindTimeView = bindTextItemDefault(timeGroup, 2);
        wholeDayToggle = bindToggleItem(timeGroup, 3);
        lunarToggle = bindToggleItem(timeGroup, 4);

        contentLayout.addView(timeGroup);

        LinearListView optionGroup = new LinearListView(getContext());
        ((TextView) optionGroup.getTitleView()).setText(R.string.others);
        optionGroup.addItemLayout(R.layout.linear_list_item_select_text);
        // Row 1 of this group holds a ViewFlipper rather than a text view, and it is bound with
        // bindFlipperItem.
        optionGroup.addItemLayout(R.layout.linear_list_item_flipper_text);  //需要特殊处理
        optionGroup.addItemLayout(R.layout.linear_list_item_select_text);
        optionGroup.addItemLayout(R.layout.linear_list_item_toggle_text);

        textIds = new int[]{R.string.repeat_mode, R.string.remind_type, R.string.ring_select, R.string.remind_properties};
        setItemTexts(optionGroup, textIds);

        repeatModeView = bindTextItemDefault(optionGroup, 0);
        remindTypeFlipper = bindFlipperItem(optionGroup, 1);
        ringView = bindTextItemDefault(optionGroup, 2);
        importantToggle = bindToggleItem(optionGroup, 3);
        importantToggle.setTextOn(getContext().getString(R.string.remind_property_important));
        importantToggle.setTextOff(getContext().getString(R.string.remind_property_normal));
        // setChecked(false) on a button that is already unchecked changes nothing. Checking and
        // then unchecking makes the button show the off text just set.
        importantToggle.setChecked(true);
        importantToggle.setChecked(false);

        contentLayout.addView(optionGroup);

        // These four children are the order the flipper walks. Their tags are the ring and vibrate
        // bits that buildFlags stores, with 0 for no alert.
        int[][] attrs = new int[][]{{R.string.remind_type_ring, EventDatabase.FLAG_RING},
                {R.string.remind_type_vibrate, EventDatabase.FLAG_VIBRATE},
                {R.string.remind_type_ring_vibrate, EventDatabase.FLAG_RING | EventDatabase.FLAG_VIBRATE},
                {R.string.remind_type_none, 0}};

        // The flipper must already be bound before its children are added here.
        addFlipperItems(remindTypeFlipper, attrs);

        applyFonts();

        // Runs last because resetFields writes to every view bound above.
        resetFields();
    }

    /**
     * Opens the repeat mode menu at the current mode; repeatModeListener is called when the menu
     * is dismissed.
     */
    void onRepeatModeClick(View v)
    {
        if (v != repeatModeView)
            return;
        PopMenuRepMode repMenu = new PopMenuRepMode(getContext());
        repMenu.setOnDismissListener(repeatModeListener);
        repMenu.showWithMode(this, repeatMode);
    }

    void applyFonts()
    {
        AppResources.applyTypeface(new TextView[]{contentEdit, startTimeView, endTimeView, remindTimeView, wholeDayToggle,
                lunarToggle, repeatModeView, ringView, importantToggle});
    }

    /**
     * Sets defaults for a new reminder: start one day from now, end 0 (shown as unset), and the
     * reminder ten minutes before the start. For example, now T gives eventStart T + 86,400,000
     * and remindTime T + 85,800,000. The repeat mode and the remind type flipper are left as they
     * were.
     */
    public void resetFields()
    {
        contentEdit.setText(contentPrefix);
        contentEdit.setSelection(contentPrefix.length());
        eventStart = (new Date()).getTime() + DateUtils.DAY_IN_MILLIS;

        eventEnd = 0;

        remindTime = eventStart - 10 * DateUtils.MINUTE_IN_MILLIS;
        showTimes(eventStart, eventEnd, remindTime);

        reminderId = -1;

        repeatModeView.setText(repeatModeNames[repeatMode]);

        wholeDayToggle.setChecked(false);
        lunarToggle.setChecked(false);
        importantToggle.setChecked(false);

        contentEdit.requestFocus();
        // Cleared first so that an empty "key_ringtone" preference, which setRingtone ignores,
        // leaves no ring chosen.
        ringUri = null;

        String uriString = (String) AppResources.getPreference(getContext(), "key_ringtone", "");
        setRingtone(uriString);
    }

    /**
     * Returns the reminder's _id, or -1 when the insert fails.
     */
    public long saveReminder()
    {
        String content = getContentText();

        EventDatabase eventDB = new EventDatabase(getContext());
        Date date = new Date();
        ContentValues values = new ContentValues();

        long id = -1;
        date.setTime(eventStart);
        // Day counts are UTC days since the epoch, by integer division: 259200000 ms gives 3. Hour
        // and minute are stored in local time, as loadReminder expects.
        values.put("event_day", (int) (eventStart / DateUtils.DAY_IN_MILLIS));
        values.put("event_start", eventStart);
        values.put("event_end", eventEnd);

        // Must run before repeat_value is put, because it may change repeatValue.
        computeRepeatValue();

        date.setTime(remindTime);
        values.put("remind_day", (int) (remindTime / DateUtils.DAY_IN_MILLIS));
        values.put("remind_hour", date.getHours());
        values.put("remind_minute", date.getMinutes());
        values.put("repeat_mode", repeatMode);
        values.put("repeat_value", repeatValue);
        // Each save stores the reminder as not disabled and with snooze reset to 0.
        values.put("disable", "0");
        values.put("flag", buildFlags());
        values.put("ring_uri", ringUri == null ? null : ringUri.toString());
        values.put("snooze", 0);
        values.put("content", content);

        if (reminderId < 0)
        {
            long rowId = eventDB.getDatabase().insert("reminds", null, values);
            if (rowId >= 0)
            {
                // insert returns the SQLite rowid, so the _id is read back by that rowid.
                Cursor cursor = eventDB.getDatabase().rawQuery(
                        "select _id from reminds where rowid=" + rowId, null);
                if (cursor != null)
                {
                    if (cursor.moveToFirst())
                        id = cursor.getLong(0);
                    cursor.close();
                }
            }
        } else
        {
            // An update reports the loaded id whether or not a row matched.
            id = reminderId;
            eventDB.getDatabase().update("reminds", values,
                    "_id=" + id, null);
        }

        eventDB.close();
        return id;
    }
}
