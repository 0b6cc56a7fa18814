package com.dalvivel.android.transport;

import io.reactivex.Scheduler;

/**
 * Where work runs: io for blocking calls, ui for the main thread, computation for CPU work.
 */
public interface SchedulerProvider {

    Scheduler io();

    Scheduler ui();

    Scheduler computation();
}
