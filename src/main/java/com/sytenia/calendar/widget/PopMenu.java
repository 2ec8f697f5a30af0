/*
 * Hosts an inflated content layout in a PopupWindow that fills its parent. Fade-in and fade-out
 * are played on an inner PopMenuLayout rather than as a window animation. createWindow nests that
 * layout inside a focusable FrameLayout that carries mKeyListener. Subclasses must call
 * inflateContent before findViewById, because lookups go through mContentView, which stays null
 * until then.
 */
package com.sytenia.calendar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public class PopMenu {
    public PopMenu(Context context, AttributeSet attrs) {
        mContext = context;
        createWindow();
    }

    public PopMenu(Context context) {
        mContext = context;
        createWindow();
    }

    private void createWindow() {
        final FrameLayout wrapper = new FrameLayout(getContext());

        mWrapper = new PopMenuLayout(this, getContext());
        wrapper.setFocusableInTouchMode(true);
        wrapper.setOnKeyListener(mKeyListener);
        wrapper.removeAllViews();
        wrapper.addView(mWrapper);

        mWindow = new PopupWindow(wrapper,
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        // Style 0 turns off the window's own animation, leaving only the alpha fades on mWrapper.
        mWindow.setAnimationStyle(0);
        // Focusable so the wrapper can receive key events for mKeyListener.
        mWindow.setFocusable(true);
    }

    public View findViewById(int id) {
        return mContentView.findViewById(id);
    }

    public void dismiss() {
        dismissWithResult(null);
    }

    /**
     * Resets mDismissing so a menu can be shown again after a dismissal. The 400 ms fade-in is
     * created once and reused on later shows.
     */
    public void show(ViewGroup anchor) {
        mWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        mDismissing = false;

        if (mFadeInAnimation == null) {
            mFadeInAnimation = new AlphaAnimation(0.0F, 1.0F);
            mFadeInAnimation.setDuration(400L);
        }

        mWrapper.startAnimation(mFadeInAnimation);
        onShown();
    }

    public void setOnDismissListener(OnPopMenuItemSelectedListener listener) {
        mDismissListener = listener;
    }

    /**
     * Marks the menu as dismissing, starts a 500 ms fade-out on mWrapper and keeps result in
     * mResult. dismiss passes null as the result.
     */
    protected void dismissWithResult(Object result) {
        mDismissing = true;

        final AlphaAnimation aniFadeOut = new AlphaAnimation(1.0F, 0.0F);
        aniFadeOut.setDuration(500L);
        mWrapper.startAnimation(aniFadeOut);

        mResult = result;
    }

    public Context getContext() {
        return mContext;
    }

    public String getString(int id) {
        return mContext.getString(id);
    }

    public void onResult(Object result) {

    }

    /**
     * Removing old views first means a second call replaces the content rather than stacking it.
     */
    public void inflateContent(int id) {
        mWrapper.removeAllViews();
        mContentView = LayoutInflater.from(getContext()).inflate(id, null);
        mWrapper.addView(mContentView);
    }

    /**
     * Has no effect until content has been inflated.
     */
    public void setTag(Object object) {
        if (mContentView != null) {
            mContentView.setTag(object);
        }
    }

    public boolean isShowing() {
        return mWindow.isShowing();
    }

    void onShown() {
    }

    PopupWindow mWindow;
    private FrameLayout mWrapper;
    View mContentView;
    private Context mContext;
    AlphaAnimation mFadeInAnimation;
    OnPopMenuItemSelectedListener mDismissListener;
    boolean mDismissing = false;
    Object mResult;
    boolean mShown = false;

    View.OnKeyListener mKeyListener = new PopMenuKeyListener(this);
}
