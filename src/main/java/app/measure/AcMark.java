package app.measure;

import android.graphics.Canvas;

public class AcMark extends MarkerItem {

    @Override
    public int getToolId() {
        return 3;
    }

    @Override
    public void drawContent(Canvas canvas) {
        float ac = getMeasuredValue();
        drawLines(canvas, AgeMark.ageLines("AC", ac, getAgeDays(ac), 280));
    }

    // Hadlock FP et al., Radiology 1984;152:497-501: GA (weeks) = 8.14 + 0.753 AC + 0.0036 AC^2, AC in cm.
    public float getAgeDays(float mm) {
        float cm = mm / 10;
        return AgeMark.within(7 * (8.14f + 0.753f * cm + 0.0036f * cm * cm), 84, 294);
    }
}
