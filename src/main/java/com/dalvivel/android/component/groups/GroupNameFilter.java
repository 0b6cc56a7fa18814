/*
 * Keeps groups whose lowercased friendly name contains the query; the query is used as given, so
 * callers lowercase it first.
 */
package com.dalvivel.android.component.groups;

import com.dalvivel.android.model.Group;

final class GroupNameFilter implements io.reactivex.functions.Predicate {

    private final String query;

    GroupNameFilter(String query) {
        this.query = query;
    }

    @Override
    public boolean test(Object item) {
        return ((Group) item).getFriendlyName().toLowerCase().contains(query);
    }

}
