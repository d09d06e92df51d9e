/*
 * Turns the measured distance of a ruler-style tool into an on-screen label with three text rows:
 * the length in mm, a gestational age, and an expected date. The value of species picks how age is
 * derived, either by interpolating in weekTable or by a linear formula. Each drawLabel call
 * recomputes gaText and eddText from getDistance() before drawing them, so the two fields always
 * hold the last drawn values. The expected date is counted from the current time as the days left
 * to 280.
 */
package app.measure;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import app.util.format.FormatUtils;

import com.mimero.measurekit.USMarkView;

import java.text.DecimalFormat;

/**
 * A distance measure whose label reads the length as an age estimate; the line and handles come
 * from DistanceMeasure.
 */
public class FetalAgeLabel extends DistanceMeasure {

    // {length in 0.1 mm, gestational age in days}
    public static final int[][] weekTable = {
            {126,70},
            {159,77},
            {193,84},
            {227,91},
            {261,98},
            {295,105},
            {329,112},
            {363,119},
            {396,126},
            {430,133},
            {462,140},
            {495,147},
            {526,154},
            {557,161},
            {588,168},
            {617,175},
            {646,182},
            {674,189},
            {701,196},
            {726,203},
            {751,210},
            {774,217},
            {796,224},
            {817,231},
            {836,238},
            {853,245},
            {869,252},
            {883,259},
            {896,266},
            {906,273},
            {915,280},
            {922,287},
            {926,294}
    };

    /**
     * 0 selects the table lookup and 1 the linear formula; any other value leaves gaText and
     * eddText as an earlier draw set them, or null on the first draw.
     */
    public int species = 0;
    public String gaText;
    public String eddText;

    @Override
    public void drawLabel(Canvas canvas) {
        // A translucent green box marks the label's bounds while it is hovered.
        if(hovered) {
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0x7000FF00);
            canvas.drawRect(bounds.left, bounds.top, bounds.left + bounds.width, bounds.top + bounds.height, paint);
        }
        Bitmap origin = USMarkView.getBitmap(iconIndex,false);
        float origin_width = origin.getWidth(), origin_height = origin.getHeight();
        Matrix matrix = new Matrix();
        float target_height = handleSize;
        // The scale divides by the icon's width, not its height, before halving.
        float scale = target_height / origin_width / 2.f;
        FormatUtils.setMatrixScale(target_height, origin_height, 2.f, matrix, scale);
        Bitmap bitmap = Bitmap.createBitmap(origin, 0, 0, (int) origin_width, (int) origin_height, matrix, true);
        Paint paint = FormatUtils.drawBitmapPaint(canvas, bitmap, bounds.left, bounds.top, null);
        // Opaque white, with alpha in the top byte.
        paint.setColor(0xFF /*alpha*/ << 24 | 0xFF << 16 | 0xFF << 8 | 0xFF);
        paint.setStrokeWidth(2);

