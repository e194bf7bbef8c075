// Stand-in for the Mobile Ads SDK's signals provider: only the members this project calls.
package com;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

public interface SignalsProvider {
    String collectSignals(Context context);

    String collectSignals(Context context, String str, View view);

    void recordCoordinates(int x, int y, int type);

    void recordEvent(MotionEvent event);
}
