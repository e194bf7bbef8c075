package com;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking HTTP GET of the promo server; call it off the main thread. The server's base URL is the
 * system property slowfastmotion.promo.url, by default the promo server on this machine.
 */
public final class RemoteLoader {

    public interface Callback {
        void onResponse(String response);
    }

    /**
     * Hands the body to the callback; a failed request is logged and nothing is called back.
     */
    public static void load(String path, Callback callback) {
        // The path is appended as is, so with a base ending in a slash it should not start with
        // one.
        String url = System.getProperty("slowfastmotion.promo.url", "http://127.0.0.1:8765/") + path;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // getResponseCode sends the request and blocks until the status line arrives.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.w("RemoteLoader", url + " answered " + connection.getResponseCode());
                return;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream input = connection.getInputStream();
            byte[] buffer = new byte[4096];
            int length;
            // read returns -1 only at the end of the body, so every chunk is copied.
            while ((length = input.read(buffer)) >= 0) {
                body.write(buffer, 0, length);
            }
            input.close();
            // The body is always decoded as UTF-8, whatever charset the server declares.
            callback.onResponse(body.toString("UTF-8"));
        } catch (IOException e) {
            Log.w("RemoteLoader", url + " failed", e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
