// Stand-in for the Mobile Ads SDK's debug menu: only the members this project calls.
package com;

import android.content.Context;

/**
 * There is no debug menu here: show() only logs which activity asked for it.
 */
public class DebugMenu {
    final Context context;
    public String activity;

    public DebugMenu(Context context) {
        this.context = context;
    }

    public void show() {
        AdLog.info("Debug menu requested for " + activity + ".");
    }
}
