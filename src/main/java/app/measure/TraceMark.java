/*
 * Measures a straight distance between two handles placed by the first two addPoint calls and
 * draws it as a dashed line with a perpendicular tick at each end. hitTest checks the end handle,
 * then the start handle, then the label rectangle, recording which handle is active or whether the
 * label is hovered. draw builds on the inherited magnifier, highlights the tick of the active
 * handle and writes a label with the current distance. updateDistance turns the pixel length into
 * units with scale and copies a positive result into the attached CaliperMark's diameter, and draw
 * calls it on every frame.
 */
package app.measure;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import app.util.format.FormatUtils;

import java.io.Serializable;
import java.text.DecimalFormat;

public class TraceMark extends LineMark implements Serializable {

    /**
     * Both handles must be non-null before anything beyond the magnifier is drawn or a distance is
     * computed.
     */
    public Handle startHandle = null;
    public Handle endHandle = null;
    public CaliperMark label = null;

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        float pathWidth = 2f;
        // An incomplete mark draws only the inherited magnifier.
        if (startHandle == null || endHandle == null)
            return;
        
        Paint paint = new Paint();
        paint.setStrokeWidth(pathWidth);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        // Intervals of 10 give 10 px dashes with 10 px gaps, shifted by a phase of 2.
        paint.setPathEffect(new DashPathEffect(new float[] { 10,10,10,10 }, 2));
        
        Path path = new Path();
        path.moveTo(startHandle.x, startHandle.y);
        path.lineTo(endHandle.x, endHandle.y);
        canvas.drawPath(path, paint);

        // End ticks perpendicular to the measured line
        float distance = velocityScale * 5;
        // Angle of the vector from end to start; the same angle serves both ticks, so they stay
        // parallel.
        float startAngle = (float) Math.atan2(startHandle.y - endHandle.y, startHandle.x - endHandle.x);

        // The minus and plus quarter turns give opposite perpendicular offsets, so each tick spans
        // 2*distance centred on its handle. Example start (0,0), end (10,0): the angle is pi, the
        // offset is (0, distance) and the tick runs from (0, -distance) to (0, distance).
        float arrowLen1x = (float) (distance * Math.cos(startAngle - Math.PI/2));
        float arrowLen1y = (float) (distance * Math.sin(startAngle - Math.PI/2));
        float arrowOrigin1x = startHandle.x - arrowLen1x;
        float arrowOrigin1y = startHandle.y - arrowLen1y;

        float arrowLen2x = (float) (distance * Math.cos(startAngle + Math.PI/2));
        float arrowLen2y = (float) (distance * Math.sin(startAngle + Math.PI/2));
        float arrowOrigin2x = startHandle.x - arrowLen2x;
        float arrowOrigin2y = startHandle.y - arrowLen2y;

        PointF arrowStartPoint1 = new PointF(arrowOrigin1x, arrowOrigin1y);
        PointF arrowStartPoint2 = new PointF(arrowOrigin2x, arrowOrigin2y);

        Path arrowStart = new Path();
        arrowStart.moveTo(arrowStartPoint1.x, arrowStartPoint1.y);
        arrowStart.lineTo(arrowStartPoint2.x, arrowStartPoint2.y);
            
        arrowLen1x = (float) (distance * Math.cos(startAngle - Math.PI/2));
        arrowLen1y = (float) (distance * Math.sin(startAngle - Math.PI/2));
        arrowOrigin1x = endHandle.x - arrowLen1x;
        arrowOrigin1y = endHandle.y - arrowLen1y;

        arrowLen2x = (float) (distance * Math.cos(startAngle + Math.PI/2));
        arrowLen2y = (float) (distance * Math.sin(startAngle + Math.PI/2));
        arrowOrigin2x = endHandle.x - arrowLen2x;
        arrowOrigin2y = endHandle.y - arrowLen2y;
        PointF arrowEndPoint1 = new PointF(arrowOrigin1x, arrowOrigin1y);
        PointF arrowEndPoint2 = new PointF(arrowOrigin2x, arrowOrigin2y);

        Path arrowEnd = new Path();
        arrowEnd.moveTo(arrowEndPoint1.x, arrowEndPoint1.y);
        arrowEnd.lineTo(arrowEndPoint2.x, arrowEndPoint2.y);
        arrowEnd.close();

