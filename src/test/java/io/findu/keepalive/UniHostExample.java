/*
 * Walks through one start, status and stop as the host and JS would, printing each JSON result
 * instead of checking it. It sets the SDK instance itself and registers the silent track, so the
 * module finds its context and music can play. This class has no after-hook, so ending with stop
 * is what turns keep-alive off again.
 */
package io.findu.keepalive;

import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.common.UniSDKInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The uni-app host's part: hands the module its SDK instance, then calls it as JS would. */
@RunWith(RobolectricTestRunner.class)
public class UniHostExample {

    @Test
    public void run() {
        KeepAliveModule module = new KeepAliveModule();
        // This is the host's one duty: give the module an SDK instance whose context it can use.
        module.mUniSDKInstance = new UniSDKInstance(RuntimeEnvironment.getApplication());
        // Robolectric's MediaPlayer decodes nothing: it is told the silent track's length.
        SilentPlayerTest.registerSilentTrack();

        JSONObject options = new JSONObject();
        options.put("onePixel", true);
        options.put("silentMusic", true);
        System.out.println("start:  " + module.start(options));
        System.out.println("status: " + module.status());
        // stop comes last because nothing else here turns keep-alive back off.
        System.out.println("stop:   " + module.stop());
    }
}
