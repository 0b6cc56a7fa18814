/*
 * Stand-in for ReactiveCache 2 (io.reactivecache2): the cache entries of one key, one per group
 * (for example per id); its transformers are applied with Single.compose to the loading Single.
 */
package io.reactivecache2;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleTransformer;

public class ProviderGroup<T> {
    private final ReactiveCache cache;
    private final String key;

    ProviderGroup(ReactiveCache cache, String key) {
        this.cache = cache;
        this.key = key;
    }

    /** Always runs the loader and stores what it emits under the group. */
    public SingleTransformer<T, T> replace(Object group) {
        final String groupKey = String.valueOf(group);
        return loader -> loader.doOnSuccess(value -> cache.put(key, groupKey, value));
    }

    /** Emits the value stored under the group if any; otherwise runs the loader and stores it. */
    @SuppressWarnings("unchecked")
    public SingleTransformer<T, T> readWithLoader(Object group) {
        final String groupKey = String.valueOf(group);
        return loader -> Single.defer(() -> {
            Object cached = cache.get(key, groupKey);
            return cached != null ? Single.just((T) cached) : loader.compose(replace(group));
        });
    }

    /** Drops the values of every group of this key, when subscribed. */
    public Completable evict() {
        return Completable.fromAction(() -> cache.records.remove(key));
    }

    public static class ProviderBuilder<T> {
        private final ReactiveCache cache;

        ProviderBuilder(ReactiveCache cache) {
            this.cache = cache;
        }

        public ProviderGroup<T> withKey(Object key) {
            return new ProviderGroup<>(cache, String.valueOf(key));
        }
    }
}
