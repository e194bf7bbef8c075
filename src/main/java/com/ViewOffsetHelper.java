package com;

import android.view.View;

/**
 * Moves a view to its layout position plus the offsets set on it.
 */
final class ViewOffsetHelper {
    final View view;
    int layoutTop;
    int layoutLeft;
    int topAndBottomOffset;
    int leftAndRightOffset;

    ViewOffsetHelper(View view) {
        this.view = view;
    }

    final void updateOffsets() {
        // Example: layoutTop 100, current top 110 and offset 20 move the view by 10, to top 120.
        view.offsetTopAndBottom(topAndBottomOffset - (view.getTop() - layoutTop));
        view.offsetLeftAndRight(leftAndRightOffset - (view.getLeft() - layoutLeft));
    }

    /**
     * Returns whether the offset changed.
     */
    final boolean setTopAndBottomOffset(int offset) {
        if (topAndBottomOffset == offset) {
            return false;
        }
        topAndBottomOffset = offset;
        updateOffsets();
        return true;
    }
}
