/*
 * Draws the battery as an upright outlined cell, filled from the bottom in proportion to the
 * level, with an optional number on top. Like the circle view, it takes its level from
 * BatteryController through onBroadcast and redraws after each change.
 */
package com.ixrato.colormod;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.ixrato.colormod.battery.BatteryController;

public class KitkatBatteryView extends View implements BatteryEventListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    int level;
    boolean showPercent;

    public KitkatBatteryView(Context context) {
        super(context);
    }

    public void setShowPercent(boolean showPercent) {
        this.showPercent = showPercent;
        invalidate();
    }

    @Override
    public void onBroadcast(Context context, Intent intent) {
        level = BatteryController.level(intent);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Unlike the circle view, resolveSize lets the parent's spec limit or fix the size. The
        // preferred size is 10.5 by 16 dp.
        setMeasuredDimension(resolveSize((int) (10.5f * density), widthMeasureSpec), resolveSize((int) (16 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width / 10);
        paint.setColor(Color.LTGRAY);
        // The outline starts one eighth down from the top and leaves that strip empty.
        canvas.drawRect(0, height / 8, width, height, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(level <= 15 ? Color.RED : Color.WHITE);
        // The fill covers 7/8 of the height times level/100. For a height of 32 and level 40, it
        // spans from 20.8 to 32. At level 100 it reaches the outline's top.
        canvas.drawRect(0, height - height * 7 / 8 * level / 100, width, height, paint);
        if (showPercent) {
            // Black text, so it stays readable over the white or red fill.
            paint.setColor(Color.BLACK);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(width / 2);
            canvas.drawText(String.valueOf(level), width / 2, height * 0.7f, paint);
        }
    }
}
