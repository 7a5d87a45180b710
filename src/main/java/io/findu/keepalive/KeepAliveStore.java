/*
 * Keeps all keep-alive state in one private SharedPreferences file. save writes three settings
 * together: wantRunning, onePixel and silentMusic. The touch methods write runtime flags, each
 * with a wall-clock timestamp in milliseconds. snapshot returns everything stored, for the JS
 * side. Writes use apply, so a read straight after a write already sees the new value while the
 * disk write finishes later.
 */
package io.findu.keepalive;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/** 超级保活设置与运行状态（SharedPreferences） */
final class KeepAliveStore {
    private static final String PREFS = "findu_keepalive";

    private KeepAliveStore() {}

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** 设置：未写入时均为 false */
    static boolean wantRunning(Context context) {
        return prefs(context).getBoolean("wantRunning", false);
    }

    static boolean onePixel(Context context) {
        return prefs(context).getBoolean("onePixel", false);
    }

    static boolean silentMusic(Context context) {
        return prefs(context).getBoolean("silentMusic", false);
    }

    /**
     * All three settings go in one edit, so no reader ever sees one of them changed without the
     * others.
     */
    static void save(Context context, boolean wantRunning, boolean onePixel, boolean silentMusic) {
        prefs(context).edit()
                .putBoolean("wantRunning", wantRunning)
                .putBoolean("onePixel", onePixel)
                .putBoolean("silentMusic", silentMusic)
                .apply();
    }

    /** 运行状态：记录 1px 是否显示及记录时间 */
    static void touchPixel(Context context, boolean showing) {
        prefs(context).edit()
                .putBoolean("pixelShowing", showing)
                .putLong("pixelAt", System.currentTimeMillis())
                .apply();
    }

    /** 运行状态：记录静音是否播放及记录时间 */
    static void touchMusicRuntime(Context context, boolean playing) {
        prefs(context).edit()
                .putBoolean("musicPlaying", playing)
                .putLong("musicAt", System.currentTimeMillis())
                .apply();
    }

    /** 全部已存值，即返回给 JS 的状态 */
    static Map<String, Object> snapshot(Context context) {
        // The map is copied because the map that getAll returns must not be modified. Keys never
        // written are absent from the copy, not false.
        return new HashMap<String, Object>(prefs(context).getAll());
    }
}
