// Stand-in for the emoji library, which no registry here serves: a plain TextView for layouts.
package hani.momanii.supernova_emoji_library.Helper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class EmojiconTextView extends TextView {
    /**
     * Emoji attributes in attrs, such as the emoji size, are ignored here, unlike the library,
     * which reads them and draws emoji as its own images.
     */
    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
