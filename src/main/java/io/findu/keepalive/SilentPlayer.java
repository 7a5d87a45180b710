/*
 * Keeps a looping, zero-volume MediaPlayer and an active MediaSession running while the stored
 * silent-music and keep-running options are both on. sync is the entry point: it starts or stops
 * playback to match those settings. start, stop and startSession share the static player and
 * session, and each start or stop records the playback state through touchMusicRuntime. The public
 * entry points are synchronized on the class, and the private helpers are reached only through
 * them, so they run under that lock.
 */
package io.findu.keepalive;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.session.MediaSession;
import android.util.Log;

/** 循环静音播放并保持 MediaSession 激活 */
public final class SilentPlayer {

    private static final String TAG = "FinduKA-Silent";

    private static MediaPlayer player;
    private static MediaSession session;

    private SilentPlayer() {}

    public static synchronized boolean isPlaying() {
        try {
            return player != null && player.isPlaying();
        } catch (Exception e) {
            return false;
        }
    }

    /** 根据设置同步播放/停止 */
    public static synchronized void sync(Context context) {
        if (context == null) return;
        if (KeepAliveStore.silentMusic(context) && KeepAliveStore.wantRunning(context)) {
            start(context.getApplicationContext());
        } else {
            stop(context);
        }
    }

    private static void start(Context context) {
        // Records the current state first, so a player that is already running is still reported
        // as running before the early return.
        KeepAliveStore.touchMusicRuntime(context, isPlaying());
        if (isPlaying()) return;
        // Releases any leftover player or session before building a new one.
        stop(context);
        try {
            int resId = resolveSilentResId(context);
            if (resId == 0) {
                Log.w(TAG, "keep_silent.wav not found via getIdentifier");
                return;
            }
            MediaPlayer mp = MediaPlayer.create(context, resId);
            if (mp == null) {
                Log.w(TAG, "MediaPlayer.create failed resId=" + resId);
                return;
            }
            mp.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build());
            mp.setLooping(true);
            // Volume 0 on both channels keeps the player running with no audible output.
            mp.setVolume(0f, 0f);
            mp.start();
            player = mp;
            startSession(context);
            KeepAliveStore.touchMusicRuntime(context, true);
            Log.i(TAG, "silent music started resId=" + resId);
        } catch (Exception e) {
            Log.w(TAG, "start silent failed", e);
            // Any failure after the player is created releases the player and the session and
            // marks music as stopped.
            stop(context);
        }
    }

    /** 先按宿主包名、再按插件包名查找 keep_silent */
    private static int resolveSilentResId(Context context) {
        if (context == null) return 0;
        try {
            int id = context.getResources().getIdentifier("keep_silent", "raw", context.getPackageName());
            if (id != 0) return id;
        } catch (Exception ignored) {}
        try {
            // A result of 0 here means neither package has the resource, and start then gives up.
            return context.getResources().getIdentifier("keep_silent", "raw", "io.findu.keepalive");
        } catch (Exception ignored) {}
        return 0;
    }

    public static synchronized void stop(Context context) {
        try {
            if (player != null) {
                player.stop();
                player.release();
            }
        } catch (Exception ignored) {}
        // Nulled even if stop or release threw, so the next start builds a fresh player.
        player = null;
        releaseSession();
        if (context != null) {
            KeepAliveStore.touchMusicRuntime(context, false);
        }
    }

    private static void startSession(Context context) {
        try {
            releaseSession();
            session = new MediaSession(context, "findu_keepalive");
            session.setActive(true);
        } catch (Exception e) {
            Log.w(TAG, "MediaSession failed", e);
        }
    }

    private static void releaseSession() {
        if (session == null) return;
        try {
            session.setActive(false);
            session.release();
        } catch (Exception ignored) {}
        session = null;
    }
}
