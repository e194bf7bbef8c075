package com;

/**
 * One thumb of a range bar. The value is a percent of the bar and pos is the same point in
 * pixels along the bar, measured from its start. The width is fixed when the thumb is made.
 */
public class RangeThumb {
    public final int width;
    public float value;
    public float pos;

    /**
     * pos is left at 0 here; the owner works it out from value.
     */
    public RangeThumb(int width, float value) {
        this.width = width;
        this.value = value;
    }
}
