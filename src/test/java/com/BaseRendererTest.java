/*
 * Exercises BaseRenderer through an anonymous subclass whose lifecycle hooks log to a list, and a
 * stream whose next read the test sets by hand. The tests check which lifecycle steps each state
 * allows, and that a refused step throws IllegalStateException without moving the state. They also
 * check how readSource shifts sample and format times by the stream offset given to enable.
 * Finally they check how the end of a stream reads, depending on whether it was marked final.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.android.exoplayer2.Format;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class BaseRendererTest {
    private final List<String> hooks = new ArrayList<>();

    private final BaseRenderer renderer = new BaseRenderer(1) {
        @Override public void onEnabled(boolean joining) { hooks.add("enabled " + joining); }
        @Override public void onStreamChanged(Format[] formats) { hooks.add("stream"); }
        @Override public void onPositionReset(long positionUs, boolean joining) {
            hooks.add("position " + positionUs + " " + joining);
        }
        @Override public void onStarted() { hooks.add("started"); }
        @Override public void onStopped() { hooks.add("stopped"); }
        @Override public void onDisabled() { hooks.add("disabled"); }
    };

    /** A stream that hands out one prepared read. */
    private static final class OneRead implements MediaSampleStream {
        /**
         * Returned unchanged by each read; the tests pair -4 with a buffer time and -5 with a
         * format.
         */
        int result;
        long timeUs;
        boolean end;
        boolean ready;
        Format format;

        @Override public int readData(FormatInputHolder holder, SampleInputBuffer buffer,
                boolean formatRequired) {
            buffer.timeUs = timeUs;
            buffer.endOfStream = end;
            holder.format = format;
            return result;
        }
        @Override public boolean isReady() { return ready; }
        @Override public void maybeThrowError() { }
    }

    private interface Step {
        void run() throws Exception;
    }

    private void enable(MediaSampleStream stream, long offsetUs) throws RendererException {
        // Always starts at position 0 without joining; only the stream and its time offset vary.
        renderer.enable(new RendererSetup(), new Format[0], stream, 0L, false, offsetUs);
    }

    /**
     * Passes only if the step throws IllegalStateException and leaves the state as it was.
     */
    private void refused(Step step) throws Exception {
        int state = renderer.getState();
        try {
            step.run();
            fail("step allowed from state " + state);
        } catch (IllegalStateException expected) {
        }
        assertEquals(state, renderer.getState());
    }

    @Test
    public void eachStepRunsOnlyFromTheStateItExpects() throws Exception {
        refused(renderer::start);
        refused(renderer::stop);
        refused(renderer::disable);

        // Enabling fires the enable, stream and position hooks in that order and passes the
        // joining flag and the start position 42 through.
        renderer.enable(new RendererSetup(), new Format[0], new OneRead(), 42L, true, 0L);
        assertEquals(1, renderer.getState());
        assertEquals(Arrays.asList("enabled true", "stream", "position 42 true"), hooks);
        refused(() -> enable(new OneRead(), 0L));
        refused(renderer::stop);

        // State 1 follows enable and stop, 2 follows start, and 0 follows disable; from state 2
        // only stop is accepted.
        renderer.start();
        assertEquals(2, renderer.getState());
        refused(() -> enable(new OneRead(), 0L));
        refused(renderer::start);
        refused(renderer::disable);

        renderer.stop();
        assertEquals(1, renderer.getState());
        renderer.setCurrentStreamFinal();
        renderer.disable();
        assertEquals(0, renderer.getState());
        assertEquals(Arrays.asList("enabled true", "stream", "position 42 true", "started",
                "stopped", "disabled"), hooks);

        // disable cleared the final flag, so the renderer can be enabled again.
        enable(new OneRead(), 0L);
        assertEquals(1, renderer.getState());
    }

    @Test
    public void readSourceShiftsTimesByTheStreamOffset() throws Exception {
        OneRead stream = new OneRead();
        enable(stream, 5_000_000L);
        FormatInputHolder holder = new FormatInputHolder();
        SampleInputBuffer buffer = new SampleInputBuffer();

        stream.result = -4;
        stream.timeUs = 1_000_000L;
        assertEquals(-4, renderer.readSource(holder, buffer, false));
        // 1,000,000 µs as read, plus the 5,000,000 µs offset given to enable.
        assertEquals(6_000_000L, buffer.timeUs);

        stream.result = -5;
        stream.format = new Format(250L);
        assertEquals(-5, renderer.readSource(holder, buffer, false));
        // A format's subsample offset is shifted the same way: 250 + 5,000,000 = 5,000,250.
        assertEquals(5_000_250L, holder.format.subsampleOffsetUs);

        Format unshifted = new Format(Long.MAX_VALUE);
        stream.format = unshifted;
        assertEquals(-5, renderer.readSource(holder, buffer, false));
        // A subsample offset of Long.MAX_VALUE is not shifted, and the stream's Format object is
        // handed on as it is.
        assertSame(unshifted, holder.format);
    }

    @Test
    public void endOfANonFinalStreamReadsAsNothing() throws Exception {
        OneRead stream = new OneRead();
        stream.result = -4;
        stream.end = true;
        stream.timeUs = 10L;
        enable(stream, 100L);
        FormatInputHolder holder = new FormatInputHolder();
        SampleInputBuffer buffer = new SampleInputBuffer();
        assertFalse(renderer.isSourceReady());
        // Before its end the stream's own readiness counts.
        stream.ready = true;
        assertTrue(renderer.isSourceReady());

        // The stream reports -4 with end set, but because the stream is not final the renderer
        // answers -3.
        assertEquals(-3, renderer.readSource(holder, buffer, false));
        // At the end of a stream that is not final there is nothing more to render.
        assertFalse(renderer.isSourceReady());
        // The value is 10, not 110: the end-of-stream buffer's time is left without the 100 µs
        // offset.
        assertEquals(10L, buffer.timeUs);

        renderer.setCurrentStreamFinal();
        assertTrue(renderer.isSourceReady());
        // Once the stream is final, the same end-of-stream read comes back as -4, still with the
        // unshifted time.
        assertEquals(-4, renderer.readSource(holder, buffer, false));
        assertEquals(10L, buffer.timeUs);
    }
}
