package com.zalveno.mindful.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class Utility {

    public static boolean haveNetworkConnection(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public static void connectionLossDialog(Context context) {
        new AlertDialog.Builder(context)
                .setTitle("Geen verbinding")
                .setMessage("Er is geen internetverbinding. Controleer je verbinding en probeer het opnieuw.")
                .setPositiveButton("OK", null)
                .show();
    }

    /** Loads the thumbnails of a list, keeping the last fifty in memory. */
    public static ImageLoader imageLoader(Context context) {
        return new ImageLoader(Volley.newRequestQueue(context), new ImageLoader.ImageCache() {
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
