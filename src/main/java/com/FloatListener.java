/*
 * Reports start, update and end of an id's float progress.
 */
package com;

public interface FloatListener {
    void onUpdate(int id, float progress);

    void onStart(int id, float progress);

    void onEnd(int id, float progress);
}
