// Stand-in for ExoPlayer's renderer interface: only the members this project calls.
package com;

import com.google.android.exoplayer2.Format;

import java.io.IOException;

public interface PlaybackRenderer {
    int getTrackType();

    PlaybackCapabilities getCapabilities();

    PlaybackClock getMediaClock();

    MediaSampleStream getStream();

    void start() throws RendererException;

    void setIndex(int index);

    void handleMessage(int what, Object message) throws RendererException;

    void resetPosition(long positionUs) throws RendererException;

    void enable(RendererSetup configuration, Format[] formats, MediaSampleStream stream,
            long positionUs, boolean joining, long offsetUs) throws RendererException;

    void replaceStream(Format[] formats, MediaSampleStream stream, long offsetUs)
            throws RendererException;

    boolean isSourceReady();

    int getState();

    void setCurrentStreamFinal();

    boolean isCurrentStreamFinal();

    void maybeThrowStreamError() throws IOException;

    void stop() throws RendererException;

    void disable();
}
