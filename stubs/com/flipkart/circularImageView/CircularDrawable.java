// Stand-in for the circular image view library, which no registry here serves: only what this app calls.
package com.flipkart.circularImageView;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.flipkart.circularImageView.notification.CircularNotificationDrawer;

/**
 * A round drawable: a photo or a letter on a coloured disc, a border and an optional badge.
 */
public class CircularDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BitmapDrawer bitmapDrawer;
    private TextDrawer textDrawer;
    private CircularNotificationDrawer notificationDrawer;
    private int borderColor;
    private int borderWidth;

    public void setBitmapOrTextOrIcon(BitmapDrawer drawer) {
        bitmapDrawer = drawer;
        textDrawer = null;
        invalidateSelf();
    }

    public void setBitmapOrTextOrIcon(TextDrawer drawer) {
        textDrawer = drawer;
        bitmapDrawer = null;
        invalidateSelf();
    }

    public void setNotificationDrawer(CircularNotificationDrawer drawer) {
        notificationDrawer = drawer;
        invalidateSelf();
    }

    public void setBorder(int color, int width) {
        borderColor = color;
        borderWidth = width;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float cx = b.exactCenterX(), cy = b.exactCenterY();
        float radius = Math.min(b.width(), b.height()) / 2f;
        float inner = radius - borderWidth;
        paint.setStyle(Paint.Style.FILL);
        if (bitmapDrawer != null && bitmapDrawer.bitmap != null) {
            Bitmap bitmap = bitmapDrawer.bitmap;
            canvas.save();
            Path clip = new Path();
            clip.addCircle(cx, cy, inner, Path.Direction.CW);
            canvas.clipPath(clip);
            canvas.drawBitmap(bitmap, null, new RectF(cx - inner, cy - inner, cx + inner, cy + inner), paint);
            canvas.restore();
        } else if (textDrawer != null) {
            paint.setColor(textDrawer.backgroundColor);
            canvas.drawCircle(cx, cy, inner, paint);
            drawText(canvas, textDrawer.text, cx, cy, inner, 0xffffffff);
        }
        if (borderWidth > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(borderWidth);
            paint.setColor(borderColor);
            canvas.drawCircle(cx, cy, radius - borderWidth / 2f, paint);
            paint.setStyle(Paint.Style.FILL);
        }
        if (notificationDrawer != null) {
            double angle = Math.toRadians(notificationDrawer.angle);
            float badge = radius / 3f;
            float bx = (float) (cx + (radius - badge) * Math.cos(angle));
            float by = (float) (cy - (radius - badge) * Math.sin(angle));
            paint.setColor(notificationDrawer.backgroundColor);
            canvas.drawCircle(bx, by, badge, paint);
            drawText(canvas, notificationDrawer.text, bx, by, badge, notificationDrawer.textColor);
        }
    }

    private void drawText(Canvas canvas, String text, float cx, float cy, float radius, int color) {
        if (text == null) {
            return;
        }
        paint.setColor(color);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(radius);
        canvas.drawText(text, cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
