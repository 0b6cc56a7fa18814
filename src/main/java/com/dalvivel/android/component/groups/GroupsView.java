/*
 * View contract for the groups dialog: list loading states, plus callbacks for the group-switch
 * result and the progress dialog.
 */
package com.dalvivel.android.component.groups;

import com.dalvivel.android.model.Group;

import java.util.List;

public interface GroupsView extends com.hannesdorfmann.mosby3.mvp.lce.MvpLceView<List<Group>> {

    void onGroupSelected(Group group);

    void showProgress();

    void hideProgress();

}
