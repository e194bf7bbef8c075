// Stand-in for the Mobile Ads SDK's signals creation values: only the members called here.
package com;

import android.content.Context;

public class CreationParams {

    public static class Params {
        public final String signalsId;
        public final boolean useTestMode;

        public Params(String signalsId, boolean useTestMode) {
            this.signalsId = signalsId;
            this.useTestMode = useTestMode;
        }
    }

    public final Context context;
    public final Params params;

    public CreationParams(Context context, Params params) {
        this.context = context;
        this.params = params;
    }
}
