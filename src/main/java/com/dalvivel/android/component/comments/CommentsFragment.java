package com.dalvivel.android.component.comments;

import android.app.ProgressDialog;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalvivel.android.DalvivelApplication;
import com.dalvivel.android.base.fragment.BaseMvpFragment;
import com.dalvivel.android.bundler.ParcelBundler;
import com.dalvivel.android.component.comments.event.EventCommentsPresenter;
import com.dalvivel.android.component.comments.file.FileCommentsPresenter;
import com.dalvivel.android.component.comments.note.NoteCommentsPresenter;
import com.dalvivel.android.component.comments.task.TaskCommentsPresenter;
import com.dalvivel.android.data.api.DalvivelApiService;
import com.dalvivel.android.model.Comment;
import com.dalvivel.android.util.KeyboardUtils;
import com.hannesdorfmann.fragmentargs.FragmentArgs;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;
import com.rabbitsoft.skillway.R;
import com.yqritc.recyclerview.flexibledivider.HorizontalDividerItemDecoration;

import icepick.State;

import java.util.List;

/**
 * Arguments arrive in the bundle that CommentsFragmentBuilder writes. The fields below are filled
 * by FragmentArgs.inject in createPresenter and are also kept in saved state.
 */
@FragmentWithArgs
public class CommentsFragment extends BaseMvpFragment<List<Comment>, CommentsView, CommentsPresenter> implements CommentsView {

    public static final String TAG = CommentsFragment.class.getCanonicalName();
    /**
     * Guards the single forced refresh in setData. The flag is saved so recreation does not repeat the
     * refresh.
     */
    @State boolean mCacheRefreshed;
    /**
     * The comment being answered, or null for a top-level comment. It is sent with the message and
     * shown in the reply banner, and it is parceled so reply mode survives recreation.
     */
    @State(ParcelBundler.class) Comment mInReplyToComment;

    //region Arguments
    @SuppressWarnings("WeakerAccess") @Arg @State public int mGroupId;
    /**
     * Must be 1 to 4, as listed in createPresenter(). Any other value throws there.
     */
    @SuppressWarnings("WeakerAccess") @Arg @State public int mTargetType;
    /**
     * Boxed so that an absent id stays null. When set, it takes precedence over mTargetName in
     * loadData and sendMessageClicked.
     */
    @SuppressWarnings("WeakerAccess") @Arg(required = false) @State public Integer mTargetId;
    /**
     * Used only when mTargetId is null.
     */
    @SuppressWarnings("WeakerAccess") @Arg(required = false) @State public String mTargetName;
    //endregion

    @BindView(R.id.recyclerView) RecyclerView mRecyclerView;
    @BindView(R.id.message) EditText mMessageInput;
    @BindView(R.id.send_message) View mSendMessageButton;
    @BindView(R.id.reply_to_layout) View mReplyToLayout;
    @BindView(R.id.reply_to_text) TextView mReplyText;

    /**
     * Created in onViewCreated. setData and getData use it, so they expect the view to exist.
     */
    private CommentsAdapter adapter;
    private ProgressDialog progressDialog;

    //region Callbacks
    @OnClick(R.id.send_message)
    void sendMessageClicked() {
        // Disabled against repeated sends until showContent() or a failed send turns it back on. If
        // neither id nor name is set, it stays disabled.
        mSendMessageButton.setEnabled(false);

        final String messageText = mMessageInput.getText().toString();

        if (mTargetId != null) {
            presenter.addComment(mGroupId, mTargetId, messageText, mInReplyToComment);
        } else if (mTargetName != null) {
            presenter.addComment(mGroupId, mTargetName, messageText, mInReplyToComment);
        } else {
            Log.wtf(TAG, "Target id and name are unset");
        }
    }

    /**
     * Leaves reply mode, so the next send goes out with a null reply target and the banner is
     * hidden.
     */
    @OnClick(R.id.cancel_reply_button)
    void cancelReply() {
        mInReplyToComment = null;
        updateReplyView();
    }
    //endregion

