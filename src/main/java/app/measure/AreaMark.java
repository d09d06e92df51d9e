package app.measure;

import android.graphics.Canvas;

import java.text.DecimalFormat;

public class AreaMark extends MarkerItem {

    @Override
    public void drawContent(Canvas canvas) {
        drawLines(canvas, "Area: " + new DecimalFormat("##0.00").format(getArea()) + "mm²");
    }

    @Override
    public boolean isAreaTool() {
        return true;
    }
}
