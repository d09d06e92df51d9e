package app.measure;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;

import java.io.Serializable;

// Ellipse mark: two handles end the long axis, the side handle sets the short half-axis.
public abstract class MarkerItem extends LineMark implements Serializable {

    public Handle startPoint;
    public Handle endPoint;
    public Handle sidePoint;

    public abstract void drawContent(Canvas canvas);

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        float y = (3 + mode) * canvas.getHeight() / 8.0f;
        if (startPoint == null) {
            startPoint = new Handle(canvas.getWidth() / 2.0f - canvas.getWidth() / 8.0f, y, iconIndex);
        }
        if (endPoint == null) {
            endPoint = new Handle(canvas.getWidth() / 2.0f + canvas.getWidth() / 8.0f, y, iconIndex);
        }
        if (sidePoint == null) {
            sidePoint = new Handle(canvas.getWidth() / 2.0f, y + canvas.getHeight() / 16.0f, iconIndex);
        }

        Paint line = new Paint();
        line.setStrokeWidth(2);
        line.setColor(Color.WHITE);
        line.setStyle(Paint.Style.STROKE);
        line.setPathEffect(new DashPathEffect(new float[]{10, 10, 10, 10}, 2.0f));
        float a = getHalfAxis();
        float b = getSideAxis();
        canvas.save();
        canvas.translate((startPoint.x + endPoint.x) / 2, (startPoint.y + endPoint.y) / 2);
        canvas.rotate((float) Math.toDegrees(Math.atan2(endPoint.y - startPoint.y, endPoint.x - startPoint.x)));
        canvas.drawOval(-a, -b, a, b, line);
        canvas.restore();

        startPoint.draw(canvas, startPoint == activeHandle);
        endPoint.draw(canvas, endPoint == activeHandle);
        sidePoint.draw(canvas, sidePoint == activeHandle);
        drawContent(canvas);
    }

    // Half the long axis, in pixels.
    public float getHalfAxis() {
        float dx = endPoint.x - startPoint.x;
        float dy = endPoint.y - startPoint.y;
        return (float) Math.sqrt(dx * dx + dy * dy) / 2;
    }

    // Distance of the side handle from the long axis, in pixels.
    public float getSideAxis() {
        float dx = endPoint.x - startPoint.x;
        float dy = endPoint.y - startPoint.y;
        float length = (float) Math.sqrt(dx * dx + dy * dy);
        if (length == 0) {
            return 0;
        }
        return Math.abs((sidePoint.x - startPoint.x) * dy - (sidePoint.y - startPoint.y) * dx) / length;
    }

    // Circumference in mm, Ramanujan's approximation: pi * (3(a+b) - sqrt((3a+b)(a+3b))).
    public float getMeasuredValue() {
        if (!isComplete()) {
            return 0;
        }
        float a = getHalfAxis() * scale;
        float b = getSideAxis() * scale;
        return (float) (Math.PI * (3 * (a + b) - Math.sqrt((3 * a + b) * (a + 3 * b))));
    }

    // Area in mm2: pi * a * b.
    public float getArea() {
        if (!isComplete()) {
            return 0;
        }
        return (float) (Math.PI * getHalfAxis() * getSideAxis() * scale * scale);
    }

    @Override
    public void addPoint(PointF point) {
        if (startPoint == null) {
            startPoint = new Handle(point.x, point.y, iconIndex);
        } else if (endPoint == null) {
            endPoint = new Handle(point.x, point.y, iconIndex);
        } else if (sidePoint == null) {
            sidePoint = new Handle(point.x, point.y, iconIndex);
        }
        activeHandle = null;
    }

    @Override
    public BaseTool hitTest(PointF point) {
        Handle[] handles = {sidePoint, endPoint, startPoint};
        for (Handle handle : handles) {
            if (handle != null) {
                activeHandle = handle.hitTest(point);
                if (activeHandle != null) {
                    return this;
                }
            }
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
        return startPoint != null && endPoint != null && sidePoint != null;
    }
}
