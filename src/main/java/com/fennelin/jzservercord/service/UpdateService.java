/*
 * Downloads an app package in the background and reports progress through a status-bar
 * notification. onStartCommand creates the channel, posts an initial notification under
 * NotificationID, then starts downloading the "url" extra through DownloadUtil. Progress callbacks
 * rewrite that same notification. Success or failure cancels it, posts the outcome under id 0 and
 * stops the service. On success, tapping the outcome notification opens MainActivity with the
 * "Installapk" flag.
 */
package com.fennelin.jzservercord.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.fennelin.jzservercord.MainActivity;
import com.fennelin.jzservercord.R;

import java.io.File;

public class UpdateService extends Service {
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    private Notification notification;
    /**
     * Id of the progress notification. Outcomes are posted under 0, so cancelling this id removes
     * only the progress entry.
     */
    public static int NotificationID = 1;
    /**
     * Channel id shared by the builder and by the channel created on Android O and later. The two
     * must match for notifications to land in that channel.
     */
    public static String CALENDAR_ID = "channel_01";

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service supports starting only, not binding.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The channel is requested on every start; creating an existing channel id again does not
        // duplicate it.
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        createNotification(notificationManager);
        Intent resultIntent = new Intent(getApplicationContext(), MainActivity.class);
        resultIntent.putExtra("Installapk", true);
        // FLAG_UPDATE_CURRENT with request code 0 makes a later start replace the extras of an
        // existing matching pending intent.
        final PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder = getNotificationBuilder();
        notification = notificationBuilder.build();
        notificationManager.notify(NotificationID, notification);
        DownloadUtil.get();
        // All three callbacks edit the shared notificationBuilder and notification fields.
        DownloadUtil.download(intent.getStringExtra("url"), "com.fennelin.jzservercord.fileprovider", "qutaotao.apk", new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                notificationBuilder.setContentText("下载成功,点击安装应用");
                // 点击通知打开MainActivity进行安装
                notificationBuilder.setContentIntent(pendingIntent);
                notificationBuilder.setAutoCancel(true);
                notification = notificationBuilder.build();
                // Cancelling the progress id and notifying under 0 keeps the outcome separate, and
                // auto-cancel lets a tap dismiss it.
                notificationManager.cancel(UpdateService.NotificationID);
                notificationManager.notify(0, notification);
                // Both ending callbacks call stopSelf, so the service ends once the download
                // settles either way.
                stopSelf();
            }

            @Override
            public void onDownloading(int progress) {
                // Example: progress 42 shows "当前下载进度 42%" under the progress id, replacing the
                // previous text.
                notificationBuilder.setContentText("当前下载进度 " + progress + "%");
                notification = notificationBuilder.build();
                notificationManager.notify(UpdateService.NotificationID, notification);
            }

            @Override
            public void onDownloadFailed(Exception e) {
                notificationBuilder.setContentText("下载失败");
                notificationBuilder.setAutoCancel(true);
                notification = notificationBuilder.build();
                notificationManager.cancel(UpdateService.NotificationID);
                notificationManager.notify(0, notification);
                stopSelf();
            }
        });
        return super.onStartCommand(intent, 0, 0);
    }

    /**
     * The title and icons stay as built here; each download callback overwrites the content text.
     */
    public NotificationCompat.Builder getNotificationBuilder() {
        return new NotificationCompat.Builder(this.getApplicationContext(), UpdateService.CALENDAR_ID)
                .setWhen(System.currentTimeMillis())
                .setContentTitle("title")
                .setContentText("context...")
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher_round))
                .setAutoCancel(true);
    }

    private static void createNotification(final NotificationManager notificationManager) {
        // Channels exist only on Android O and later; older versions post without one.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Minimum importance, with sound, vibration and lights off, keeps the channel quiet,
            // while badges and do-not-disturb bypass are requested.
            int importance = NotificationManager.IMPORTANCE_MIN;
            String CALENDAR_NAME = "ander drowload apk default channel.";
            NotificationChannel mChannel = new NotificationChannel(UpdateService.CALENDAR_ID, CALENDAR_NAME, importance);
            mChannel.setDescription("通知更新");
            mChannel.canBypassDnd();
            mChannel.setBypassDnd(true);
            mChannel.canShowBadge();
            mChannel.setShowBadge(true);
            mChannel.setSound(null, null);
            mChannel.enableLights(false);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(false);
            notificationManager.createNotificationChannel(mChannel);
        }
    }
}
