/*
 * Checks that silent music follows the silentMusic setting. Without media info the player cannot
 * be created, so it stays off and musicPlaying is stored false. With the track registered it
 * plays, and being looped it keeps playing past the track's 500 ms end. Turning the setting off
 * stops it and stores false again. registerSilentTrack is shared with the module tests.
 */
package io.findu.keepalive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

public class SilentPlayerTest extends KeepAliveTestBase {

    @Test
    public void silentMusicFollowsSettingsAndLoops() {
        // wantRunning and silentMusic are on; onePixel is off.
        KeepAliveStore.save(app, true, false, true);
        // Without media info Robolectric's MediaPlayer.create fails, and the player stays off.
        SilentPlayer.sync(app);
        assertFalse(SilentPlayer.isPlaying());
        assertEquals(false, KeepAliveStore.snapshot(app).get("musicPlaying"));

        registerSilentTrack();
        SilentPlayer.sync(app);
        assertTrue(SilentPlayer.isPlaying());
        assertEquals(true, KeepAliveStore.snapshot(app).get("musicPlaying"));
        // Looping, it is still playing long after the track's end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(SilentPlayer.isPlaying());

        KeepAliveStore.save(app, true, false, false);
        SilentPlayer.sync(app);
        assertFalse(SilentPlayer.isPlaying());
        assertEquals(false, KeepAliveStore.snapshot(app).get("musicPlaying"));
    }

    /** Robolectric's MediaPlayer decodes nothing: it is told the silent track's length. */
    static void registerSilentTrack() {
        // The shadow finds media info by data source, so this must be the android.resource URI
        // that a raw resource id resolves to in this package.
        ShadowMediaPlayer.addMediaInfo(
                DataSource.toDataSource("android.resource://io.findu.keepalive/" + R.raw.keep_silent),
                new ShadowMediaPlayer.MediaInfo(500, 0));
    }
}
