/*
 * Gives each test the Robolectric application and a list of the jobs pending on it. The after-hook
 * stores all settings as off and applies them, so the job, the screen receiver and the music stop
 * before the next test starts.
 */
package io.findu.keepalive;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Runs under Robolectric and turns keep-alive off after each test, since its means are static. */
@RunWith(RobolectricTestRunner.class)
public abstract class KeepAliveTestBase {

    protected final Application app = RuntimeEnvironment.getApplication();

    @After
    public void turnKeepAliveOff() {
        // Saving alone would leave the static means running; apply is what tears them down.
        KeepAliveStore.save(app, false, false, false);
        KeepAlarmReceiver.apply(app);
    }

    protected List<JobInfo> pendingJobs() {
        return ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs();
    }
}
