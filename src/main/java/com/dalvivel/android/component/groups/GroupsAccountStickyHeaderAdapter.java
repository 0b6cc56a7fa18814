/*
 * Supplies sticky section headers for the groups list, one per account. It reads the groups
 * adapter's current items, so the headers follow whatever list the adapter shows, full or
 * filtered. The header decoration asks for a header id for each position, then inflates a header
 * view and binds the account's friendly name into it.
 */
package com.dalvivel.android.component.groups;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter;

import com.dalvivel.android.model.Account;
import com.dalvivel.android.model.Group;
import com.rabbitsoft.skillway.R;

public final class GroupsAccountStickyHeaderAdapter implements StickyHeaderAdapter<RecyclerView.ViewHolder> {

    private GroupsAdapter adapter;

    public GroupsAccountStickyHeaderAdapter(GroupsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public long getHeaderId(int position) {
        Group item = adapter.getItems().get(position);
        return item.getAccount().getId();
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_header_group_account, parent, false);
        return new AccountViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        AccountViewHolder viewHolder = (AccountViewHolder) holder;

        Group item = adapter.getItems().get(position);

        Account account = item.getAccount();

        viewHolder.mAccountName.setText(account.getFriendlyName());
    }

    static final class AccountViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.account_name)
        TextView mAccountName;

        AccountViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

    }

}
