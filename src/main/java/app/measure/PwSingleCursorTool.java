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

public class PwSingleCursorTool extends CursorTool implements Serializable {
    public Cursor cursor = null;

    @Override
    public void onBitmaps(Bitmap orgiMarkBmp, Bitmap bwMarkBmp) {

    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (this.cursor == null) {
            this.cursor = new Cursor(canvas.getWidth() / 2.0F, (float) (canvas.getHeight()) * 0.75f, this.markIndex);
        }
        if (cursor != null) {
            // Draw cursor
            Paint p = new Paint();
            p.setStrokeWidth(1);
            p.setColor(Color.WHITE);
            p.setStyle(Paint.Style.STROKE);// 空心效果
            DashPathEffect pe = new DashPathEffect(new float[]{10, 10, 10, 10}, 2);
            p.setPathEffect(pe);
            if (selectedCursor == cursor) {
                p.setColor(Color.GREEN);
                Path topPath = new Path();
                topPath.moveTo(0, cursor.y);
                topPath.lineTo(canvas.getWidth() - 140, cursor.y);
                canvas.drawPath(topPath, p);
            }
        }

        if (this.cursor != null) {

            this.cursor.draw(canvas, this.cursor == selectedCursor);
        }


        if (this.panelSelected) {
            Paint p = new Paint();
            p.setStyle(Paint.Style.FILL);
            p.setColor(0x7000FF00);
            canvas.drawRect(this.panel.left, this.panel.top, this.panel.left + this.panel.width, this.panel.top + this.panel.height, p);
        }

        Bitmap numPadBitmap = USMarkView.getBitmap(this.markIndex, false);
        float width = (float) numPadBitmap.getWidth();
        float height = (float) numPadBitmap.getHeight();
        Matrix p = new Matrix();
        FormatUtils.scaleMatrix(panelWidth, height, 2F, p
                , panelWidth / width / 2f);
        numPadBitmap = Bitmap.createBitmap(numPadBitmap, 0, 0, (int) width, (int) height,
                p, true);
        canvas.drawBitmap(numPadBitmap, this.panel.left, this.panel.top, null);

        if (this.cursor != null) {
            // 设置画笔
            Paint kp = new Paint();
            kp.setColor(Color.WHITE);
            kp.setStrokeWidth(2);
            DecimalFormat df = FormatUtils.setTextSizeAndFormat(kp, CursorTool.textSize, "##0.00");


            float velocity1 = 0;
            velocity1 = (0.7f + baselineLevel * 0.075f) * canvas.getHeight() - this.cursor.y;
            if (velocity1 != 0) {
                velocity1 = velocity1 * this.velocityPerPixel;
            }
            String s = df.format(velocity1);
            int identifier = BaseTool.appContext.getResources().getIdentifier("human_pw_velocity", "string", BaseTool.appContext.getPackageName());
            StringBuilder builder = new StringBuilder();
            FormatUtils.appendResource(BaseTool.appContext, identifier, builder, ": ");
            builder.append(s);
            builder.append("cm/s");
            canvas.drawText(builder.toString(), this.panel.left + CursorTool.panelWidth / 2.0f, this.panel.top + CursorTool.lineHeight, kp);
        }
    }


    @Override
    public void reset() {
        this.selectedCursor = null;
        this.panelSelected = false;
    }

    @Override
    public void addCursor(PointF point) {
        if (this.cursor == null) {
            this.cursor = new Cursor(point.x, point.y, this.markIndex);
            this.selectedCursor = null;
        }

    }

    @Override
    public BaseTool hitTest(PointF point) {
        Cursor hitCursor = null;

        if (this.cursor != null) {
            hitCursor = this.cursor.hitTest(point);
            this.selectedCursor = hitCursor;
            if (hitCursor != null) {
                return this;
            }
        }

        if (super.panelContains(point)) {
            this.panelSelected = true;
            return this;
        } else {
            this.panelSelected = false;
            this.selectedCursor = null;
        }
        this.panelSelected = false;
        return null;
    }

    @Override
    public Cursor getSelected() {
        return this.selectedCursor;
    }

    @Override
    public boolean isComplete() {
        return this.cursor != null;
    }

}
