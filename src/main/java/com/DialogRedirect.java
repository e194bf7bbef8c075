package com;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

/**
 * Turns a dialog button click into starting a resolution intent for result; subclasses supply how
 * the intent is started.
 */
public abstract class DialogRedirect implements DialogInterface.OnClickListener {
 /**
  * Gets a DialogRedirect that wraps an intent to launch for result and an
  * activity to start it.
  *
  * @param intent The intent, or null to do nothing.
  * @param activity The activity. May not be null.
  * @return A new DialogRedirect for the given intent and activity.
  */
 public static DialogRedirect forActivity(
     final Activity activity, final Intent intent) {
   return new ActivityRedirect(intent, activity);
 }

 /**
  * Gets a DialogRedirect that wraps an intent to launch for result and a
  * host to start it.
  *
  * @param intent The intent, or null to do nothing.
  * @param host The host. May not be null.
  * @return A new DialogRedirect for the given intent and host.
  */
 public static DialogRedirect forFragment(
     final ActivityHost host, final Intent intent) {
   return new SupportRedirect(intent, host);
 }

 /**
  * Called by onClick when the dialog should be redirected. Not called directly.
  */
 protected abstract void startResolution();

 /**
  * If this dialog redirects anywhere, redirecs as appropriate. Otherwise, does
  * nothing.
  *
  * @param dialog The dialog that triggered onClick
  * @param which The button id that was clicked.
  */
 @Override
 public void onClick(final DialogInterface dialog, final int which) {
   // A missing handler for the intent is logged rather than thrown, so a click never crashes the
   // app.
   try {
     startResolution();
   } catch (final ActivityNotFoundException e) {
     Log.e("DialogRedirect", "Failed to start resolution intent", e);
   } finally {
     // The dialog is dismissed whether the launch succeeded, failed or was skipped for a null
     // intent.
     dialog.dismiss();
   }
 }
}
