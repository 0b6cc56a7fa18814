package com.dalvivel.android.component.discussions.details;

import com.dalvivel.android.base.presenter.BasePresenter;
import com.dalvivel.android.data.api.DalvivelApiService;
import com.dalvivel.android.data.api.dto.DiscussionReplyDTO;
import com.dalvivel.android.data.realm.RealmProvider;
import com.dalvivel.android.model.Discussion;
import com.dalvivel.android.model.DiscussionReply;

import io.b.f;
import io.c.l;
import io.c.u;

import java.util.List;

/**
 * Presenter for the {@link DiscussionDetailsView}.
 */
public final class DiscussionDetailsPresenter extends BasePresenter<DiscussionDetailsView, Discussion> {

    /**
     * The API service is passed to the base presenter, which this class reads back as apiService.
     */
    public DiscussionDetailsPresenter(DalvivelApiService apiService) {
        super(apiService);
    }

    /**
     * Shows the posting progress first. On completion or error the callbacks hide it, and only
     * while a view is attached.
     */
    public final void postReply(String reply, Discussion discussion) {
        g().showPostingProgress();
        // The reply text goes into the request unchanged. Nothing here rejects an empty or null
        // reply.
        DiscussionReplyDTO post = new DiscussionReplyDTO.Builder().reply(reply).build();

        apiService
                .postGroupDiscussionReply(discussion.getGroup().getId(),
                        discussion.getId(),
                        post)
                .b(schedulers.c())
                .a(schedulers.a())
                .a(new ReplyFinishedAction(this), new ReplyErrorConsumer(this));
    }

    public final void loadDiscussion(boolean pullToRefresh,
                                     int groupId,
                                     int discussionId) {
        // A normal load is served from Realm when the discussion is stored there. Pull-to-refresh
        // always skips straight to the network.
        if (!pullToRefresh) {
            Discussion discussion = RealmProvider.getRealm()
                    .a(Discussion.class)
                    .a("id", discussionId)
                    .b();
            // On a cache hit, the stored replies with a matching discussionId are attached and
            // shown, and no network call is made.
            if (discussion != null) {
                discussion.setReplies(RealmProvider.getRealm()
                        .a(DiscussionReply.class)
                        .a("discussionId", discussionId)
                        .a());
                ((DiscussionDetailsView) g()).b(discussion);
                g().g();
                return;
            } // otherwise we have no data and need to go to network
        }
        // The discussion and its replies are fetched as two requests and zipped. ReplyMerger
        // attaches the list, so both must succeed before anything is emitted.
        u<Discussion> apiStream = u.a(
                apiService.getGroupDiscussion(groupId, discussionId).c(Discussion::new),
                apiService.getGroupDiscussionReplies(groupId, discussionId)
                        .flatMap(l::fromIterable)
                        .map(DiscussionReply::new)
                        .toList(),
                ReplyMerger.INSTANCE
        );
        // Caching is layered on only when a transformer exists. Otherwise the raw network stream
        // is used.
        if (transformer != null) {
            f cache = transformer.b()
                    .a("discussion");
            // The cache key joins the discussion and group ids, e.g. discussion 42 in group 7
            // gives "42@7".
            final String key = String.valueOf(discussionId) + "@" + groupId;
            // Refresh and normal loads apply different cache policies to the same key.
            if (pullToRefresh) {
                apiStream = apiStream.a(cache.a(key));
            } else {
                apiStream = apiStream.a(cache.b(key));
            }
        }
        subscribeData(apiStream.d(), pullToRefresh, false);
    }

    public final void loadDiscussion(boolean pullToRefresh,
                                     int groupId,
                                     String discussionKey) {
        // This overload looks a discussion up by key, then uses the resolved numeric id to fetch
        // its replies.
        subscribeData(apiService.getGroupDiscussion(groupId, discussionKey)
                .c(Discussion::new)
                .c(discussion -> {
                    // replies are fetched synchronously inside the mapping step
                    List<DiscussionReply> replies = apiService
                            .getGroupDiscussionReplies(groupId, discussion.getId())
                            .flatMap(l::fromIterable)
                            .map(DiscussionReply::new)
                            .toList()
                            .a();
                    // The replies are set before the discussion is emitted, so subscribers always
                    // see them attached.
                    discussion.setReplies(replies);
                    return discussion;
                })
                .d(), pullToRefresh, false);
    }

}