        // The pattern gives one decimal place, so 20.04 shows as 20.0.
        DecimalFormat df = FormatUtils.setTextSizeAndFormat(paint, textSize, "##0.0");
        float length = getDistance();
        switch (species) {
            case 0: //table lookup: length to gestational age in days
                int age = -1;
                // Table rows are in tenths of a mm, so a 20.0 mm length becomes 200.
                float lengthTenths = 10 * length;
                if(weekTable != null) {
                    if (weekTable.length == 1) {
                        age = weekTable[0][1];
                    } else {
                        // Lengths below 12.6 mm or above 92.6 mm keep age at -1 and print "-".
                        boolean outrange = (lengthTenths < weekTable[0][0] ) | (lengthTenths > weekTable[weekTable.length - 1][0]);
                        if (!outrange){
                            age = 0;
                            int[] record1, record2;
                            // The last row pairs with itself, but an in-range length is always
                            // matched by an earlier pair, so its zero-width division is never
                            // reached.
                            for (int i = 0, l = weekTable.length; i < l; i++) {
                                record1 = weekTable[i];
                                if (i + 1 < weekTable.length)
                                    record2 = weekTable[i + 1];
                                else
                                    record2 = record1;
                                if (record1[0] <= lengthTenths && lengthTenths <= record2[0]) {
                                    // Example: 200 lies between {193,84} and {227,91}, giving 84 +
                                    // 7*7/34 ≈ 85.44, rounded to 85.
                                    age = Math.round(record1[1] + (lengthTenths - record1[0]) * (record2[1] - record1[1]) / (record2[0] - record1[0]));
                                    break;
                                }
                            }
                        }
                    }
                }
                Resources res = BaseTool.appContext.getResources();
                int gaStringId = res.getIdentifier("human_ga", "string", BaseTool.appContext.getPackageName());
                int eddStringId = res.getIdentifier("human_edd", "string", BaseTool.appContext.getPackageName());
                if(age < 0) {
                    gaText = FormatUtils.appendResourceAndReturn(BaseTool.appContext, gaStringId, new StringBuilder(), ": -");
                    eddText = FormatUtils.appendResourceAndReturn(BaseTool.appContext, eddStringId, new StringBuilder(), ": -");
                }else{
                    // 85 days reads as "12w+1d".
                    String weeks = age / 7 + "w+" + age % 7 + "d";
                    // The int difference is widened by 24L before the millisecond product; ages
                    // above 280, up to 294 at the table's end, put the date before today.
                    long predictedDateMillis = (280 - age) * 24L * 60L * 60L * 1000L + FormatUtils.currentTimeMillis();
                    String preceptualWeekAge = FormatUtils.formatDate("yyyy-MM-dd", FormatUtils.dateFromMillis(predictedDateMillis));
                    gaText = FormatUtils.appendResourceString(BaseTool.appContext, gaStringId, new StringBuilder(), ": ", weeks);
                    eddText = FormatUtils.appendResourceString(BaseTool.appContext, eddStringId, new StringBuilder(), ": ", preceptualWeekAge);
                }
                break;
            case 1: //linear formula: length to gestational age in days
                float g1 = 1.85f;
                float g0 = 21.4f;
                float totalDays = 280;
                // Here length stays in mm; 50 mm gives 21.4 + 92.5 = 113.9 days.
                float currentAgeDaysAccurate = g0 + g1 * length;
                // Only estimates above 40 and up to 145 days are kept; anything else shows "--".
                if(currentAgeDaysAccurate <= 40 || currentAgeDaysAccurate > totalDays - 135) {
                    currentAgeDaysAccurate = -1;
                }
                if(currentAgeDaysAccurate > 0) {
                    // Adding a half before the int cast rounds the positive value, so 113.9
                    // becomes 114.
                    currentAgeDaysAccurate += .5f;
                    int currentAgeDaysInt = (int)currentAgeDaysAccurate;
                    // With 114 days the date lands 166 days after the current time.
                    long predictedDateMillis = (long) (totalDays - currentAgeDaysInt) * 24L * 60L * 60L * 1000L + FormatUtils.currentTimeMillis();
                    String preceptualWeekAge = FormatUtils.formatDate("yyyy-MM-dd", FormatUtils.dateFromMillis(predictedDateMillis));
                    Resources r = BaseTool.appContext.getResources();
                    int stringId1 = r.getIdentifier("human_ga", "string", BaseTool.appContext.getPackageName());
                    int stringId2 = r.getIdentifier("human_edd", "string", BaseTool.appContext.getPackageName());
                    // Unlike the table branch, this age is shown in whole days only.
                    gaText = r.getString(stringId1) + ": " + currentAgeDaysInt + "d";
                    eddText = FormatUtils.appendResourceString(BaseTool.appContext, stringId2, new StringBuilder(), ": ", preceptualWeekAge);
                }else {
                    gaText = "--";
                    eddText = "--";
                }
                break;
        }

        Resources res = BaseTool.appContext.getResources();
        int hcvstring = res.getIdentifier("human_bpd1", "string", BaseTool.appContext.getPackageName());
        StringBuilder sb = new StringBuilder();
        FormatUtils.appendResource(BaseTool.appContext, hcvstring, sb, ": ");
        // The length row combines the resource label, the one-decimal value and a "mm" suffix.
        String lengthText = FormatUtils.appendFormatted(df, length, sb, "mm");
        // All three rows start half a handle right of the bounds' left edge, leaving room for the
        // icon.
        canvas.drawText(lengthText, bounds.left + handleSize / 2, bounds.top + labelOffset, paint);
        FormatUtils.drawTextAt(labelOffset, 2, bounds.top, canvas, gaText, bounds.left + handleSize / 2, paint);
        FormatUtils.drawTextAt(labelOffset, 3, bounds.top, canvas, eddText, bounds.left + handleSize / 2, paint);
    }

    @Override
    public int getToolId() {
        return 3;
    }
}
