/*
 * Turns flings into left, right or upward swipe callbacks once both the distance and the speed
 * pass the set thresholds. The other gesture callbacks do nothing and do not consume the event.
 * Subclasses override onSwipeLeft, onSwipeRight and onSwipeUp, and whatever they return is what
 * onFling reports.
 */
package com.sytenia.calendar.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class SwipeGestureListener implements GestureDetector.OnGestureListener {

  private int minDistance = 50;
  private int minVelocity = 100;

  public SwipeGestureListener(int minDistance, int minVelocity) {
    this.minDistance = minDistance;
    this.minVelocity = minVelocity;
  }

  @Override
  public boolean onDown(MotionEvent e) {
    return false;
  }

  @Override
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    boolean handled = false;
    int distanceX = (int) (e2.getX() - e1.getX());
    int distanceY = (int) (e2.getY() - e1.getY());

    int absVelocityX = (int) Math.abs(velocityX);
    int absVelocityY = (int) Math.abs(velocityY);
    int absDistanceX = Math.abs(distanceX);
    int absDistanceY = Math.abs(distanceY);
    // The axis with the larger travel decides the direction, and a tie goes to the vertical
    // branch, where only upward flings act. With thresholds of 50 and 100, a fling from y 300 to y
    // 200 at velocity 400 calls onSwipeUp.
    if (absDistanceX > absDistanceY) {
      if (distanceX > minDistance && absVelocityX > minVelocity) {
        handled = onSwipeRight();
      } else if (distanceX < -minDistance && absVelocityX > minVelocity) {
        handled = onSwipeLeft();
      }
    } else if ((distanceY <= minDistance || absVelocityY <= minVelocity)
        && distanceY < -minDistance && absVelocityY > minVelocity) {
      handled = onSwipeUp();
    }
    return handled;
  }

  @Override
  public void onLongPress(MotionEvent e) {
  }

  @Override
  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    return false;
  }

  @Override
  public void onShowPress(MotionEvent e) {
  }

  @Override
  public boolean onSingleTapUp(MotionEvent e) {
    return false;
  }

  /**
   * 派生类重载处理手势方向的处理
   */
  public boolean onSwipeLeft() {
    return false;
  }

  /**
   * onFling calls this for a rightward swipe; as written it throws NullPointerException, so
   * subclasses must override it.
   */
  public boolean onSwipeRight() {
    // 须由派生类重写
    throw null;
  }

  public boolean onSwipeUp() {
    return false;
  }
}
