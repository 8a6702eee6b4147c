/*
 * Mutes music in portrait and restores it in landscape while the stored mute flag is set.
 * onStartCommand copies the flag from MutePreferences into a static field, and
 * onConfigurationChanged reads that field to save the music volume on entering portrait and put it
 * back on landscape. The muted field records whether the last change left the stream muted, so a
 * repeated portrait change does not overwrite the saved volume with zero.
 */
package com.calnoto.calnoto;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.IBinder;
import android.util.Log;

public class MuteService extends Service {
    /**
     * Static, so it only changes when the service is started again, as HomeActivity does after
     * each toggle.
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
        // START_STICKY asks the system to restart the service after it is killed; the flag comes
        // from preferences, not the intent, so a restart with a null intent still reads it.
        return Service.START_STICKY;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d("xxx", "newConfig.orientation = " + newConfig.orientation);
        Log.d("xxx", "isMuteEnable = " + muteEnabled);
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        Log.d("xxx", "getStreamMaxVolume = " + audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        // Portrait: remember the music volume and mute it; landscape: restore it.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT && muteEnabled) {
            // Example: portrait at volume 7 saves 7 and sets 0; a second portrait change finds
            // muted true and keeps 7 instead of saving 0.
            if (!this.muted) {
                this.savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            }
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, this.mutedVolume, AudioManager.FLAG_SHOW_UI);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && muteEnabled) {
            // A saved volume of 0, whether never captured or captured while silent, falls back to
            // a third of the maximum, e.g. 15 / 3 = 5 with integer division.
            if (this.savedVolume == 0) {
                this.savedVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 3;
            }
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, this.savedVolume, AudioManager.FLAG_SHOW_UI);
        }
        // Any other orientation, or the flag being off, clears muted so that the next portrait
        // change captures the volume again.
        this.muted = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT && muteEnabled;
    }
}
