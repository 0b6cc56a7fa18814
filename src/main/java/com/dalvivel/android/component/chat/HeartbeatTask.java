package com.dalvivel.android.component.chat;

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
		if (this.presenter.stompClient == null) {
			this.presenter.stopHeartbeat();
		} else {
			// Calls disposeSubscription before each beat, which reconnects if the link dropped. If
			// that call leaves stompClient null, the next line fails.
			this.presenter.disposeSubscription();
			this.presenter.stompClient.a("/", "\n");
		}
	}
}
