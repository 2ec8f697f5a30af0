/*
 * Restarts playback through replay when the MediaPlayer finishes while the service's playing flag
 * is still set, so the sound loops until that flag is cleared.
 */
package com.sytenia.calendar.activity;

import android.media.MediaPlayer;

class TimeUpCompletionListener implements MediaPlayer.OnCompletionListener {
    final TimeUpService service;

    TimeUpCompletionListener(TimeUpService timeUpService) {
        this.service = timeUpService;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (this.service.playing) {
            this.service.replay();
        }
    }
}
