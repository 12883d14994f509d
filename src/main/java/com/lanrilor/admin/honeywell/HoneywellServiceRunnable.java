package com.lanrilor.admin.honeywell;

final class HoneywellServiceRunnable implements Runnable {
    final HoneywellService service;

    HoneywellServiceRunnable(HoneywellService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        HoneywellService.access$2900(service);
    }
}
