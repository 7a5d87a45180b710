package io.findu.keepalive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class OnePixelActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void onePixelWindowAtTopLeftRecordsWhetherShowing() {
        ActivityController<OnePixelActivity> controller =
                Robolectric.buildActivity(OnePixelActivity.class).setup();
        WindowManager.LayoutParams lp = controller.get().getWindow().getAttributes();
        assertEquals(1, lp.width);
        assertEquals(1, lp.height);
        assertEquals(0, lp.x);
        assertEquals(0, lp.y);
        assertEquals(Gravity.START | Gravity.TOP, lp.gravity);
        // The translucent theme's transparent background may set the final format; it keeps alpha.
        assertTrue(PixelFormat.formatHasAlpha(lp.format));
        assertTrue(OnePixelActivity.isShowing());
        assertEquals(true, KeepAliveStore.snapshot(app).get("pixelShowing"));

        controller.pause().stop().destroy();
        assertFalse(OnePixelActivity.isShowing());
        assertEquals(false, KeepAliveStore.snapshot(app).get("pixelShowing"));
    }
}
