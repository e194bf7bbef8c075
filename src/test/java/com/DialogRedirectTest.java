/*
 * Drives the click listener that DialogRedirect builds, through both of its factories, on a
 * Robolectric activity. A positive click is expected to start the resolution intent for a result
 * with request code 2 and dismiss the dialog. When no activity can handle the intent, only the
 * dismissal is expected.
 */
package com;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialogRedirectTest {

    private static Dialog shownDialog(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.show();
        return dialog;
    }

    @Test
    public void clickStartsResolutionForResultAndDismisses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Intent resolution = new Intent(Intent.ACTION_VIEW);
        Dialog dialog = shownDialog(activity);
        DialogRedirect.forActivity(activity, resolution).onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        // Robolectric records startActivityForResult on the shadow instead of launching anything,
        // so the intent and the request code can be read back here.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertSame(resolution, started.intent);
        assertEquals(2, started.requestCode);
        assertFalse(dialog.isShowing());

        // The host lambda writes what it receives into this array, because a lambda can only
        // change captured state through an effectively final reference.
        final Object[] hostStarted = new Object[2];
        Dialog second = shownDialog(activity);
        ActivityHost host = (intent, requestCode) -> {
            hostStarted[0] = intent;
            hostStarted[1] = requestCode;
        };
        DialogRedirect.forFragment(host, resolution).onClick(second, DialogInterface.BUTTON_POSITIVE);
        assertSame(resolution, hostStarted[0]);
        assertEquals(2, hostStarted[1]);
        assertFalse(second.isShowing());
    }

    @Test
    public void clickWithNoActivityForTheIntentOnlyDismisses() {
        // With checking on, Robolectric throws when nothing resolves the intent, so this test
        // fails if the click lets that exception escape.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog dialog = shownDialog(activity);
        DialogRedirect.forActivity(activity, new Intent("com.example.NO_SUCH_ACTION"))
                .onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
