package com.dalvivel.android.testing;

import android.preference.PreferenceManager;

import com.dalvivel.android.server.BackendServer;
import com.dalvivel.android.server.Store;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the test backend (stubs/server) on a free loopback port for one test, points the app
 * at it through the api_base_url preference, and stops it afterwards. Use as a JUnit @Rule in a
 * Robolectric test; {@link #store()} gives what the server stored.
 */
public final class BackendRule extends ExternalResource {
    private BackendServer server;

    @Override
    protected void before() throws Throwable {
        // The app keeps its client, caches and offline store in statics, which outlive one test's
        // application.
        reset(com.dalvivel.android.data.api.ApiClient.class, "client");
        reset(com.dalvivel.android.DalvivelApplication.class, "retrofit");
        reset(com.dalvivel.android.DalvivelApplication.class, "cache");
        reset(com.dalvivel.android.data.realm.RealmProvider.class, "realmConfig");
        // So do library statics: ButterKnife ignores clicks until a runnable it posted has run (one
        // left queued by an earlier test blocks every later click), and FileProvider keeps the
        // roots of an earlier test's directories.
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // Writing true lets the next click through at once.
        enabled.setBoolean(null, true);
        // The cached map itself is emptied; the field keeps pointing at the same map.
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        server = new BackendServer();
        server.start();
        // commit writes before returning, so the app sees this base URL from the test's first
        // request.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("api_base_url", server.url()).commit();
    }

    @Override
    protected void after() {
        try {
            // after() cannot throw checked exceptions, so a failed shutdown is rethrown unchecked
            // and fails the test.
            server.shutdown();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A renamed or removed field throws here, so setup fails instead of leaving a stale static
     * behind.
     */
    private static void reset(Class<?> owner, String field) throws ReflectiveOperationException {
        java.lang.reflect.Field f = owner.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    public BackendServer server() {
        return server;
    }

    public Store store() {
        return server.store();
    }

    public String url() {
        return server.url();
    }

    /** A valid access token for the seed user with this user name, as a log-in would give. */
    public String tokenFor(String username) {
        return store().issueToken(store().userId(username));
    }
}
