/*
 * Carries group switches through one static subject: publish pushes a group to every current
 * subscriber, and a subscriber gets only groups published after it subscribed.
 */
package com.dalvivel.android.broadcasting;

import com.dalvivel.android.model.Group;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Tells the open screens that the user switched to another group.
 */
public final class GroupBroadcaster {

    /**
     * toSerialized lets publish be called from several threads without overlapping onNext calls.
     */
    private static final Subject<Group> SUBJECT = PublishSubject.<Group>create().toSerialized();

    private GroupBroadcaster() {
    }

    public static void publish(Group group) {
        SUBJECT.onNext(group);
    }

    public static Disposable subscribe(Consumer<Group> consumer) {
        // No observeOn here, so the consumer runs on the publishing thread; the returned
        // Disposable must be disposed to stop receiving groups.
        return SUBJECT.subscribe(consumer);
    }
}
