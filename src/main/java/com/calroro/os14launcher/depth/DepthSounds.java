package com.calroro.os14launcher.depth;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.DepthSoundLoadListener;

/** The depth wallpaper's sounds (a tap on the clock, ...), played when "sounds_on" is set. */
public abstract class DepthSounds {
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static SoundPool pool;
    /** Sample ids that finished loading into pool. */
    public static final ConcurrentHashMap<Integer, Boolean> loadedSounds = new ConcurrentHashMap<>();
    /** Sample id of each sound file loaded (or loading) into pool. */
    public static final HashMap<String, Integer> pendingIds = new HashMap<>();

    public static boolean isEnabled(Context context) {
        return context.getSharedPreferences(DepthSettings.PREFS, 0).getBoolean("sounds_on", false);
    }

    public static synchronized SoundPool getPool() {
        if (pool == null) {
            pool = new SoundPool.Builder().setMaxStreams(2).setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build()).build();
            pool.setOnLoadCompleteListener(new DepthSoundLoadListener());
        }
        return pool;
    }
}
