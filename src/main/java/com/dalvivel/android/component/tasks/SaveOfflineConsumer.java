/*
 * Success path of the save-offline request. It records the task id, writes the task into Realm
 * inside a transaction and stores the id list in default shared preferences under offline_tasks.
 * It then redraws the list and dismisses the progress dialog.
 */
package com.dalvivel.android.component.tasks;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dalvivel.android.data.realm.RealmProvider;
import com.dalvivel.android.model.Task;
import com.dalvivel.android.util.AppPreferences;

import java.util.Set;

final class SaveOfflineConsumer implements io.reactivex.functions.Consumer {
    private final TasksFragment fragment;

    @Override
    public final void accept(Object data) {
        Task task = (Task) data;
        Set<Integer> ids = fragment.adapter.offlineTaskIds;
        // Adds to the adapter's own set in place, so the joined string below covers every id
        // marked so far, not only this task.
        ids.add(task.getId());
        RealmProvider
                .getRealm()
                .executeTransaction(realm -> TasksFragment.persistTask(task, realm));
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(fragment.getContext());
        String joinedIds = AppPreferences.joinIds(ids);
        preferences.edit().putString("offline_tasks", joinedIds).apply();
        fragment.adapter.notifyDataSetChanged();
        fragment.hideProgress();
    }

    SaveOfflineConsumer(TasksFragment fragment) {
        this.fragment = fragment;
    }
}
