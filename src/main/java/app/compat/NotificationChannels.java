/*
 * Builds a notification channel with vibration turned on; the platform class exists only from
 * Android O, hence the API requirement.
 */
package app.compat;

import android.app.NotificationChannel;
import android.os.Build;

import androidx.annotation.RequiresApi;

public class NotificationChannels {

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static NotificationChannel create(String id, String name, int importance) {
        NotificationChannel channel = new NotificationChannel(id, name, importance);
        channel.enableVibration(true);
        return channel;
    }
}
