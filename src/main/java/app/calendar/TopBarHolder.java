/*
 * Looks up the top bar's left and right buttons, title text and two mask views from an inflated
 * root view and keeps them in public fields.
 */
package app.calendar;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sytenia.calendar.R;

/**
 * 界面框架文件：顶部状态栏的按钮、标题和遮罩
 */
public class TopBarHolder {
    public Button leftButton;
    public Button rightButton;
    public TextView titleView;
    public View leftMask;
    public View rightMask;

    public TopBarHolder(View rootView) {
        leftButton = (Button) rootView.findViewById(R.id.bar_top_btn_l);
        rightButton = (Button) rootView.findViewById(R.id.bar_top_btn_r);
        Button middleButton = (Button) rootView.findViewById(R.id.bar_top_btn_m);
        titleView = (TextView) rootView.findViewById(R.id.bar_top_text);

        // The masks are held as plain Views with no cast, so any view type in the layout fits.
        leftMask = rootView.findViewById(R.id.bar_top_m_mask_l);
        rightMask = rootView.findViewById(R.id.bar_top_m_mask_r);
    }
}
