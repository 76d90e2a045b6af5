// Stand-in for the circular image view library, which no registry here serves: only what this app calls.
package com.flipkart.circularImageView.notification;

/**
 * A badge on the rim of a CircularDrawable, at an angle counted anticlockwise from 3 o'clock.
 */
public class CircularNotificationDrawer {
    public String text;
    public int angle;
    public int textColor;
    public int backgroundColor;

    public CircularNotificationDrawer setNotificationText(String text) {
        this.text = text;
        return this;
    }

    public CircularNotificationDrawer setNotificationAngle(int angle) {
        this.angle = angle;
        return this;
    }

    public CircularNotificationDrawer setNotificationColor(int textColor, int backgroundColor) {
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
        return this;
    }
}
