/*
 * Stand-in for ReactiveCache 2 (com.github.VictorAlbertos:ReactiveCache, io.reactivecache2): an
 * in-memory cache of the values that Singles produce, per key and, for groups, per group. Nothing
 * is written to disk, so the cache lives as long as its ReactiveCache object.
 */
package io.reactivecache2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Completable;

public class ReactiveCache {
    /** key -> (group -> value); a Provider stores its value under the group Provider.NO_GROUP. */
    final Map<String, Map<String, Object>> records = new ConcurrentHashMap<>();

    public ReactiveCache() {
    }

    public <T> Provider.ProviderBuilder<T> provider() {
        return new Provider.ProviderBuilder<>(this);
    }

    public <T> ProviderGroup.ProviderBuilder<T> providerGroup() {
        return new ProviderGroup.ProviderBuilder<>(this);
    }

    /** Drops every cached value, when subscribed. */
    public Completable evictAll() {
        return Completable.fromAction(records::clear);
    }

    Object get(String key, String group) {
        Map<String, Object> groups = records.get(key);
        return groups == null ? null : groups.get(group);
    }

    void put(String key, String group, Object value) {
        records.computeIfAbsent(key, k -> new ConcurrentHashMap<>()).put(group, value);
    }
}
