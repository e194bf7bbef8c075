/*
 * Draws a card-style shadow around a wrapped drawable. The wrapped content is inset by
 * maxShadowSize on the left and right and by 1.5 times that on the top and bottom, and getPadding
 * reports those same insets. setShadowSize rounds the sizes to even numbers and marks the bounds
 * dirty, as do bounds changes. draw then rebuilds the corner path and the gradient shaders before
 * painting four corner arcs, the edge strips between them, and finally the wrapped drawable.
 */
package com;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.v7.graphics.drawable.DrawableWrapper;

final class CardShadowDrawable extends DrawableWrapper {
    /**
     * Used in the padding math: (1 - COS_45) * cornerRadius is the gap between a rounded corner
     * and the square corner it replaces.
     */
    static final double COS_45 = Math.cos(Math.toRadians(45.0d));
    float cornerRadius;
    private int startColor;
    Paint cornerShadowPaint;
    Path cornerShadowPath;
    RectF contentBounds;
    /**
     * Set by setShadowSize and onBoundsChange. draw recomputes the geometry and shaders only while
     * this is true.
     */
    private boolean dirtyBounds;
    float shadowSize;
    private int midColor;
    Paint edgeShadowPaint;
    private boolean addPaddingForCorners;
    float maxShadowSize;
    private int endColor;
    private boolean shadowSizeClamped;
    float shadowOffset;
    float rawShadowSize;
    float rotation;

    /**
     * Example: maxShadowSize 8 and cornerRadius 10 with padding give 12 + 0.293 * 10 = 14.93,
     * which getPadding rounds up to 15. Without padding the result is 12.
     */
    public static float calculateVerticalPadding(float maxShadowSize, float cornerRadius, boolean addPadding) {
        if (addPadding) {
            return (float) ((maxShadowSize * 1.5f) + ((1.0d - COS_45) * cornerRadius));
        }
        return maxShadowSize * 1.5f;
    }

    // Rounds to the nearest int and lowers odd results by one.
    private static int toEven(float value) {
        // For example, 5.4 rounds to 5 and becomes 4, and 6.6 rounds to 7 and becomes 6. Negative
        // input never reaches this, because setShadowSize rejects it first.
        int i = Math.round(value);
        if (i % 2 == 1) {
            return i - 1;
        }
        return i;
    }

    /**
     * Same as the vertical padding without the 1.5 factor. With maxShadowSize 8 and cornerRadius
     * 10 this gives 10.93, reported as 11.
     */
    public static float calculateHorizontalPadding(float maxShadowSize, float cornerRadius, boolean addPadding) {
        if (addPadding) {
            return (float) (maxShadowSize + ((1.0d - COS_45) * cornerRadius));
        }
        return maxShadowSize;
    }

    public final void setShadowSize(float size) {
        // Keeps the current maximum, so the new size is clamped to it.
        setShadowSize(size, this.maxShadowSize);
    }

