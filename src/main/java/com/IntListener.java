/*
 * Single-method listener that receives one int value.
 */
package com;

public interface IntListener {
    void onValue(int val);
}
