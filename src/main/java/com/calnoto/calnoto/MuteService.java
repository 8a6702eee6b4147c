package com.calnoto.calnoto;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.IBinder;
import android.util.Log;

/**
 * Mutes the music stream when the device turns to portrait and restores it in landscape, but only
 * while the flag read at the last start is set.
 */
public class MuteService extends Service {
    /**
     * Static and refreshed only in onStartCommand, so a preference change takes effect only after
     * the next start.
     */
    private static boolean muteEnabled = false;
    private int mutedVolume = 0;
    private int savedVolume;
    private boolean muted;

    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }


    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("xxx", "onStartCommand startId = " + startId);
        muteEnabled = new MutePreferences(this).isMuteEnabled();
        Log.d("xxx", "onStartCommand isMuteEnable = " + muteEnabled);
        // START_STICKY lets the system recreate the service; the intent may then be null, which
        // this method never reads.
        return Service.START_STICKY;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d("xxx", "newConfig.orientation = " + newConfig.orientation);
        Log.d("xxx", "isMuteEnable = " + muteEnabled);
        AudioManager audioManager = (AudioManager) getSystemService("audio");
        Log.d("xxx", "getStreamMaxVolume = " + audioManager.getStreamMaxVolume(3));
        // Portrait: remember the music volume and mute it; landscape: restore it.
        if (newConfig.orientation == 1 && muteEnabled) {
            if (!this.muted) {
                this.savedVolume = audioManager.getStreamVolume(3);
            }
            audioManager.setStreamVolume(3, this.mutedVolume, 1);
        } else if (newConfig.orientation == 2 && muteEnabled) {
            // With nothing saved (e.g. landscape comes first), it restores one third of the
            // maximum: a maximum of 15 gives 5.
            if (this.savedVolume == 0) {
                this.savedVolume = audioManager.getStreamMaxVolume(3) / 3;
            }
            audioManager.setStreamVolume(3, this.savedVolume, 1);
        }
        this.muted = newConfig.orientation == 1 && muteEnabled;
    }
}
