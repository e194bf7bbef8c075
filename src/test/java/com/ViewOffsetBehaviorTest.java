/*
 * Checks ViewOffsetBehavior inside a real CoordinatorLayout. An offset set before any layout is
 * only stored, then added to the child's laid-out top. Later offsets move the child at once,
 * relative to the latest layout position, and setting the current value again reports no change.
 */
package com;

import android.support.design.widget.CoordinatorLayout;
import android.view.ContextThemeWrapper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ViewOffsetBehaviorTest {

    /**
     * Changing topMargin and laying out again at a fixed 200 by 200 puts the child's layout top at
     * the margin, before any offset.
     */
    private static void layOut(CoordinatorLayout parent, View child, int topMargin) {
        ((CoordinatorLayout.LayoutParams) child.getLayoutParams()).topMargin = topMargin;
        child.requestLayout();
        parent.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 200, 200);
    }

    @Test
    public void offsetSetBeforeLayoutIsAppliedOnceAndOffsetsFollowLayout() {
        CoordinatorLayout parent = new CoordinatorLayout(new ContextThemeWrapper(
                RuntimeEnvironment.getApplication(), com.dream.slowfastmotion.R.style.AppTheme));
        View child = new View(parent.getContext());
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(50, 50);
        ViewOffsetBehavior<View> behavior = new ViewOffsetBehavior<>();
        params.setBehavior(behavior);
        parent.addView(child, params);

        assertFalse(behavior.setTopAndBottomOffset(25));
        layOut(parent, child, 10);
        // Top is margin 10 plus offset 25, which is 35, and bottom adds the 50-pixel height to
        // give 85.
        assertEquals(35, child.getTop());
        assertEquals(85, child.getBottom());
        assertEquals(25, behavior.getTopAndBottomOffset());

        // Offsets are added to the new layout position, and the early offset is not applied again.
        assertTrue(behavior.setTopAndBottomOffset(-5));
        // Relative to the laid-out top of 10, an offset of -5 gives 5.
        assertEquals(5, child.getTop());
        assertFalse(behavior.setTopAndBottomOffset(-5));
        layOut(parent, child, 20);
        // Margin 20 plus the kept offset of -5 gives 15.
        assertEquals(15, child.getTop());
        assertEquals(-5, behavior.getTopAndBottomOffset());
        assertEquals(0, child.getLeft());
    }
}
