/*
 * Merges a loaded group with its account's custom-name map. The map is set on the group, and that
 * same group object is returned rather than a new one.
 */
package com.dalvivel.android.component.groups;

import com.dalvivel.android.model.Group;

import java.util.Map;

final class CustomNamesCombiner implements io.reactivex.functions.BiFunction {

    static final io.reactivex.functions.BiFunction INSTANCE = new CustomNamesCombiner();

    private CustomNamesCombiner() {
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object apply(Object o1, Object o2) {
        final Group currentGroup = (Group) o1;
        final Map<String, String> customNames = (Map<String, String>) o2;

        currentGroup.setCustomNames(customNames);
        return currentGroup;
    }
}
