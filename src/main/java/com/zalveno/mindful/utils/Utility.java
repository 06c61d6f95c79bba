/*
 * Static helpers shared by the network screens: one lazily built Volley request queue, a
 * connectivity check, a no-connection dialog, and thumbnail loaders built on that queue.
 */
package com.zalveno.mindful.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class Utility {

    /**
     * Created on the first request and kept for the life of the process.
     */
    private static RequestQueue requestQueue;

    /** The app's one request queue, so that no screen or list leaves its own queue's threads running. */
    public static RequestQueue requestQueue(Context context) {
        if (requestQueue == null) {
            // Built from the application context, so the queue keeps no screen alive.
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    public static boolean haveNetworkConnection(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, and that counts as offline
        // here.
        return network != null && network.isConnected();
    }

    public static void connectionLossDialog(Context context) {
        // The OK button has no listener, so tapping it only closes the dialog.
        new AlertDialog.Builder(context)
                .setTitle("Geen verbinding")
                .setMessage("Er is geen internetverbinding. Controleer je verbinding en probeer het opnieuw.")
                .setPositiveButton("OK", null)
                .show();
    }

    /** Loads the thumbnails of a list, keeping the last fifty in memory. */
    public static ImageLoader imageLoader(Context context) {
        return new ImageLoader(requestQueue(context), new ImageLoader.ImageCache() {
            // sizeOf is not overridden, so the limit of 50 counts bitmaps, not bytes.
            private final LruCache<String, Bitmap> cache = new LruCache<>(50);

            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }
}
