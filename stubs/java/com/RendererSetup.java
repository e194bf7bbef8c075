// Stand-in for ExoPlayer's renderer configuration: this project calls no member of it.
package com;

public class RendererSetup {
}