    //region BaseFragment
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        adapter = new CommentsAdapter(getContext());
        // Set before setAdapter so the first rows bound already get reply click listeners;
        // onBindViewHolder skips attaching them while the listener is null.
        adapter.replyListener = new FragmentReplyListener(this);

        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(getContext())
                        .sizeResId(R.dimen.events_divider_height)
                        .showLastDivider()
                        .colorResId(R.color.blue_gray_light)
                        .build()
        );

        // Matches the banner to mInReplyToComment as soon as the views exist: hidden when it is
        // null, filled when a comment is held.
        updateReplyView();
    }

    void updateReplyView() {
        if (mInReplyToComment == null) {
            mReplyToLayout.setVisibility(View.GONE);
        } else {
            mReplyText.setText(
                    getString(R.string.text_in_reply, mInReplyToComment.getUser().getName())
            );
            mReplyToLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void loadData(final boolean pullToRefresh) {
        // The id is used when present, otherwise the name. pullToRefresh is passed on, and the
        // presenter uses it to choose between its two cache operations.
        if (mTargetId != null) {
            presenter.loadComments(pullToRefresh, mGroupId, mTargetId);
        } else if (mTargetName != null) {
            presenter.loadComments(pullToRefresh, mGroupId, mTargetName);
        } else {
            Log.wtf(TAG, "Target id and name are unset");
        }
    }

    @Override
    public void showContent() {
        super.showContent();

        // Content arriving also re-enables sending, which sendMessageClicked turned off.
        mSendMessageButton.setEnabled(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_comments;
    }
    //endregion

    //region CommentsView
    @Override
    public void hideKeyboard() {
        KeyboardUtils.hideKeyboard(getActivity());
    }

    @Override
    public void clearMessageInput() {
        mMessageInput.setText("");
        mMessageInput.clearFocus();
        // The message is sent, so the next one starts as top-level.
        cancelReply();
    }

    @Override
    public void setData(final List<Comment> data) {
        adapter.setItems(data);
        showContent();

        // Trace: the first delivery, for example a non-refresh load that read the cache, is shown,
        // then sets the flag and calls loadData(true). The presenter then replaces the cached list
        // and calls setData again, and this time the flag prevents another reload.
        if (!mCacheRefreshed) {
            mCacheRefreshed = true;
            this.loadData(true);
        }
    }

    @Override
    public void dismissProgressDialog() {
        // Cancels and drops a held dialog if there is one. The send button is re-enabled in either
        // case, which is how a failed send lets the user try again.
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
        mSendMessageButton.setEnabled(true);
    }

    @Override
    public List<Comment> getData() {
        // Returns the adapter's current list of top-level comments.
        return adapter.getItems();
    }

    @NonNull
    @Override
    public CommentsPresenter createPresenter() {
        // Mosby asks for the presenter in onCreate, before BaseLceFragment injects the arguments
        // that name the target type.
        FragmentArgs.inject(this);
        // A new API service is created from the application's Retrofit instance each time a
        // presenter is built.
        final DalvivelApiService apiService = DalvivelApplication.getRetrofit(getContext())
                .create(DalvivelApiService.class);
        final CommentsPresenter commentsPresenter;
        // target types: 1 = event, 2 = file, 3 = note, 4 = task
        switch (mTargetType) {
            case 1:
                commentsPresenter = new EventCommentsPresenter(apiService);
                break;
            case 2:
                commentsPresenter = new FileCommentsPresenter(apiService);
                break;
            case 3:
                commentsPresenter = new NoteCommentsPresenter(apiService);
                break;
            case 4:
                commentsPresenter = new TaskCommentsPresenter(apiService);
                break;
            default:
                throw new IllegalStateException("Unknown target type");
        }
        // The cache configuration becomes the presenter's transformer; onLoadNext caches results
        // only when it is non-null.
        commentsPresenter.setTransformer(DalvivelApplication.getCacheConfig(getContext()));
        return commentsPresenter;
    }
    //endregion
}
