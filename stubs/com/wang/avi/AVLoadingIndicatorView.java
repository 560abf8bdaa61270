/*
 * Stand-in for the AVLoadingIndicatorView library, which no registry here serves: only what the
 * app calls, written from its callers. It draws and animates a loading indicator while it shows.
 */
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int indicator;

    public AVLoadingIndicatorView(Context context) {
        super(context);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Picks the style: an even number draws a ring of eight fading dots, an odd one three dots
     * that pulse in turn.
     */
    public void applyIndicator(int indicator) {
        this.indicator = indicator;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float phase = (SystemClock.uptimeMillis() % 1000) / 1000f;
        float w = getWidth(), h = getHeight();
        paint.setColor(Color.parseColor("#1565C0"));
        if (indicator % 2 == 0) {
            float r = Math.min(w, h) / 2, dot = r / 6;
            for (int i = 0; i < 8; i++) {
                double a = 2 * Math.PI * i / 8;
                paint.setAlpha((int) (255 * ((i / 8f + 1 - phase) % 1)));
                canvas.drawCircle(w / 2 + (float) Math.cos(a) * (r - dot), h / 2 + (float) Math.sin(a) * (r - dot), dot, paint);
            }
        } else {
            float dot = Math.min(w / 6, h / 2);
            for (int i = 0; i < 3; i++) {
                float scale = 0.5f + 0.5f * (float) Math.abs(Math.sin(Math.PI * (phase + i / 3f)));
                canvas.drawCircle(w * (2 * i + 1) / 6, h / 2, dot * scale, paint);
            }
        }
        if (isShown()) {
            postInvalidateOnAnimation();
        }
    }
}
