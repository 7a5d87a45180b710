/*
 * Tests the one-pixel activity in three cases. With onePixel on, screen off starts the activity in
 * a new task and screen on finishes it. With onePixel off, any screen event finishes a showing
 * pixel, starts none and stores pixelShowing false. The activity's window is 1×1 at the top-left
 * with an alpha format. Both its showing flag and the stored pixelShowing follow its lifecycle.
 */
package io.findu.keepalive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.Gravity;
import android.view.WindowManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class OnePixelTest extends KeepAliveTestBase {

    @Test
    public void screenOffOpensPixelAndScreenOnClosesIt() {
        KeepAliveStore.save(app, true, true, false);
        // apply registers the screen receiver, which the broadcasts below need.
        KeepAlarmReceiver.apply(app);

        screen(Intent.ACTION_SCREEN_OFF);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(OnePixelActivity.class.getName(), started.getComponent().getClassName());
        // The start comes from the application context, not an activity, and Android requires
        // FLAG_ACTIVITY_NEW_TASK for that.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Robolectric only records the start, so the activity is built from the recorded intent to
        // get a live instance that screen on can finish.
        OnePixelActivity pixel = Robolectric.buildActivity(OnePixelActivity.class, started).setup().get();
        screen(Intent.ACTION_SCREEN_ON);
        assertTrue(pixel.isFinishing());
    }

    @Test
    public void withOnePixelOffAnyScreenEventClosesThePixel() {
        KeepAliveStore.save(app, true, false, false);
        KeepAlarmReceiver.apply(app);
        // The pixel is already showing before the event, so the test sees the event close it.
        OnePixelActivity pixel = Robolectric.buildActivity(OnePixelActivity.class).setup().get();

        screen(Intent.ACTION_SCREEN_OFF);
        assertTrue(pixel.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        // The stored value is a Boolean, so false is boxed to compare it.
        assertEquals(false, KeepAliveStore.snapshot(app).get("pixelShowing"));
    }

    @Test
    public void onePixelWindowAtTopLeftRecordsWhetherShowing() {
        ActivityController<OnePixelActivity> controller =
                Robolectric.buildActivity(OnePixelActivity.class).setup();
        WindowManager.LayoutParams lp = controller.get().getWindow().getAttributes();
        assertEquals(1, lp.width);
        assertEquals(1, lp.height);
        assertEquals(0, lp.x);
        assertEquals(0, lp.y);
        // With START and TOP gravity, x and y of 0 place the pixel in the top-left corner.
        assertEquals(Gravity.START | Gravity.TOP, lp.gravity);
        // The translucent theme's transparent background may set the final format; it keeps alpha.
        assertTrue(PixelFormat.formatHasAlpha(lp.format));
        assertTrue(OnePixelActivity.isShowing());
        assertEquals(true, KeepAliveStore.snapshot(app).get("pixelShowing"));

        // Running the lifecycle down to destroy is what clears the showing flag and the stored
        // value.
        controller.pause().stop().destroy();
        assertFalse(OnePixelActivity.isShowing());
        assertEquals(false, KeepAliveStore.snapshot(app).get("pixelShowing"));
    }

    private void screen(String action) {
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
