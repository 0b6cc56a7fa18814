/*
 * A single shared instance used as the Single.zip combiner. It sets the reply list on the
 * discussion and returns that same object, so the first argument is changed in place.
 */
package com.dalvivel.android.component.discussions.details;

import com.dalvivel.android.model.Discussion;
import com.dalvivel.android.model.DiscussionReply;

import java.util.List;

final class ReplyMerger implements io.reactivex.functions.BiFunction<Discussion, List<DiscussionReply>, Discussion> {

    static final io.reactivex.functions.BiFunction<Discussion, List<DiscussionReply>, Discussion> INSTANCE = new ReplyMerger();

    private ReplyMerger() {}

    @Override
    public Discussion apply(Discussion discussion, List<DiscussionReply> replies) {
        discussion.setReplies(replies);
        return discussion;
    }
}
