// Stand-in for the emoji library, which no registry here serves: only what this app calls.
package hani.momanii.supernova_emoji_library.Actions;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

/**
 * Makes a button open a small row of emoji at the bottom of rootView; a tapped emoji goes in at
 * the cursor of the edit text.
 */
public class EmojIconActions {
    /**
     * Only this fixed row of eight emoji is offered, unlike the library, which shows a full emoji
     * keyboard with categories in a popup.
     */
    private static final String[] EMOJI = {"\uD83D\uDE00", "\uD83D\uDE02", "\uD83D\uDE0A", "\uD83D\uDE0D",
            "\uD83D\uDE22", "\uD83D\uDE2E", "\uD83D\uDC4D", "\u2764\uFE0F"};

    private final Context context;
    private final ViewGroup rootView;
    private final EmojiconEditText editText;
    private final ImageView emojiButton;
    private LinearLayout picker;
    private KeyboardListener keyboardListener;

    public interface KeyboardListener {
        void onKeyboardOpen();

        void onKeyboardClose();
    }

    public EmojIconActions(Context context, View rootView, EmojiconEditText editText, ImageView emojiButton) {
        this.context = context;
        this.rootView = (ViewGroup) rootView;
        this.editText = editText;
        this.emojiButton = emojiButton;
    }

    public void setKeyboardListener(KeyboardListener keyboardListener) {
        this.keyboardListener = keyboardListener;
    }

    public void ShowEmojIcon() {
        emojiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean open = picker == null || picker.getVisibility() != View.VISIBLE;
                if (picker == null) {
                    picker = buildPicker();
                    rootView.addView(picker);
                }
                picker.setVisibility(open ? View.VISIBLE : View.GONE);
                // Here the listener follows the picker being toggled, not the soft keyboard,
                // unlike the library, which reports the keyboard opening and closing.
                if (keyboardListener != null) {
                    if (open) {
                        keyboardListener.onKeyboardOpen();
                    } else {
                        keyboardListener.onKeyboardClose();
                    }
                }
            }
        });
    }

    private LinearLayout buildPicker() {
        LinearLayout row = new LinearLayout(context);
        for (final String emoji : EMOJI) {
            TextView item = new TextView(context);
            item.setText(emoji);
            item.setTextSize(24);
            item.setPadding(8, 8, 8, 8);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Editable text = editText.getText();
                    int start = Math.max(editText.getSelectionStart(), 0);
                    int end = Math.max(editText.getSelectionEnd(), 0);
                    text.replace(Math.min(start, end), Math.max(start, end), emoji);
                }
            });
            row.addView(item);
        }
        return row;
    }
}
