/*
 * Creates a GroupChatFragment whose arguments Bundle carries a Group, and later restores that
 * Group into the fragment's mGroup field. newInstance writes the Group through GroupBundler
 * together with a marker key. injectArguments must run on a fragment built that way, since it
 * throws if the arguments or the marker are missing.
 */
package com.dalvivel.android.component.chat;

import android.os.Bundle;

import com.dalvivel.android.bundle.arg.GroupBundler;
import com.dalvivel.android.model.Group;

public class GroupChatFragmentBuilder {
	private final Bundle bundle = new Bundle();

	private static final GroupBundler bundler = new GroupBundler();

	private GroupChatFragmentBuilder(Group group) {
		// The marker key, not "group", is what injectArguments checks for.
		bundle.putBoolean("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.group", true);
		bundler.put("group", group, bundle);
	}

	public static GroupChatFragment newInstance(Group group) {
		// Create Builder
		GroupChatFragmentBuilder builder = new GroupChatFragmentBuilder(group);

		// Create new Fragment instance
		GroupChatFragment fragment = new GroupChatFragment();


		fragment.setArguments(builder.bundle);

		return fragment;
	}


	public static final void injectArguments(GroupChatFragment target) {
		Bundle bundle = target.getArguments();
		if(bundle == null) {
			throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
		}



		if (!bundle.containsKey("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.group")) {
			throw new IllegalStateException("required argument group is not set");
		}
		target.mGroup = (Group)(bundler.get("group",bundle));

	}


}
