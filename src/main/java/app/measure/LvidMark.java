package app.measure;

import android.graphics.Canvas;

import java.text.DecimalFormat;

// M-mode left-ventricular internal diameter: the depth difference of two handles.
public class LvidMark extends DistanceMeasure {

    @Override
    public float getDistance() {
        if (startPoint == null || endPoint == null) {
            return 0;
        }
        return Math.abs(endPoint.y - startPoint.y) * scale;
    }

    @Override
    public void drawLabel(Canvas canvas) {
        drawLines(canvas, "LVID: " + new DecimalFormat("##0.00").format(getDistance()) + "mm");
    }
}
