/*
 * Inflates the notification-access screen and wires its button to the system's
 * notification-listener settings, where the user can turn on NotificationListener.
 */
package com.pelneno;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Asks for notification access; its button opens the system's notification-listener settings.
 */
public class NotificationFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification, container, false);
        view.findViewById(R.id.btn_access).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent names only a settings action, so the system chooses the screen and no
                // result comes back.
                startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
            }
        });
        return view;
    }
}
