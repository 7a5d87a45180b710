package io.findu.keepalive;

import android.app.Application;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Runs under Robolectric and turns keep-alive off after each test, since its means are static. */
@RunWith(RobolectricTestRunner.class)
public abstract class KeepAliveTestBase {

    protected final Application app = RuntimeEnvironment.getApplication();

    @After
    public void turnKeepAliveOff() {
        KeepAliveStore.save(app, false, false, false);
        KeepAlarmReceiver.apply(app);
    }
}
