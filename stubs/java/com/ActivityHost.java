// Stand-in for the Play services activity host: only what the dialog redirects call.
package com;

import android.content.Intent;

/** Something that can start an activity for a result, such as a fragment. */
public interface ActivityHost {

    void startActivityForResult(Intent intent, int requestCode);
}
