/*
 * Receives the group's push property that GroupChatPresenter.connect looks up and passes its value
 * to the view through setPushEnabled, but only while a view is attached.
 */
package com.dalvivel.android.component.chat;

import com.dalvivel.android.data.api.dto.PropertyDto;

import io.reactivex.disposables.Disposable;

final class ChatPushObserver implements io.reactivex.SingleObserver {
	final GroupChatPresenter presenter;

	/**
	 * Errors are ignored, including the one firstOrError raises when no property has the group's
	 * name, so the view keeps whatever it showed.
	 */
	@Override
	public final void onError(Throwable e) {
	}

	@Override
	public final void onSubscribe(Disposable d) {
	}

	@Override
	public final void onSuccess(Object value) {
		PropertyDto property = (PropertyDto) value;
		if (this.presenter.isViewAttached()) {
			// The property stores "disabled", as setPushEnabled takes it: "true" means muted.
			boolean checked = Boolean.parseBoolean(property.getValue());
			((GroupChatView) this.presenter.getView()).setPushEnabled(checked);
		}

	}

	ChatPushObserver(GroupChatPresenter groupChatPresenter) {
		this.presenter = groupChatPresenter;
	}
}
