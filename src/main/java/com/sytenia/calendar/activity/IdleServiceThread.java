/*
 * Thread subclass that is constructed with a TimeUpService.
 */
package com.sytenia.calendar.activity;

class IdleServiceThread extends Thread {

    IdleServiceThread(TimeUpService timeUpService) {
    }

    @Override
    public void run() {
    }
}
