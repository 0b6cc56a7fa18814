package com.dalvivel.android.component.home;

import android.os.Bundle;

/**
 * Builder-class for the corresponding {@link HomeFragment}. This Builder helps you to instantiate and to set the arguments
 * for the {@link  HomeFragment} annotated with {@link com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs} annotation.
 */
public final class HomeFragmentBuilder {

    private final Bundle args = new Bundle();

    private HomeFragmentBuilder(int groupId) {
        this.args.putInt("groupId", groupId);
    }

    public static HomeFragment newInstance(int groupId) {
        HomeFragmentBuilder builder = new HomeFragmentBuilder(groupId);
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(builder.args);
        return fragment;
    }

    public static final void injectArguments(HomeFragment thefragment) {
        Bundle args = thefragment.getArguments();
        if (args == null) {
            throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
        }
        if (!args.containsKey("groupId")) {
            throw new IllegalStateException("required argument groupId is not set");
        }
        thefragment.mGroupId = args.getInt("groupId");
    }
}
