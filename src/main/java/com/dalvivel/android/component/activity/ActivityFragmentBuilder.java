package com.dalvivel.android.component.activity;

import android.os.Bundle;

import com.dalvivel.android.bundle.arg.GroupBundler;
import com.dalvivel.android.model.Group;

/**
 * Builder-class for the corresponding {@link ActivityFragment}. This Builder helps you to instantiate and to set the arguments
 * for the {@link  ActivityFragment} annotated with {@link com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs} annotation.
 */
public final class ActivityFragmentBuilder {

    private static final GroupBundler BUNDLER = new GroupBundler();

    private final Bundle args = new Bundle();

    /**
     * Creates a builder for a new {@link ActivityFragment} instance.
     */
    private ActivityFragmentBuilder(
            Group group) {

        // This boolean marker is what injectArguments checks, rather than the stored value itself.
        this.args.putBoolean("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.group", true);
        // The group is written under "group", the same key injectArguments reads.
        BUNDLER.put("group", group, args);

    }

    /**
     * Creates a {@link ActivityFragment} instance with the arguments supplied to this builder.
     */
    public static ActivityFragment newInstance(Group group) {
        ActivityFragmentBuilder builder = new ActivityFragmentBuilder(group);
        ActivityFragment fragment = new ActivityFragment();
        fragment.setArguments(builder.args);
        return fragment;
    }

    /**
     * Injects argument values from <var>thefragment</var>'s arguments.
     */
    public static final void injectArguments(ActivityFragment thefragment) {

        Bundle args = thefragment.getArguments();
        // If the fragment was created without this builder, it fails here instead of running with
        // a null group.
        if (args == null) {
            throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
        }

        // The check is on the marker key, so a group stored as null still passes.
        if (!args.containsKey("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.group")) {
            throw new IllegalStateException("required argument group is not set");
        }
        thefragment.mGroup = (Group) BUNDLER.get("group", args);
    }
}
