package com.dalvivel.android.component.chat;

import com.dalvivel.android.data.api.dto.PropertyDto;

import io.c.b.b_2;

/**
 * Applies the stored push property to the view. No matching property, or an error, leaves the view
 * unchanged.
 */
final class ChatPushObserver implements io.c.v {
	final GroupChatPresenter presenter;

	@Override
	public final void onError(Throwable e) {
	}

	@Override
	public final void onSubscribe(b_2 d) {
	}

	@Override
	public final void b_(Object value) {
		PropertyDto property = (PropertyDto) value;
		if (this.presenter.h()) {
			// The property stores "disabled", so "true" turns push off.
			boolean checked = !Boolean.parseBoolean(property.getValue());
			((GroupChatView) this.presenter.g()).setPushEnabled(checked);
		}

	}

	ChatPushObserver(GroupChatPresenter groupChatPresenter) {
		this.presenter = groupChatPresenter;
	}
}
