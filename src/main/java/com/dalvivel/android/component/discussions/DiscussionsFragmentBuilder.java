package com.dalvivel.android.component.discussions;

import android.os.Bundle;

import com.dalvivel.android.bundle.arg.GroupBundler;
import com.dalvivel.android.model.Group;

/**
 * Creates a DiscussionsFragment with its required group argument and reads that argument back into
 * the fragment.
 */
public final class DiscussionsFragmentBuilder {
    /**
     * The bundler instance that will do all the work for us
     */
    private static final GroupBundler bundler = new GroupBundler();

    /**
     * The body of the builder
     */
    private final Bundle arguments = new Bundle();

    /**
     * Constructs a new builder.
     * @param group mandatory argument
     */
    private DiscussionsFragmentBuilder(Group group) {
        // A marker key records that the group was written by the custom bundler. injectArguments
        // requires this key to be present.
        arguments.putBoolean("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.group", true);
        bundler.put("group", group, arguments);
    }

    /**
     * The static factory method to create the fragment
     * @param group mandatory argument
     * @return a new {@code DiscussionsFragment} holding the arguments
     */
    public static DiscussionsFragment newInstance(Group group) {
        DiscussionsFragmentBuilder builder = new DiscussionsFragmentBuilder(group);
        DiscussionsFragment mFragment = new DiscussionsFragment();
        mFragment.setArguments(builder.arguments);
        return mFragment;
    }

    /**
     * Injects the arguments into the fields.
     * @param target The instance of the DiscussionsFragment that will get injected.
     * @throws IllegalStateException if a mandatory argument is not provided
     */
    public static final void injectArguments(DiscussionsFragment target) {
        Bundle args = target.getArguments();
        // Fragments created without this builder have no arguments and fail here.
        if(args == null) {
            throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
        }

        // Only the marker key is checked. The group value itself may still come back null.
        if (!args.containsKey("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.group")) {
            throw new IllegalStateException("required argument group is not set");
        }
        target.mGroup = (Group) bundler.get("group", args);
    }

}
