// Stand-in for ExoPlayer's media format: only the members this project calls.
package com.google.android.exoplayer2;

public final class Format {
    /** Added to each sample's time; Long.MAX_VALUE means the format has no such offset. */
    public final long subsampleOffsetUs;

    public Format(long subsampleOffsetUs) {
        this.subsampleOffsetUs = subsampleOffsetUs;
    }

    /** A copy of this format with the given offset. */
    public Format copyWithSubsampleOffsetUs(long subsampleOffsetUs) {
        return new Format(subsampleOffsetUs);
    }
}
