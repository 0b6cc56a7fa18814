/*
 * Shows one discussion with its replies and sends new replies through DiscussionDetailsPresenter.
 * The discussion is identified by a full Discussion, an id or a name, read from the arguments only
 * on first creation. loadData asks the presenter by id first, else by name. setData receives a
 * loaded discussion, builds the adapter if needed, and after the first result asks for one
 * pull-to-refresh load, so a cached copy is followed by fresh data. Posting a reply disables the
 * send button and shows a progress dialog until hidePostingProgress.
 */
package com.dalvivel.android.component.discussions.details;

import android.app.ProgressDialog;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalvivel.android.DalvivelApplication;
import com.dalvivel.android.base.fragment.BaseMvpFragment;
import com.dalvivel.android.bundler.ParcelBundler;
import com.dalvivel.android.data.api.DalvivelApiService;
import com.dalvivel.android.model.Discussion;
import com.dalvivel.android.util.AppPreferences;
import com.rabbitsoft.skillway.R;
import com.yqritc.recyclerview.flexibledivider.HorizontalDividerItemDecoration;

import icepick.State;

import org.parceler.Parcels;

public class DiscussionDetailsFragment
        extends BaseMvpFragment<Discussion, DiscussionDetailsView, DiscussionDetailsPresenter>
        implements DiscussionDetailsView
{

    /**
     * Each factory sets only its own keys; onViewCreated reads every key, so keys a factory leaves
     * out come back as 0 or null.
     */
    public static DiscussionDetailsFragment newInstance(Discussion discussion)
    {
        Bundle args = new Bundle();
        args.putParcelable("arg_discussion", Parcels.wrap(discussion));
        DiscussionDetailsFragment fragment = new DiscussionDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static DiscussionDetailsFragment newInstance(int groupId, int discussionId)
    {
        Bundle args = new Bundle();
        args.putInt("arg_discussion_id", discussionId);
        args.putInt("arg_group_id", groupId);
        DiscussionDetailsFragment fragment = new DiscussionDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static DiscussionDetailsFragment newInstance(int groupId, String discussionName)
    {
        Bundle args = new Bundle();
        args.putString("arg_discussion_name", discussionName);
        args.putInt("arg_group_id", groupId);
        DiscussionDetailsFragment fragment = new DiscussionDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @State
    int mGroupId;

    @State
    String mDiscussionName;

    @State
    Integer mDiscussionId;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.message)
    EditText mMessageInput;

    @BindView(R.id.send_message)
    View mSendMessageButton;

    @State(ParcelBundler.class)
    Discussion mDiscussion;

    private DiscussionDetailsAdapter adapter;

    /**
     * Saved state, so the extra reload in setData happens once per fragment rather than once per
     * recreation.
     */
    @State
    boolean mCacheRefreshed;

    @OnClick(R.id.send_message)
    void sendMessageClicked()
    {
        // Stays disabled until hidePostingProgress or setData enables it again, so the reply
        // cannot be sent twice while a post is running.
        mSendMessageButton.setEnabled(false);

        final String message = mMessageInput.getText().toString();
        AppPreferences.getCurrentGroup(getContext());
        ((DiscussionDetailsPresenter) this.presenter).sendReply(message, mDiscussion);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_discussion_details;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        final Bundle args = getArguments();
        // On recreation the saved fields are restored instead, so the arguments are read only once.
        if (args != null && savedInstanceState == null) {
            mGroupId = args.getInt("arg_group_id");
            mDiscussionName = args.getString("arg_discussion_name");
            final int id = args.getInt("arg_discussion_id");
            // getInt returns 0 for an absent key, so 0 or below means no id, and the null lets
            // loadData fall back on the name.
            mDiscussionId = id > 0 ? id : null;
            mDiscussion = Parcels.unwrap(args.getParcelable("arg_discussion"));
        }

        if (mDiscussion != null) {
            // A full discussion overrides the id and group taken from the arguments, and the
            // adapter is set at once so the rows appear before any load.
            mDiscussionId = mDiscussion.getId();
            mGroupId = mDiscussion.getGroup().getId();
            adapter = new DiscussionDetailsAdapter(getContext());
            adapter.setDiscussion(mDiscussion);
            mRecyclerView.setAdapter(adapter);
        }

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(getContext())
                        .sizeResId(R.dimen.discussions_divider_size)
                        .colorResId(R.color.blue_gray_light).build()
        );

    }

    @Override
    public void loadData(boolean pullToRefresh)
    {
        // The id wins over the name; with neither, no load is requested.
        if (mDiscussionId != null) {
            ((DiscussionDetailsPresenter) this.presenter).loadDiscussion(pullToRefresh, mGroupId, mDiscussionId);
        } else if (mDiscussionName != null) {
            ((DiscussionDetailsPresenter) this.presenter).loadDiscussion(pullToRefresh, mGroupId, mDiscussionName);
        }
    }

    private ProgressDialog progressDialog;

    @Override
    public void showPostingProgress()
    {
        // A new dialog replaces the reference, so only the last one is closed by hidePostingProgress.
        progressDialog = ProgressDialog.show(getContext(), "", getString(R.string.message_loading), true);
    }

    @Override
    public void hidePostingProgress()
    {
        if (progressDialog != null) {
            // cancel closes the dialog; clearing the field means a repeated call only re-enables
            // the button.
            progressDialog.cancel();
            progressDialog = null;
        }
        mSendMessageButton.setEnabled(true);
    }

    @Override
    public DiscussionDetailsPresenter createPresenter()
    {
        DalvivelApiService apiService = DalvivelApplication.getRetrofit(getContext()).create(DalvivelApiService.class);
        DiscussionDetailsPresenter presenter = new DiscussionDetailsPresenter(apiService);
        // The cache config becomes the presenter's transformer.
        presenter.setTransformer(DalvivelApplication.getCacheConfig(getContext()));
        return presenter;
    }

    @Override
    public void setData(Discussion data)
    {

        mDiscussion = data;
        // Created here when the fragment started without a full Discussion.
        if (adapter == null) {
            adapter = new DiscussionDetailsAdapter(getContext());
            mRecyclerView.setAdapter(adapter);
        }

        adapter.setDiscussion(mDiscussion);
        mSendMessageButton.setEnabled(true);

        // reload once from the network after the first (possibly cached) result
        if (!mCacheRefreshed) {
            // Set before loadData, so when that reload's result comes back here it does not start
            // another one.
            mCacheRefreshed = true;
            loadData(true);
        }
    }

    @Override
    public void clearReplyInput()
    {
        mMessageInput.setText("");
    }

    @Override
    public Discussion getData()
    {
        return mDiscussion;
    }

}
