/*
 * Reports whether this app may read notifications by looking for its package name in the secure
 * setting that lists enabled notification listeners.
 */
package com.pelneno;

import android.content.Context;
import android.provider.Settings;

public class CheckPermission {
    private Context context;
    CheckPermission(Context context){
        this.context = context.getApplicationContext();
    }
     boolean isNotificationAccessEnabled() {
        final String flat = Settings.Secure.getString(context.getContentResolver(),
                "enabled_notification_listeners");
        return flat != null &&
                flat.contains(context.getPackageName());
    }
}
