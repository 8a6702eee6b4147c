/*
 * Wraps the private "settings" preference file, which TipsActivity also opens, and stores one
 * boolean under key_enable_mute.
 */
package com.calnoto.calnoto;

import android.content.Context;
import android.content.SharedPreferences;

public class MutePreferences {
    private Context context;
    private SharedPreferences preferences;

    public MutePreferences(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public void setMuteEnabled(boolean enable) {
        // apply() writes to disk in the background but updates the in-memory value at once, so an
        // isMuteEnabled call right after sees the new value.
        this.preferences.edit().putBoolean("key_enable_mute", enable).apply();
    }

    public boolean isMuteEnabled() {
        // Defaults to false when nothing has been stored yet.
        return this.preferences.getBoolean("key_enable_mute", false);
    }
}
