// Stand-in for the circular image view library, which no registry here serves: only what this app calls.
package com.flipkart.circularImageView;

import android.graphics.Bitmap;

/**
 * A photo for a CircularDrawable.
 */
public class BitmapDrawer {
    public Bitmap bitmap;
}
