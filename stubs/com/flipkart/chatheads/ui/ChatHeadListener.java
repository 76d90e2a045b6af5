// Stand-in for the chat heads library, which no registry here serves: only what this app calls.
package com.flipkart.chatheads.ui;

import java.io.Serializable;

public interface ChatHeadListener<T extends Serializable> {
    void onChatHeadAdded(T key);

    /**
     * Called once the head is gone from the manager's list.
     */
    void onChatHeadRemoved(T key, boolean isLast);

    void onChatHeadArrangementChanged(ChatHeadArrangement oldArrangement, ChatHeadArrangement newArrangement);

    void onChatHeadAnimateStart(ChatHead chatHead);

    void onChatHeadAnimateEnd(ChatHead chatHead);
}
