package app.measure;

import android.graphics.Canvas;
import android.graphics.PointF;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;

// Double view: the three lengths measured over both images give an ellipsoid volume.
public class MeasureList extends LineMark implements Serializable {

    public ArrayList<LineMark> marks = new ArrayList<>();

    public void addMark(LineMark mark) {
        if (!marks.contains(mark)) {
            marks.add(mark);
        }
    }

    // Ellipsoid volume pi/6 x L x W x H (mm3), shown in ml; -1 until three lengths are there.
    public float getVolume() {
        float volume = (float) (Math.PI / 6);
        int count = 0;
        for (LineMark mark : marks) {
            if (mark instanceof DistanceMeasure && count < 3) {
                volume *= ((DistanceMeasure) mark).getDistance();
                count++;
            }
        }
        return count == 3 ? volume / 1000 : -1;
    }

    @Override
    public void draw(Canvas canvas) {
        float volume = getVolume();
        drawLines(canvas, "Volume: " + (volume < 0 ? "-" : new DecimalFormat("##0.00").format(volume) + "ml"));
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
    public boolean isVolumeTool() {
        return true;
    }
}
