/*
 * Stand-in for ReactiveCache 2 (io.reactivecache2): the cache entry of one key; its transformers
 * are applied with Single.compose to the Single that loads the value.
 */
package io.reactivecache2;

import io.reactivex.Single;
import io.reactivex.SingleTransformer;

public class Provider<T> {
    static final String NO_GROUP = "";
    private final ReactiveCache cache;
    private final String key;

    Provider(ReactiveCache cache, String key) {
        this.cache = cache;
        this.key = key;
    }

    /** Always runs the loader and stores what it emits. */
    public SingleTransformer<T, T> replace() {
        return loader -> loader.doOnSuccess(value -> cache.put(key, NO_GROUP, value));
    }

    /** Emits the stored value if there is one; otherwise runs the loader and stores what it emits. */
    @SuppressWarnings("unchecked")
    public SingleTransformer<T, T> readWithLoader() {
        return loader -> Single.defer(() -> {
            Object cached = cache.get(key, NO_GROUP);
            return cached != null ? Single.just((T) cached) : loader.compose(replace());
        });
    }

    public static class ProviderBuilder<T> {
        private final ReactiveCache cache;

        ProviderBuilder(ReactiveCache cache) {
            this.cache = cache;
        }

        /**
         * Whether the entry may be dropped when the cache runs out of room. This in-memory cache
         * has no size limit, so no entry is ever dropped on its own either way.
         */
        public ProviderBuilder<T> expirable(boolean expirable) {
            return this;
        }

        public Provider<T> withKey(Object key) {
            return new Provider<>(cache, String.valueOf(key));
        }
    }
}
