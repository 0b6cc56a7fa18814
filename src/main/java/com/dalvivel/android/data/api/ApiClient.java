/*
 * Sets up the shared OkHttp client that every request made with it passes through. A network
 * interceptor adds Accept, User-Agent and the stored bearer token to each outgoing request. An
 * application interceptor reacts to a 401 by refreshing the token and replaying the request once.
 * The client is built lazily on the first getClient call and kept in a static field.
 * AuthInterceptor.refreshToken runs a separate authentication call, and the volatile refreshing
 * flag it sets is cleared by ResetRefreshingAction when that call ends. A failed refresh reaches
 * RefreshErrorConsumer, which logs the account out.
 */
package com.dalvivel.android.data.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import com.dalvivel.android.data.api.dto.AppAuthAccessToken;
import com.dalvivel.android.util.AccountUtils;
import com.dalvivel.android.util.AppPreferences;

import io.reactivex.Single;
import io.reactivex.functions.Predicate;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ApiClient {
    private static final String TAG = ApiClient.class.getName();
    /**
     * Built on the first getClient call and returned unchanged afterwards, so the timeout and
     * interceptors set there apply to every later caller.
     */
    private static OkHttpClient client = null;

    private ApiClient() {
    }

    /**
     * Only the first call's context matters: its application context is captured by both
     * interceptors, and contexts passed on later calls are ignored.
     */
    public static OkHttpClient getClient(Context context) {
        if (client == null) {
            final Context appContext = context.getApplicationContext();
            final OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .readTimeout(30, TimeUnit.SECONDS);
            final String userAgent = buildUserAgent(appContext.getApplicationContext());
            // Registered as a network interceptor, so OkHttp runs it after AuthInterceptor for
            // every request that AuthInterceptor proceeds with, including the replay. It reads the
            // token afresh on each request instead of caching it.
            client = builder.addNetworkInterceptor(chain -> {
                final Request.Builder requestBuilder = chain
                        .request()
                        .newBuilder()
                        .header("Accept", "application/json");
                if (userAgent != null) {
                    requestBuilder.header("User-Agent", userAgent);
                }
                final String accessToken = AppPreferences.getAccessToken(appContext);
                if (accessToken != null) {
                    requestBuilder.header("Authorization", "Bearer " + accessToken);
                }
                return chain.proceed(requestBuilder.build());
            }).addInterceptor(new AuthInterceptor(appContext))
                    .build();
        }
        return client;
    }

    /**
     * Returns null when the package lookup fails, and every caller then sends no User-Agent
     * header. Locale.ROOT keeps the version code and SDK digits unlocalized, while the trailing
     * locale is the device default.
     */
    private static String buildUserAgent(Context context) {
        String userAgent = null;
        try {
            final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            userAgent = String.format(Locale.ROOT, "%s/%s (%d) Android/%s (SDK %d; %s)",
                    context.getPackageName(),
                    packageInfo.versionName,
                    packageInfo.versionCode,
                    Build.VERSION.RELEASE,
                    Build.VERSION.SDK_INT,
                    Locale.getDefault());
        } catch (PackageManager.NameNotFoundException error) {
            Log.wtf(TAG, "Failed to generate User-Agent header", error);
        }
        return userAgent;
    }

    static final class AuthInterceptor implements Interceptor {
        private final Context context;
        volatile boolean refreshing = false;

        AuthInterceptor(Context context) {
            this.context = context;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            final Request request = chain.request();
            final Response response = chain.proceed(request);
            // Only a 401 starts a refresh; any other status is returned as is. The replay's
            // response is returned without a second check, so each request triggers at most one
            // refresh.
            if (response.code() == 401) {
                // The initiator role is fixed before waiting. A thread that finds a refresh
                // already running only waits, then replays with whatever token is stored by then.
                final boolean refreshRequestInitiator = !refreshing;

                // Poll every 100ms until a running refresh request is completed
                while (refreshing) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        break;
                    }
                }

                if (refreshRequestInitiator) {
                    // The Rx call adapter is created without a scheduler and nothing subscribes
                    // elsewhere, so the authentication runs on this thread. The new token is
                    // stored before the replay below reads it.
                    refreshToken(context);
                }
                final String userAgent = buildUserAgent(context);
                // The replay keeps the method, body, headers and URL; only the token is new.
                response.close();
                final Request.Builder builder = new Request.Builder()
                        .headers(request.headers())
                        .url(request.url())
                        .method(request.method(), request.body())
                        .header("Authorization", "Bearer " + AppPreferences.getAccessToken(context));
                if (userAgent != null) {
                    builder.header("User-Agent", userAgent);
                }
                return chain.proceed(builder.build());
            }
            return response;
        }

        /**
         * Together with the check below, the synchronized method returns at once for any caller
         * arriving while the refreshing flag is set.
         */
        private synchronized void refreshToken(Context context) throws IOException {
            if (refreshing) {
                return;
            }
            refreshing = true;
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            // Built without a client, so Retrofit uses its own default OkHttp client. The
            // authenticate call therefore passes through neither interceptor, and a 401 from it
            // cannot start another refresh.
            final AuthenticationService service = new Retrofit.Builder()
                    .baseUrl(AppPreferences.getApiBaseUrl(context))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(AuthenticationService.class);
            // The old token is dropped before authenticating. On failure nothing is written back,
            // and the error consumer logs out instead.
            prefs.edit()
                    .remove("api_access_token")
                    .apply();
            final Single<AppAuthAccessToken> authentication = service.authenticateApplication(
                    AccountUtils.getApplicationId(context),
                    AccountUtils.getApplicationSecret(context));
            // retry with a predicate resubscribes with no limit while the error is a
            // SocketTimeoutException. Any other error goes straight to RefreshErrorConsumer, and
            // doFinally clears the flag in both cases.
            final Predicate<Throwable> retryIf = cause -> cause instanceof SocketTimeoutException;
            // Authentication is retried while it times out
            Single.fromPublisher(authentication.toFlowable().retry(retryIf))
                    .doFinally(new ResetRefreshingAction(this))
                    .subscribe(token -> prefs.edit()
                                    .putString("api_access_token", token.getAccessToken())
                                    .apply(),
                            new RefreshErrorConsumer(context));
        }

        /**
         * Called by RefreshErrorConsumer when the refresh fails.
         */
        static final void logout(Context context) throws Exception {
            AccountUtils.logout(context, true);
        }

    }
}
