package com.dalvivel.android.component.chat;

import io.reactivex.android.schedulers.AndroidSchedulers;

import ua.naiksoftware.stomp.StompClient;

import java.util.TimerTask;

/**
 * Runs on the Timer thread. It stops itself once the presenter has no client.
 */
final class HeartbeatTask extends TimerTask {
	final GroupChatPresenter presenter;

	HeartbeatTask(GroupChatPresenter presenter) {
		super();
		this.presenter = presenter;
	}

	@Override
	public final void run() {
		StompClient client = this.presenter.stompClient;
		if (client == null) {
			this.presenter.stopHeartbeat();
		} else {
			// Before each beat connect reconnects if the link dropped; it runs on the
			// main thread, where the presenter reaches its view.
			AndroidSchedulers.mainThread().scheduleDirect(this.presenter::connect);
			client.send("/", "\n").onErrorComplete().subscribe();
		}
	}
}
