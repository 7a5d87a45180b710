/*
 * Drives KeepAliveModule as JS would and checks what each call returns. The first test starts with
 * both options on, checks the flags, the pending job and status, then stops and checks that the
 * options survive. The second test checks how a module's host Context is found: through an SDK
 * instance held in a superclass field, or from the current application when none is set.
 */
package io.findu.keepalive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;

import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.common.UniSDKInstance;

import org.junit.Test;

public class KeepAliveModuleTest extends KeepAliveTestBase {

    @Test
    public void startStatusAndStopFromJs() {
        // Without this media info the player cannot start, and musicPlaying would be false.
        SilentPlayerTest.registerSilentTrack();
        KeepAliveModule module = new KeepAliveModule();
        // The host sets this field before any JS call.
        module.mUniSDKInstance = new UniSDKInstance(app);

        JSONObject options = new JSONObject();
        options.put("onePixel", true);
        options.put("silentMusic", true);
        JSONObject started = module.start(options);
        for (String key : new String[] { "wantRunning", "onePixel", "silentMusic", "musicPlaying" }) {
            assertTrue(key, started.getBooleanValue(key));
        }
        assertEquals(1, pendingJobs().size());
        // status reads the same preferences and nothing changed since start, so the two objects
        // are equal.
        assertEquals(started, module.status());

        JSONObject stopped = module.stop();
        assertFalse(stopped.getBooleanValue("wantRunning"));
        assertFalse(stopped.getBooleanValue("musicPlaying"));
        // stop keeps the options: onePixel is still true after wantRunning is cleared.
        assertTrue(stopped.getBooleanValue("onePixel"));
        assertTrue(pendingJobs().isEmpty());
    }

    /**
     * The private field is declared on a superclass, so the host lookup must also search
     * superclasses for a field named mWXSDKInstance.
     */
    static class WxBase {
        private Object mWXSDKInstance;
    }

    static class WxModule extends WxBase {}

    @Test
    public void hostContextFromSdkInstanceElseCurrentApplication() {
        Context host = new ContextWrapper(app);
        WxModule wx = new WxModule();
        ((WxBase) wx).mWXSDKInstance = new UniSDKInstance(host);
        assertSame(host, UniModuleContext.host(wx));

        KeepAliveModule bare = new KeepAliveModule();
        // With no SDK instance set, the lookup falls back to the running application.
        assertSame(app, UniModuleContext.app(bare));
        // Null options start keep-alive with both options off.
        JSONObject started = bare.start(null);
        assertNull(started.get("error"));
        assertTrue(started.getBooleanValue("wantRunning"));
        assertFalse(started.getBooleanValue("onePixel"));
    }
}
