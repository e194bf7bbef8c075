package com.dream.slowfastmotion.VideoTrim.ViewsTrim;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.FloatListener;
import com.RangeThumb;
import com.dream.slowfastmotion.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The bar over the timeline with a start thumb (index 0) and an end thumb (index 1). Values are
 * percents of the bar. The bar runs between one thumb width from each edge of the view, which is
 * where the timeline sits, so the start thumb is drawn left of its point and the end thumb right
 * of it. In trim mode the parts outside the thumbs are shaded, in cutout mode the part between
 * them.
 */
public class RangeSeekBarView extends View {

    private static final int THUMB_WIDTH_DP = 16;
    /**
     * Alpha 0xb0 is 176 of 255, so the shade is black at about 69% opacity.
     */
    private static final int SHADE_COLOR = 0xb0000000;

    public List<FloatListener> listeners;
    public List<RangeThumb> thumbs;
    /**
     * Pixel length of the bar between the two thumbs.
     */
    public float pixelRange;

    private boolean cutoutMode;
    /**
     * Bar length in pixels, 0 until the view has a size.
     */
    private float barWidth;
    /**
     * -1 while no thumb is held; MOVE and UP then leave the thumbs alone.
     */
    private int touchedThumb = -1;
    /**
     * Distance from the finger to the touched thumb's point, so the thumb does not jump on press.
     */
    private float grabOffset;
    private final Paint thumbPaint = new Paint();
    private final Paint shadePaint = new Paint();

    public RangeSeekBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RangeSeekBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The thumb width is known before layout, since the editor insets the timeline by it.
        int thumbWidth = (int) (THUMB_WIDTH_DP * getResources().getDisplayMetrics().density);
        this.thumbs = new ArrayList<>();
        // The range starts as the whole bar, 0 to 100 percent.
        this.thumbs.add(new RangeThumb(thumbWidth, 0.0f));
        this.thumbs.add(new RangeThumb(thumbWidth, 100.0f));
        this.listeners = new ArrayList<>();
        this.thumbPaint.setColor(getResources().getColor(R.color.line_color));
        this.shadePaint.setColor(SHADE_COLOR);
    }

    public List<RangeThumb> getThumbs() {
        return this.thumbs;
    }

    public void setCutoutMode(boolean cutoutMode) {
        this.cutoutMode = cutoutMode;
        invalidate();
    }

    /**
     * Moves a thumb without telling the listeners. Before the view has a width the position
     * stays 0 and is worked out from the value in onSizeChanged.
     */
    public void setThumbValue(int index, float value) {
        RangeThumb thumb = this.thumbs.get(index);
        thumb.value = value;
        // Example: barWidth 800 and value 25 give pos 200.
        thumb.pos = this.barWidth * value / 100.0f;
        // Recomputed after either thumb moves; it stays at or above 0 while the start thumb is not
        // past the end one.
        this.pixelRange = this.thumbs.get(1).pos - this.thumbs.get(0).pos;
        invalidate();
    }

    /**
     * Moves a thumb and tells every listener through onStart, which is where the editor applies
     * the range.
     */
    public void onSeek(int index, float value) {
        setThumbValue(index, value);
        for (FloatListener listener : this.listeners) {
            listener.onStart(index, value);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: an 832px view with 16px thumbs leaves an 800px bar.
        this.barWidth = w - 2 * this.thumbs.get(0).width;
        // Both values are applied again so the positions follow the new width.
        setThumbValue(0, this.thumbs.get(0).value);
        setThumbValue(1, this.thumbs.get(1).value);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int thumbWidth = this.thumbs.get(0).width;
        int height = getHeight();
        float start = thumbWidth + this.thumbs.get(0).pos;
        float end = start + this.pixelRange;
        if (this.cutoutMode) {
            canvas.drawRect(start, 0, end, height, this.shadePaint);
        } else {
            canvas.drawRect(thumbWidth, 0, start, height, this.shadePaint);
            canvas.drawRect(end, 0, thumbWidth + this.barWidth, height, this.shadePaint);
        }
        canvas.drawRect(start - thumbWidth, 0, start, height, this.thumbPaint);
        canvas.drawRect(end, 0, end + thumbWidth, height, this.thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.touchedThumb = thumbAt(x);
                if (this.touchedThumb < 0) {
                    // Returning false on a press away from both thumbs means no further events of
                    // this gesture arrive.
                    return false;
                }
                RangeThumb pressed = this.thumbs.get(this.touchedThumb);
                // Example: a press at x 230 on a thumb at pos 200 with width 16 keeps an offset of
                // 14.
                this.grabOffset = x - (pressed.width + pressed.pos);
                getParent().requestDisallowInterceptTouchEvent(true);
                for (FloatListener listener : this.listeners) {
                    listener.onUpdate(this.touchedThumb, pressed.value);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // barWidth > 0 also keeps the percent conversion below from dividing by 0.
                if (this.touchedThumb >= 0 && this.barWidth > 0) {
                    RangeThumb thumb = this.thumbs.get(this.touchedThumb);
                    // Neither thumb may pass the other or leave the bar
                    float min = this.touchedThumb == 0 ? 0.0f : this.thumbs.get(0).pos;
                    float max = this.touchedThumb == 0 ? this.thumbs.get(1).pos : this.barWidth;
                    // Example: with offset 14 and width 16, a finger at 330 gives pos 300 before
                    // clamping.
                    float pos = Math.max(min, Math.min(max, x - this.grabOffset - thumb.width));
                    // A clamped move that lands on the same pixel sends no event.
                    if (pos != thumb.pos) {
                        onSeek(this.touchedThumb, pos * 100.0f / this.barWidth);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (this.touchedThumb >= 0) {
                    int released = this.touchedThumb;
                    this.touchedThumb = -1;
                    for (FloatListener listener : this.listeners) {
                        listener.onEnd(released, this.thumbs.get(released).value);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * Returns the thumb whose centre is nearest to x, or -1 when x is more than a thumb width
     * away from it.
     */
    private int thumbAt(float x) {
        int thumbWidth = this.thumbs.get(0).width;
        // The start thumb spans pos to pos+width and the end thumb width+pos to pos+2×width, which
        // gives these centres.
        float startCentre = this.thumbs.get(0).pos + thumbWidth / 2.0f;
        float endCentre = this.thumbs.get(1).pos + thumbWidth * 1.5f;
        // A tie goes to the start thumb.
        int nearest = Math.abs(x - startCentre) <= Math.abs(x - endCentre) ? 0 : 1;
        float centre = nearest == 0 ? startCentre : endCentre;
        return Math.abs(x - centre) <= thumbWidth ? nearest : -1;
    }
}
