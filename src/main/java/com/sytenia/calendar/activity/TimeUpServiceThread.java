package com.sytenia.calendar.activity;

/**
 * Runs stopPlay when the service's handler posts it, which ends the ring after its time.
 */
class TimeUpServiceThread extends Thread {
    final TimeUpService service;

    TimeUpServiceThread(TimeUpService timeUpService) {
        this.service = timeUpService;
    }

    @Override
    public void run() {
        this.service.stopPlay();
    }
}
