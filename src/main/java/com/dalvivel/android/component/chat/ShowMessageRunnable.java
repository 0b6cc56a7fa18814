/*
 * Adds one chat message to the view when run; it is posted to the UI scheduler, so it rechecks
 * that a view is still attached and otherwise drops the message.
 */
package com.dalvivel.android.component.chat;

import com.dalvivel.android.model.ChatMessage;

final class ShowMessageRunnable implements Runnable {
	private final GroupChatPresenter presenter;
	private final ChatMessage message;

	@Override
	public final void run() {
		GroupChatPresenter groupChatPresenter = this.presenter;
		ChatMessage chatMessage = this.message;
		if (groupChatPresenter.isViewAttached())
			((GroupChatView) groupChatPresenter.getView()).addMessage(chatMessage);

	}

	ShowMessageRunnable(GroupChatPresenter groupChatPresenter, ChatMessage chatMessage) {
		this.presenter = groupChatPresenter;
		this.message = chatMessage;
	}
}
