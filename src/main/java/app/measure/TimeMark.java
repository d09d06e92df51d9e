package app.measure;

import android.graphics.Canvas;

import java.text.DecimalFormat;

// M-mode time between two handles along the sweep.
public class TimeMark extends DistanceMeasure {

    public float getTime() {
        if (startPoint == null || endPoint == null) {
            return 0;
        }
        return Math.abs(endPoint.x - startPoint.x) / pixelsPerSecond;
    }

    @Override
    public void drawLabel(Canvas canvas) {
        drawLines(canvas, "Time: " + new DecimalFormat("##0.00").format(getTime()) + "s");
    }

    @Override
    public boolean isTimeTool() {
        return true;
    }
}
