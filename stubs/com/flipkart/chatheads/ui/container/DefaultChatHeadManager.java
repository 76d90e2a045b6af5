// Stand-in for the chat heads library, which no registry here serves: only what this app calls.
package com.flipkart.chatheads.ui.container;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.facebook.rebound.SpringSystem;
import com.flipkart.chatheads.ui.ChatHead;
import com.flipkart.chatheads.ui.ChatHeadArrangement;
import com.flipkart.chatheads.ui.ChatHeadDefaultConfig;
import com.flipkart.chatheads.ui.ChatHeadListener;
import com.flipkart.chatheads.ui.ChatHeadViewAdapter;
import com.flipkart.chatheads.ui.MinimizedArrangement;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the heads in a WindowManagerContainer. A tap opens a head's conversation under the heads
 * (attachView) or closes it (detachView); a long-press removes the head; a vertical drag moves
 * the heads. When more heads than the config allows are added, the oldest goes.
 */
public class DefaultChatHeadManager<T extends Serializable> {
    private final Context context;
    private final WindowManagerContainer container;
    private final SpringSystem springSystem = SpringSystem.create();
    private final List<ChatHead<T>> chatHeads = new ArrayList<>();
    private ChatHeadDefaultConfig config;
    private ChatHeadViewAdapter<T> viewAdapter;
    private ChatHeadListener<T> listener;
    private ChatHead<T> openHead;
    private FrameLayout frame;

    public DefaultChatHeadManager(Context context, WindowManagerContainer container) {
        this.context = context;
        this.container = container;
        this.config = new ChatHeadDefaultConfig(context);
    }

    public void setConfig(ChatHeadDefaultConfig config) {
        this.config = config;
    }

    public void setViewAdapter(ChatHeadViewAdapter<T> viewAdapter) {
        this.viewAdapter = viewAdapter;
    }

    public ChatHeadViewAdapter<T> getViewAdapter() {
        return viewAdapter;
    }

    public void setListener(ChatHeadListener<T> listener) {
        this.listener = listener;
    }

    /**
     * MinimizedArrangement closes the open conversation.
     */
    public void setArrangement(Class<? extends ChatHeadArrangement> arrangement, Bundle extras) {
        // Any other arrangement is ignored in this stub, so the heads never change layout; the
        // library switches to the arrangement asked for, such as its MaximizedArrangement.
        if (arrangement == MinimizedArrangement.class) {
            close();
        }
    }

    public List<ChatHead<T>> getChatHeads() {
        return chatHeads;
    }

    public ChatHead<T> findChatHeadByKey(T key) {
        for (ChatHead<T> chatHead : chatHeads) {
            if (chatHead.getKey().equals(key)) {
                return chatHead;
            }
        }
        return null;
    }

    /**
     * isSticky and animated are not read here, and a new head appears at once; the library
     * animates a new head in when animated is true.
     */
    public ChatHead<T> addChatHead(T key, boolean isSticky, boolean animated) {
        ChatHead<T> chatHead = findChatHeadByKey(key);
        if (chatHead != null) {
            return chatHead;
        }
        chatHead = new ChatHead<>(context, key, springSystem.createSpring());
        chatHead.getVerticalSpring().setCurrentValue(chatHeads.isEmpty()
                ? config.getInitialPosition().y : chatHeads.get(0).getVerticalSpring().getCurrentValue());
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(config.getHeadWidth(), config.getHeadHeight());
        params.rightMargin = config.getHeadHorizontalSpacing(metrics.widthPixels, metrics.heightPixels);
        container.headRow.addView(chatHead, params);
        chatHeads.add(chatHead);
        reloadDrawable(key);
        listen(chatHead);
        container.show(config.getInitialPosition().x, config.getInitialPosition().y);
        if (listener != null) {
            listener.onChatHeadAdded(key);
        }
        while (chatHeads.size() > Math.max(1, config.getMaxChatHeads(metrics.widthPixels, metrics.heightPixels))) {
            removeChatHead(chatHeads.get(0));
        }
        return chatHead;
    }

    public void reloadDrawable(T key) {
        ChatHead<T> chatHead = findChatHeadByKey(key);
        if (chatHead != null && viewAdapter != null) {
            chatHead.setImageDrawable(viewAdapter.getChatHeadDrawable(key));
        }
    }

    public void removeAllChatHeads(boolean userTriggered) {
        for (ChatHead<T> chatHead : new ArrayList<>(chatHeads)) {
            removeChatHead(chatHead);
        }
    }

    private void removeChatHead(ChatHead<T> chatHead) {
        if (chatHead == openHead) {
            viewAdapter.removeView(chatHead.getKey(), chatHead, frame);
            frame = container.openFrame(null);
            openHead = null;
        } else {
            viewAdapter.removeView(chatHead.getKey(), chatHead, container.root);
        }
        chatHeads.remove(chatHead);
        container.headRow.removeView(chatHead);
        if (chatHeads.isEmpty()) {
            container.destroy();
        }
        if (listener != null) {
            listener.onChatHeadRemoved(chatHead.getKey(), chatHeads.isEmpty());
        }
    }

    private void toggle(ChatHead<T> chatHead) {
        boolean wasOpen = chatHead == openHead;
        close();
        if (!wasOpen) {
            openHead = chatHead;
            frame = container.openFrame(new FrameLayout(context));
            viewAdapter.attachView(chatHead.getKey(), chatHead, frame);
        }
    }

    private void close() {
        if (openHead != null) {
            viewAdapter.detachView(openHead.getKey(), openHead, frame);
            frame = container.openFrame(null);
            openHead = null;
        }
    }

    private void listen(final ChatHead<T> chatHead) {
        chatHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(chatHead);
            }
        });
        chatHead.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                removeChatHead(chatHead);
                return true;
            }
        });
        chatHead.setOnTouchListener(new View.OnTouchListener() {
            final int slop = ViewConfiguration.get(context).getScaledTouchSlop();
            float downY;
            double startY;
            boolean dragging;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        downY = event.getRawY();
                        startY = chatHead.getVerticalSpring().getCurrentValue();
                        dragging = false;
                        return false;
                    case MotionEvent.ACTION_MOVE:
                        float dy = event.getRawY() - downY;
                        if (!dragging && Math.abs(dy) > slop) {
                            dragging = true;
                            v.cancelLongPress();
                            v.setPressed(false);
                            if (listener != null) {
                                listener.onChatHeadAnimateStart(chatHead);
                            }
                        }
                        if (dragging) {
                            int y = (int) Math.max(0, startY + dy);
                            for (ChatHead<T> head : chatHeads) {
                                head.getVerticalSpring().setCurrentValue(y);
                            }
                            container.moveTo(y);
                        }
                        return dragging;
                    case MotionEvent.ACTION_UP:
                        if (dragging && listener != null) {
                            listener.onChatHeadAnimateEnd(chatHead);
                        }
                        return dragging;
                    default:
                        return false;
                }
            }
        });
    }
}
