// Stand-in for the chat heads library, which no registry here serves: only what this app calls.
package com.flipkart.chatheads.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import java.io.Serializable;

/**
 * Supplies what a head shows: its drawable, and the view shown under the heads while it is open.
 */
public interface ChatHeadViewAdapter<T extends Serializable> {
    /**
     * Adds the conversation view to parent and returns it.
     */
    View attachView(T key, ChatHead<? extends Serializable> chatHead, ViewGroup parent);

    void detachView(T key, ChatHead<? extends Serializable> chatHead, ViewGroup parent);

    void removeView(T key, ChatHead<? extends Serializable> chatHead, ViewGroup parent);

    Drawable getChatHeadDrawable(T key);
}
