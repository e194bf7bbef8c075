// Stand-in for ExoPlayer's sample input buffer: only the members this project calls.
package com;

public class SampleInputBuffer {
    /** The sample's presentation time. */
    public long timeUs;
    /** Set by the stream when the read reached the end of the stream. */
    public boolean endOfStream;

    public final boolean isEndOfStream() {
        return endOfStream;
    }
}
