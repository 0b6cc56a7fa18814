/*
 * Passes an updated chat message to the view's updateMessage when run on the UI scheduler; the
 * attachment check drops it if the view detached between posting and running.
 */
package com.dalvivel.android.component.chat;

import com.dalvivel.android.model.ChatMessage;

final class UpdateMessageRunnable implements Runnable {
	private final GroupChatPresenter presenter;
	private final ChatMessage message;

	@Override
	public final void run() {
		GroupChatPresenter groupChatPresenter = this.presenter;
		ChatMessage chatMessage = this.message;
		if (groupChatPresenter.isViewAttached()) {
			GroupChatView groupChatView = (GroupChatView) groupChatPresenter.getView();
			groupChatView.updateMessage(chatMessage);
		}

	}

	UpdateMessageRunnable(GroupChatPresenter groupChatPresenter, ChatMessage chatMessage) {
		this.presenter = groupChatPresenter;
		this.message = chatMessage;
	}
}
