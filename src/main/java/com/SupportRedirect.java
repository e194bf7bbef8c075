package com;

import android.annotation.TargetApi;
import android.content.Intent;

/**
 * Redirects onClick to a host with startActivityForResult.
 */
final class SupportRedirect extends DialogRedirect {
  final Intent intent;
  final ActivityHost host;
  final int requestCode;

  /**
   * Constructor.
   *
   * @param intent The intent.
   * @param host The host.
   */
  SupportRedirect(Intent intent, ActivityHost host) {
    this.intent = intent;
    this.host = host;
    // Fixed request code, the same value the activity redirect uses, so results match either path.
    requestCode = 2;
  }

  /**
   * Redirects to a new request code for result.
   */
  @Override
  @TargetApi(11)
  public final void startResolution() {
    // A null intent makes the click only dismiss the dialog.
    if (intent != null) {
      // Start the intent as a sub-activity.
      host.startActivityForResult(intent, requestCode);
    }
  }
}
