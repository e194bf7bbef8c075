package com;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Scroller;

/**
 * A vertical wheel. The adapter's views are stacked as rows of one height, and the row at the
 * centre of the view is the selected one. The scroll offset is the selected row times the row
 * height. When a drag or fling stops, the nearest row is centred, selected and reported once.
 */
public class WheelView extends ViewGroup implements WheelPicker {

    /**
     * Rows shorter than 40dp still get a 40dp slot, and the tallest row sets the height of every
     * slot.
     */
    private static final int MIN_ROW_HEIGHT_DP = 40;
    /**
     * The view asks for five rows of height; at density 2 with minimum rows that is 5 × 80 =
     * 400px.
     */
    private static final int VISIBLE_ROWS = 5;

    private ItemSelectListener listener;
    private BaseAdapter adapter;
    /**
     * Set by setAdapter and cleared by buildRows, so rows are rebuilt once per adapter change.
     */
    private boolean rowsStale;
    private int selectedItem;
    private int rowHeight;
    private final int minRowHeight;
    private final int dividerHeight;
    private final Paint dividerPaint = new Paint();

    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private float downY;
    private float lastY;
    private boolean dragging;
    private boolean flinging;

    /**
     * Moves the wheel along a running fling, one step per frame, and settles it at the end.
     */
    private final Runnable flingStep = new Runnable() {
        public final void run() {
            if (WheelView.this.scroller.computeScrollOffset()) {
                WheelView.this.scrollTo(0, WheelView.this.scroller.getCurrY());
                WheelView.this.postOnAnimation(this);
            } else {
                WheelView.this.settle();
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        this.minRowHeight = (int) (MIN_ROW_HEIGHT_DP * density);
        // At least 1px; density 1.5 gives 1px and density 3 gives 3px.
        this.dividerHeight = Math.max(1, (int) density);
        this.scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        this.touchSlop = configuration.getScaledTouchSlop();
        this.minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        this.maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    /**
     * The rows are rebuilt from the adapter at the next measure, so adapter settings made after
     * this call still reach them.
     */
    public void setAdapter(BaseAdapter adapter) {
        // A fling running on the old rows is stopped so it cannot settle and report a row of the
        // new list.
        abortFling();
        this.adapter = adapter;
        this.rowsStale = true;
        requestLayout();
    }

    /**
     * The selected row is kept, or moved onto the list when the list got shorter, without being
     * reported.
     */
    private void buildRows() {
        this.rowsStale = false;
        removeAllViewsInLayout();
        for (int i = 0; i < this.adapter.getCount(); i++) {
            // Every row is created up front with no convertView, so no views are reused.
            View row = this.adapter.getView(i, null, this);
            addViewInLayout(row, -1, row.getLayoutParams() != null ? row.getLayoutParams() : generateDefaultLayoutParams(), true);
        }
        // Example: selectedItem 7 with 5 rows becomes 4; an empty list gives 0.
        this.selectedItem = Math.max(0, Math.min(this.selectedItem, getChildCount() - 1));
        markSelected();
    }

    public void setDividerColor(int color) {
        this.dividerPaint.setColor(color);
        invalidate();
    }

    @Override
    public void setOnItemSelectedListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Before the first layout the row height is not known yet; onLayout then centres the row.
     */
    @Override
    public void setSelectItem(int position) {
        abortFling();
        // Before the first measure rowHeight is 0, so this scrolls to 0 until onLayout repeats the
        // scroll.
        scrollTo(0, position * this.rowHeight);
        selectRow(position);
    }

    private void selectRow(int position) {
        this.selectedItem = position;
        markSelected();
        if (this.listener != null) {
            this.listener.onItemSelected(position);
        }
    }

    /**
     * The rows show the selected one through their selected state.
     */
    private void markSelected() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == this.selectedItem);
        }
    }

    private int maxScroll() {
        // An empty list gives 0 rather than a negative limit.
        return Math.max(0, (getChildCount() - 1) * this.rowHeight);
    }

