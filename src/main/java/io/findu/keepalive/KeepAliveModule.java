/*
 * Exposes keep-alive to JS through three methods that return the stored state as JSON. start
 * stores wantRunning true together with the two options, stop stores it false and writes the
 * current options back, and status only reads. Each method then reports the stored state, and any
 * other than status applies it first. When no Context can be found, each returns an object holding
 * just an error message.
 */
package io.findu.keepalive;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.common.UniModule;

/** uni-app 原生模块：开启/关闭超级保活并返回状态 */
public class KeepAliveModule extends UniModule {

    /** 开启超级保活；options 中 onePixel、silentMusic 缺省为 false */
    @UniJSMethod(uiThread = false)
    public JSONObject start(JSONObject options) {
        Context ctx = UniModuleContext.app(this);
        if (ctx == null) return noContext();
        // Null options or a missing key give false, because getBooleanValue treats an absent value
        // as false.
        KeepAliveStore.save(ctx, true,
                options != null && options.getBooleanValue("onePixel"),
                options != null && options.getBooleanValue("silentMusic"));
        // This must follow save, since apply reads wantRunning from the store;
        // SharedPreferences.apply updates memory at once, so the new value is seen here.
        KeepAlarmReceiver.apply(ctx);
        return snapshot(ctx);
    }

    /** 关闭超级保活，保留两项选项 */
    @UniJSMethod(uiThread = false)
    public JSONObject stop() {
        Context ctx = UniModuleContext.app(this);
        if (ctx == null) return noContext();
        KeepAliveStore.save(ctx, false, KeepAliveStore.onePixel(ctx), KeepAliveStore.silentMusic(ctx));
        KeepAlarmReceiver.apply(ctx);
        return snapshot(ctx);
    }

    @UniJSMethod(uiThread = false)
    public JSONObject status() {
        Context ctx = UniModuleContext.app(this);
        return ctx == null ? noContext() : snapshot(ctx);
    }

    private static JSONObject snapshot(Context ctx) {
        // The snapshot also carries runtime keys such as musicPlaying and pixelShowing once they
        // have been written.
        return new JSONObject(KeepAliveStore.snapshot(ctx));
    }

    private static JSONObject noContext() {
        JSONObject r = new JSONObject();
        r.put("error", "no context found");
        return r;
    }
}
