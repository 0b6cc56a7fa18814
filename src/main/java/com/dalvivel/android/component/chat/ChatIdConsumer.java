/*
 * Passes a fetched chat's id to the attached view's setChatId; loadHistory runs it after resolving
 * a group's chat, before the history request that uses the same id.
 */
package com.dalvivel.android.component.chat;

import com.dalvivel.android.model.Chat;

final class ChatIdConsumer implements io.reactivex.functions.Consumer {
	private final GroupChatPresenter presenter;

	@Override
	public final void accept(Object value) {
		GroupChatPresenter groupChatPresenter = this.presenter;
		Chat chat = (Chat) value;
		if (groupChatPresenter.isViewAttached()) {
			((GroupChatView) groupChatPresenter.getView()).setChatId(chat.getId());
		}

	}

	ChatIdConsumer(GroupChatPresenter groupChatPresenter) {
		this.presenter = groupChatPresenter;
	}
}
