/*
 * Runtime-registered receiver for screen off, screen on and unlock events. While the keep-running
 * and one-pixel options are both stored as on, screen off opens OnePixelActivity, and screen on or
 * unlock closes it. If either option is off, any event closes it and clears the pixel flag. The
 * registered flag makes repeated register or unregister calls do nothing.
 */
package io.findu.keepalive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

/** 监听息屏/开屏；超级保活开启时息屏拉 1px，开屏关 1px */
public class ScreenReceiver extends BroadcastReceiver {

    private static final String TAG = "FinduKA-Screen";

    private boolean registered;

    public void register(Context context) {
        if (context == null || registered) return;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // NOT_EXPORTED still delivers these system broadcasts while refusing the same
                // actions sent by other apps.
                context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(this, filter);
            }
            registered = true;
        } catch (Exception e) {
            Log.w(TAG, "register failed", e);
        }
    }

    public void unregister(Context context) {
        if (context == null || !registered) return;
        try {
            context.unregisterReceiver(this);
        } catch (Exception ignored) {}
        // Cleared even when unregistering threw, so a later register call can try again.
        registered = false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) return;
        if (!KeepAliveStore.wantRunning(context) || !KeepAliveStore.onePixel(context)) {
            OnePixelActivity.finishIfShowing();
            KeepAliveStore.touchPixel(context, false);
            return;
        }
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            OnePixelActivity.show(context);
        } else if (Intent.ACTION_SCREEN_ON.equals(action)
                || Intent.ACTION_USER_PRESENT.equals(action)) {
            OnePixelActivity.finishIfShowing();
            KeepAliveStore.touchPixel(context, false);
        }
    }
}
