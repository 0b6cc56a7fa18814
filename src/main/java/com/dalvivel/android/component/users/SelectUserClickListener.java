/*
 * Toggles one user's membership in the adapter's shared selected set when that user's add button
 * is tapped, and swaps the button icon to match. It reads the adapter's selected set, maxSelection
 * and context fields directly, so edits to those fields act here at once.
 */
package com.dalvivel.android.component.users;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.dalvivel.android.model.User;
import com.rabbitsoft.skillway.R;

final class SelectUserClickListener implements View.OnClickListener {

    private final UsersChoiceDialogAdapter adapter;
    private final User user;

    SelectUserClickListener(UsersChoiceDialogAdapter adapter, User user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public final void onClick(View v) {
        boolean contains = adapter.selected.contains(user);
        if (contains)
            adapter.selected.remove(user);
        else {
            // A maxSelection of zero or less means no limit. At the cap, a toast is shown and the
            // icon is left unchanged; for example, with maxSelection 3 and 3 users already
            // selected, a fourth tap is rejected.
            if (adapter.maxSelection > 0 && adapter.selected.size() >= adapter.maxSelection) {
                Toast.makeText(adapter.context, R.string.message_users_add_unavailable, Toast.LENGTH_SHORT).show();
                return;
            }
            adapter.selected.add(user);
        }
        ((ImageView) v).setImageResource(contains ? R.drawable.ic_add : R.drawable.ic_done);
    }
}
