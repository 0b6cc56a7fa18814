/*
 * Shows one group's chat. A RecyclerView lists messages that come from GroupChatPresenter, a text
 * box posts over the presenter's STOMP client, and toolbar views are looked up in the host
 * activity. loadData requests history; setData shows it, scrolls to the bottom and connects. Older
 * pages come through the adapter's near-top trigger, using mPageOffset as a one-shot token, and
 * appendData prepends them. onStop starts a one-minute disconnect timer that onResume cancels, and
 * onResume reloads history when disconnected and not already requested. The mute state is kept in
 * mChatMuted and in default shared preferences under a per-group key.
 */
package com.dalvivel.android.component.chat;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderDecoration;

import com.squareup.picasso.Picasso;
import com.dalvivel.android.DalvivelApplication;
import com.dalvivel.android.base.fragment.BaseLoadingMvpFragment;
import com.dalvivel.android.broadcasting.ChatNotificationDismissReceiver;
import com.dalvivel.android.bundler.ParcelBundler;
import com.dalvivel.android.bundle.arg.GroupBundler;
import com.dalvivel.android.data.api.DalvivelApiService;
import com.dalvivel.android.model.ChatMessage;
import com.dalvivel.android.model.ChatTypingMessage;
import com.dalvivel.android.model.Group;
import com.dalvivel.android.model.User;
import com.dalvivel.android.transform.RoundedCornersTransformation;
import com.dalvivel.android.util.AnalyticsLogger;
import com.dalvivel.android.util.AppPreferences;
import com.google.gson.Gson;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.rabbitsoft.skillway.R;

import icepick.State;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

@FragmentWithArgs
public class GroupChatFragment extends BaseLoadingMvpFragment implements GroupChatView {

    public static final String TAG = GroupChatFragment.class.getName();

    /**
     * Set by the presenter through setChatId; used as the conversation id for the send topic and
     * for analytics.
     */
    @State
    String mChatId;

    /**
     * Token for the next older page. Null means none is known, or that a request for it is already
     * on its way.
     */
    @State
    String mPageOffset;

    /**
     * Filled from the fragment arguments and kept across state saves. loadData and updateToolbar
     * use it without a null check, so they need it set.
     */
    @Arg(bundler = GroupBundler.class)
    @State(ParcelBundler.class)
    Group mGroup;

    /**
     * Stays 1 until showParticipants runs, and serves as both the plural quantity and the shown
     * number.
     */
    @State
    int mChatParticipantCount = 1;

