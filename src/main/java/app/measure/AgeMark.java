package app.measure;

import android.content.res.Resources;
import android.graphics.Canvas;

import app.util.format.FormatUtils;

import java.text.DecimalFormat;

// A length that dates a pregnancy: label rows are the length, the gestational age and the due date.
public abstract class AgeMark extends DistanceMeasure {

    public int species = 0;

    public abstract String getName();

    // Gestational age in days for a length in mm; -1 where the source gives none.
    public abstract float getAgeDays(float mm);

    // Length of gestation in days, for the due date.
    public int getTermDays() {
        return 280;
    }

    @Override
    public int getToolId() {
        return 3;
    }

    @Override
    public void drawLabel(Canvas canvas) {
        float length = getDistance();
        drawLines(canvas, ageLines(getName(), length, getAgeDays(length), getTermDays()));
    }

    public static float within(float days, float min, float max) {
        return days > min && days <= max ? days : -1;
    }

    // Human ages (term 280) read as weeks+days, animal ages as days.
    public static String[] ageLines(String name, float value, float days, int term) {
        String ga = "-";
        String edd = "-";
        if (days > 0) {
            int age = Math.round(days);
            ga = term == 280 ? age / 7 + "w+" + age % 7 + "d" : age + "d";
            long due = FormatUtils.currentTimeMillis() + (term - age) * 24L * 60L * 60L * 1000L;
            edd = FormatUtils.formatDate("yyyy-MM-dd", FormatUtils.dateFromMillis(due));
        }
        Resources res = BaseTool.appContext.getResources();
        String pkg = BaseTool.appContext.getPackageName();
        return new String[]{name + ": " + new DecimalFormat("##0.0").format(value) + "mm",
                res.getString(res.getIdentifier("human_ga", "string", pkg)) + ": " + ga,
                res.getString(res.getIdentifier("human_edd", "string", pkg)) + ": " + edd};
    }
}
