/*
 * Empty interface that declares no methods at all.
 */
package com;

public interface Marker {
}
