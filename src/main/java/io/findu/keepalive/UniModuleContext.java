/*
 * Recovers an Android Context from a uni-app module object by reflection. sdkInstance walks the
 * module's class hierarchy looking for any of three known instance fields, and host calls
 * getContext on the instance it finds. When that reflection fails, host, and app through it, fall
 * back to the current Application read from ActivityThread.
 */
package io.findu.keepalive;

import android.content.Context;

import java.lang.reflect.Field;

/** uni-app 字段名 / 上下文兼容（反射读取 SDK 实例） */
final class UniModuleContext {
    private UniModuleContext() {}

    static Object sdkInstance(Object module) {
        if (module == null) return null;
        Class<?> c = module.getClass();
        // Walks up to Object so that fields declared on a base module class are found too; the
        // first non-null field wins.
        while (c != null) {
            for (String field : new String[] { "mUniSDKInstance", "mWXSDKInstance", "mUniInstance" }) {
                try {
                    Field f = c.getDeclaredField(field);
                    f.setAccessible(true);
                    Object inst = f.get(module);
                    if (inst != null) return inst;
                } catch (Throwable ignored) {}
            }
            c = c.getSuperclass();
        }
        return null;
    }

    /** 宿主 Context，取不到时回退到当前 Application */
    static Context host(Object module) {
        Object sdk = sdkInstance(module);
        if (sdk != null) {
            try {
                Object raw = sdk.getClass().getMethod("getContext").invoke(sdk);
                if (raw instanceof Context) return (Context) raw;
            } catch (Throwable ignored) {}
        }
        return currentApplication();
    }

    static Context app(Object module) {
        Context ctx = host(module);
        if (ctx == null) return null;
        Context app = ctx.getApplicationContext();
        return app != null ? app : ctx;
    }

    static Context currentApplication() {
        try {
            Class<?> c = Class.forName("android.app.ActivityThread");
            // currentApplication is a static method, so it is invoked with a null receiver; any
            // reflection failure yields null.
            Object app = c.getMethod("currentApplication").invoke(null);
            if (app instanceof Context) return (Context) app;
        } catch (Throwable ignored) {}
        return null;
    }
}
