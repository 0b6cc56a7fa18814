/*
 * Scrolls the fragment's message list to its last item, at index item count minus one, for example
 * position 9 for 10 messages.
 */
package com.dalvivel.android.component.chat;

final class ScrollToBottomRunnable implements Runnable {
	private final GroupChatFragment fragment;

	@Override
	public final void run() {
		GroupChatFragment groupChatFragment = this.fragment;
		groupChatFragment.mRecyclerView.scrollToPosition(groupChatFragment.adapter.getItemCount() - 1);
	}

	ScrollToBottomRunnable(GroupChatFragment groupChatFragment) {
	    this.fragment = groupChatFragment;
	}
}
