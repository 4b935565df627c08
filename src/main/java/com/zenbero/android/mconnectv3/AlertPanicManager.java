package com.zenbero.android.mconnectv3;

import android.media.MediaPlayer;

/**
 * Plays the panic alert sound in a loop from when the panic button is swiped open until it is
 * closed.
 */
public class AlertPanicManager {
    private static AlertPanicManager instance;
    private MediaPlayer player;

    public static synchronized AlertPanicManager getInstance() {
        if (instance == null) {
            instance = new AlertPanicManager();
        }
        return instance;
    }

    public synchronized void playSoundAlert() {
        if (player != null) {
            return;
        }
        // create returns null when the sound cannot be prepared; then nothing plays.
        player = MediaPlayer.create(McApplication.application, R.raw.alert);
        if (player != null) {
            player.setLooping(true);
            player.start();
        }
    }

    public synchronized void stopSoundAlert() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }
}
