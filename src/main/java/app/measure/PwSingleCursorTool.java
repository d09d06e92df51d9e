/*
 * One-cursor velocity readout. draw places the cursor at mid-width and 75% of the canvas height if
 * it is missing, draws a green dashed guide when the cursor is selected, and prints one labelled
 * velocity row over the panel bitmap. addPoint and hitTest create and select the cursor, and the
 * activeHandle they set controls the highlighting.
 */
package app.measure;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import app.util.format.FormatUtils;
import com.mimero.measurekit.USMarkView;

import java.io.Serializable;
import java.text.DecimalFormat;

public class PwSingleCursorTool extends LineMark implements Serializable {
    public Handle cursor = null;

    @Override
    public void setBitmaps(Bitmap orgiMarkBmp, Bitmap bwMarkBmp) {

    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Because placement happens here, isComplete turns true after the first draw even without
        // addPoint.
        if (this.cursor == null) {
            this.cursor = new Handle(canvas.getWidth() / 2.0F, (float) (canvas.getHeight()) * 0.75f, this.iconIndex);
        }
        if (cursor != null) {
            // Draw cursor
            Paint p = new Paint();
            p.setStrokeWidth(1);
            p.setColor(Color.WHITE);
            p.setStyle(Paint.Style.STROKE);// 空心效果
            DashPathEffect pe = new DashPathEffect(new float[]{10, 10, 10, 10}, 2);
            p.setPathEffect(pe);
            // The guide of the selected cursor runs from the left edge to 140 pixels short of the
            // right edge.
            if (activeHandle == cursor) {
                p.setColor(Color.GREEN);
                Path topPath = new Path();
                topPath.moveTo(0, cursor.y);
                topPath.lineTo(canvas.getWidth() - 140, cursor.y);
                canvas.drawPath(topPath, p);
            }
        }

        if (this.cursor != null) {

            this.cursor.draw(canvas, this.cursor == activeHandle);
        }


        if (this.hovered) {
            Paint p = new Paint();
            p.setStyle(Paint.Style.FILL);
            p.setColor(0x7000FF00);
            canvas.drawRect(this.bounds.left, this.bounds.top, this.bounds.left + this.bounds.width, this.bounds.top + this.bounds.height, p);
        }

        Bitmap numPadBitmap = USMarkView.getBitmap(this.iconIndex, false);
        float width = (float) numPadBitmap.getWidth();
        float height = (float) numPadBitmap.getHeight();
        Matrix p = new Matrix();
        FormatUtils.setMatrixScale(handleSize, height, 2F, p
                , handleSize / width / 2f);
        numPadBitmap = Bitmap.createBitmap(numPadBitmap, 0, 0, (int) width, (int) height,
                p, true);
        canvas.drawBitmap(numPadBitmap, this.bounds.left, this.bounds.top, null);

        if (this.cursor != null) {
            // 设置画笔
            Paint kp = new Paint();
            kp.setColor(Color.WHITE);
            kp.setStrokeWidth(2);
            DecimalFormat df = FormatUtils.setTextSizeAndFormat(kp, textSize, "##0.00");


            float velocity1 = 0;
            // Velocity is the cursor's pixel height above the baseline at (0.7 + 0.075 *
            // baselineLevel) of the canvas height, times pixelRatio. Example: height 1000 and
            // level 0 put the baseline at 700, so a cursor at y 600 gives 100 * pixelRatio.
            velocity1 = (0.7f + baselineLevel * 0.075f) * canvas.getHeight() - this.cursor.y;
            if (velocity1 != 0) {
                velocity1 = velocity1 * this.pixelRatio;
            }
            String s = df.format(velocity1);
            // The label is looked up by name through the static BaseTool.appContext, which must be
            // set before drawing.
            int identifier = BaseTool.appContext.getResources().getIdentifier("human_pw_velocity", "string", BaseTool.appContext.getPackageName());
            StringBuilder builder = new StringBuilder();
            FormatUtils.appendResource(BaseTool.appContext, identifier, builder, ": ");
            builder.append(s);
            builder.append("cm/s");
            // The row is drawn labelOffset below the top of the bounds, inset by half the handle
            // size.
            canvas.drawText(builder.toString(), this.bounds.left + handleSize / 2.0f, this.bounds.top + labelOffset, kp);
        }
    }


    /**
     * Keeps the cursor; only the selection and hover are cleared.
     */
    @Override
    public void reset() {
        this.activeHandle = null;
        this.hovered = false;
    }

    @Override
    public void addPoint(PointF point) {
        // Only the first point is used, and only if draw has not already created the cursor.
        if (this.cursor == null) {
            this.cursor = new Handle(point.x, point.y, this.iconIndex);
            this.activeHandle = null;
        }

    }

    /**
     * A hit on the cursor selects it. A miss clears activeHandle, and a touch inside the bounds
     * only sets hovered. Returns this or null.
     */
    @Override
    public BaseTool hitTest(PointF point) {
        Handle hitCursor = null;

        if (this.cursor != null) {
            hitCursor = this.cursor.hitTest(point);
            this.activeHandle = hitCursor;
            if (hitCursor != null) {
                return this;
            }
        }

        if (super.containsPoint(point)) {
            this.hovered = true;
            return this;
        } else {
            this.hovered = false;
            this.activeHandle = null;
        }
        this.hovered = false;
        return null;
    }

    @Override
    public Handle getActiveHandle() {
        return this.activeHandle;
    }

    @Override
    public boolean isComplete() {
        return this.cursor != null;
    }

}
