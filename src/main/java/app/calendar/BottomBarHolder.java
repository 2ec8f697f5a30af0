/*
 * Looks up the three bottom-bar buttons once from an inflated root view and keeps them in public
 * fields for the screen's handlers.
 */
package app.calendar;

import android.view.View;
import android.widget.Button;

import com.sytenia.calendar.R;

/**
 * 界面框架文件：底部状态栏的按钮
 */
public class BottomBarHolder {
    public Button leftButton;
    public Button middleButton;
    public Button rightButton;

    public BottomBarHolder(View rootView) {
        leftButton = (Button) rootView.findViewById(R.id.bar_bottom_btn_l);
        rightButton = (Button) rootView.findViewById(R.id.bar_bottom_btn_r);
        middleButton = (Button) rootView.findViewById(R.id.bar_bottom_btn_m);
    }

}
