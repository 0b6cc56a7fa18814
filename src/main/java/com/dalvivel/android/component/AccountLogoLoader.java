package com.dalvivel.android.component;

import android.net.Uri;
import android.util.Log;

import com.squareup.picasso.Picasso;

/**
 * Logs an account logo that could not be loaded into the drawer header.
 */
final class AccountLogoLoader implements Picasso.Listener {

    private final MainActivity activity;

    AccountLogoLoader(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onImageLoadFailed(Picasso picasso, Uri uri, Exception exception) {
        // A Picasso listener hears the failures of every request made through its Picasso
        // instance, not only the logo's.
        Log.w(MainActivity.TAG, "Failed to load the account logo " + uri, exception);
    }
}