        Paint newPaint = new Paint();
        newPaint.setStrokeWidth(pathWidth);
        newPaint.setColor(Color.WHITE);
        newPaint.setAntiAlias(true);
        newPaint.setStyle(Paint.Style.STROKE);
        newPaint.setPathEffect(new DashPathEffect(new float[] { 10,10,10,10 }, 2));
        if (activeHandle == startHandle) {
            newPaint.setColor(Color.parseColor("#009966"));
        }
        canvas.drawPath(arrowStart, newPaint);

        // Restores white after the start tick was highlighted, so only the active handle's tick is
        // green.
        if (activeHandle == startHandle) {
            newPaint.setColor(Color.WHITE);
        }
        else if (activeHandle == endHandle) {
            newPaint.setColor(Color.parseColor("#009966"));
        }
        canvas.drawPath(arrowEnd, newPaint);
        // hovered is only set when containsPoint found a non-null bounds, so reading bounds here
        // is covered.
        if (hovered) {
            Paint boundsPaint = new Paint();
            boundsPaint.setStyle(Paint.Style.FILL);
            boundsPaint.setColor(0x7000FF00);
            canvas.drawRect(bounds.left, bounds.top,
                            bounds.left + bounds.width,
                            bounds.top + bounds.height, boundsPaint);
        }
        
        Paint textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setStrokeWidth(2f);
        DecimalFormat decimalFormat =
            FormatUtils.setTextSizeAndFormat(textPaint, textSize, "##0.00");
        // The caption string is looked up by resource name at runtime, so renaming that string
        // resource breaks the label.
        int identifierId = appContext.getResources().getIdentifier("human_pw_diam",
                "string", appContext.getPackageName());
        StringBuilder msgBuilder = new StringBuilder(
                appContext.getResources().getString(identifierId));
        msgBuilder.append(": ");
        // Recomputes the distance each frame, which also refreshes the attached label's diameter.
        String text = FormatUtils.appendFormatted(decimalFormat, updateDistance(), msgBuilder, "mm");

        Bounds bounds1 = bounds;
        // Unlike the hover branch this reads bounds unconditionally, so bounds must be set before
        // a complete mark is drawn.
        canvas.drawText(text, bounds1.left + handleSize / 2, bounds1.top + labelOffset, textPaint);
    }

    @Override
    public void setBitmaps(Bitmap temp, Bitmap pressed) {
        return;       
    }

    /**
     * Pythagorean length times scale: start (0,0) and end (3,4) give 5 px, and with scale 0.2 the
     * result is 1.0. Missing or coincident handles give 0, which leaves the label's previous
     * diameter untouched.
     */
    public float updateDistance() {
        float val = 0f;

        if (startHandle != null && endHandle != null) {
            float diffX = startHandle.x - endHandle.x;
            float diffY = startHandle.y - endHandle.y;
            float dist = (float)Math.sqrt((diffX * diffX) + (diffY * diffY));
            val = dist * scale;
        }
        if (val > 0 && label != null) {
            label.diameter = val;
        }

        return val;
    }

    @Override
    public void reset() {
        // Clears only interaction state; the placed handles and the measurement stay.
        activeHandle = null;
        hovered = false;
    }
    
    @Override
    public void addPoint(PointF point) {
        // First call sets the start, second sets the end and computes the distance, and later
        // calls are ignored.
        if (startHandle == null) {
            startHandle = new Handle(point.x, point.y, iconIndex);
            // Cleared so a newly placed handle is not treated as being dragged.
            activeHandle = null;
        }
        else if (endHandle == null) {
            endHandle = new Handle(point.x, point.y, iconIndex);
            activeHandle = null;
            updateDistance();
        }
    }

    @Override
    public BaseTool hitTest(PointF point) {
        // The end handle is tested first, so where the handles overlap it wins.
        if (endHandle != null) {
            activeHandle = endHandle.hitTest(point);
            if (activeHandle != null) {
                return this;
            }
        }

        if (startHandle != null) {
            activeHandle = startHandle.hitTest(point);
            if (activeHandle != null) {
                return this;
            }
        }

        // A label hit sets hovered, while a handle hit leaves hovered as it was.
        if (super.containsPoint(point)) {
            hovered = true;
            return this;
        }

        hovered = false;
        activeHandle = null;
        hovered = false;

        return null;
    }

    @Override
    public int getToolId() {
        // Distinguishes this mark from the base LineMark, which reports 1.
        return 2;
    }

    @Override
    public Handle getActiveHandle() {
        return activeHandle;
    }

    @Override
    public boolean isComplete() {
        return startHandle != null && endHandle != null;
    }

    @Override
    public boolean isLabeled() {
        return true;
    }

    // one vessel diameter per image
    @Override
    public boolean isDistanceTool() {
        return true;
    }
}
