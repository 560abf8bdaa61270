/*
 * Clamps every value to 0..100 on the way in and redraws on each change, with the dial and needle
 * sized from the smaller half of the view.
 */
package com.teltetro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A dial from 0 to 100 over 270 degrees, with a needle at the value last given to setTargetValue.
 */
public class GaugeView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float value;

    public GaugeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTargetValue(float value) {
        this.value = Math.min(100f, Math.max(0f, value));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, radius = Math.min(cx, cy) * 0.9f;
        rect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(radius / 10);
        paint.setColor(Color.parseColor("#546E7A"));
        canvas.drawArc(rect, 135, 270, false, paint);
        // Maps 0..100 onto 135..405 degrees, clockwise from the x axis since y points down: 0
        // points lower left, 50 gives 270 degrees, straight up, and 100 points lower right.
        double angle = Math.toRadians(135 + 270 * value / 100);
        paint.setColor(Color.parseColor("#D84315"));
        // The needle reaches 80 percent of the radius and, as the paint is still STROKE, is a
        // tenth of the radius wide.
        canvas.drawLine(cx, cy, cx + (float) (Math.cos(angle) * radius * 0.8),
                cy + (float) (Math.sin(angle) * radius * 0.8), paint);
    }
}
