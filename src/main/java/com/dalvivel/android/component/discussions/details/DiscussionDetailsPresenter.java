/*
 * Drives the discussion details screen by loading one discussion with its replies and posting new
 * replies. Loading by numeric id uses the local Realm copy unless pull-to-refresh is asked for.
 * Otherwise it zips the discussion and reply requests into one Discussion, optionally wraps that
 * in a reactive cache, and hands the stream to subscribeData. Posting reports its outcome through
 * ReplyFinishedAction or ReplyErrorConsumer.
 */
package com.dalvivel.android.component.discussions.details;

import com.dalvivel.android.base.presenter.BasePresenter;
import com.dalvivel.android.data.api.DalvivelApiService;
import com.dalvivel.android.data.api.dto.DiscussionReplyDTO;
import com.dalvivel.android.data.realm.RealmProvider;
import com.dalvivel.android.model.Discussion;
import com.dalvivel.android.model.DiscussionReply;

import io.reactivecache2.ProviderGroup;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

/**
 * Presenter for the {@link DiscussionDetailsView}.
 */
public final class DiscussionDetailsPresenter extends BasePresenter<DiscussionDetailsView, Discussion> {

    public DiscussionDetailsPresenter(DalvivelApiService apiService) {
        super(apiService);
    }

    /**
     * Needs an attached view, because getView() is called before the request starts. The network
     * call runs on the io scheduler and the callbacks run on the ui scheduler.
     */
    public final void sendReply(String reply, Discussion discussion) {
        getView().showPostingProgress();
        DiscussionReplyDTO post = new DiscussionReplyDTO.Builder().reply(reply).build();

        apiService
                .postGroupDiscussionReply(discussion.getGroup().getId(),
                        discussion.getId(),
                        post)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe(new ReplyFinishedAction(this), new ReplyErrorConsumer(this));
    }

    public final void loadDiscussion(boolean pullToRefresh,
                                     int groupId,
                                     int discussionId) {
        // Without pull-to-refresh a stored discussion is shown at once and no request is made.
        if (!pullToRefresh) {
            Discussion discussion = RealmProvider.getRealm()
                    .where(Discussion.class)
                    .equalTo("id", discussionId)
                    .findFirst();
            if (discussion != null) {
                // Replies are stored separately and matched by discussionId, so they are queried
                // and attached before the discussion is shown.
                discussion.setReplies(RealmProvider.getRealm()
                        .where(DiscussionReply.class)
                        .equalTo("discussionId", discussionId)
                        .findAll());
                getView().setData(discussion);
                getView().showContent();
                return;
            } // otherwise we have no data and need to go to network
        }
        // Single.zip waits for both requests and fails if either fails. Each reply DTO is wrapped
        // and collected into a list, which ReplyMerger sets on the discussion.
        Single<Discussion> apiStream = Single.zip(
                apiService.getGroupDiscussion(groupId, discussionId).map(Discussion::new),
                apiService.getGroupDiscussionReplies(groupId, discussionId)
                        .flatMap(Observable::fromIterable)
                        .map(DiscussionReply::new)
                        .toList(),
                ReplyMerger.INSTANCE
        );
        if (transformer != null) {
            ProviderGroup<Discussion> cache = transformer.<Discussion>providerGroup()
                    .withKey("discussion");
            final String key = String.valueOf(discussionId) + "@" + groupId;
            // The key joins both ids; discussion 12 in group 3 gives "12@3". Pull-to-refresh
            // replaces the cached entry, otherwise the cache is read and the network serves as the
            // loader.
            if (pullToRefresh) {
                apiStream = apiStream.compose(cache.replace(key));
            } else {
                apiStream = apiStream.compose(cache.readWithLoader(key));
            }
        }
        subscribeData(apiStream.toObservable(), pullToRefresh, false);
    }

    public final void loadDiscussion(boolean pullToRefresh,
                                     int groupId,
                                     String discussionKey) {
        // This path reads neither Realm nor the cache. Replies are requested with the numeric id
        // taken from the loaded discussion.
        subscribeData(apiService.getGroupDiscussion(groupId, discussionKey)
                .map(Discussion::new)
                .map(discussion -> {
                    // replies are fetched synchronously inside the mapping step
                    List<DiscussionReply> replies = apiService
                            .getGroupDiscussionReplies(groupId, discussion.getId())
                            .flatMap(Observable::fromIterable)
                            .map(DiscussionReply::new)
                            .toList()
                            .blockingGet();
                    discussion.setReplies(replies);
                    return discussion;
                })
                .toObservable(), pullToRefresh, false);
    }

}
