/*
 * Stores the offset of each fetched history page on the view, for the path where the chat id was
 * just looked up; it does the same work as HistoryOffsetConsumer.
 */
package com.dalvivel.android.component.chat;

import com.dalvivel.android.data.api.dto.Page;

final class OffsetConsumer implements io.reactivex.functions.Consumer<Page> {
	private final GroupChatPresenter presenter;

	@Override
	public final void accept(Page value) {
		GroupChatPresenter groupChatPresenter = this.presenter;
		Page page = (Page) value;
		if (groupChatPresenter.isViewAttached()) {
			GroupChatView groupChatView = (GroupChatView) groupChatPresenter.getView();
			groupChatView.setPageOffset(page.getOffset());
		}

	}

	OffsetConsumer(GroupChatPresenter groupChatPresenter) {
		this.presenter = groupChatPresenter;
	}
}
