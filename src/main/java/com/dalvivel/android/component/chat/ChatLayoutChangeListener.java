package com.dalvivel.android.component.chat;

import android.view.View;

/**
 * Keeps the newest message in sight when the list gets shorter, as when the keyboard opens.
 */
final class ChatLayoutChangeListener implements View.OnLayoutChangeListener {
	private final GroupChatFragment fragment;

	ChatLayoutChangeListener(GroupChatFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onLayoutChange(View v, int left, int top, int right, int bottom,
			int oldLeft, int oldTop, int oldRight, int oldBottom) {
		if (bottom - top < oldBottom - oldTop) {
			// Posted so the scroll runs after this layout pass, once the new height is in place.
			v.post(new ScrollToBottomRunnable(this.fragment));
		}
	}
}
