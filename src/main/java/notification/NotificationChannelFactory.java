/*
 * Only constructs the channel and registers nothing with NotificationManager. Importance takes a
 * NotificationManager IMPORTANCE_ value.
 */
package notification;

import android.app.NotificationChannel;

/**
 * Builds the app's notification channels (Android O and later only).
 */
public final class NotificationChannelFactory {

    private NotificationChannelFactory() {
    }

    public static NotificationChannel create(String channelId, String channelName, int importance) {
        return new NotificationChannel(channelId, channelName, importance);
    }
}
