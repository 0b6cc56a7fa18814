/*
 * Receives any error that ends the token refresh in ApiClient and, whatever its type, logs the
 * account out through AuthInterceptor.logout.
 */
package com.dalvivel.android.data.api;

import android.content.Context;

import io.reactivex.functions.Consumer;

final class RefreshErrorConsumer implements Consumer<Throwable> {

    private final Context context;

    RefreshErrorConsumer(Context context) {
        this.context = context;
    }

    @Override
    public final void accept(Throwable error) throws Exception {
        ApiClient.AuthInterceptor.logout(context);
    }
}
