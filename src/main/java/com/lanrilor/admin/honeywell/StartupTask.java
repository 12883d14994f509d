/*
 * Runnable that hands its fixed service to HoneywellService.restoreAgentAfterReset each time it
 * runs.
 */
package com.lanrilor.admin.honeywell;

final class StartupTask implements Runnable {
    /**
     * Set once by the constructor and passed unchanged on every run.
     */
    final HoneywellService service;

    StartupTask(HoneywellService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        HoneywellService.restoreAgentAfterReset(service);
    }
}
