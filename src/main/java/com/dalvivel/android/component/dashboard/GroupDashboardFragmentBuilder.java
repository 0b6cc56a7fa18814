package com.dalvivel.android.component.dashboard;

import android.os.Bundle;

import com.dalvivel.android.bundle.arg.GroupBundler;
import com.dalvivel.android.model.Group;

/**
 * Builder-class for the corresponding {@link GroupDashboardFragment}. This Builder helps you to instantiate and to set the arguments
 * for the {@link  GroupDashboardFragment} annotated with {@link com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs} annotation.
 */
public final class GroupDashboardFragmentBuilder {

    private static final GroupBundler BUNDLER = new GroupBundler();

    private final Bundle args = new Bundle();

    /**
     * Creates a builder for a new {@link GroupDashboardFragment} instance.
     */
    private GroupDashboardFragmentBuilder(
            Group group) {

        // This boolean marker is what injectArguments looks for. The bundler's own key alone does
        // not mark the argument as set, so it must be written even when group is null.
        this.args.putBoolean("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.group", true);
        // The group is stored under the key "group", and injectArguments reads it back under that
        // same key.
        BUNDLER.put("group", group, args);

    }

    /**
     * Creates a {@link GroupDashboardFragment} instance with the arguments supplied to this builder.
     */
    public static GroupDashboardFragment newInstance(Group group) {
        // The args bundle is filled in the constructor, before the fragment exists, so
        // setArguments gets a complete bundle.
        GroupDashboardFragmentBuilder builder = new GroupDashboardFragmentBuilder(group);
        GroupDashboardFragment fragment = new GroupDashboardFragment();
        fragment.setArguments(builder.args);
        return fragment;
    }

    /**
     * Injects argument values from <var>thefragment</var>'s arguments.
     */
    public static final void injectArguments(GroupDashboardFragment thefragment) {

        Bundle args = thefragment.getArguments();
        // If the fragment was created without this builder, it has no arguments at all, so this
        // fails fast rather than leaving mGroup null.
        if (args == null) {
            throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
        }

        // The check is on the marker key, not on the value, so a group stored as null still
        // passes.
        if (!args.containsKey("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.group")) {
            throw new IllegalStateException("required argument group is not set");
        }
        thefragment.mGroup = (Group) BUNDLER.get("group", args);
    }
}
