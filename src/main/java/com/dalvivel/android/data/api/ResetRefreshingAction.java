/*
 * Clears AuthInterceptor's refreshing flag when the token refresh ends, on success or error, so
 * threads polling that flag stop waiting.
 */
package com.dalvivel.android.data.api;

import io.reactivex.functions.Action;

final class ResetRefreshingAction implements Action {
    private final ApiClient.AuthInterceptor interceptor;

    @Override
    public final void run() {
        interceptor.refreshing = false;
    }

    ResetRefreshingAction(ApiClient.AuthInterceptor interceptor) {
        this.interceptor = interceptor;
    }
}
