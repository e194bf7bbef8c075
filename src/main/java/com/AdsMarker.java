/*
 * Declares an empty final class that carries only the AdsComponent annotation.
 */
package com;

@AdsComponent
public final class AdsMarker {
}
