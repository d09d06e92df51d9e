package app.measure;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;

import java.io.Serializable;
import java.text.DecimalFormat;

// Depth of one handle below the top of the image (the skin line).
public class DepthMark extends LineMark implements Serializable {

    public Handle point;

    public float getDepth() {
        return point == null ? 0 : point.y * scale;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (point == null) {
            point = new Handle(canvas.getWidth() / 2.0f, (3 + mode) * canvas.getHeight() / 8.0f, iconIndex);
        }
        Paint line = new Paint();
        line.setStrokeWidth(2);
        line.setColor(Color.WHITE);
        line.setStyle(Paint.Style.STROKE);
        line.setPathEffect(new DashPathEffect(new float[]{10, 10, 10, 10}, 2.0f));
        canvas.drawLine(point.x, 0, point.x, point.y, line);
        point.draw(canvas, point == activeHandle);
        drawLines(canvas, "Depth: " + new DecimalFormat("##0.00").format(getDepth()) + "mm");
    }

    @Override
    public void addPoint(PointF p) {
        if (point == null) {
            point = new Handle(p.x, p.y, iconIndex);
            activeHandle = null;
        }
    }

    @Override
    public BaseTool hitTest(PointF p) {
        activeHandle = point == null ? null : point.hitTest(p);
        if (activeHandle != null) {
            return this;
        }
        hovered = containsPoint(p);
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
        return point != null;
    }

    // measured on the B image (mm scale), like the vessel diameter
    @Override
    public boolean isLabeled() {
        return true;
    }
}
