package app.measure;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;

import java.io.Serializable;
import java.text.DecimalFormat;

// PW time-averaged mean velocity set with one cursor; with the vessel diameter (TraceMark) it gives the flow.
public class CaliperMark extends LineMark implements Serializable {

    public Handle cursor;
    public float diameter;

    // cm/s, same scale as PwSingleCursorTool
    public float getVelocity(float height) {
        return cursor == null ? 0 : ((0.7f + baselineLevel * 0.075f) * height - cursor.y) * pixelRatio;
    }

    // Volume flow (ml/min) = TAMEAN (cm/s) x pi (d/2)^2 (cm2) x 60
    public float getFlow(float velocity) {
        float radius = diameter / 20;
        return (float) (Math.abs(velocity) * Math.PI * radius * radius * 60);
    }

    @Override
    public int getToolId() {
        return 2;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (cursor == null) {
            cursor = new Handle(canvas.getWidth() / 2.0f, canvas.getHeight() * 0.75f, iconIndex);
        }
        Paint line = new Paint();
        line.setStrokeWidth(1);
        line.setColor(cursor == activeHandle ? Color.GREEN : Color.WHITE);
        line.setStyle(Paint.Style.STROKE);
        line.setPathEffect(new DashPathEffect(new float[]{10, 10, 10, 10}, 2));
        canvas.drawLine(0, cursor.y, canvas.getWidth() - 140, cursor.y, line);
        cursor.draw(canvas, cursor == activeHandle);

        DecimalFormat df = new DecimalFormat("##0.00");
        float velocity = getVelocity(canvas.getHeight());
        drawLines(canvas, "TAMEAN: " + df.format(velocity) + "cm/s",
                "Flow: " + (diameter > 0 ? df.format(getFlow(velocity)) + "ml/min" : "-"));
    }

    @Override
    public void addPoint(PointF point) {
        if (cursor == null) {
            cursor = new Handle(point.x, point.y, iconIndex);
            activeHandle = null;
        }
    }

    @Override
    public BaseTool hitTest(PointF point) {
        activeHandle = cursor == null ? null : cursor.hitTest(point);
        if (activeHandle != null) {
            return this;
        }
        hovered = containsPoint(point);
        return hovered ? this : null;
    }

    @Override
    public void reset() {
        activeHandle = null;
        hovered = false;
    }

    @Override
    public Handle getActiveHandle() {
        return activeHandle;
    }

    @Override
    public boolean isComplete() {
        return cursor != null;
    }

    // one TAMEAN caliper per image, paired with the diameter
    @Override
    public boolean isRatioTool() {
        return true;
    }
}