    final void setShadowSize(float shadowSize, float shadowBlur) {
        if (shadowSize < 0.0f || shadowBlur < 0.0f) {
            throw new IllegalArgumentException("invalid shadow size");
        }
        shadowSize = toEven(shadowSize);
        shadowBlur = toEven(shadowBlur);
        // The shadow may not exceed the blur. For example, size 9 and blur 6 become 8 and 6, and
        // the size is then clamped to 6.
        if (shadowSize > shadowBlur) {
            shadowSize = shadowBlur;
            if (!this.shadowSizeClamped) {
                this.shadowSizeClamped = true;
            }
        }
        // Nothing is invalidated when the rounded values equal the stored ones.
        if (this.rawShadowSize != shadowSize || this.maxShadowSize != shadowBlur) {
            this.rawShadowSize = shadowSize;
            this.maxShadowSize = shadowBlur;
            // With a size of 6 this gives an offset of 9, the thickness of the corner ring and the
            // edge strips.
            this.shadowOffset = Math.round(shadowSize * 1.5f);
            this.shadowSize = shadowBlur;
            this.dirtyBounds = true;
            invalidateSelf();
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        if (this.dirtyBounds) {
            Rect bounds = getBounds();
            float verticalOffset = this.maxShadowSize * 1.5f;
            this.contentBounds.set(bounds.left + this.maxShadowSize, bounds.top + verticalOffset, bounds.right - this.maxShadowSize, bounds.bottom - verticalOffset);
            // The wrapped drawable gets the content rectangle truncated to ints, leaving the
            // shadow band around it.
            getWrappedDrawable().setBounds((int) this.contentBounds.left, (int) this.contentBounds.top, (int) this.contentBounds.right, (int) this.contentBounds.bottom);
            RectF innerBounds = new RectF(-this.cornerRadius, -this.cornerRadius, this.cornerRadius, this.cornerRadius);
            RectF outerBounds = new RectF(innerBounds);
            outerBounds.inset(-this.shadowOffset, -this.shadowOffset);
            if (this.cornerShadowPath == null) {
                this.cornerShadowPath = new Path();
            } else {
                this.cornerShadowPath.reset();
            }
            // Builds a quarter ring in the top-left quadrant around the origin, between radius
            // cornerRadius and cornerRadius + shadowOffset. Each corner later reuses it by
            // translating and rotating the canvas.
            this.cornerShadowPath.setFillType(Path.FillType.EVEN_ODD);
            this.cornerShadowPath.moveTo(-this.cornerRadius, 0.0f);
            this.cornerShadowPath.rLineTo(-this.shadowOffset, 0.0f);
            this.cornerShadowPath.arcTo(outerBounds, 180.0f, 90.0f, false);
            this.cornerShadowPath.arcTo(innerBounds, 270.0f, -90.0f, false);
            this.cornerShadowPath.close();
            float gradientRadius = -outerBounds.top;
            if (gradientRadius > 0.0f) {
                // Stops inside the inner radius are transparent, so the colors only cover the
                // ring. For example, radius 10 and offset 9 give an outer radius of 19, a start
                // stop of about 0.526 and a middle stop of about 0.763.
                float startRatio = this.cornerRadius / gradientRadius;
                this.cornerShadowPaint.setShader(new RadialGradient(0.0f, 0.0f, gradientRadius, new int[]{0, this.startColor, this.midColor, this.endColor}, new float[]{0.0f, startRatio, ((1.0f - startRatio) / 2.0f) + startRatio, 1.0f}, Shader.TileMode.CLAMP));
            }
            // Runs across the strip from the inner edge (-cornerRadius) to the outer edge,
            // matching the colors of the corner ring.
            this.edgeShadowPaint.setShader(new LinearGradient(0.0f, innerBounds.top, 0.0f, outerBounds.top, new int[]{this.startColor, this.midColor, this.endColor}, new float[]{0.0f, 0.5f, 1.0f}, Shader.TileMode.CLAMP));
            this.edgeShadowPaint.setAntiAlias(false);
            this.dirtyBounds = false;
        }
        int saveCount = canvas.save();
        canvas.rotate(this.rotation, this.contentBounds.centerX(), this.contentBounds.centerY());
        float edgeShadowTop = -this.cornerRadius - this.shadowOffset;
        float inset = this.cornerRadius;
        // Edge strips are drawn only when the content is longer than two corner radii in that
        // direction.
        boolean drawHorizontalEdges = this.contentBounds.width() - (2.0f * inset) > 0.0f;
        boolean drawVerticalEdges = this.contentBounds.height() - (2.0f * inset) > 0.0f;
        // Each corner shadow is scaled by its own factor per side.
        float topShadow = this.rawShadowSize - (this.rawShadowSize * 0.25f);
        float horizontalShadow = this.rawShadowSize - (this.rawShadowSize * 0.5f);
        float bottomShadow = this.rawShadowSize - (1.0f * this.rawShadowSize);
        float horizontalScale = inset / (inset + horizontalShadow);
        float topScale = inset / (inset + topShadow);
        float bottomScale = inset / (bottomShadow + inset);
        int cornerSaveCount = canvas.save();
        canvas.translate(this.contentBounds.left + inset, this.contentBounds.top + inset);
        canvas.scale(horizontalScale, topScale);
        canvas.drawPath(this.cornerShadowPath, this.cornerShadowPaint);
        if (drawHorizontalEdges) {
            // Undoes the horizontal scale so the strip spans exactly the content width minus both
            // radii.
            canvas.scale(1.0f / horizontalScale, 1.0f);
            canvas.drawRect(0.0f, edgeShadowTop, this.contentBounds.width() - (2.0f * inset), -this.cornerRadius, this.edgeShadowPaint);
        }
        canvas.restoreToCount(cornerSaveCount);
        cornerSaveCount = canvas.save();
        canvas.translate(this.contentBounds.right - inset, this.contentBounds.bottom - inset);
        canvas.scale(horizontalScale, bottomScale);
        // Rotating the top-left quarter ring by 180 degrees places it at the bottom-right corner.
        // The rotations of 270 and 90 degrees below do the same for the bottom-left and top-right
        // corners.
        canvas.rotate(180.0f);
        canvas.drawPath(this.cornerShadowPath, this.cornerShadowPaint);
        if (drawHorizontalEdges) {
            canvas.scale(1.0f / horizontalScale, 1.0f);
            canvas.drawRect(0.0f, edgeShadowTop, this.contentBounds.width() - (2.0f * inset), (-this.cornerRadius) + this.shadowOffset, this.edgeShadowPaint);
        }
        canvas.restoreToCount(cornerSaveCount);
        cornerSaveCount = canvas.save();
        canvas.translate(this.contentBounds.left + inset, this.contentBounds.bottom - inset);
        canvas.scale(horizontalScale, bottomScale);
        canvas.rotate(270.0f);
        canvas.drawPath(this.cornerShadowPath, this.cornerShadowPaint);
        if (drawVerticalEdges) {
            canvas.scale(1.0f / bottomScale, 1.0f);
            canvas.drawRect(0.0f, edgeShadowTop, this.contentBounds.height() - (2.0f * inset), -this.cornerRadius, this.edgeShadowPaint);
        }
        canvas.restoreToCount(cornerSaveCount);
        cornerSaveCount = canvas.save();
        canvas.translate(this.contentBounds.right - inset, this.contentBounds.top + inset);
        canvas.scale(horizontalScale, topScale);
        canvas.rotate(90.0f);
        canvas.drawPath(this.cornerShadowPath, this.cornerShadowPaint);
        if (drawVerticalEdges) {
            canvas.scale(1.0f / topScale, 1.0f);
            canvas.drawRect(0.0f, edgeShadowTop, this.contentBounds.height() - (2.0f * inset), -this.cornerRadius, this.edgeShadowPaint);
        }
        canvas.restoreToCount(cornerSaveCount);
        canvas.restoreToCount(saveCount);
        // Drawn last, so the content covers the inner edge of the shadows.
        super.draw(canvas);
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public final boolean getPadding(Rect rect) {
        int verticalPadding = (int) Math.ceil(calculateVerticalPadding(this.maxShadowSize, this.cornerRadius, this.addPaddingForCorners));
        int horizontalPadding = (int) Math.ceil(calculateHorizontalPadding(this.maxShadowSize, this.cornerRadius, this.addPaddingForCorners));
        // The same inset is reported on both horizontal sides and on both vertical sides.
        rect.set(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        return true;
    }

    @Override
    protected final void onBoundsChange(Rect rect) {
        this.dirtyBounds = true;
    }

    @Override
    public final void setAlpha(int alpha) {
        super.setAlpha(alpha);
        // Both paints follow the wrapper's alpha so the shadow fades with the content.
        this.cornerShadowPaint.setAlpha(alpha);
        this.edgeShadowPaint.setAlpha(alpha);
    }

    protected CardShadowDrawable() {
        super(null);
    }
}
