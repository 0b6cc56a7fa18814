/*
 * Completes an offline save by storing the fetched discussion and its replies in Realm and adding
 * the discussion's id to the ids kept in the "offline_discussions" preference. It then closes the
 * progress dialog.
 */
package com.dalvivel.android.component.discussions;

import android.preference.PreferenceManager;
import android.util.Pair;

import com.dalvivel.android.data.realm.RealmProvider;
import com.dalvivel.android.model.Discussion;
import com.dalvivel.android.util.AppPreferences;

import java.util.Set;

final class OfflineSaveSuccessListener implements io.reactivex.functions.Consumer {

    private final DiscussionsFragment fragment;

    @Override
    public final void accept(final Object data) {
        final Pair pair = (Pair) data;
        // The saved discussion's id joins the ids already stored offline.
        Set<Integer> discussionIds = AppPreferences.parseIds(PreferenceManager
                .getDefaultSharedPreferences(fragment.getContext()).getString("offline_discussions", ""));
        // As a set, it holds the id only once even if the discussion was saved before.
        discussionIds.add(((Discussion) pair.first).getId());
        // The Realm write runs in one transaction, and the preference is updated only after the
        // transaction returns.
        RealmProvider.getRealm()
                .executeTransaction(realm -> DiscussionsFragment.saveOfflineData(pair, realm));

        PreferenceManager
                .getDefaultSharedPreferences(fragment.getContext()).edit()
                .putString("offline_discussions",
                        AppPreferences.joinIds(discussionIds))
                .apply();
        fragment.dismissDialog();
    }

    OfflineSaveSuccessListener(final DiscussionsFragment fragment) {
        this.fragment = fragment;
    }

}
