package com;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * The Behavior for a child view of CoordinatorLayout. Keeps the offsets set on the view
 * through layout changes.
 */
public class ViewOffsetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

    /**
     * The helper that handles calculations for this Behavior. See {@link ViewOffsetHelper}.
     */
    private ViewOffsetHelper viewOffsetHelper;

    private int pendingTopOffset = 0;
    private int pendingLeftOffset = 0;

    public ViewOffsetBehavior() {
        super();
    }

    public ViewOffsetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        // First let lay the child out
        layoutChild(parent, child, layoutDirection);

        // The helper is created on first layout, since the view exists only from then on.
        if (viewOffsetHelper == null) {
            viewOffsetHelper = new ViewOffsetHelper(child);
        }
        ViewOffsetHelper helper = viewOffsetHelper;
        // The layout position is taken after the parent has laid out, so offsets add to the fresh
        // position.
        helper.layoutTop = helper.view.getTop();
        helper.layoutLeft = helper.view.getLeft();
        helper.updateOffsets();

        // An offset set before the first layout is applied now and then cleared, so it is used
        // once.
        if (pendingTopOffset != 0) {
            viewOffsetHelper.setTopAndBottomOffset(pendingTopOffset);
            pendingTopOffset = 0;
        }
        if (pendingLeftOffset != 0) {
            // The left offset is only reapplied when it differs, which skips a needless update.
            if (viewOffsetHelper.leftAndRightOffset != pendingLeftOffset) {
                viewOffsetHelper.leftAndRightOffset = pendingLeftOffset;
                viewOffsetHelper.updateOffsets();
            }
            pendingLeftOffset = 0;
        }

        // true tells CoordinatorLayout that this behavior laid out the child itself.
        return true;
    }

    /**
     * Set the top and bottom offset to {@code offset}.
     *
     * <p>If called before the layout of the view, it will be delayed until the view is laid
     * out.</p>
     *
     * @param offset the offset to set
     */
    public boolean setTopAndBottomOffset(int offset) {
        if (viewOffsetHelper != null) {
            return viewOffsetHelper.setTopAndBottomOffset(offset);
        } else {
            // Stored until layout; the method then returns false since nothing moved yet.
            pendingTopOffset = offset;
        }
        return false;
    }

    /**
     * Gets the top and bottom offset, or 0 before the view is laid out.
     */
    public int getTopAndBottomOffset() {
        return (viewOffsetHelper != null) ? viewOffsetHelper.topAndBottomOffset : 0;
    }

    /**
     * Subclasses override this to position the child before the offsets are applied.
     */
    protected void layoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        // Let the parent lay it out by default
        parent.onLayoutChild(child, layoutDirection);
    }

}
