package app.measure;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;

// Freehand trace: points follow the finger until it lifts; the value is the closed outline's length.
public class BodyMark extends LineMark implements Serializable {

    public ArrayList<PointF> points = new ArrayList<>();
    public boolean finished = false;

    @Override
    public void addPoint(PointF point) {
        if (!finished) {
            points.add(new PointF(point.x, point.y));
        }
    }

    public float getPerimeter() {
        float length = 0;
        for (int i = 0; i < points.size(); i++) {
            PointF a = points.get(i);
            PointF b = points.get((i + 1) % points.size());
            length += (float) Math.hypot(b.x - a.x, b.y - a.y);
        }
        return length * scale;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (!points.isEmpty()) {
            Paint line = new Paint();
            line.setStrokeWidth(2);
            line.setColor(Color.WHITE);
            line.setStyle(Paint.Style.STROKE);
            Path path = new Path();
            path.moveTo(points.get(0).x, points.get(0).y);
            for (PointF point : points) {
                path.lineTo(point.x, point.y);
            }
            if (finished) {
                path.close();
            }
            canvas.drawPath(path, line);
        }
        drawLines(canvas, "Perimeter: " + new DecimalFormat("##0.00").format(getPerimeter()) + "mm");
    }

    @Override
    public BaseTool hitTest(PointF point) {
        hovered = containsPoint(point);
        return hovered ? this : null;
    }

    @Override
    public void reset() {
        hovered = false;
    }

    @Override
    public boolean isComplete() {
        return finished;
    }

    @Override
    public boolean isTraceTool() {
        return true;
    }
}
