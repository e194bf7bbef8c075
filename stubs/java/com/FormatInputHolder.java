// Stand-in for ExoPlayer's format holder: only the members this project calls.
package com;

import com.google.android.exoplayer2.Format;

public final class FormatInputHolder {
    public Format format;
}
