package com.sytenia.calendar.activity;

/**
 * Runs stopPlay on its own thread once started.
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
