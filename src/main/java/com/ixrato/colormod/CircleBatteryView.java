/*
 * Draws the battery level as an arc that starts at the top of a ring, with an optional number in
 * the middle. The level comes from BatteryController through onBroadcast. Each setter and
 * onBroadcast calls invalidate, so the next onDraw uses the new value.
 */
package com.ixrato.colormod;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.view.View;

import com.ixrato.colormod.battery.BatteryController;

public class CircleBatteryView extends View implements BatteryEventListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    int level;
    boolean showPercentage;
    BatteryDrawStyle style = BatteryDrawStyle.SOLID;

    public CircleBatteryView(Context context) {
        super(context);
    }

    public void setPercentage(boolean showPercentage) {
        this.showPercentage = showPercentage;
        invalidate();
    }

    public void setStyle(BatteryDrawStyle style) {
        this.style = style;
        invalidate();
    }

    @Override
    public void onBroadcast(Context context, Intent intent) {
        level = BatteryController.level(intent);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the measure specs and always asks for a 16 dp square, made wider by the left
        // padding. At density 2 this gives 32 px, with a stroke of 4 px.
        int size = (int) (16 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(size + getPaddingLeft(), size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = getHeight();
        float stroke = size / 8;
        // Reset on every draw, because drawing the text below leaves the paint in FILL style.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        // Dash and gap both equal the stroke width. A level at or below 15 turns the ring red.
        paint.setPathEffect(style == BatteryDrawStyle.DASHED ? new DashPathEffect(new float[] {stroke, stroke}, 0) : null);
        paint.setColor(level <= 15 ? Color.RED : Color.WHITE);
        // The sweep is 3.6 degrees per percent, starting at -90 (the top). Level 40 gives 144
        // degrees and level 100 a full circle. The bounds are inset by one stroke so the line
        // stays inside the view.
        canvas.drawArc(getPaddingLeft() + stroke, stroke, getWidth() - stroke, size - stroke, -90, 3.6f * level, false, paint);
        if (showPercentage) {
            paint.setStyle(Paint.Style.FILL);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(size / 2.5f);
            // x is midway between the left padding and the right edge, which centres the text in
            // the ring. The baseline sits at 65 % of the height.
            canvas.drawText(String.valueOf(level), (getPaddingLeft() + getWidth()) / 2f, size * 0.65f, paint);
        }
    }
}
