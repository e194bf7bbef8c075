package com;

import android.app.Activity;
import android.content.Intent;

/**
 * Redirects onClick to an activity with startActivityForResult.
 */
final class ActivityRedirect extends DialogRedirect {
  final Intent intent;
  final Activity activity;
  final int requestCode;

  /**
   * Constructor.
   *
   * @param intent The intent.
   * @param activity The activity.
   */
  ActivityRedirect(Intent intent, Activity activity) {
    this.intent = intent;
    this.activity = activity;
    // Every redirect uses the same fixed request code, so result handlers cannot tell one redirect
    // from another by code.
    requestCode = 2;
  }

  /**
   * Redirects to a new request code for result.
   */
  @Override
  public final void startResolution() {
    // A null intent makes the click only dismiss the dialog.
    if (intent != null) {
      // Start the intent as a sub-activity.
      activity.startActivityForResult(intent, requestCode);
    }
  }
}