    /**
     * True means chat pushes are disabled for this group; it picks the menu title.
     */
    @State
    boolean mChatMuted;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.message)
    EditText mMessage;

    @BindString(R.string.chat_status_connecting)
    String mChatStatusConnecting;


    /**
     * These views belong to the host activity, not this fragment's layout. They stay null when
     * there is no activity, and updateToolbar then does nothing.
     */
    View toolbarContent;
    ImageView groupImage;
    TextView groupName;
    TextView groupLabel;
    TextView statusText;
    /**
     * Holds first names only, so two typists with the same first name count once.
     */
    Set<String> typingUsers = new HashSet<>();
    GroupChatAdapter adapter;
    /**
     * Kept in a field so onDestroyView can remove the same instance.
     */
    private View.OnLayoutChangeListener layoutChangeListener;
    /**
     * Pending disconnect started by onStop; null when none is pending.
     */
    private Disposable disconnectTimer;
    /**
     * Whether history was asked for since the fragment last stopped; onResume then need not reload.
     */
    private boolean historyRequested;


    @Override
    public MvpPresenter createPresenter() {
        final DalvivelApiService apiService = DalvivelApplication.getRetrofit(getContext())
                .create(DalvivelApiService.class);
        return new GroupChatPresenter(apiService);
    }

    @Override
    public void setError(boolean refresh) {
    }

    @Override
    public void setPageLoading(boolean loading) {
    }

    @Override
    public void loadData(boolean isPinnedToBottom) {
        // The flag keeps onResume from asking again. Clearing the offset stops near-top paging
        // until the presenter gives a new one through setPageOffset.
        historyRequested = true;
        mPageOffset = null;
        ((GroupChatPresenter) presenter).loadHistory(isPinnedToBottom, mGroup.getId(), mPageOffset);
    }

    @Override
    public void appendData(List<ChatMessage> moreMessages) {
        // addItems inserts at the front, so each older page lands above the rows already shown.
        adapter.addItems(moreMessages);
    }

    @Override
    public void setData(List<ChatMessage> chatMessages) {
        adapter.setItems(chatMessages);
        // Jumps to the newest message, and only then opens the live connection, so live messages
        // append after the history.
        mRecyclerView.scrollToPosition(adapter.getItemCount() - 1);
        ((GroupChatPresenter) presenter).connect();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);

        final Activity activity = getActivity();
        if (activity != null) {
            toolbarContent = activity.findViewById(R.id.group_chat_toolbar_content);
            groupImage = (ImageView) activity.findViewById(R.id.group_image);
            groupName = (TextView) activity.findViewById(R.id.group_name);
            groupLabel = (TextView) activity.findViewById(R.id.group_label);
            statusText = (TextView) activity.findViewById(R.id.chat_status);
        }

        adapter = new GroupChatAdapter(getContext());
        adapter.loadMoreListener = () -> {
            // A null offset means no older page is known, so the near-top trigger in the adapter
            // does nothing. It is null too while the page is on its way, so a page is asked for once.
            if (mPageOffset != null) {
                String offset = mPageOffset;
                mPageOffset = null;
                ((GroupChatPresenter) presenter).loadHistory(true, mGroup.getId(), offset);
            }
        };

        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new SlowScrollLinearLayoutManager(getContext()));
        // The header adapter reads the same adapter's list, so headers follow every insert and
        // update made here.
        mRecyclerView.addItemDecoration(new StickyHeaderDecoration(new GroupChatDateHeaderAdapter(adapter)));

        layoutChangeListener = new ChatLayoutChangeListener(this);

        mRecyclerView.addOnLayoutChangeListener(layoutChangeListener);

        updateToolbar();

        if (mGroup != null) {
            final SharedPreferences defaultSharedPreferences
                    = PreferenceManager.getDefaultSharedPreferences(getContext());
            // The stored preference is read again on each view creation; a missing key means not
            // muted.
            mChatMuted = defaultSharedPreferences.getBoolean("push.disable_chat." + mGroup.getId(), false);
        }

        // Until the presenter reports a connection, this shows the connecting text.
        updateStatus();
    }

    @Override
    public void onDestroyView() {
        if (mRecyclerView != null && layoutChangeListener != null) {
            // Removed before super.onDestroyView, while mRecyclerView is still set.
            mRecyclerView.removeOnLayoutChangeListener(layoutChangeListener);
            layoutChangeListener = null;
        }

        super.onDestroyView();

        if (toolbarContent != null) {
            // The toolbar content outlives this view in the activity, so it is hidden here.
            toolbarContent.setVisibility(View.GONE);
        }

        toolbarContent = null;
        groupImage = null;
        groupName = null;
        statusText = null;
    }

    /**
     * Called on view creation and on every hide/show change. Each call adds a new one-shot layout
     * listener, which sizes and fills the group image once its height is known.
     */
    private void updateToolbar() {
        if (toolbarContent == null) {
            return;
        }

        if (isHidden()) {
            toolbarContent.setVisibility(View.GONE);
        } else {
            toolbarContent.setVisibility(View.VISIBLE);
        }

        groupName.setText(mGroup.getFriendlyName());
        groupImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                groupImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Sets the width to the measured height, making the image square; this is why the
                // work waits for a layout pass.
                groupImage.getLayoutParams().width = groupImage.getHeight();

                if (mGroup.getLogoUrl() != null) {
                    groupLabel.setText(null);
                    groupImage.clearColorFilter();
                    Picasso.with(getContext()).load(mGroup.getLogoUrl())
                            .transform(new RoundedCornersTransformation(5))
                            .into(groupImage, null);
                } else {
                    // With no logo, the first character of the group name is drawn over a rounded
                    // rect tinted with the group's header color.
                    groupLabel.setText(mGroup.getFriendlyName().toCharArray(), 0, 1);
                    groupLabel.setTextColor(mGroup.getTextColor());
                    groupImage.setImageResource(R.drawable.bg_rounded_rect);
                    groupImage.setColorFilter(mGroup.getHeaderColor());
                }
            }
        });
    }

    @Override
    public void addMessage(ChatMessage message) {
        adapter.appendMessage(message);
        // The count after appending, so lastPosition - 1 is the new message's index.
        final int lastPosition = adapter.getItemCount();

        if (lastPosition > 0) {
            final RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();

            if (layoutManager instanceof LinearLayoutManager) {
                // Follows new messages only when the user is near the bottom. Example: with 50
                // items and last visible index 47, the difference is 3, so it scrolls to 49; at
                // index 45 the difference is 5 and the list stays put.
                if (Math.abs(lastPosition - ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition()) < 4) {
                    mRecyclerView.smoothScrollToPosition(lastPosition - 1);
                }
            }
        }
    }

    @Override
    public void showParticipants(List<User> participants) {
        // Only stores the count; the status line changes when updateStatus next runs.
        mChatParticipantCount = participants.size();
    }

    @Override
    public void showTyping(ChatTypingMessage typingMessage) {
        if (typingMessage.isTyping()) {
            // Adding and removing both use the first space-separated word of the name, so they hit
            // the same set entry.
            typingUsers.add(typingMessage.getSourceName().split(" ")[0]);
        } else {
            typingUsers.remove(typingMessage.getSourceName().split(" ")[0]);
        }
    }

    @Override
    public void updateStatus() {
        // The connecting state outranks both the typing and the participant text.
        if (!((GroupChatPresenter) presenter).isConnected()) {
            statusText.setText(mChatStatusConnecting);
            return;
        }

        if (!typingUsers.isEmpty()) {
            // A HashSet has no order, so with two typists either may be named first.
            final Object[] users = typingUsers.toArray();
            final String status;

            if (users.length == 1) {
                status = getString(R.string.text_chat_typing_single, users[0]);
                statusText.setText(status);
            } else if (users.length == 2) {
                status = getString(R.string.text_chat_typing_two, users[0], users[1]);
                statusText.setText(status);
            } else if (users.length > 2) {
                statusText.setText(R.string.text_chat_typing_many);
            }

            return;
        }

        // The local variable shadows the field, hence this.statusText below.
        final String statusText = getResources()
                .getQuantityString(R.plurals.chat_participants, mChatParticipantCount, mChatParticipantCount);
        this.statusText.setText(statusText);
    }

    @Override
    public void updateMessage(ChatMessage message) {
        adapter.updateMessage(message);
    }

    @Override
    public int getGroupId() {
        // Without a group this returns 0.
        int groupId = 0;

        if (mGroup != null) {
            groupId = mGroup.getId();
        }

        return groupId;
    }

    @Override
    public List<ChatMessage> getData() {
        return adapter.getItems();
    }

    @Override
    public String getConversationId() {
        return mChatId;
    }

    @Override
    public void setChatId(String chatId) {
        mChatId = chatId;
    }

    @Override
    public void setPageOffset(String pageOffset) {
        mPageOffset = pageOffset;
    }

    @Override
    public void clearTypingUsers() {
        typingUsers.clear();
    }

    @OnClick(R.id.send_message)
    void onSendMessageClicked() {
        // An empty box does nothing, with no connect attempt.
        if (mMessage.getText().length() > 0) {
            final GroupChatPresenter chatPresenter = (GroupChatPresenter) presenter;
            final String body = mMessage.getText().toString();
            final boolean sent;

            // Sends only when the view is attached, a conversation id is known and the STOMP
            // client exists and is connected. Otherwise it starts a connect and keeps the text so
            // the user can press send again.
            if (chatPresenter.isViewAttached() && ((GroupChatView) chatPresenter.getView()).getConversationId() != null
                    && chatPresenter.stompClient != null && chatPresenter.stompClient.isConnected()) {
                final String conversationId = ((GroupChatView) chatPresenter.getView()).getConversationId();
                final Map<String, String> payload = new HashMap<>();
                payload.put("body", body);
                payload.put("type", "text");
                payload.put("conversation", conversationId);
                // A fresh random id per send, prefixed with "android:".
                payload.put("deliveryId", "android:" + UUID.randomUUID().toString());

                // The send runs on the io scheduler, and its outcome goes only to
                // GroupChatPresenter.logSent or logSendError.
                chatPresenter.stompClient.send("/chat/" + conversationId, new Gson().toJson(payload))
                        .subscribeOn(Schedulers.io())
                        .subscribe(GroupChatPresenter::logSent, GroupChatPresenter::logSendError);
                sent = true;
            } else {
                chatPresenter.connect();
                sent = false;
            }

            // The box is cleared and the event logged as soon as the send is queued, before the
            // outcome is known.
            if (sent) {
                mMessage.setText("");
                AnalyticsLogger.logChatEvent(getContext(), mChatId, "chat_message_posted");
            }
        }
    }

    @Override
    public String getAuthToken() {
        return AppPreferences.getAccessToken(getContext());
    }

    @Override
    public String getApiBaseUrl() {
        return AppPreferences.getApiBaseUrl(getContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_group_chat;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Returning within a minute of onStop keeps the existing connection.
        cancelDisconnectTimer();

        // If the connection was dropped, history is reloaded, which also reconnects through the
        // presenter.
        // History asked for since the last stop (as when the view was just created) is not asked
        // for again.
        if (!((GroupChatPresenter) presenter).isConnected() && !historyRequested) {
            loadData(true);
        }

        if (mGroup != null) {
            // The group id serves as both the chat notification key and the notification id being
            // cancelled.
            ChatNotificationDismissReceiver.dismissChatNotifications(getContext(), mGroup.getId());
            NotificationManagerCompat.from(getContext()).cancel(mGroup.getId());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        cancelDisconnectTimer();
        // Resetting the flag lets the next onResume reload history if the connection dropped
        // meanwhile.
        historyRequested = false;

        // Any earlier timer was cancelled above, so at most one is pending. The disconnect runs on
        // the main thread, and the error path disconnects too.
        disconnectTimer = Completable
                .timer(1, TimeUnit.MINUTES)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> ((GroupChatPresenter) presenter).disconnect(),
                        throwable -> {
                            Log.e(TAG, "Chat disconnect timer finished with error", throwable);
                            ((GroupChatPresenter) presenter).disconnect();
                        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Keeps a pending timer from calling the presenter after the fragment is gone.
        cancelDisconnectTimer();
    }

    private void cancelDisconnectTimer() {
        if (disconnectTimer != null) {
            // Nulling after dispose makes later calls to this method no-ops.
            disconnectTimer.dispose();
            disconnectTimer = null;
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        ((GroupChatPresenter) presenter).disconnect();
        // The presenter is already disconnected, so the pending timer is dropped.
        cancelDisconnectTimer();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The toolbar content is shown or hidden with the fragment, and becoming visible dismisses
        // this group's notifications.
        updateToolbar();

        if (mGroup != null && !hidden) {
            ChatNotificationDismissReceiver.dismissChatNotifications(getContext(), mGroup.getId());
            NotificationManagerCompat.from(getContext()).cancel(mGroup.getId());
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_chat, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Passes the inverse of mChatMuted to the presenter; mChatMuted itself changes only in
        // setPushEnabled.
        if (mGroup != null && item.getItemId() == R.id.mute_group_chat) {
            ((GroupChatPresenter) presenter).setChatPushEnabled(mGroup.getId(), !mChatMuted);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setPushEnabled(boolean enabled) {
        // The argument becomes the mute flag. True stores the key as true, and false removes it,
        // which onViewCreated reads as false.
        mChatMuted = enabled;
        if (mGroup != null) {
            final SharedPreferences defaultSharedPreferences
                    = PreferenceManager.getDefaultSharedPreferences(getContext());
            if (enabled) {
                defaultSharedPreferences.edit()
                        .putBoolean("push.disable_chat." + mGroup.getId(), true)
                        .apply();
            } else {
                defaultSharedPreferences.edit()
                        .remove("push.disable_chat." + mGroup.getId())
                        .apply();
            }
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        final MenuItem item = menu.findItem(R.id.mute_group_chat);

        if (item != null) {
            // The title reflects the current mute flag each time the menu is prepared.
            item.setTitle(mChatMuted ? R.string.action_unmute_chat : R.string.action_mute_chat);
        }
    }
}
