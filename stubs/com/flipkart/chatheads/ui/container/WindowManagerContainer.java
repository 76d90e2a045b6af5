// Stand-in for the chat heads library, which no registry here serves: only what this app calls.
package com.flipkart.chatheads.ui.container;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * An overlay window over other apps: a row of heads and, while a head is open, a frame under them.
 * Collapsed it is as small as the heads and takes no focus; open it spans the screen's width and
 * takes the keyboard.
 */
public class WindowManagerContainer {
    private final WindowManager windowManager;
    final LinearLayout root;
    final LinearLayout headRow;
    private final WindowManager.LayoutParams params;
    private boolean shown;

    public WindowManagerContainer(Context context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        headRow = new LinearLayout(context);
        root.addView(headRow);
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        params = new WindowManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;
    }

    void show(int x, int y) {
        if (!shown) {
            params.x = x;
            params.y = y;
            windowManager.addView(root, params);
            shown = true;
        }
    }

    void moveTo(int y) {
        params.y = y;
        update();
    }

    /**
     * Puts a new frame under the heads, or takes it away when frame is null.
     */
    FrameLayout openFrame(FrameLayout frame) {
        if (root.getChildCount() > 1) {
            root.removeViewAt(1);
        }
        if (frame != null) {
            root.addView(frame, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        } else {
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }
        update();
        return frame;
    }

    private void update() {
        if (shown) {
            windowManager.updateViewLayout(root, params);
        }
    }

    void destroy() {
        if (shown) {
            windowManager.removeView(root);
            shown = false;
        }
    }
}
