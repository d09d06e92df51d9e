package app.measure;

import android.graphics.Canvas;

import java.text.DecimalFormat;

// BPD for the fetal weight; the weight needs an AcMark and an EfwFlMark in the same list.
public class EfwBpdMark extends DistanceMeasure {

    public String getName() {
        return "BPD";
    }

    @Override
    public int getToolId() {
        return 2;
    }

    @Override
    public void drawLabel(Canvas canvas) {
        DecimalFormat df = new DecimalFormat("##0.0");
        float weight = getWeight();
        drawLines(canvas, getName() + ": " + df.format(getDistance()) + "mm", "EFW: " + (weight > 0 ? df.format(weight) + "g" : "-"));
    }

    // Hadlock FP et al., Am J Obstet Gynecol 1985;151:333-337:
    // log10 EFW(g) = 1.335 - 0.0034 AC FL + 0.0316 BPD + 0.0457 AC + 0.1623 FL, lengths in cm.
    public float getWeight() {
        float bpd = 0, ac = 0, fl = 0;
        if (owner != null && owner.items != null) {
            for (LineMark mark : owner.items) {
                if (mark instanceof EfwFlMark) {
                    fl = ((EfwFlMark) mark).getDistance() / 10;
                } else if (mark instanceof EfwBpdMark) {
                    bpd = ((EfwBpdMark) mark).getDistance() / 10;
                } else if (mark instanceof AcMark) {
                    ac = ((AcMark) mark).getMeasuredValue() / 10;
                }
            }
        }
        if (bpd <= 0 || ac <= 0 || fl <= 0) {
            return -1;
        }
        return (float) Math.pow(10, 1.335 - 0.0034 * ac * fl + 0.0316 * bpd + 0.0457 * ac + 0.1623 * fl);
    }
}
