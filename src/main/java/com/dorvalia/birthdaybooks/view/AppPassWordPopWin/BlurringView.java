/*
 * Draws a blurred copy of the view given to setBlurredView, each time this view draws. The copy is
 * rendered into a small bitmap, then stretched over this view's bounds with a filtering paint.
 */
package com.dorvalia.birthdaybooks.view.AppPassWordPopWin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * 画出被模糊视图的模糊副本：先缩小 8 倍绘制，再带滤波放大，最后盖一层浅色。
 */
public class BlurringView extends View {
    private static final int SCALE = 8;
    private View mBlurredView;
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public BlurringView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBlurredView(View blurredView) {
        mBlurredView = blurredView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before a target is set and laid out with a size.
        if (mBlurredView == null || mBlurredView.getWidth() == 0 || mBlurredView.getHeight() == 0) {
            return;
        }
        // For example, a 1080×1920 target gives a 135×240 bitmap. max(1, …) keeps both sizes above
        // zero for targets under 8 px.
        int w = Math.max(1, mBlurredView.getWidth() / SCALE);
        int h = Math.max(1, mBlurredView.getHeight() / SCALE);
        Bitmap small = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(small);
        c.scale(1f / SCALE, 1f / SCALE);
        mBlurredView.draw(c);
        // The bitmap is stretched to this view's own bounds with the filtering paint, which
        // smooths the enlarged pixels into the blur.
        canvas.drawBitmap(small, null, new Rect(0, 0, getWidth(), getHeight()), mPaint);
        // A new bitmap is made and freed on each draw.
        small.recycle();
        canvas.drawColor(0x88ffffff);
    }
}
