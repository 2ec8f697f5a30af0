/*
 * Draws a vertical wheel of adapter rows and turns it by touch or from code. Its state is the
 * current item plus mScrollOffset, a pixel shift of the rows away from rest. Drags and fling
 * frames go through doScroll, which moves the offset and changes the current item whenever the
 * offset passes half a row. snap and an animated setCurrentItem glide the offset back to 0 through
 * the same Scroller and mScrollStep. Every item change passes through changeItem, the only place
 * that calls the listeners.
 */
package com.sytenia.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of text rows: the current item sits in the middle row with two neighbours above
 * and below. Dragging turns it row by row, a fling keeps it turning, and on release it glides so
 * that a row rests in the middle again. Cyclic wheels wrap around, others stop at both ends.
 */
public class WheelView extends View {
    /**
     * The height holds five rows, so the row height is getHeight() / 5 and the middle row shows
     * the current item.
     */
    private static final int VISIBLE_ITEMS = 5;
    /**
     * Length of a glide in milliseconds, passed to Scroller.startScroll.
     */
    private static final int SNAP_DURATION = 200;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // mPaint is ready here because field initializers run before the constructor body, even
        // those written further down.
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(0xFF333333);
        // 22sp is converted to pixels for the display's density and font scale.
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22,
                getResources().getDisplayMetrics()));
        mScroller = new Scroller(context);
        // mGestureListener is likewise set by its initializer before this line runs.
        mGestureDetector = new GestureDetector(context, mGestureListener);
    }

    /**
     * The current item is kept, capped at the new adapter's last item; that cap is not reported
     * to the change listeners (PopMenuDate.setupDayWheel reads the item back right after).
     */
    public void setAdapter(WheelAdapter adapter) {
        mAdapter = adapter;
        int count = getItemsCount();
        if (mCurrentItem >= count) {
            mCurrentItem = Math.max(0, count - 1);
        }
        invalidate();
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * The item changes (and the listeners hear of it) at once; animated only makes the rows glide
     * to it when the jump is shorter than the visible rows.
     */
    public void setCurrentItem(int index, boolean animated) {
        int old = mCurrentItem;
        // changeItem wraps or clamps the index and notifies the listeners before any scrolling
        // stops. When the item does not change, the method returns here and a running fling goes
        // on.
        if (!changeItem(index)) {
            return;
        }
        // Drops any fling or glide in progress, since its offset belongs to the old item.
        stopScrolling();
        int delta = mCurrentItem - old;
        int count = getItemsCount();
        if (mCyclic && Math.abs(delta) > count / 2) {
            // Go the short way round, e.g. item 11 to item 0 of 12 is one row forward.
            delta -= Integer.signum(delta) * count;
        }
        if (animated && getRowHeight() > 0 && Math.abs(delta) < VISIBLE_ITEMS) {
            // Shifting by delta rows keeps the old item drawn in the middle until snap glides it
            // away. With delta 2 and 60-pixel rows the offset becomes 120, and the old item at i =
            // -2 is drawn at middle - 120 + 120.
            mScrollOffset += delta * getRowHeight();
            snap();
        } else {
            // A long jump, or a view that has no height yet, shows the new item at rest at once.
            mScrollOffset = 0;
            invalidate();
        }
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void addChangeListener(WheelChangeListener listener) {
        // Listeners are called in the order they were added, and one added twice is called twice.
        mChangeListeners.add(listener);
    }

    public void setCyclic(boolean cyclic) {
        // Does not move the current item; it only changes how drawing, dragging and later changes
        // wrap or clamp.
        mCyclic = cyclic;
        invalidate();
    }

    /**
     * The line drawable is drawn across the top and the bottom edge of the middle row.
     */
    public void setLineResource(int resId) {
        mLine = loadDrawable(resId);
        invalidate();
    }

    /**
     * Drawn over the rows: left and right at their own width, the middle one stretched between.
     */
    public void setMaskResources(int left, int middle, int right) {
        setParts(mMasks, left, middle, right);
    }

    /**
     * Drawn under the rows, laid out as the masks are.
     */
    public void setBackgroundResources(int left, int middle, int right) {
        setParts(mBackgrounds, left, middle, right);
    }

    private void setParts(Drawable[] parts, int left, int middle, int right) {
        parts[0] = loadDrawable(left);
        parts[1] = loadDrawable(middle);
        parts[2] = loadDrawable(right);
        invalidate();
    }

    private Drawable loadDrawable(int resId) {
        // Resource id 0 means no drawable, so any part can be left out.
        return resId == 0 ? null : getContext().getDrawable(resId);
    }

    private int getItemsCount() {
        // No adapter counts as zero items, so touches, drags and item changes then do nothing.
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    private int getRowHeight() {
        // Integer division: a 301-pixel view gives 60-pixel rows, and the value is 0 until the
        // view has a height.
        return getHeight() / VISIBLE_ITEMS;
    }

    /**
     * Wraps (cyclic) or clamps the index, stores it and tells the listeners; false when nothing
     * changed.
     */
    private boolean changeItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return false;
        }
        // A cyclic wheel wraps with a double modulo, so -1 of 12 becomes 11; otherwise the index
        // is clamped, so out-of-range calls land on an end item.
        index = mCyclic ? ((index % count) + count) % count : Math.max(0, Math.min(count - 1, index));
        if (index == mCurrentItem) {
            return false;
        }
        int old = mCurrentItem;
        mCurrentItem = index;
        // mCurrentItem already holds the new index, so getCurrentItem inside a listener returns
        // it.
        for (WheelChangeListener listener : mChangeListeners) {
            listener.onChanged(this, old, index);
        }
        return true;
    }

    /**
     * Moves the rows down by dy pixels (up when negative). Whenever the offset passes half a row
     * the neighbouring item becomes current, so the current item is always the one nearest the
     * middle.
     */
    private void doScroll(float dy) {
        int row = getRowHeight();
        if (row <= 0 || getItemsCount() == 0) {
            return;
        }
        mScrollOffset += dy;
        // Item 0 or the last item can reach the middle but nothing beyond: with item 0 current the
        // offset cannot go above 0, and with the last item it cannot go below 0.
        if (!mCyclic) {
            // Rows below the last item and above the first one cannot reach the middle.
            mScrollOffset = Math.max(-(getItemsCount() - 1 - mCurrentItem) * row,
                    Math.min(mCurrentItem * row, mScrollOffset));
        }
        // Rounding makes half a row a step. With 60-pixel rows an offset of 35 gives one step; the
        // offset becomes -25 and the previous item becomes current. A long drag in one event gives
        // several steps at once.
        int steps = Math.round(mScrollOffset / row);
        if (steps != 0) {
            mScrollOffset -= steps * row;
            // A positive offset moves the rows down, which brings lower indexes to the middle,
            // hence the minus.
            changeItem(mCurrentItem - steps);
        }
        invalidate();
    }

    /**
     * Glides the offset back to 0, so the current item rests in the middle row.
     */
    private void snap() {
        // The scroller runs from 0 to dy and each frame adds its change to the offset, so the
        // offset ends near 0 and the last frame clears what rounding leaves. mFlinging must be
        // false so that the frames take the glide path: setCurrentItem clears it through
        // stopScrolling, onTouchEvent calls this only when it is false, and mScrollStep clears it
        // first.
        int dy = -Math.round(mScrollOffset);
        if (dy == 0) {
            mScrollOffset = 0;
            invalidate();
            return;
        }
        // The new scroll starts at y 0, so the last applied y restarts there too.
        mLastScrollY = 0;
        mScroller.startScroll(0, 0, 0, dy, SNAP_DURATION);
        // Removing before posting keeps a single mScrollStep stepping the scroller.
        removeCallbacks(mScrollStep);
        postOnAnimation(mScrollStep);
    }

    /**
     * Leaves mScrollOffset where it is, so a touch-down during a glide holds the rows in place.
     */
    private void stopScrolling() {
        mScroller.forceFinished(true);
        removeCallbacks(mScrollStep);
        mFlinging = false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        stopScrolling();
        // The offset is in pixels of the old row height, so it is reset together with the rows.
        mScrollOffset = 0;
    }

    /**
     * Without an exact height (wrap_content) the wheel asks for five rows of twice the text size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // (int) truncates the doubled text size before multiplying: a 66.5-pixel text gives 133 ×
        // 5 = 665. resolveSize still applies an exact or at-most size from the parent.
        int height = (int) (mPaint.getTextSize() * 2) * VISIBLE_ITEMS;
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Layers from back to front: backgrounds, row texts, the middle-row lines, then masks.
        drawParts(canvas, mBackgrounds);

        int row = getRowHeight();
        int count = getItemsCount();
        float middle = getHeight() / 2f;
        if (row > 0 && count > 0) {
            float x = getWidth() / 2f;
            // Puts the text's vertical centre on the row's centre.
            float shift = -(mPaint.ascent() + mPaint.descent()) / 2;
            // One extra row each side, which shows partly while the wheel turns.
            int half = VISIBLE_ITEMS / 2 + 1;
            // i runs from -3 to 3, seven rows; row i is drawn at middle + i × row + offset, so a
            // positive offset moves every row down.
            for (int i = -half; i <= half; i++) {
                int index = mCurrentItem + i;
                if (mCyclic) {
                    // Cyclic wheels show wrapped items past the ends: with 12 items and item 0
                    // current, rows above show 9, 10 and 11.
                    index = ((index % count) + count) % count;
                } else if (index < 0 || index >= count) {
                    // Non-cyclic wheels leave rows past either end empty.
                    continue;
                }
                String text = mAdapter.getItem(index);
                if (text != null) {
                    canvas.drawText(text, x, middle + i * row + mScrollOffset + shift, mPaint);
                }
            }
        }

        if (mLine != null && row > 0) {
            // A drawable without an intrinsic height, reported as -1, gets a 2-pixel line.
            int h = mLine.getIntrinsicHeight() > 0 ? mLine.getIntrinsicHeight() : 2;
            int top = (int) (middle - row / 2f);
            int bottom = (int) (middle + row / 2f);
            // Centred on the edge: from top - h/2 to top - h/2 + h is exactly h pixels even for
            // odd h, so 3 gives top - 1 to top + 2.
            mLine.setBounds(0, top - h / 2, getWidth(), top - h / 2 + h);
            mLine.draw(canvas);
            mLine.setBounds(0, bottom - h / 2, getWidth(), bottom - h / 2 + h);
            mLine.draw(canvas);
        }

        drawParts(canvas, mMasks);
    }

    private void drawParts(Canvas canvas, Drawable[] parts) {
        int w = getWidth();
        int h = getHeight();
        // getIntrinsicWidth is -1 for drawables without a size, hence the max with 0; such side
        // parts are drawn with no width.
        int lw = parts[0] == null ? 0 : Math.max(0, parts[0].getIntrinsicWidth());
        int rw = parts[2] == null ? 0 : Math.max(0, parts[2].getIntrinsicWidth());
        if (parts[0] != null) {
            parts[0].setBounds(0, 0, lw, h);
            parts[0].draw(canvas);
        }
        if (parts[1] != null) {
            // The middle part fills what the sides leave, which is the whole width when there are
            // no sides.
            parts[1].setBounds(lw, 0, w - rw, h);
            parts[1].draw(canvas);
        }
        if (parts[2] != null) {
            parts[2].setBounds(w - rw, 0, w, h);
            parts[2].draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false with no items leaves the whole gesture to the parent.
        if (getItemsCount() == 0) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // A new touch catches a running fling or glide at the current offset.
            stopScrolling();
        }
        boolean handled = mGestureDetector.onTouchEvent(event);
        // A fling snaps when it ends; a plain release snaps here.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && !handled && !mFlinging) {
            snap();
        }
        // Returning true for every event keeps the rest of the gesture coming to this view.
        return true;
    }

    private final GestureDetector.SimpleOnGestureListener mGestureListener =
            new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // distanceY is the previous y minus the current y, positive when the finger moves up;
            // negating it makes the rows follow the finger.
            doScroll(-distanceY);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            mLastScrollY = 0;
            mFlinging = true;
            // Flings from 0 with very wide bounds; the ends of a non-cyclic wheel are enforced by
            // doScroll's clamp, not by the scroller.
            mScroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFF, 0x7FFFFFF);
            // As in snap, only one mScrollStep stays posted.
            removeCallbacks(mScrollStep);
            postOnAnimation(mScrollStep);
            return true;
        }
    };

    /**
     * One frame of a fling or a glide. A fling turns items as it goes and snaps when it ends; a
     * glide (snap or animated setCurrentItem) only moves the offset back to 0.
     */
    private final Runnable mScrollStep = new Runnable() {
        @Override
        public void run() {
            // computeScrollOffset advances the scroller to the current time; each frame applies
            // only the change since the last one, tracked in mLastScrollY.
            if (mScroller.computeScrollOffset()) {
                int y = mScroller.getCurrY();
                if (mFlinging) {
                    // During a fling, doScroll may change the current item on any frame.
                    doScroll(y - mLastScrollY);
                } else {
                    mScrollOffset += y - mLastScrollY;
                    invalidate();
                }
                mLastScrollY = y;
            }
            if (!mScroller.isFinished()) {
                postOnAnimation(this);
            } else if (mFlinging) {
                // Cleared before snap so that the following frames take the glide path.
                mFlinging = false;
                snap();
            } else {
                // Setting exactly 0 drops any fraction that rounding left.
                mScrollOffset = 0;
                invalidate();
            }
        }
    };

    private WheelAdapter mAdapter;
    /**
     * Stays within 0..count - 1 while the adapter has items, and is 0 when it has none.
     */
    private int mCurrentItem = 0;
    private boolean mCyclic = false;
    /** Pixels the rows are moved down from where the current item sits in the middle row. */
    private float mScrollOffset = 0;
    /**
     * Scroller y already applied to the offset; reset to 0 whenever a new scroll starts from 0.
     */
    private int mLastScrollY;
    /**
     * True while the scroller runs a fling, which turns items, rather than a glide, which only
     * moves the offset.
     */
    private boolean mFlinging = false;

    private Drawable mLine;
    /**
     * Index 0 is left, 1 middle and 2 right, as setParts fills them and drawParts reads them; null
     * parts are skipped.
     */
    private final Drawable[] mBackgrounds = new Drawable[3];
    private final Drawable[] mMasks = new Drawable[3];

    private final List<WheelChangeListener> mChangeListeners = new ArrayList<WheelChangeListener>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller mScroller;
    private final GestureDetector mGestureDetector;
}
