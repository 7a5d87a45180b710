/*
 * Shows a transparent 1x1 activity pinned to the top-left corner, and lets other code close it or
 * ask whether it is up. A static weak reference to the live instance is the state that show,
 * finishIfShowing and isShowing share, without keeping a destroyed activity alive. Each creation
 * and destruction records the pixel state through KeepAliveStore.touchPixel.
 */
package io.findu.keepalive;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import java.lang.ref.WeakReference;

/** 息屏拉 1px 透明 Activity */
public class OnePixelActivity extends Activity {

    private static WeakReference<OnePixelActivity> current;

    public static void show(Context context) {
        if (context == null) return;
        try {
            Intent i = new Intent(context, OnePixelActivity.class);
            // NEW_TASK is required when starting from a non-activity context such as a receiver,
            // and EXCLUDE_FROM_RECENTS keeps the pixel out of the recents list.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            context.startActivity(i);
        } catch (Exception ignored) {}
    }

    public static void finishIfShowing() {
        OnePixelActivity act = current != null ? current.get() : null;
        if (act == null) return;
        try {
            act.finish();
        } catch (Exception ignored) {}
    }

    public static boolean isShowing() {
        OnePixelActivity act = current != null ? current.get() : null;
        return act != null && !act.isFinishing();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = new WeakReference<OnePixelActivity>(this);
        Window w = getWindow();
        w.setGravity(Gravity.START | Gravity.TOP);
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.width = 1;
        lp.height = 1;
        lp.format = PixelFormat.TRANSLUCENT;
        w.setAttributes(lp);
        KeepAliveStore.touchPixel(this, true);
    }

    @Override
    protected void onDestroy() {
        KeepAliveStore.touchPixel(this, false);
        // The identity check stops an older instance's destroy from clearing the reference to a
        // newer instance.
        if (current != null && current.get() == this) current = null;
        super.onDestroy();
    }
}