    /**
     * Centres the row nearest to the current offset, then selects and reports it.
     */
    private void settle() {
        this.flinging = false;
        // Example: offset 130 with a row height of 100 rounds to row 1, and offset 150 to row 2.
        int row = Math.round((float) getScrollY() / this.rowHeight);
        row = Math.max(0, Math.min(row, getChildCount() - 1));
        scrollTo(0, row * this.rowHeight);
        selectRow(row);
    }

    private void fling(int velocityY) {
        this.scroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, maxScroll());
        // The end point is moved onto the nearest row, so the fling stops centred on it.
        int row = Math.round((float) this.scroller.getFinalY() / this.rowHeight);
        this.scroller.setFinalY(row * this.rowHeight);
        this.flinging = true;
        postOnAnimation(this.flingStep);
    }

    private void abortFling() {
        this.scroller.forceFinished(true);
        // The posted step is removed too, or it would run once more and settle.
        removeCallbacks(this.flingStep);
        this.flinging = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.rowsStale) {
            buildRows();
        }
        // Rows get an unbounded height so each reports its natural height.
        measureChildren(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = this.minRowHeight;
        for (int i = 0; i < getChildCount(); i++) {
            height = Math.max(height, getChildAt(i).getMeasuredHeight());
        }
        this.rowHeight = height;
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(this.rowHeight * VISIBLE_ROWS, heightMeasureSpec));
    }

    /**
     * Row i is laid out so that it sits at the centre when the offset is i times the row height.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Example: a 500px view with 100px rows puts row 0 at top 200, centred at offset 0.
        int firstTop = (b - t - this.rowHeight) / 2;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            int left = (r - l - width) / 2;
            int top = firstTop + i * this.rowHeight + (this.rowHeight - height) / 2;
            child.layout(left, top, left + width, top + height);
        }
        // Applies a selection made before layout, or after the row height changed.
        if (!this.dragging && !this.flinging) {
            scrollTo(0, this.selectedItem * this.rowHeight);
        }
    }

    /**
     * The canvas moves with the offset, so the dividers add it to stay around the centre row.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Example: offset 300, height 500 and rows of 100 put the centre row at 500 to 600 in
        // canvas terms.
        int top = getScrollY() + (getHeight() - this.rowHeight) / 2;
        int bottom = top + this.rowHeight;
        canvas.drawRect(0, top - this.dividerHeight, getWidth(), top, this.dividerPaint);
        canvas.drawRect(0, bottom, getWidth(), bottom + this.dividerHeight, this.dividerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }
        this.velocityTracker.addMovement(event);
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Catching a running fling stops it where it is and carries on as a drag.
                this.dragging = this.flinging;
                abortFling();
                this.downY = y;
                this.lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves within touchSlop are not a drag, so a tap leaves the wheel still.
                if (!this.dragging && Math.abs(y - this.downY) > this.touchSlop) {
                    this.dragging = true;
                    // Stops a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (this.dragging) {
                    // Only whole pixels are taken from lastY, so fractions are not lost.
                    int dy = (int) (this.lastY - y);
                    // Example: lastY 100.0 and y 97.6 give dy 2 and lastY 98.0, keeping the 0.4.
                    this.lastY -= dy;
                    scrollTo(0, Math.max(0, Math.min(getScrollY() + dy, maxScroll())));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (this.dragging) {
                    this.dragging = false;
                    // Velocity in pixels per second, capped at the platform maximum.
                    this.velocityTracker.computeCurrentVelocity(1000, this.maxFlingVelocity);
                    int velocity = (int) this.velocityTracker.getYVelocity();
                    // Moving the finger up scrolls towards later rows
                    if (Math.abs(velocity) > this.minFlingVelocity) {
                        fling(-velocity);
                    } else {
                        settle();
                    }
                }
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (this.dragging) {
                    this.dragging = false;
                    settle();
                }
                recycleVelocityTracker();
                break;
        }
        // Always consumed, so the view keeps getting the rest of the gesture.
        return true;
    }

    private void recycleVelocityTracker() {
        this.velocityTracker.recycle();
        this.velocityTracker = null;
    }
}
