/*
 * Shared base for the per-target comment presenters. Subclasses hand their streams to onLoadNext
 * and subscribe. onLoadNext turns DTO lists into one list of Comment objects, through the cache
 * when a transformer is set, and passes it to subscribeData. subscribe runs a send off the main
 * thread and, on success, makes the view clear its input and reload with pullToRefresh true.
 */
package com.dalvivel.android.component.comments;

import androidx.annotation.Nullable;

import com.dalvivel.android.base.presenter.BasePresenter;
import com.dalvivel.android.data.api.DalvivelApiService;
import com.dalvivel.android.data.api.dto.CommentDTO;
import com.dalvivel.android.model.Comment;

import io.reactivecache2.ProviderGroup;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public abstract class CommentsPresenter extends BasePresenter<CommentsView, List<Comment>> {

    public CommentsPresenter(final DalvivelApiService apiService) {
        super(apiService);
    }

    protected final void onLoadNext(final Observable<List<CommentDTO>> observable,
                                                final boolean pullToRefresh) {
        // Each emitted DTO list is flattened and mapped to Comment, and toList waits for the
        // stream to complete. For example, emissions [a, b] and then [c] give one list of three
        // comments.
        final Single<List<Comment>> comments = observable
                .flatMapIterable(CastToListFunction.CAST_TO_LIST)
                .map(Comment::new)
                .toList();
        final Single<List<Comment>> downloadedStream;

        if (transformer != null) {
            // The cache is keyed "comments", and getKey() supplies the second key.
            // pullToRefresh chooses between the two cache operations.
            final ProviderGroup<List<Comment>> rxCache = transformer.<List<Comment>>providerGroup().withKey("comments");
            // replace runs the load and overwrites the cached list, while readWithLoader returns
            // the cached list and runs the load only when nothing is cached under the key.
            downloadedStream = comments.compose(pullToRefresh ?
                    rxCache.replace(getKey()) :
                    rxCache.readWithLoader(getKey()));
        } else {
            // Without a transformer the mapped stream is used as is, with no caching.
            downloadedStream = comments;
        }

        subscribeData(downloadedStream.toObservable(), pullToRefresh, false);
    }

    /**
     * Runs a single send and reports back only while isViewAttached() returns true.
     */
    protected final void subscribe(final Single<CommentDTO> load) {
        // Work runs on the io scheduler, and results arrive on the main thread, where the view may
        // be touched.
        load.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<CommentDTO>() {
                    @Override
                    public void onError(final Throwable e) {
                        if (CommentsPresenter.this.isViewAttached()) {
                            // showError with true is Mosby's pull-to-refresh form, which reports
                            // the error without replacing shown content. The dialog call also
                            // re-enables the fragment's send button.
                            CommentsPresenter.this.getView().showError(e, true);
                            CommentsPresenter.this.getView().dismissProgressDialog();
                        }
                    }

                    @Override
                    public void onSuccess(final CommentDTO o) {
                        if (CommentsPresenter.this.isViewAttached()) {
                            // The sent text is cleared and the list reloaded; the new comment is
                            // not added to the list here.
                            CommentsPresenter.this.getView().hideKeyboard();
                            CommentsPresenter.this.getView().clearMessageInput();
                            CommentsPresenter.this.getView().loadData(true);
                        }
                    }
                });
    }

    //region Methods
    public abstract void loadComments(final boolean pullToRefresh, final int groupId,
                                        final int targetId);

    public abstract void loadComments(final boolean pullToRefresh, final int groupId,
                                          final String targetName);

    /**
     * replyTo is null for a top-level comment.
     */
    public abstract void addComment(final int groupId, final int targetId, final String messageText,
                                     @Nullable final Comment replyTo);

    public abstract void addComment(final int groupId, final String targetName, final String messageText,
                                     @Nullable final Comment replyTo);

    /**
     * Second cache key inside the "comments" group, supplied by each subclass.
     */
    protected abstract String getKey();
    //endregion
}
