// Stand-in for the chat heads library, which no registry here serves: only what this app calls.
package com.flipkart.chatheads.ui;

import android.content.Context;
import android.graphics.Point;

import com.flipkart.chatheads.ChatHeadUtils;

/**
 * Sizes and start position of the heads, in pixels.
 */
public class ChatHeadDefaultConfig {
    private int headWidth, headHeight, headHorizontalSpacing;
    private Point initialPosition = new Point(0, 0);

    public ChatHeadDefaultConfig(Context context) {
        headWidth = headHeight = ChatHeadUtils.dpToPx(context, 56);
    }

    public int getHeadWidth() {
        return headWidth;
    }

    public int getHeadHeight() {
        return headHeight;
    }

    public int getHeadHorizontalSpacing(int maxWidth, int maxHeight) {
        return headHorizontalSpacing;
    }

    public Point getInitialPosition() {
        return initialPosition;
    }

    /**
     * As many heads as fit across the screen.
     */
    public int getMaxChatHeads(int screenWidth, int screenHeight) {
        return screenWidth / (headWidth + headHorizontalSpacing);
    }

    public void setHeadWidth(int headWidth) {
        this.headWidth = headWidth;
    }

    public void setHeadHeight(int headHeight) {
        this.headHeight = headHeight;
    }

    public void setHeadHorizontalSpacing(int headHorizontalSpacing) {
        this.headHorizontalSpacing = headHorizontalSpacing;
    }

    public void setInitialPosition(Point initialPosition) {
        this.initialPosition = initialPosition;
    }

    // The heads stand in one row, and a long-press removes one: this stand-in has no vertical
    // spacing, close button or ring to size, so these settings are taken and not used.
    public void setHeadVerticalSpacing(int headVerticalSpacing) {
    }

    public void setCloseButtonWidth(int closeButtonWidth) {
    }

    public void setCloseButtonHeight(int closeButtonHeight) {
    }

    public void setCloseButtonBottomMargin(int closeButtonBottomMargin) {
    }

    public void setCircularRingWidth(int circularRingWidth) {
    }

    public void setCircularRingHeight(int circularRingHeight) {
    }
}
