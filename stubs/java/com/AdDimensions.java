// Stand-in for the Mobile Ads SDK's ad size: only the members this project calls.
package com;

/**
 * A width and height; -1 is full width and -2 automatic height. Equal sizes are equal values.
 */
public final class AdDimensions {
    private final int width;
    private final int height;

    public AdDimensions(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AdDimensions)) {
            return false;
        }
        AdDimensions other = (AdDimensions) o;
        return width == other.width && height == other.height;
    }

    @Override
    public int hashCode() {
        return 31 * width + height;
    }

    @Override
    public String toString() {
        return (width == -1 ? "FULL_WIDTH" : String.valueOf(width)) + "x"
                + (height == -2 ? "AUTO_HEIGHT" : String.valueOf(height));
    }
}
