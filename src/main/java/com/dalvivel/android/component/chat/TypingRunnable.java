package com.dalvivel.android.component.chat;

import com.dalvivel.android.model.ChatTypingMessage;

/**
 * Shows a typing indicator and then refreshes the status line that names the typists. Nothing
 * happens if the view detached before this runs.
 */
final class TypingRunnable implements Runnable {
	private final GroupChatPresenter presenter;
	private final ChatTypingMessage message;

	@Override
	public final void run() {
		GroupChatPresenter groupChatPresenter = this.presenter;
		ChatTypingMessage chatTypingMessage = this.message;
		if (groupChatPresenter.isViewAttached()) {
			((GroupChatView) groupChatPresenter.getView()).showTyping(chatTypingMessage);
			((GroupChatView) groupChatPresenter.getView()).updateStatus();
		}

	}

	TypingRunnable(GroupChatPresenter groupChatPresenter, ChatTypingMessage chatTypingMessage) {
		this.presenter = groupChatPresenter;
		this.message = chatTypingMessage;
	}
}
