package com.dalvivel.android.component.comments;

import android.support.annotation.Nullable;

import com.dalvivel.android.base.presenter.BasePresenter;
import com.dalvivel.android.data.api.DalvivelApiService;
import com.dalvivel.android.data.api.dto.CommentDTO;
import com.dalvivel.android.model.Comment;

import io.b.f;
import io.c.l;
import io.c.u;

import java.util.List;

/**
 * Shared loading and sending logic. Each subclass handles one target type.
 */
public abstract class CommentsPresenter extends BasePresenter<CommentsView, List<Comment>> {

    public CommentsPresenter(final DalvivelApiService apiService) {
        super(apiService);
    }

    protected final void handleCommentsResponse(final l<List<CommentDTO>> observable,
                                                final boolean pullToRefresh) {
        // The keyboard and input are cleared as soon as a load is set up, before any response
        // arrives.
        g().hideKeyboard();
        g().clearMessageInput();

        // Flattens the DTO list, wraps each entry in a Comment and collects the results back into
        // one list.
        final u<List<Comment>> memoryCache = observable
                .flatMapIterable(CastToListFunction.CAST_TO_LIST)
                .map(Comment::new)
                .toList();
        final u<List<Comment>> downloadedStream;

        if (transformer != null) {
            // The cache is keyed "comments", and disposeSubscription() supplies the second key.
            // pullToRefresh chooses between the two cache operations.
            final f rxCache = transformer.b().a("comments");
            downloadedStream = memoryCache.a(pullToRefresh ?
                    rxCache.a(disposeSubscription()) :
                    rxCache.b(disposeSubscription()));
        } else {
            downloadedStream = memoryCache;
        }

        subscribeData(downloadedStream.d(), pullToRefresh, false);
    }

    /**
     * Runs a single send and reports back only while h() returns true.
     */
    protected final void subscribeToLoad(final u<CommentDTO> load) {
        load.b(io.c.j.a_2.b())
                .a(io.c.a.b.a_2.a())
                .a(new io.c.h.e_2() {
                    @Override
                    public void onError(final Throwable e) {
                        if (CommentsPresenter.this.h()) {
                            CommentsPresenter.this.g().b(e, true);
                            CommentsPresenter.this.g().dismissProgressDialog();
                        }
                    }

                    @Override
                    public void b_(final Object o) {
                        if (CommentsPresenter.this.h()) {
                            // A success only calls d(true). The new comment is not added to the
                            // list here.
                            CommentsPresenter.this.g().d(true);
                        }
                    }
                });
    }

    //region Methods
    public abstract void loadByTargetId(final boolean pullToRefresh, final int groupId,
                                        final int targetId);

    public abstract void loadByTargetName(final boolean pullToRefresh, final int groupId,
                                          final String targetName);

    /**
     * replyTo is null for a top-level comment.
     */
    public abstract void sendMessage(final int groupId, final int targetId, final String messageText,
                                     @Nullable final Comment replyTo);

    public abstract void sendMessage(final int groupId, final String targetName, final String messageText,
                                     @Nullable final Comment replyTo);

    public abstract String disposeSubscription();
    //endregion
}
