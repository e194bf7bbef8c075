// Stand-in for ExoPlayer's playback exception: only the members this project calls.
package com;

public class RendererException extends Exception {
}
