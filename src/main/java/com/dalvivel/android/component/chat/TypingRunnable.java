package com.dalvivel.android.component.chat;

import com.dalvivel.android.model.ChatTypingMessage;

/**
 * Shows a typing indicator and then scrolls to the bottom so the indicator stays visible. Nothing
 * happens if the view detached before this runs.
 */
final class TypingRunnable implements Runnable {
	private final GroupChatPresenter presenter;
	private final ChatTypingMessage message;

	@Override
	public final void run() {
		GroupChatPresenter groupChatPresenter = this.presenter;
		ChatTypingMessage chatTypingMessage = this.message;
		if (groupChatPresenter.h()) {
			((GroupChatView) groupChatPresenter.g()).showTyping(chatTypingMessage);
			((GroupChatView) groupChatPresenter.g()).scrollToBottom();
		}

	}

	TypingRunnable(GroupChatPresenter groupChatPresenter, ChatTypingMessage chatTypingMessage) {
		this.presenter = groupChatPresenter;
		this.message = chatTypingMessage;
	}
}
