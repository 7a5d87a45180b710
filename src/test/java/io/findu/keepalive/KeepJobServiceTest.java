/*
 * Fires KeepJobService the way the system would and checks the result. With nothing stored, firing
 * it schedules nothing. With wantRunning and onePixel on, it schedules one periodic job that
 * targets KeepJobService itself and registers the screen watcher, so a screen-off broadcast then
 * starts OnePixelActivity.
 */
package io.findu.keepalive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class KeepJobServiceTest extends KeepAliveTestBase {

    @Test
    public void firedJobReassertsKeepAliveOnlyWhileWanted() {
        // Nothing has been saved yet, so wantRunning reads false and the job cancels rather than
        // schedules.
        fireJob();
        assertTrue(pendingJobs().isEmpty());

        KeepAliveStore.save(app, true, true, false);
        fireJob();
        List<JobInfo> jobs = pendingJobs();
        assertEquals(1, jobs.size());
        assertEquals(KeepJobService.class.getName(), jobs.get(0).getService().getClassName());
        assertTrue(jobs.get(0).isPeriodic());

        // The alarm also registered the screen watcher.
        assertNull(shadowOf(app).getNextStartedActivity());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Robolectric delivers broadcasts only when the main looper idles.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(OnePixelActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private void fireJob() {
        // Idling afterwards lets any broadcasts and posted work the job caused run before the
        // checks.
        Robolectric.buildService(KeepJobService.class).create().get().onStartJob(null);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
