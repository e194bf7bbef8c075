package com;

/**
 * Value wrapper around AdDimensions. Equality, hashCode and toString all delegate to the wrapped
 * dimensions, so two holders with equal dimensions are interchangeable.
 */
@Deprecated
public final class AdSizeHolder
{
    /**
     * Full width with automatic height.
     */
    public static final AdSizeHolder FULL_WIDTH_AUTO_HEIGHT =
            new AdSizeHolder(-1, -2);
    /**
     * A banner size of 320x50.
     */
    public static final AdSizeHolder BANNER_320_50 =
            new AdSizeHolder(320, 50);
    /**
     * A banner size of 300x250.
     */
    public static final AdSizeHolder MEDIUM_RECTANGLE =
            new AdSizeHolder(300, 250);
    /**
     * A banner size of 468x60.
     */
    public static final AdSizeHolder FULL_BANNER_468_60 =
            new AdSizeHolder(468, 60);
    /**
     * A banner size of 728x90.
     */
    public static final AdSizeHolder LEADERBOARD =
            new AdSizeHolder(728, 90);
    /**
     * A banner size of 160x600.
     */
    public static final AdSizeHolder WIDE_SKYSCRAPER =
            new AdSizeHolder(160, 600);

    public final AdDimensions adSize;

    private AdSizeHolder(int width, int height)
    {
        this(new AdDimensions(width, height));
    }

    /**
     * The given instance is kept as is. If it is null, equals, hashCode and toString throw
     * NullPointerException.
     */
    public AdSizeHolder(AdDimensions adSize)
    {
        this.adSize = adSize;
    }

    @Override
    public final boolean equals(Object o)
    {
        // instanceof is false for null, so equals(null) returns false.
        if (!(o instanceof AdSizeHolder))
        {
            return false;
        } else
        {
            AdSizeHolder other = (AdSizeHolder)o;
            return adSize.equals(other.adSize);
        }
    }

    @Override
    public final int hashCode()
    {
        return adSize.hashCode();
    }

    @Override
    public final String toString()
    {
        return adSize.toString();
    }
}
