// Stand-in for the chat heads library, which no registry here serves: only what this app calls.
package com.flipkart.chatheads;

import android.content.Context;

public class ChatHeadUtils {
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
