/*
 * Checks CardShadowDrawable's sizing rules. Shadow sizes round to even whole numbers, the shadow
 * is capped by the maximum size, and the offset is one and a half times the shadow. A size that
 * rounds to the same values causes no invalidation. Padding and the wrapped content's inset equal
 * the maximum size on the sides and one and a half times it at top and bottom, and they are taken
 * from new bounds at draw time.
 */
package com;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class CardShadowDrawableTest {

    /**
     * Counts the invalidateDrawable calls that reach the callback set in shadow().
     */
    int invalidations;

    /** The constructor leaves the paints and the content rectangle unset, so they are set here. */
    private CardShadowDrawable shadow(Drawable content) {
        CardShadowDrawable shadow = new CardShadowDrawable();
        shadow.setWrappedDrawable(content);
        shadow.contentBounds = new RectF();
        shadow.cornerShadowPaint = new Paint();
        shadow.edgeShadowPaint = new Paint();
        shadow.setCallback(new Drawable.Callback() {
            @Override public void invalidateDrawable(Drawable who) { invalidations++; }
            @Override public void scheduleDrawable(Drawable who, Runnable what, long when) { }
            @Override public void unscheduleDrawable(Drawable who, Runnable what) { }
        });
        return shadow;
    }

    @Test
    public void sizesRoundToEvenAndShadowIsCappedByBlur() {
        CardShadowDrawable shadow = shadow(new ColorDrawable());
        // 5.4 rounds to 4 and 8.6 to 8, both even; the offset is 1.5 × 4 = 6.
        shadow.setShadowSize(5.4f, 8.6f);
        assertEquals(4f, shadow.rawShadowSize, 0f);
        assertEquals(8f, shadow.maxShadowSize, 0f);
        assertEquals(6f, shadow.shadowOffset, 0f);
        assertEquals(1, invalidations);
        // The same sizes after rounding change nothing.
        shadow.setShadowSize(4.4f, 7.6f);
        assertEquals(1, invalidations);

        // A shadow of 10 above the maximum of 6 is cut to 6, which gives an offset of 1.5 × 6 = 9.
        shadow.setShadowSize(10f, 6f);
        assertEquals(6f, shadow.rawShadowSize, 0f);
        assertEquals(6f, shadow.maxShadowSize, 0f);
        assertEquals(9f, shadow.shadowOffset, 0f);
        assertEquals(2, invalidations);

        try {
            shadow.setShadowSize(-0.4f, 2f);
            fail("negative shadow size accepted");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void paddingAndContentInsetAreBlurSidewaysAndOneAndAHalfBlurVertically() {
        // With the flag true, (1 − cos 45°) × 8 ≈ 2.34 is added both to the horizontal 4 and to
        // the vertical 1.5 × 4 = 6.
        assertEquals(4f + (1 - Math.cos(Math.PI / 4)) * 8, CardShadowDrawable.calculateHorizontalPadding(4f, 8f, true), 1e-4);
        assertEquals(6f + (1 - Math.cos(Math.PI / 4)) * 8, CardShadowDrawable.calculateVerticalPadding(4f, 8f, true), 1e-4);

        ColorDrawable content = new ColorDrawable();
        CardShadowDrawable shadow = shadow(content);
        shadow.setShadowSize(4f, 8f);
        Rect padding = new Rect();
        shadow.getPadding(padding);
        // 8 on each side and 1.5 × 8 = 12 above and below.
        assertEquals(new Rect(8, 12, 8, 12), padding);

        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        shadow.setBounds(0, 0, 100, 80);
        shadow.draw(canvas);
        // The 100 × 80 bounds lose that padding: 8 to 92 across and 12 to 68 down.
        assertEquals(new Rect(8, 12, 92, 68), content.getBounds());
        // New bounds are taken up on the next draw.
        shadow.setBounds(10, 0, 70, 50);
        shadow.draw(canvas);
        assertEquals(new Rect(18, 12, 62, 38), content.getBounds());
    }
}
