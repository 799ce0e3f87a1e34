/*
 * Checks the daily reminder from start to finish. MainActivity enqueues work that JobScheduler
 * holds with a delay of about a day. The test then starts that work directly through
 * WorkManagerImpl using the job's work spec id, and checks that exactly one notification is posted
 * with the expected channel, title and text, and that tapping it opens SplashActivity.
 */
package com.symedor.gpsmapcamera.notification.workmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;

import androidx.work.impl.WorkManagerImpl;

import com.symedor.gpsmapcamera.R;
import com.symedor.gpsmapcamera.TestSupport;
import com.symedor.gpsmapcamera.activities.MainActivity;
import com.symedor.gpsmapcamera.activities.SplashActivity;
import com.symedor.gpsmapcamera.datalayers.storage.AppPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** The reminder MainActivity schedules is posted when its delayed job runs. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    /** Home schedules a one-day job; when the job service would start it, the reminder is posted. */
    @Test
    public void scheduledReminderPostsNotificationThatOpensTheApp() throws Exception {
        TestSupport.startServer();
        TestSupport.startWorkManager();
        Application app = RuntimeEnvironment.getApplication();
        // Preferences are cleared, then ads consent is stored, the same order the activity tests
        // use before building home.
        AppPref.getInstance(app).clear();
        AppPref.getInstance(app).setValue(AppPref.ADS_CONSENT_SET_KEY, true);
        Robolectric.buildActivity(MainActivity.class).setup();
        JobScheduler jobs = app.getSystemService(JobScheduler.class);
        // Scheduling is not finished when setup() returns, so the test polls until a pending job
        // exists.
        TestSupport.waitUntil(() -> !jobs.getAllPendingJobs().isEmpty());

        JobInfo job = jobs.getAllPendingJobs().get(0);
        // One day minus one minute is 86,340,000 ms; a latency of 86,340,001 ms passes and
        // 86,340,000 fails, which allows a delay slightly under a full day.
        assertTrue(job.getMinLatencyMillis() > TimeUnit.DAYS.toMillis(1) - TimeUnit.MINUTES.toMillis(1));
        // What SystemJobService does once the delay has passed.
        WorkManagerImpl.getInstance(app).startWork(job.getExtras().getString("EXTRA_WORK_SPEC_ID"));
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // The work runs asynchronously, so the test polls until the notification shows up.
        TestSupport.waitUntil(() -> !shadowOf(manager).getAllNotifications().isEmpty());

        List<Notification> posted = shadowOf(manager).getAllNotifications();
        // Exactly one notification, the reminder.
        assertEquals(1, posted.size());
        Notification reminder = posted.get(0);
        // The notification stores only a channel id, so the name is looked up through the manager.
        assertEquals(app.getString(R.string.notification_channel), manager.getNotificationChannel(reminder.getChannelId()).getName().toString());
        assertEquals(app.getString(R.string.reminder_title), shadowOf(reminder).getContentTitle().toString());
        assertEquals(app.getString(R.string.reminder_message), shadowOf(reminder).getContentText().toString());
        // The saved intent behind contentIntent targets SplashActivity, so tapping the reminder
        // opens the splash rather than home.
        assertEquals(SplashActivity.class.getName(),
                shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
