// Stand-in for the circular image view library, which no registry here serves: only what this app calls.
package com.flipkart.circularImageView;

/**
 * A letter on a coloured disc for a CircularDrawable.
 */
public class TextDrawer {
    String text;
    int backgroundColor;

    public TextDrawer setText(String text) {
        this.text = text;
        return this;
    }

    public TextDrawer setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }
}
