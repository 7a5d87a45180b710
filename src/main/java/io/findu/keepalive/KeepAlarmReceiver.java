/*
 * Brings every keep-alive means in line with the stored settings, whether called directly or
 * reached through the ALARM broadcast. apply reads wantRunning once per call. When it is set,
 * apply registers the shared screen receiver and schedules a periodic job under one fixed id. When
 * it is not, apply unregisters the receiver, cancels that job and closes the pixel activity. Both
 * branches then hand silent playback to SilentPlayer. apply is static synchronized, so overlapping
 * calls from the module, the receiver and the tests run one after another.
 */
package io.findu.keepalive;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/** 按设置统一拉起/关闭各保活手段；KeepJobService 定期广播到这里 */
public class KeepAlarmReceiver extends BroadcastReceiver {

    private static final String TAG = "FinduKA-Alarm";
    static final String ACTION_ALARM = "io.findu.keepalive.ALARM";
    /**
     * One fixed id means scheduling again replaces the existing job instead of adding a second
     * one, and cancel always finds it; the tests expect exactly one pending job.
     */
    private static final int JOB_ID = 0x4b41;
    /** JobScheduler 允许的最短周期 */
    private static final long PERIOD_MS = 15 * 60 * 1000L;

    /** One receiver for the process; its register ignores a second call. */
    private static final ScreenReceiver screenReceiver = new ScreenReceiver();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) return;
        // Broadcasts with any other action are ignored.
        if (ACTION_ALARM.equals(intent.getAction())) apply(context);
    }

    /** 让息屏监听、定时任务、1px 与静音播放与设置一致 */
    static synchronized void apply(Context context) {
        if (context == null) return;
        // Registering and unregistering on the application context keeps both calls on the same
        // long-lived context, whatever context the caller passed in.
        Context app = context.getApplicationContext();
        // getApplicationContext may return null for some bare contexts; the given context is used
        // instead.
        if (app == null) app = context;
        JobScheduler js = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (KeepAliveStore.wantRunning(app)) {
            screenReceiver.register(app);
            try {
                js.schedule(new JobInfo.Builder(JOB_ID, new ComponentName(app, KeepJobService.class))
                        .setPeriodic(PERIOD_MS)
                        .build());
            } catch (Exception e) {
                // A failed schedule is only logged, so the silent player below is still synced.
                Log.w(TAG, "schedule job failed", e);
            }
        } else {
            screenReceiver.unregister(app);
            // Cancelling when no job is pending does nothing.
            js.cancel(JOB_ID);
            OnePixelActivity.finishIfShowing();
        }
        // SilentPlayer decides on its own from the settings.
        SilentPlayer.sync(app);
    }
}
