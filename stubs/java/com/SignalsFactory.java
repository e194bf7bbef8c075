// Stand-in for the Mobile Ads SDK's signals factory: only the members this project calls.
package com;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

public final class SignalsFactory {

    private SignalsFactory() {
    }

    /**
     * No signals are gathered here: the provider returns empty strings and ignores input.
     */
    public static SignalsProvider create(String signalsId, Context context, boolean noCache) {
        return new SignalsProvider() {
            @Override
            public String collectSignals(Context context) {
                return "";
            }

            @Override
            public String collectSignals(Context context, String str, View view) {
                return "";
            }

            @Override
            public void recordCoordinates(int x, int y, int type) {
            }

            @Override
            public void recordEvent(MotionEvent event) {
            }
        };
    }
}
