/*
 * Stores each history page's offset on the view as the page to load next, for histories fetched by
 * a known conversation id; without an attached view the offset is dropped.
 */
package com.dalvivel.android.component.chat;

import com.dalvivel.android.data.api.dto.Page;

final class HistoryOffsetConsumer implements io.reactivex.functions.Consumer<Page> {
	private final GroupChatPresenter presenter;

	@Override
	public final void accept(Page value) {
		GroupChatPresenter groupChatPresenter = this.presenter;
		Page page = (Page) value;
		if (groupChatPresenter.isViewAttached()) {
			((GroupChatView) groupChatPresenter.getView()).setPageOffset(page.getOffset());
		}

	}

	HistoryOffsetConsumer(GroupChatPresenter groupChatPresenter) {
		this.presenter = groupChatPresenter;
	}
}
