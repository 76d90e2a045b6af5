/*
 * Shows the intro slides only while notification access is off; once it is on, onCreate opens
 * MainActivity and closes this screen at once.
 */
package com.pelneno;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.github.paolorotolo.appintro.AppIntro2;

public class IntroActivity extends AppIntro2 {

    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        try {
            // Finishing after the start keeps Back from returning to the intro.
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CheckPermission checkPermission = new CheckPermission(this);

        if (checkPermission.isNotificationAccessEnabled()) {
            startActivity(new Intent(IntroActivity.this, MainActivity.class));
            finish();
        } else {
            setFadeAnimation();
            setGoBackLock(false);
            showSkipButton(false);
            addSlide(new WelcomeIntroFragment());
            // Adds the notification-access and tutorial slides after the welcome slide while
            // access is still off.
            if (!checkPermission.isNotificationAccessEnabled()) {
                addSlide(new NotificationFragment());
                addSlide(new TutorialFragmentOne());
            }
        }
    }
}
