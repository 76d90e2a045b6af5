/*
 * Sets the sizes and starting point of the floating chat heads and their close button, converting
 * each dp value to pixels with ChatHeadUtils.dpToPx. The head size comes from the default shared
 * preferences, and getMaxChatHeads then uses that width to limit how many heads fit across the
 * screen.
 */
package com.pelneno;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.preference.PreferenceManager;

import com.flipkart.chatheads.ChatHeadUtils;
import com.flipkart.chatheads.ui.ChatHeadDefaultConfig;

public class CustomChatHeadConfig extends ChatHeadDefaultConfig
{
    public CustomChatHeadConfig(Context context, int originX, int originY)
    {
        super(context);
        SharedPreferences sP = PreferenceManager.getDefaultSharedPreferences(context);
        Boolean bubblesOn = sP.getBoolean("key_bubble", true);
        int bubblesSize = 50;

        // When "key_bubble" is false the stored size is ignored and heads stay at 50 dp; when it
        // is true or unset, "bubbles_size" is read.
        if (bubblesOn)
        {
            bubblesSize = sP.getInt("bubbles_size", 50);
            // Sizes at or below 30 dp are raised to 30, so a stored 20 gives 30 dp heads; there is
            // no upper bound.
            if (bubblesSize <= 30) bubblesSize = 30;
        }
        setHeadHorizontalSpacing(ChatHeadUtils.dpToPx(context, 2));
        setHeadVerticalSpacing(ChatHeadUtils.dpToPx(context, 2));
        setHeadWidth(ChatHeadUtils.dpToPx(context, bubblesSize));
        setHeadHeight(ChatHeadUtils.dpToPx(context, bubblesSize));
        setInitialPosition(new Point(originX, originY));
        setCloseButtonHeight(ChatHeadUtils.dpToPx(context, 50));
        setCloseButtonWidth(ChatHeadUtils.dpToPx(context, 50));
        setCloseButtonBottomMargin(ChatHeadUtils.dpToPx(context, 100));
        setCircularRingWidth(ChatHeadUtils.dpToPx(context, 53));
        setCircularRingHeight(ChatHeadUtils.dpToPx(context, 53));
    }

    @Override
    public int getMaxChatHeads(int screenWidth, int screenHeight) {
        // One head fewer than fit across the screen. Example: a 1080 px width with a 150 px head
        // and 6 px spacing gives 1080 / 156 = 6 by integer division, so the result is 5.
        return screenWidth / (getHeadWidth() + getHeadHorizontalSpacing(screenWidth, screenHeight)) - 1;
    }
}
