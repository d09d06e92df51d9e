/*
 * Draws a head-circumference marker and derives a gestational age and estimated delivery date from
 * the measured length. On each draw it paints a translucent highlight when hovered and scales and
 * draws the icon for its slot. It then looks the measured length up in the age table, rebuilds
 * both result strings and draws three label rows. The GA and EDD strings are public fields, so
 * they always hold the values from the latest draw.
 */
package app.measure;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.mimero.measurekit.USMarkView;

import app.util.format.FormatUtils;

import java.text.DecimalFormat;
import java.util.Date;

public class GestationInfo extends MarkerItem {

    // Measured length in mm to gestational age as weeks * 10 + days; -1 is out of range.
    public static final int AGE_TABLE[][] = { { 70, -1 }, { 80, 13 * 10 }, { 90, 14 * 10 }, { 105, 15 * 10 },
            { 121, 16 * 10 }, { 135, 17 * 10 }, { 149, 18 * 10 }, { 163, 19 * 10 }, { 175, 20 * 10 },
            { 188, 21 * 10 }, { 199, 22 * 10 }, { 210, 23 * 10 }, { 221, 24 * 10 }, { 231, 25 * 10 },
            { 241, 26 * 10 }, { 251, 27 * 10 }, { 261, 28 * 10 }, { 269, 29 * 10 }, { 277, 30 * 10 },
            { 285, 31 * 10 }, { 293, 32 * 10 }, { 301, 33 * 10 }, { 309, 34 * 10 }, { 316, 35 * 10 },
            { 323, 36 * 10 }, { 330, 37 * 10 }, { 337, 38 * 10 }, { 344, 39 * 10 }, { 350, 40 * 10 },
            { 356, 41 * 10 }, { 366, -1 }
    };

    /**
     * Both fields are set only inside drawContent, so they stay null until the first draw.
     */
    public String gaText, eddText;

    @Override
    public int getToolId() {
        // ToolList uses this id to size the row, as id * labelOffset + 20, which leaves room for
        // the three text rows drawn below.
        return 3;
    }

    @Override
    public void drawContent(Canvas canvas) {
        if (hovered) {
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            // An alpha of 0x70 gives a semi-transparent green fill over the marker bounds.
            paint.setColor(0x7000FF00);
            canvas.drawRect(bounds.left, bounds.top, bounds.left + bounds.width, bounds.top + bounds.height, paint);
        }

        Bitmap bitmap = USMarkView.getBitmap(this.iconIndex, false);
        float width = (float)bitmap.getWidth();
        float height = (float)bitmap.getHeight();
        Matrix matrix = new Matrix();
        // Scales the icon to half the handle size on each axis: a 64 px bitmap with handleSize 48
        // gets a factor of 0.375 and becomes 24 px.
        matrix.setScale(handleSize / width / 2.0f, handleSize / height / 2.0f);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, (int)width, (int)height, matrix, true);

        Paint paint = FormatUtils.drawBitmapPaint(canvas, bitmap, bounds.left, bounds.top, null);
        paint.setColor(0xFFFFFFFF);
        paint.setStrokeWidth(2.0f);
        DecimalFormat fmt = FormatUtils.setTextSizeAndFormat(paint, textSize, "##0.0");

        float measurement = getMeasuredValue();
        int age = lookupNearest(measurement, AGE_TABLE);

        // getIdentifier resolves the string resources by name at runtime and returns 0 when no
        // resource has that name.
        int hgaid = BaseTool.appContext.getResources().getIdentifier("human_ga", "string", BaseTool.appContext.getPackageName());
        int hgeid = BaseTool.appContext.getResources().getIdentifier("human_edd", "string", BaseTool.appContext.getPackageName());

        // A negative result, such as the -1 table entries at both ends, shows a dash in place of
        // values.
        if (age < 0) {
            eddText = FormatUtils.appendResourceAndReturn(BaseTool.appContext, hgeid, new StringBuilder(), ": -");
            gaText = FormatUtils.appendResourceAndReturn(BaseTool.appContext, hgaid, new StringBuilder(), ": -");
        }
        else {
            // Splits the packed value, so 180 gives 18 weeks and 0 days.
            long weeksAge = age / 10;
            long daysAge = age % 10;
            String gaWeeks = weeksAge + "w+" + daysAge + "d";
            // Computes the time left until 40 weeks and ignores the days part. For 18 weeks this
            // is 22 * 604,800,000 ms = 13,305,600,000 ms.
            long diff = (40 - weeksAge) * 7 * 24 * 60 * 60 * 1000L;
            // The EDD counts from the current clock, so the same measurement gives a later date on
            // a later day.
            Date d2 = FormatUtils.dateFromMillis(FormatUtils.currentTimeMillis() + diff);
            String examDate = FormatUtils.formatDate("yyyy-MM-dd", d2);

            StringBuilder dest = new StringBuilder();
            eddText = FormatUtils.appendResourceString(BaseTool.appContext, hgeid, dest, ": ", examDate);
            // A fresh builder keeps the EDD text out of the GA text.
            dest = new StringBuilder();
            gaText = FormatUtils.appendResourceString(BaseTool.appContext, hgaid, dest, ": ", gaWeeks);
        }

        int hc1id = BaseTool.appContext.getResources().getIdentifier("human_hc1", "string", BaseTool.appContext.getPackageName());
        StringBuilder dest = new StringBuilder();
        FormatUtils.appendResource(BaseTool.appContext, hc1id, dest, ": ");
        String hcText = FormatUtils.appendFormatted(fmt, measurement, dest, "mm");
        // Text starts half a handle right of the bounds, beside the icon. HC uses the first row at
        // labelOffset, while GA and EDD pass row multipliers 2 and 3.
        canvas.drawText(hcText, handleSize / 2.0f + bounds.left, bounds.top + labelOffset, paint);
        FormatUtils.drawTextAt(labelOffset, 2.0f, bounds.top, canvas, gaText, handleSize / 2.0f + bounds.left, paint);
        FormatUtils.drawTextAt(labelOffset, 3.0f, bounds.top, canvas, eddText, handleSize / 2.0f + bounds.left, paint);
    }
}
