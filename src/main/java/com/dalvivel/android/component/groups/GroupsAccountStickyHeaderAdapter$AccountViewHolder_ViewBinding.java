/*
 * Wires the account header's name text view into its view holder, and clears that reference again
 * on unbind.
 */
package com.dalvivel.android.component.groups;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rabbitsoft.skillway.R;

public final class GroupsAccountStickyHeaderAdapter$AccountViewHolder_ViewBinding implements Unbinder {
  private GroupsAccountStickyHeaderAdapter.AccountViewHolder target;

  public GroupsAccountStickyHeaderAdapter$AccountViewHolder_ViewBinding(
      GroupsAccountStickyHeaderAdapter.AccountViewHolder target, View source) {
    this.target = target;

    target.mAccountName = (TextView) source.findViewById(R.id.account_name);
  }

  @Override
  public void unbind() {
    GroupsAccountStickyHeaderAdapter.AccountViewHolder target = this.target;
    // Unbinding a second time throws here, because the first call already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAccountName = null;
  }
}
