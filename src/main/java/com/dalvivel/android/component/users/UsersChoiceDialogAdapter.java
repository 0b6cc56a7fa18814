/*
 * Supplies RecyclerView rows for a user-picking dialog: one row per user, or else a single loading
 * row or "no users" message row. View types are 0 for a user, 1 for loading and 2 for the empty
 * message, and getItemViewType, getItemCount, getItemLayout and createViewHolder must all agree on
 * these numbers. The selected set is shared with SelectUserClickListener, which changes it when a
 * row's button is tapped, while onBindViewHolder reads it to pick each row's icon.
 */
package com.dalvivel.android.component.users;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.dalvivel.android.base.adapter.BaseAdapter;
import com.dalvivel.android.data.api.UserPictureUrl;
import com.dalvivel.android.model.User;
import com.rabbitsoft.skillway.R;

import java.util.HashSet;
import java.util.Set;

public final class UsersChoiceDialogAdapter extends BaseAdapter<User, RecyclerView.ViewHolder> {

    final Context context;
    /**
     * Because this is a HashSet, whether a user counts as selected depends on User's equals and
     * hashCode.
     */
    public Set<User> selected;
    public boolean loading;

    /**
     * Zero, as set by the one-argument constructor, means no limit on how many users can be
     * selected.
     */
    int maxSelection;

    static final class MessageViewHolder extends RecyclerView.ViewHolder {
        MessageViewHolder(View itemView) {
            super(itemView);
        }
    }

    public UsersChoiceDialogAdapter(Context context) {
        this(context, 0);
    }

    public UsersChoiceDialogAdapter(Context context, int maxSelection) {
        this.context = context;
        this.maxSelection = maxSelection;
        selected = new HashSet<>();
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View v, int viewType) {
        switch (viewType) {
            case 0:
                return new UserViewHolder(v);
            default:
                // Types 1 and 2 get a plain holder, since their layouts have nothing to bind.
                return new MessageViewHolder(v);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // While loading, the single row is the loading row whatever items holds.
        if (loading)
            return 1;
        return !items.isEmpty() ? 0 : 2;
    }

    @Override
    public int getItemCount() {
        int count = super.getItemCount();
        // Loading and empty both collapse the list to one row: 5 items while loading gives 1
        // (loading row), 0 items when not loading gives 1 (message row), and 5 items otherwise
        // gives 5.
        return (loading || count == 0) ? 1 : count;
    }

    @Override
    protected int getItemLayout(int viewType) {
        switch (viewType) {
            case 0:
                return R.layout.list_item_dialog_user;
            case 2:
                return R.layout.layout_message_no_users;
            // Type 1, the loading row, falls through to here.
            default:
                return R.layout.list_item_loading;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        switch (holder.getItemViewType()) {
            case 0:
                // The position indexes items directly, which holds only for type 0 rows, since
                // loading and message rows are not backed by an item.
                final User user = items.get(position);
                UserViewHolder userViewHolder = (UserViewHolder) holder;
                userViewHolder.mTargetName.setText(user.getName());
                userViewHolder.mTargetEmail.setText(user.getEmail());
                Picasso.with(context)
                        .load(UserPictureUrl.buildPictureUrl(user.getId()))
                        .fit()
                        .into(userViewHolder.mTargetAvatar, null);
                // The icon must be reset on every bind, because a recycled view may still show the
                // previous user's state.
                userViewHolder.mActionAdd.setImageResource(selected.contains(user) ?
                        R.drawable.ic_done : R.drawable.ic_add);
                // A new listener is set on each bind so that a recycled button acts on the user it
                // currently shows.
                userViewHolder.mActionAdd.setOnClickListener(new SelectUserClickListener(this, user));
                break;
        }
    }

    static class UserViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.target_avatar)
        ImageView mTargetAvatar;

        @BindView(R.id.target_name)
        TextView mTargetName;

        @BindView(R.id.target_email)
        TextView mTargetEmail;

        @BindView(R.id.action_add)
        ImageButton mActionAdd;

        UserViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
