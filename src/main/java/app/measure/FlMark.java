package app.measure;

public class FlMark extends AgeMark {

    @Override
    public String getName() {
        return "FL";
    }

    // Hadlock FP et al., Radiology 1984;152:497-501: GA (weeks) = 10.35 + 2.460 FL + 0.170 FL^2, FL in cm.
    @Override
    public float getAgeDays(float mm) {
        float cm = mm / 10;
        return within(7 * (10.35f + 2.46f * cm + 0.17f * cm * cm), 84, 294);
    }
}
