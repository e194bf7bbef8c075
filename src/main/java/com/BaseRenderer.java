package com;

import com.google.android.exoplayer2.Format;

import java.io.IOException;

/**
 * An abstract base class for renderers.
 */
public abstract class BaseRenderer implements PlaybackRenderer, PlaybackCapabilities {

    private final int trackType;

    protected int index;
    /**
     * Lifecycle: enable moves 0 to 1, start moves 1 to 2, stop moves 2 back to 1, and disable
     * moves 1 back to 0. Each step checks the state it expects.
     */
    // 0: disabled, 1: enabled, 2: started
    protected int state;
    protected RendererSetup configuration;
    protected MediaSampleStream sampleStream;
    protected boolean streamIsFinal;
    protected boolean hasReadStreamToEnd;
    protected long streamOffsetUs;

    /**
     * @param trackType The track type that the renderer handles.
     */
    public BaseRenderer(int trackType) {
        this.trackType = trackType;
        // Starts true, so isSourceReady asks no stream before one has been attached.
        hasReadStreamToEnd = true;
    }

    @Override
    public final int getTrackType() {
        return trackType;
    }

    /**
     * Reads the stream into {@code formatHolder} and/or {@code buffer}. See {@link
     * MediaSampleStream#readData(FormatInputHolder, SampleInputBuffer, boolean)} for more details on the
     * reading behavior.
     *
     * @param formatHolder A holder to populate in case the loaded format has changed.
     * @param buffer A buffer to populate in case a sample of the stream was read.
     * @param formatRequired Passed on to the stream.
     * @return The result: -4 if a buffer was read, -5 if a format was read, -3 if nothing was read.
     */
    protected final int readSource(
            FormatInputHolder formatHolder, SampleInputBuffer buffer, boolean formatRequired) {
        // The stream returns -4 for a sample, -5 for a format, or -3 for nothing.
        int result = sampleStream.readData(formatHolder, buffer, formatRequired);
        if (result == -4) {
            if (buffer.isEndOfStream()) {
                hasReadStreamToEnd = true;
                // The end of a stream that is not final counts as nothing read.
                return streamIsFinal ? -4 : -3;
            }
            // Shifts sample times from stream time to renderer time. For example, 1,000,000 with
            // an offset of 5,000,000 becomes 6,000,000.
            buffer.timeUs += streamOffsetUs;
        } else if (result == -5) {
            Format format = formatHolder.format;
            // Long.MAX_VALUE marks a format with no subsample offset, so it stays unshifted.
            // Otherwise the holder gets a copy with the stream offset added.
            if (format.subsampleOffsetUs != Long.MAX_VALUE) {
                formatHolder.format =
                        format.copyWithSubsampleOffsetUs(format.subsampleOffsetUs + streamOffsetUs);
            }
        }
        return result;
    }

    @Override
    public final PlaybackCapabilities getCapabilities() {
        return this;
    }

    @Override
    public PlaybackClock getMediaClock() {
        return null;
    }

    @Override
    public final MediaSampleStream getStream() {
        return sampleStream;
    }

    @Override
    public final void start() {
        Checks.checkState(state == 1);
        state = 2;
        onStarted();
    }

    @Override
    public final void setIndex(int index) {
        this.index = index;
    }

    @Override
    public void handleMessage(int what, Object message) throws RendererException {
        // Do nothing
    }

    @Override
    public int getAdaptiveSupport() {
        return 0;
    }

    @Override
    public final void resetPosition(long positionUs) throws RendererException {
        // Clears both flags before the hook, so the end of the stream can be reported again after
        // seeking.
        streamIsFinal = false;
        hasReadStreamToEnd = false;
        onPositionReset(positionUs, false);
    }

    /**
     * Called when the position is reset. This occurs when the renderer is enabled and when
     * {@link #resetPosition(long)} is called.
     *
     * <p>The default implementation is a no-op.
     *
     * @param positionUs The new playback position in microseconds.
     * @param joining The joining flag passed to {@link #enable}, or false on a position reset.
     * @throws RendererException If an error occurs.
     */
    public void onPositionReset(long positionUs, boolean joining) throws RendererException {
        // Do nothing.
    }

    @Override
    public final void enable(
            RendererSetup configuration,
            Format[] formats,
            MediaSampleStream stream,
            long positionUs,
            boolean joining,
            long offsetUs)
            throws RendererException {
        // Allowed only from state 0. The order below matters: onEnabled runs first, then
        // replaceStream triggers onStreamChanged, then onPositionReset receives the joining flag.
        Checks.checkState(state == 0);
        this.configuration = configuration;
        state = 1;
        onEnabled(joining);
        replaceStream(formats, stream, offsetUs);
        onPositionReset(positionUs, joining);
    }

    /**
     * Called when the renderer is enabled.
     *
     * <p>The default implementation is a no-op.
     *
     * @param joining The joining flag passed to {@link #enable}.
     */
    public void onEnabled(boolean joining) {
        // Do nothing.
    }

    @Override
    public final void replaceStream(Format[] formats, MediaSampleStream stream, long offsetUs) {
        // A stream marked final cannot be replaced until resetPosition or disable clears the flag.
        Checks.checkState(!streamIsFinal);
        this.sampleStream = stream;
        hasReadStreamToEnd = false;
        // The offset applies to every later sample and format read by readSource.
        streamOffsetUs = offsetUs;
        onStreamChanged(formats);
    }

    @Override
    public final boolean isSourceReady() {
        return hasReadStreamToEnd ? streamIsFinal : sampleStream.isReady();
    }

    @Override
    public final int getState() {
        return state;
    }

    @Override
    public final void setCurrentStreamFinal() {
        streamIsFinal = true;
    }

    @Override
    public final boolean isCurrentStreamFinal() {
        return streamIsFinal;
    }

    @Override
    public final void maybeThrowStreamError() throws IOException {
        sampleStream.maybeThrowError();
    }

    @Override
    public final void stop() {
        // Allowed only from started (2). It returns to enabled (1) and calls onStopped, not
        // onDisabled.
        Checks.checkState(state == 2);
        state = 1;
        onStopped();
    }

    @Override
    public final void disable() {
        // Allowed only from enabled (1). Clearing streamIsFinal here is required, because a later
        // enable calls replaceStream, which rejects a final stream.
        Checks.checkState(state == 1);
        state = 0;
        sampleStream = null;
        streamIsFinal = false;
        onDisabled();
    }

    /**
     * Called when the renderer is started.
     *
     * <p>The default implementation is a no-op.
     */
    public void onStarted() {
        // Do nothing.
    }

    /**
     * Called when the renderer is stopped.
     *
     * <p>The default implementation is a no-op.
     */
    public void onStopped() {
        // Do nothing.
    }

    /**
     * Called when the renderer is disabled.
     *
     * <p>The default implementation is a no-op.
     */
    public void onDisabled() {
        // Do nothing.
    }

    /**
     * Called when the renderer's stream has changed. This occurs when the renderer is enabled after
     * {@link #onEnabled(boolean)} has been called, and whenever the stream is replaced.
     *
     * <p>The default implementation is a no-op.
     *
     * @param formats The enabled formats.
     */
    public void onStreamChanged(Format[] formats) {
        // Do nothing.
    }
}
