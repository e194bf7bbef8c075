// Stand-in for ExoPlayer's renderer capabilities interface: only the members this project calls.
package com;

public interface PlaybackCapabilities {
    int getTrackType();

    int getAdaptiveSupport();
}
