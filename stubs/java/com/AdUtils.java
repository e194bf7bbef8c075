// Stand-in for the Mobile Ads SDK's utilities: only the members this project calls.
package com;

import android.content.Context;
import android.os.Looper;
import android.provider.Settings;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AdUtils {

    /**
     * An MD5 hex digest of this device's Android ID, the form a test device set holds; null when
     * the ID cannot be read or hashed.
     */
    public String getHashedDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        if (androidId == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(androidId.getBytes());
            return String.format("%032X", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    /**
     * The class of the first frame that lies in the given package, or null when none does.
     */
    public String findCallingClass(StackTraceElement[] stackTrace, String packageName) {
        if (stackTrace == null || packageName == null) {
            return null;
        }
        for (StackTraceElement element : stackTrace) {
            String className = element.getClassName();
            if (className.startsWith(packageName + ".")) {
                return className;
            }
        }
        return null;
    }

    /**
     * True off the main thread, where work meant for the main thread has to be posted to it.
     */
    public static boolean shouldPostToMainThread() {
        return Looper.myLooper() != Looper.getMainLooper();
    }
}
