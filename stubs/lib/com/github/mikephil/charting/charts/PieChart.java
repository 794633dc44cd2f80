/* Stand-in for MPAndroidChart's com.github.mikephil.charting.charts.PieChart (the chart library is
   not served): a plain View that holds what it is given, draws the slices as simple arcs with the
   hole and centre text, and tells its listener which slice a tap selects. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

public class PieChart extends View {
    /** Slices start at the top, as the real chart's default rotation of 270 degrees. */
    private static final float START_ANGLE = 270f;

    private final Legend legend = new Legend();
    private final Description description = new Description();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PieData data;
    private OnChartValueSelectedListener listener;
    private boolean rotationEnabled = true;
    private boolean drawEntryLabels = true;
    private float holeRadius = 50f;
    private int transparentCircleAlpha = 100;
    private String centerText;
    private int centerTextColor = Color.BLACK;
    private float centerTextSize = 12f;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Kept only for their setters: onDraw here draws no legend or description, unlike the
     * library's chart.
     */
    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public void setData(PieData data) {
        this.data = data;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    public void setRotationEnabled(boolean enabled) {
        this.rotationEnabled = enabled;
    }

    /**
     * Only stored: no slice labels are drawn here, while the library's chart draws them by
     * default.
     */
    public void setDrawEntryLabels(boolean enabled) {
        this.drawEntryLabels = enabled;
    }

    /** In percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        this.holeRadius = percent;
    }

    /**
     * Only stored: no translucent ring around the hole is drawn here, unlike the library's chart.
     */
    public void setTransparentCircleAlpha(int alpha) {
        this.transparentCircleAlpha = alpha;
    }

    public void setCenterText(String text) {
        this.centerText = text;
    }

    public void setCenterTextColor(int color) {
        this.centerTextColor = color;
    }

    /** In dp. */
    public void setCenterTextSize(float size) {
        this.centerTextSize = size;
    }

    /** Shows the data at once: a renderer's animation is not needed to read it. */
    public void animateY(int durationMillis, Easing.EasingOption option) {
        invalidate();
    }

    private float total() {
        float total = 0f;
        for (PieEntry entry : data.getDataSet().getValues()) {
            total += entry.getValue();
        }
        return total;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || total() <= 0f) {
            return;
        }
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        RectF box = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        List<PieEntry> values = data.getDataSet().getValues();
        List<Integer> colors = data.getDataSet().getColors();
        float angle = START_ANGLE;
        for (int i = 0; i < values.size(); i++) {
            float sweep = values.get(i).getValue() / total() * 360f;
            paint.setColor(colors.isEmpty() ? Color.GRAY : colors.get(i % colors.size()));
            // Only stored: the pie never turns on a drag here, as the library's chart does when
            // rotation is enabled.
            canvas.drawArc(box, angle, sweep, true, paint);
            angle += sweep;
        }
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, radius * holeRadius / 100f, paint);
        if (centerText != null) {
            paint.setColor(centerTextColor);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, centerTextSize,
                    getResources().getDisplayMetrics()));
            String[] lines = centerText.split("\n");
            float lineHeight = paint.getFontSpacing();
            float y = cy - lineHeight * (lines.length - 1) / 2f;
            for (String line : lines) {
                canvas.drawText(line, cx, y, paint);
                y += lineHeight;
            }
        }
    }

    /** The index of the slice under (x, y), or -1 for the hole or outside the pie. */
    private int sliceAt(float x, float y) {
        if (data == null || total() <= 0f) {
            return -1;
        }
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float dx = x - getWidth() / 2f, dy = y - getHeight() / 2f;
        double distance = Math.sqrt(dx * dx + dy * dy);
        if (distance > radius || distance < radius * holeRadius / 100f) {
            return -1;
        }
        double angle = (Math.toDegrees(Math.atan2(dy, dx)) - START_ANGLE + 720) % 360;
        List<PieEntry> values = data.getDataSet().getValues();
        float end = 0f;
        for (int i = 0; i < values.size(); i++) {
            end += values.get(i).getValue() / total() * 360f;
            if (angle < end) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Any ACTION_UP selects, even after a drag, and the chosen slice is not drawn shifted out; the
     * library's chart selects on a tap, shifts the slice out, and reports a second tap on it as
     * nothing selected.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            int index = sliceAt(event.getX(), event.getY());
            if (index < 0) {
                listener.onNothingSelected();
            } else {
                PieEntry entry = data.getDataSet().getValues().get(index);
                listener.onValueSelected(entry, new Highlight(index, entry.getValue()));
            }
        }
        return true;
    }
}
