/*
 * Builds and posts notifications that share one title, colour and icon set. The two private
 * posters differ in channel id and PendingIntent request code: the general one uses channel "0000"
 * with the notification id as request code, and the video one uses channel "0" with request code
 * 0. The public entry points choose the intent and the id. General notifications open Wellcome
 * under a new id each time. The video notification always uses id 1, so each post replaces it and
 * cancelVideoNotification removes it. createNotification only builds a notification, without
 * posting it or setting a tap action.
 */
package app.effect;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.norvivel.baby.R;
import com.norvivel.baby.activity.Wellcome;
import com.norvivel.baby.application.BaseApplication;

import java.lang.ref.WeakReference;

public class NotificationHelper {
    private Context context;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    /**
     * The channel is re-created on every call; creating a channel that already exists with
     * unchanged values does nothing. Below API 26 the builder ignores the channel id.
     */
    private Notification postNotificationWithIntent(String text, boolean withSound, boolean ongoing, Intent intent, int notificationId) {
        NotificationManager notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        String channelId = "0000";
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = NotificationChannelFactory.createChannel(channelId, "我的巧虎", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }
        // Using notificationId as the request code keeps the PendingIntents for different ids
        // apart, so a later notification's extras do not replace an earlier one's.
        PendingIntent activity = PendingIntent.getActivity(this.context, notificationId, intent, PendingIntent.FLAG_IMMUTABLE);
        String category = "msg";
        Bitmap bitmap = BitmapFactory.decodeResource(BaseApplication.getAppContext().getResources(), R.drawable.myicon);
        WeakReference weakReference = new WeakReference(bitmap);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this.context, channelId).setCategory(category).setPriority(-1).setColor(BaseApplication.getAppContext().getResources().getColor(R.color.theme_notification)).setSmallIcon(R.drawable.eric_icon).setContentTitle("我的巧虎").setContentText(text).setAutoCancel(true).setOngoing(ongoing);
        if (withSound) {
            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        }
        // get() returns the bitmap here because the local variable still holds a strong reference
        // to it; the weak reference is cleared only after notify.
        builder.setLargeIcon((Bitmap) weakReference.get());
        builder.setContentIntent(activity);
        Notification notification = builder.build();
        notificationManager.notify(notificationId, notification);
        weakReference.clear();
        return notification;
    }

    private Notification postVideoNotificationWithIntent(String text, boolean withSound, boolean ongoing, Intent intent, int notificationId) {
        NotificationManager notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        String channelId = "0";
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = NotificationChannelFactory.createChannel(channelId, "我的巧虎", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }
        // With the fixed request code 0, repeated calls with the same action get back the first
        // PendingIntent; the intent has no extras, so nothing differs between calls.
        PendingIntent activity = PendingIntent.getActivity(this.context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        Bitmap bitmap = BitmapFactory.decodeResource(BaseApplication.getAppContext().getResources(), R.drawable.myicon);
        WeakReference weakReference = new WeakReference(bitmap);
        // ongoing arrives as true from postVideoNotificationWithSound, so the user cannot swipe
        // this notification away; tapping still dismisses it through setAutoCancel, and
        // cancelVideoNotification removes it.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this.context, channelId).setCategory("msg").setPriority(-1).setColor(BaseApplication.getAppContext().getResources().getColor(R.color.theme_notification)).setSmallIcon(R.drawable.eric_icon).setContentTitle("我的巧虎").setContentText(text).setAutoCancel(true).setOngoing(ongoing);
        if (withSound) {
            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        }
        builder.setLargeIcon((Bitmap) weakReference.get());
        builder.setContentIntent(activity);
        Notification notification = builder.build();
        notificationManager.notify(notificationId, notification);
        weakReference.clear();
        return notification;
    }

    public void cancelVideoNotification() {
        // Id 1 matches the fixed id that postVideoNotificationWithSound posts under.
        cancelNotification(1);
    }

    public void cancelNotification(int notificationId) {
        ((NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notificationId);
    }

    public Notification createNotification(String text) {
        NotificationManager notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        String channelId = "0";
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = NotificationChannelFactory.createChannel(channelId, "我的巧虎", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }
        // Neither a content intent nor a large icon is set, and the result is returned without
        // being posted.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this.context, channelId).setCategory("msg").setPriority(-1).setColor(BaseApplication.getAppContext().getResources().getColor(R.color.theme_notification)).setSmallIcon(R.drawable.eric_icon).setContentTitle("我的巧虎").setContentText(text).setAutoCancel(true);
        return builder.build();
    }

    public Notification postNotificationWithExtras(String text, Bundle bundle) {
        Intent intent = new Intent(this.context, Wellcome.class);
        intent.putExtras(bundle);
        // NEW_TASK together with CLEAR_TASK clears any existing task before Wellcome starts.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Casting the millisecond time to int keeps its low 32 bits, so calls made in different
        // milliseconds get different ids and each posts a new notification instead of replacing
        // one.
        return postNotificationWithIntent(text, true, false, intent, (int) System.currentTimeMillis());
    }

    public Notification postVideoNotification(String text) {
        return postVideoNotificationWithSound(text, false);
    }

    public Notification postVideoNotificationWithSound(String text, boolean withSound) {
        // The activity is chosen by its implicit action, so it opens whichever activity declares
        // that action.
        Intent intent = new Intent("com.norvivel.baby.VIDEO_ACTION");
        intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        return postVideoNotificationWithIntent(text, withSound, true, intent, 1);
    }
}
