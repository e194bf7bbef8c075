// Stand-in for ExoPlayer's sample stream: only the members this project calls.
package com;

import java.io.IOException;

public interface MediaSampleStream {
    /** Whether data is buffered and can be read. */
    boolean isReady();

    /**
     * Reads a format into formatHolder or a sample into buffer.
     *
     * @return -4 if a buffer was read, -5 if a format was read, -3 if nothing was read.
     */
    int readData(FormatInputHolder formatHolder, SampleInputBuffer buffer, boolean formatRequired);

    void maybeThrowError() throws IOException;
}
