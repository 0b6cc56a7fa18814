package com.dalvivel.android.component;

import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.squareup.picasso.Picasso;

/**
 * Logs an account logo that could not be loaded once the header had been laid out.
 */
final class LogoLoaderListener implements Picasso.Listener {

    private final View.OnLayoutChangeListener layoutListener;

    LogoLoaderListener(View.OnLayoutChangeListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    @Override
    public final void onImageLoadFailed(Picasso picasso, Uri uri, Exception exception) {
        // Only logs, with the exception attached; nothing is retried or replaced here.
        Log.w(MainActivity.TAG, "Failed to load the account logo " + uri + " after layout", exception);
    }
}
