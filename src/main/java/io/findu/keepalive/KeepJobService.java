/*
 * Scheduled job that, when the stored keep-running flag is set, broadcasts the alarm action to
 * KeepAlarmReceiver and does no other work.
 */
package io.findu.keepalive;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.util.Log;

/** 定期起超级保活 Receiver，JobScheduler 保活入口 */
public class KeepJobService extends JobService {

    private static final String TAG = "FinduKA-Job";

    @Override
    public boolean onStartJob(JobParameters params) {
        try {
            boolean want = KeepAliveStore.wantRunning(this);
            Log.i(TAG, "job fired want=" + want);
            if (want) {
                Intent i = new Intent(this, KeepAlarmReceiver.class);
                i.setAction(KeepAlarmReceiver.ACTION_ALARM);
                sendBroadcast(i);
            }
        } catch (Throwable t) {
            Log.e(TAG, "job fire failed", t);
        }
        // False tells JobScheduler the work finished here, because the broadcast hands everything
        // off and nothing runs afterward.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
