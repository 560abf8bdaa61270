/*
 * Draws the track and then the progress arc over it with one reused Paint each time onDraw runs.
 * Every setter stores its value and calls invalidate so the next frame shows it. The stroke and
 * inset follow the width, the text size follows the height.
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
 * A 270-degree arc: a grey track with the part progress/max drawn over it, and the progress number
 * with its suffix (default "%") in the middle.
 */
public class ArcProgress extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int max = 100;
    private int progress;
    private String suffixText = "%";

    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setSuffixText(String suffixText) {
        this.suffixText = suffixText;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting the oval by one stroke width keeps the thick round-capped line inside the
        // view; a 240-pixel-wide view gets a 20-pixel stroke and an oval from 20 to 220.
        float stroke = getWidth() / 12f;
        rect.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.parseColor("#CFD8DC"));
        canvas.drawArc(rect, 135, 270, false, paint);
        paint.setColor(Color.parseColor("#1565C0"));
        // The fraction is clamped to 0..1 and is 0 when max is not positive, so 45 of 100 sweeps
        // 121.5 degrees and 150 of 100 fills all 270, while the number printed below stays the raw
        // progress.
        float part = max > 0 ? Math.min(1f, Math.max(0f, progress / (float) max)) : 0f;
        canvas.drawArc(rect, 135, 270 * part, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#212121"));
        paint.setTextSize(getHeight() / 4f);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(progress + suffixText, getWidth() / 2f, getHeight() / 2f + paint.getTextSize() / 3, paint);
    }
}
