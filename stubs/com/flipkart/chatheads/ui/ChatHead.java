// Stand-in for the chat heads library, which no registry here serves: only what this app calls.
package com.flipkart.chatheads.ui;

import android.content.Context;
import android.widget.ImageView;

import com.facebook.rebound.Spring;

import java.io.Serializable;

/**
 * One floating head. Its vertical spring holds the y position of the heads on the screen.
 */
public class ChatHead<T extends Serializable> extends ImageView {
    private final T key;
    private final Spring verticalSpring;

    public ChatHead(Context context, T key, Spring verticalSpring) {
        super(context);
        this.key = key;
        this.verticalSpring = verticalSpring;
    }

    public T getKey() {
        return key;
    }

    public Spring getVerticalSpring() {
        return verticalSpring;
    }
}
