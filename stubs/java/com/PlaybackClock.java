// Stand-in for ExoPlayer's media clock: this project calls no member of it.
package com;

public interface PlaybackClock {
}
