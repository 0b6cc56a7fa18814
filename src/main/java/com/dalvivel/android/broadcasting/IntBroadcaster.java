package com.dalvivel.android.broadcasting;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Process-wide signal about notifications: 0 when a push arrived, 1 when some were marked read.
 */
public final class IntBroadcaster {

    /**
     * Not replayed: a value published before a subscriber arrives is lost to it. Serialized, so
     * publish may come from any thread.
     */
    private static final Subject<Integer> SUBJECT = PublishSubject.<Integer>create().toSerialized();

    private IntBroadcaster() {
    }

    /**
     * No value is checked; only 0 and 1 carry a meaning.
     */
    public static void publish(int value) {
        SUBJECT.onNext(value);
    }

    public static Disposable subscribe(Consumer<Integer> consumer) {
        // pushes publish from a background thread; receivers update views
        return SUBJECT.observeOn(AndroidSchedulers.mainThread()).subscribe(consumer);
    }
}
