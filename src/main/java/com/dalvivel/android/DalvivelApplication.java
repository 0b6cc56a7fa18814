/*
 * Keeps process-wide objects in static fields: the Application instance, which onCreate sets, a
 * Retrofit instance rebuilt whenever the base URL setting differs from the one it was built with,
 * and a ReactiveCache created on first use. onCreate also initializes Realm and, on Android O and
 * newer, registers three notification channels. getRetrofit and getCacheConfig are synchronized,
 * so concurrent first calls share one instance. getAnalytics fetches the Firebase instance on each
 * call.
 */
package com.dalvivel.android;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.dalvivel.android.data.api.ApiClient;
import com.dalvivel.android.util.AppPreferences;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.rabbitsoft.skillway.R;

import io.reactivecache2.ReactiveCache;
import io.realm.Realm;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the process-wide API client, response cache and analytics, and creates the notification
 * channels that pushes are posted on.
 */
public class DalvivelApplication extends Application {

    private static Retrofit retrofit;
    /**
     * The base URL that the current retrofit was built with; getRetrofit compares the setting
     * against it.
     */
    private static String retrofitBaseUrl;
    private static ReactiveCache cache;
    /**
     * Null until onCreate has run, so getInstance returns null before then.
     */
    private static DalvivelApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Realm.init(this);
        // Notification channels exist only from API 26; on older devices nothing is registered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = getSystemService(NotificationManager.class);
            // The channel ids are the strings that notifications must name; the subscribe channel
            // has default importance, while mentions and chat have high importance.
            manager.createNotificationChannel(new NotificationChannel("dalvivel_subscribe",
                    getString(R.string.channel_subscribe), NotificationManager.IMPORTANCE_DEFAULT));
            manager.createNotificationChannel(new NotificationChannel("dalvivel_mentions",
                    getString(R.string.channel_mentions), NotificationManager.IMPORTANCE_HIGH));
            manager.createNotificationChannel(new NotificationChannel("dalvivel_chat",
                    getString(R.string.channel_chat), NotificationManager.IMPORTANCE_HIGH));
        }
    }

    /**
     * Serves both DalvivelApiService and AuthenticationService; it is built again when the API
     * base URL setting changes.
     */
    public static synchronized Retrofit getRetrofit(Context context) {
        String baseUrl = AppPreferences.getApiBaseUrl(context);
        // For example, if the setting changes from one URL to another, a new Retrofit is built and
        // ApiClient.getClient is asked again. Callers that kept the earlier Retrofit keep its base
        // URL, because a built Retrofit's base URL does not change.
        if (retrofit == null || !baseUrl.equals(retrofitBaseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(ApiClient.getClient(context))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            // Recorded only after build succeeds, so if the builder throws, for example on a
            // malformed URL, the next call tries again.
            retrofitBaseUrl = baseUrl;
        }
        return retrofit;
    }

    /**
     * Created once; the synchronized method keeps two threads from creating separate caches.
     */
    public static synchronized ReactiveCache getCacheConfig(Context context) {
        if (cache == null) {
            cache = new ReactiveCache();
        }
        return cache;
    }

    public static Context getInstance() {
        return instance;
    }

    public static FirebaseAnalytics getAnalytics(Context context) {
        return FirebaseAnalytics.getInstance(context);
    }
}
