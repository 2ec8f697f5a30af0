/*
 * Turns flings on the MonthView into navigation; the gestures arrive through
 * MonthViewTouchListener. A downward vertical fling calls the view's click listener with a null
 * view. A horizontal fling moves mCurrentDate back or forward one month, loads it into the next of
 * two alternating grids, updates the title, and flips mFlipper with a matching animation. The
 * other callbacks do nothing, apart from onScroll returning true.
 */
package com.sytenia.calendar.widget;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.Date;

class MonthViewGestureListener implements GestureDetector.OnGestureListener {
	final MonthView monthView;

	MonthViewGestureListener(MonthView monthView) {
		super();
		this.monthView = monthView;
	}

	public boolean onDown(MotionEvent me) {
		Log.i("MonthView", "onDown()");
		return false;
	}

	public boolean onFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
		int x = (int)(me2.getX() - me1.getX());
		int y = (int)(me2.getY() - me1.getY());
		// Vertical movement dominates. Upward flings are ignored; a downward one must beat the
		// horizontal distance by more than 20 pixels and exceed 200 in vertical speed.
		if (Math.abs(y) > Math.abs(x)) {
			// 上下
			if (y > 0
			  && (Math.abs(y) > Math.abs(x) + 20)
			  && (Math.abs(velocityY) > 200)) {
				View.OnClickListener clickListener = monthView.mClickListener;
				if (clickListener != null) {
					clickListener.onClick(null);
				}
			}
		} else {
			// 左右
			final int speedX = (int) Math.abs(velocityX);
			// A swipe rightward by more than 80 pixels goes to the previous month. January (0)
			// gives -1, so the year drops by one and the month becomes 11.
			if (x > 80 && speedX > 200) {
				int month = monthView.mCurrentDate.getMonth() - 1;
				if (month < 0) {
					Date currentDate = monthView.mCurrentDate;
					currentDate.setYear(currentDate.getYear() - 1);
					month = 11;
				}
				monthView.mCurrentDate.setMonth(month);
				// A day the new month lacks (31 -> "February 31") ran on into March: take its last day.
				if (monthView.mCurrentDate.getMonth() != month) monthView.mCurrentDate.setDate(0);
				// mFlipCount is incremented before use, so successive flips load grid 1, then 0,
				// then 1, and so on, never the grid that was just filled.
				monthView.mGridViews[(++ monthView.mFlipCount) % 2].setTimeMillis(monthView.mCurrentDate.getTime());
				monthView.updateTitle(monthView.mCurrentDate.getTime());
				monthView.setRightAnimation();
				monthView.mFlipper.showPrevious();
			} else if (x < -80 && speedX > 200) {
				// A leftward swipe goes to the next month; December (11) gives 12, so the year
				// rises by one and the month becomes 0.
				int month = monthView.mCurrentDate.getMonth() + 1;
				if (month > 11) {
					Date currentDate = monthView.mCurrentDate;
					currentDate.setYear(currentDate.getYear() + 1);
					month = 0;
				}
				monthView.mCurrentDate.setMonth(month);
				if (monthView.mCurrentDate.getMonth() != month) monthView.mCurrentDate.setDate(0);
				monthView.mGridViews[(++ monthView.mFlipCount) % 2].setTimeMillis(monthView.mCurrentDate.getTime());
				monthView.updateTitle(monthView.mCurrentDate.getTime());
				monthView.setLeftAnimation();
				monthView.mFlipper.showNext();
			}
		}
		return false;
	}

	public void onLongPress(MotionEvent me) {
	}

	public boolean onScroll(MotionEvent me1, MotionEvent me2, float distanceX, float distanceY) {
		return true;
	}

	public void onShowPress(MotionEvent me) {
	}

	public boolean onSingleTapUp(MotionEvent me) {
		return false;
	}
}
