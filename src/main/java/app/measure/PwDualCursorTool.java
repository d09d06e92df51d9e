/*
 * Two-cursor velocity measurement drawn over a spectrum band that fills the lower 30% of the
 * canvas, with a 160-pixel right margin. draw places cursors A and B if they are missing and draws
 * the dashed cursor guides, the raw and compressed spectrum traces and the range lines. It then
 * turns each cursor's height above a baseline into a velocity, and integrates the spectrum between
 * the range cursors into a mean velocity for the ratio rows of the value panel. addPoint and
 * hitTest create and select cursors, and the activeHandle they set drives the highlighted drawing.
 * BaseTool.appContext must be set before draw, because every label is looked up through it.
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
import java.util.ArrayList;
import java.util.List;

public class PwDualCursorTool extends LineMark implements Serializable {
    /**
     * Created by addPoint, or by draw when it is still null; its height above the baseline gives
     * the first value row.
     */
    public Handle cursorA;
    public Handle cursorB = null;
    /**
     * Both range cursors are rebuilt from rangeIndices on every draw while spectrum and
     * rangeIndices are set, so their positions follow those indices; the integral is computed only
     * when both are non-null.
     */
    public Handle rangeStartCursor; // 范围起始游标
    public Handle rangeEndCursor;   // 范围结束游标
    public Handle startCenter;      // vessel centre ends found by the auto angle
    public Handle endCenter;
    /**
     * The drawing and integration scales assume intensities up to 128; sample i maps to x = i *
     * (canvasWidth - 160) / length.
     */
    public int[] spectrum = null;  // 频谱数据（用于积分计算）
    /**
     * Only elements 0 and 2 are read; each is a sample index that is converted to an x position.
     */
    public int[] rangeIndices = null;    // 频谱范围索引（[0]为起始，[2]为结束）
    /**
     * Elements 0 and 1 are sample indices that place cursors A and B on the first draw; both must
     * be below spectrum.length.
     */
    public int[] curveIndices = null;    // 游标A、B初始位置对应的频谱索引

    @Override
    public void setBitmaps(Bitmap orgiMarkBmp, Bitmap bwMarkBmp) {


    }

    @Override
    public void draw(Canvas canvas) {
        // The parent draws first, so everything below paints over it.
        super.draw(canvas);
        // 初始化游标A和B
        if (this.cursorA == null) {
            // Each cursor starts on the spectrum trace. Example: a 1160x1000 canvas with 500
            // samples gives xStep 2 and yStep 300/128 ≈ 2.34, so index 100 holding 64 lands at x
            // 200 and y 150 + 700 = 850.
            if (this.curveIndices != null && this.spectrum != null) {
                float width = canvas.getWidth() - 160;
                float height = (float) (canvas.getHeight()) * 0.3f;
                // 根据频谱长度计算X坐标间隔（索引→X坐标）
                float xStep = width / (float) this.spectrum.length;
                // 强度→Y坐标的缩放（强度最大为128）
                float yStep = height / 128.0F;
                PointF point1 = new PointF((float) this.curveIndices[0] * xStep, (float) this.spectrum[this.curveIndices[0]] * yStep);
                PointF point2 = new PointF((float) this.curveIndices[1] * xStep, (float) this.spectrum[this.curveIndices[1]] * yStep);
                this.cursorA = new Handle(point1.x, point1.y + canvas.getHeight() * 0.7f, this.iconIndex);
                this.cursorB = new Handle(point2.x, point2.y + canvas.getHeight() * 0.7f, this.iconIndex);
            } else {
                // Without spectrum data both cursors start at mid-width, at 75% and 95% of the
                // canvas height. Cursor B is created only here or by addPoint, never alone.
                this.cursorA = new Handle(canvas.getWidth() / 2.0F, (float) (canvas.getHeight()) * 0.75f, this.iconIndex);
                this.cursorB = new Handle(canvas.getWidth() / 2.0F, (float) (canvas.getHeight()) * 0.95f  , this.iconIndex);
            }

        }

        paint.setStrokeWidth(2);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        // Dash pattern of 10-pixel on and off segments for the selected cursor's horizontal guide.
        DashPathEffect pe = new DashPathEffect(new float[]{10, 10, 10, 10}, 2);
        paint.setPathEffect(pe);

        if (cursorA != null) {
            // Only the selected cursor gets a green guide, drawn from the left edge to 140 pixels
            // short of the right edge.
            if (activeHandle == cursorA) {
                paint.setColor(Color.GREEN);
                Path topPath = new Path();
                topPath.moveTo(0, cursorA.y);
                topPath.lineTo(canvas.getWidth() - 140, cursorA.y);
                canvas.drawPath(topPath, paint);
            }
            if (cursorB != null) {
                if (activeHandle == cursorB) {
                    paint.setColor(Color.GREEN);
                    Path topPath = new Path();
                    topPath.moveTo(0, cursorB.y);
                    topPath.lineTo(canvas.getWidth() - 140, cursorB.y);
                    canvas.drawPath(topPath, paint);
                } else {
                    paint.setColor(Color.WHITE);
                }

            }
        }
        // Handles are drawn after the guides so they sit on top; the flag tells each handle
        // whether it is the selected one.
        if (this.cursorA != null) {
            this.cursorA.draw(canvas, this.cursorA == activeHandle);
        }

        if (this.cursorB != null) {
            this.cursorB.draw(canvas,  this.cursorB == activeHandle);
        }
        paint.setStrokeWidth(2);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        // Clearing the dash effect makes the spectrum traces and range lines solid.
        paint.setPathEffect(null);
        // 绘制频谱及积分范围
        if (spectrum != null) {
            if (rangeIndices != null) {
                float valueCount = (float) spectrum.length;
                float cWidth = canvas.getWidth() - 160;
                float cHeight = (float) canvas.getHeight() * 0.3f;
                float xc = cWidth / valueCount;// x轴步长
                float yc = cHeight / 128.0f;  // 强度缩放比例
                float startY = canvas.getHeight() * 0.7f;
                float cursorHeight = FormatUtils.scaleOffset(canvas.getHeight(), 0.3f, 2, startY);
                // New range cursor objects replace the previous ones on every frame; their shared
                // y comes from FormatUtils.scaleOffset.
                this.rangeStartCursor = new Handle(rangeIndices[0] * xc, cursorHeight, this.iconIndex);
                this.rangeEndCursor = new Handle(rangeIndices[2] * xc, cursorHeight, this.iconIndex);
                int color = Color.parseColor("#009966");
                paint.setColor(color);
                paint.setStyle(Paint.Style.STROKE);
                Path pathOrg = new Path();// 创建路径
                pathOrg.moveTo(0, startY + this.spectrum[0] * yc);
                // Every eighth sample from index 1 is plotted. A sample is skipped when it differs
                // by more than 60 pixels from the sample four before or four after, or when it
                // lies at y <= 0; lineTo then bridges straight to the next kept sample.
                for (int x = 1; x < spectrum.length; x += 8) { // 每8个点画一个点
                    float currentY = startY + spectrum[x] * yc;
                    float prevY = (x - 4 > 0) ? startY + spectrum[x - 4] * yc : currentY;
                    float nextY = (x + 4 < spectrum.length) ? startY + spectrum[x + 4] * yc : currentY;
                    if (Math.abs(prevY - currentY) > 60 || Math.abs(nextY - currentY) > 60 || currentY <= 0) {
                        continue;
                    }
                    // 绘制频谱线（绿色）
                    pathOrg.lineTo(x * xc, currentY);

                }
                canvas.drawPath(pathOrg, paint);
                pathOrg.reset();
                // 绘制偏移后的频谱线（红色）
                Path pathOrt = new Path();// 创建路径

                // The red trace pulls each sample toward the baseline at startY + extensionLength
                // by a factor of 0.58. Example: height 1000 and baselineLevel 2 give an
                // extensionLength of 150, and a sample 250 pixels into the band maps to (250 -
                // 150) * 0.58 + 150 = 208, so y = 908.
                float extensionRatio = this.baselineLevel / 4.0F;
                float extensionLength = (float) canvas.getHeight() * 0.3f * extensionRatio;
                pathOrt.moveTo(0, (this.spectrum[0] * yc - extensionLength) * 0.58f + extensionLength + startY); // 线初始
                for (int x = 1; x < spectrum.length; x += 8) { // 每8个点画一个点
                    float currentY = (this.spectrum[x] * yc - extensionLength) * 0.58f + extensionLength + startY;
                    float prevY = (x - 4 > 0) ? (this.spectrum[x - 4] * yc - extensionLength) * 0.58f + extensionLength + startY : currentY;
                    float nextY = (x + 4 < spectrum.length) ? (this.spectrum[x + 4] * yc - extensionLength) * 0.58f + extensionLength + startY : currentY;
                    if (Math.abs(prevY - currentY) > 60 || Math.abs(nextY - currentY) > 60 || currentY <= 0) {
                        continue;
                    }
                    pathOrt.lineTo(x * xc, currentY);
                }
                paint.setColor(Color.RED);
                canvas.drawPath(pathOrt, paint);
            }
        }
        if (this.rangeStartCursor != null) {
            // 绘制范围起始线
            paint.setColor(Color.parseColor("#CCCC66"));
            // The selected range cursor gets the trace colour and a horizontal guide; otherwise
            // its line uses #CCCC66.
            if (activeHandle == this.rangeStartCursor) {
                paint.setColor(Color.parseColor("#009966"));
                Path topPath = new Path();
                topPath.moveTo(0, this.rangeStartCursor.y);
                topPath.lineTo(canvas.getWidth() - 140, this.rangeStartCursor.y);
                canvas.drawPath(topPath, paint);
            }
            // Range lines run vertically from the top of the spectrum band at 70% height down to
            // the bottom edge.
            Path pathOrgStart = new Path();// 创建路径
            pathOrgStart.moveTo(rangeStartCursor.x, canvas.getHeight() * 0.7f);
            pathOrgStart.lineTo(rangeStartCursor.x, canvas.getHeight());
            canvas.drawPath(pathOrgStart, paint);

            // 绘制范围结束线
            if (this.rangeEndCursor != null) {
                if (activeHandle == this.rangeEndCursor) {
                    paint.setColor(Color.parseColor("#009966"));
                    Path topPath = new Path();
                    topPath.moveTo(0, this.rangeEndCursor.y);
                    topPath.lineTo(canvas.getWidth() - 140, this.rangeEndCursor.y);
                    canvas.drawPath(topPath, paint);
                } else {
                    paint.setColor(Color.parseColor("#CCCC66"));
                }
                Path pathOrtEnd = new Path();// 创建路径
                pathOrtEnd.moveTo(rangeEndCursor.x, canvas.getHeight() * 0.7f);
                pathOrtEnd.lineTo(rangeEndCursor.x, canvas.getHeight());
                canvas.drawPath(pathOrtEnd, paint);
            }
        }


        // 数值面板
        if (this.hovered) {
            // Hovering shades the tool bounds in translucent green before the panel bitmap is
            // drawn over them.
            Paint p = new Paint();
            p.setStyle(Paint.Style.FILL);
            p.setColor(0x7000FF00);
            canvas.drawRect(this.bounds.left, this.bounds.top, this.bounds.left + this.bounds.width, this.bounds.top + this.bounds.height, p);
        }

        // The panel background is the icon bitmap, scaled through FormatUtils and drawn at the
        // bounds origin; the paint that call returns is reused for the text rows.
        Bitmap numPadBitmap = USMarkView.getBitmap(this.iconIndex, false);
        float width = (float) numPadBitmap.getWidth();
        float height = (float) numPadBitmap.getHeight();
        Matrix p = new Matrix();
        FormatUtils.setMatrixScale(handleSize, height, 2F, p
                , handleSize / width / 2f);
        numPadBitmap = Bitmap.createBitmap(numPadBitmap, 0, 0, (int) width, (int) height,
                p, true);
        Paint kp = FormatUtils.drawBitmapPaint(canvas, numPadBitmap, this.bounds.left, this.bounds.top, null);

        // 设置画笔
        kp.setColor(Color.WHITE);
        kp.setStrokeWidth(2);
        DecimalFormat df = FormatUtils.setTextSizeAndFormat(kp, textSize, "##0.00");

        if (this.cursorA != null && this.cursorB != null) {
            // The baseline sits at (0.7 + 0.075 * baselineLevel) of the height, which is the same
            // place as startY + extensionLength above. A cursor's velocity is its pixel height
            // above that line times pixelRatio. Example: height 1000 and level 2 put the baseline
            // at 850, a cursor at y 700 gives 150 * pixelRatio, and a cursor below the baseline
            // gives a negative value.
            float velocity1 = (0.7f + baselineLevel * 0.075f) * canvas.getHeight() - this.cursorA.y;
            if (velocity1 != 0) {
                velocity1 = velocity1 * this.pixelRatio;
            }
            float velocity2 = (0.7f + baselineLevel * 0.075f) * canvas.getHeight() - this.cursorB.y;
            if (velocity2 != 0) {
                velocity2 = velocity2 * this.pixelRatio;
            }

            float integralSpeed = 0.0f;
            if (this.rangeStartCursor != null && this.rangeEndCursor != null) {
                if (this.spectrum != null) {
                    float valueCount = (float) this.spectrum.length;
                    float width1 = canvas.getWidth() - 160;
                    float height1 = canvas.getHeight() * 0.3f;
                    // These invert the drawing scale: xc is samples per pixel and yc is intensity
                    // units per pixel, so a cursor's x becomes a sample index.
                    float xc = valueCount / width1;// 每像素对应的频谱点数
                    float yc = 128.0f / height1;  // 每像素对应的强度
                    int xlocation1 = (int) (rangeStartCursor.x * xc);
                    int xlocation2 = (int) (rangeEndCursor.x * xc);
                    // The swap lets the range cursors be in either order. The end index is capped
                    // at the spectrum length so the sample loop stays inside the array.
                    if (xlocation1 > xlocation2) {
                        int tmp = xlocation1;
                        xlocation1 = xlocation2;
                        xlocation2 = tmp;
                    }

                    if (xlocation2 > spectrum.length) {
                        xlocation2 = spectrum.length;
                    }

                    // 积分算法
                    List<PointF> wps = new ArrayList<>();
                    // The polygon follows the spectrum from the start sample to the end sample,
                    // comes back along a flat line at baseline height, and closes on the first
                    // spectrum point. Its area is therefore the spectrum's extent from the
                    // baseline across the range.
                    for (int i = xlocation1; i < xlocation2; i++) {
                        wps.add(new PointF(i, this.spectrum[i]));
                    }

                    // 闭合线高度，最大127
                    int height2 = (int) (this.baselineLevel * 32);
                    // baselineLevel * 32 turns the level into intensity units (128 / 4 per level);
                    // level 4 would give 128, which is capped at 127.
                    height2 = (height2 == 128) ? 127 : height2;

                    // 从xlocation2沿该高度返回到xlocation1
                    for (int i = xlocation2 - 1; i >= xlocation1; i--) {
                        wps.add(new PointF(i, height2));
                    }

                    // 闭合多边形
                    wps.add(new PointF(xlocation1, this.spectrum[xlocation1]));
                    // The shoelace formula runs over consecutive vertex pairs and needs no
                    // wrap-around term because the last vertex repeats the first. The sign depends
                    // on winding, so only the magnitude is kept. With fewer than three vertices,
                    // as with an empty range, the area stays 0.
                    double shoelace = 0.0;
                    if (wps.size() >= 3) {
                        int n = wps.size();
                        float sumXY = 0.0f;
                        float sumYX = 0.0f;
                        // 遍历所有点，按顺序计算相邻点的面积项
                        for (int i = 0; i < n - 1; i++) {
                            PointF current = wps.get(i);
                            PointF next = wps.get(i + 1);
                            sumXY += current.x * next.y;
                            sumYX += current.y * next.x;
                        }
                        shoelace = (sumXY - sumYX) / 2.0;
                        if (shoelace < 0) {
                            shoelace = -shoelace;
                        }
                    }
                    integralSpeed = (float) shoelace;
                    // Dividing by xc and yc turns the sample-by-intensity area into a pixel area.
                    // Dividing by pixelsPerSecond makes the width seconds, and pixelRatio makes
                    // the height a velocity. Dividing by the range duration in seconds then gives
                    // the mean velocity over the range.
                    integralSpeed = integralSpeed / pixelsPerSecond * pixelRatio / xc / yc; // 积分速度单位转换
                    float periodToSeconds = (Math.abs((float) (this.rangeEndCursor.x - this.rangeStartCursor.x)) / pixelsPerSecond);
                    integralSpeed = integralSpeed / periodToSeconds;
                }
            }


            // The last row shows -- unless the mean velocity is non-zero; otherwise it shows
            // |velocity1 - velocity2| divided by that mean.
            String s = "--";
            if (integralSpeed != 0.0f) {
                s = df.format(Math.abs((velocity1 - velocity2) / integralSpeed));
            }


            // Labels are found by resource name at run time. getIdentifier returns 0 when the name
            // is absent from the app package, and the rows that pass that id straight to getString
            // then throw.
            int identifier = BaseTool.appContext.getResources().getIdentifier("human_pw_sd_ps", "string", BaseTool.appContext.getPackageName());
            StringBuilder builder = new StringBuilder();
            FormatUtils.appendResource(BaseTool.appContext, identifier, builder, ": ");
            builder.append(df.format(velocity1));
            builder.append("cm/s");
            FormatUtils.drawTextAt(labelOffset, 1.0f, this.bounds.top, canvas, builder.toString(), this.bounds.left + handleSize / 2.0f, kp);

            identifier = BaseTool.appContext.getResources().getIdentifier("human_pw_sd_ed", "string", BaseTool.appContext.getPackageName());
            builder = new StringBuilder();
            FormatUtils.appendResource(BaseTool.appContext, identifier, builder, ": ");
            builder.append(df.format(velocity2));
            builder.append("cm/s");
            FormatUtils.drawTextAt(labelOffset, 2.0f, this.bounds.top, canvas, builder.toString(), this.bounds.left + handleSize / 2.0f, kp);

            identifier = BaseTool.appContext.getResources().getIdentifier("human_pw_sd", "string", BaseTool.appContext.getPackageName());
            String sdn = BaseTool.appContext.getResources().getString(identifier);
            // The ratios use float division, so a zero velocity2 or velocity1 is formatted as
            // infinity or NaN instead of raising an exception.
            FormatUtils.drawTextAt(labelOffset, 3.0f, this.bounds.top, canvas, sdn + ": " + df.format(Math.abs(velocity1 / velocity2)), this.bounds.left + handleSize / 2.0f, kp);

            identifier = BaseTool.appContext.getResources().getIdentifier("human_pw_ri", "string", BaseTool.appContext.getPackageName());
            String rin = BaseTool.appContext.getResources().getString(identifier);
            FormatUtils.drawTextAt(labelOffset, 4.0f, this.bounds.top, canvas, rin + ": " + df.format(Math.abs((velocity1 - velocity2) / velocity1)), this.bounds.left + handleSize / 2.0f, kp);

            identifier = BaseTool.appContext.getResources().getIdentifier("human_pw_pi", "string", BaseTool.appContext.getPackageName());
            builder = new StringBuilder();
            FormatUtils.appendResourceString(BaseTool.appContext, identifier, builder, ": ", s);
            FormatUtils.drawTextAt(labelOffset, 5.0f, this.bounds.top, canvas, builder.toString(), this.bounds.left + handleSize / 2.0f, kp);
        }

    }


    @Override
    public boolean isMeasurable() {
        return true;
    }

    /**
     * Clears only the selection and hover state; the cursors, spectrum data and range cursors are
     * kept.
     */
    @Override
    public void reset() {
        this.activeHandle = null;
        this.hovered = false;
    }

    /**
     * The first point creates cursor A and the second creates cursor B; later points are ignored.
     * If draw has already created both cursors, added points have no effect.
     */
    @Override
    public void addPoint(PointF point) {
        if (this.cursorA == null) {
            this.cursorA = new Handle(point.x, point.y, this.iconIndex);
            this.activeHandle = null;
        } else if (this.cursorB == null) {
            this.cursorB = new Handle(point.x, point.y, this.iconIndex);
            this.activeHandle = null;
        }

    }

    /**
     * Cursor B is tested before A, so B wins where the two overlap. Each test overwrites
     * activeHandle with its result, so a miss clears the selection, and a touch inside the bounds
     * but on no cursor only sets hovered. Range cursors are never tested. Returns this on a hit
     * and null otherwise.
     */
    @Override
    public BaseTool hitTest(PointF point) {
        Handle hitCursor = null;
        if (this.cursorB != null) {
            hitCursor = this.cursorB.hitTest(point);
            this.activeHandle = hitCursor;
            if (hitCursor != null) {
                return this;
            }
        }

        if (this.cursorA != null) {
            hitCursor = this.cursorA.hitTest(point);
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
    public int getToolId() {
        return 5;
    }

    @Override
    public Handle getActiveHandle() {
        return this.activeHandle;
    }

    /**
     * draw creates both cursors only when A is still null, so a tool that got one point from
     * addPoint stays incomplete until a second point arrives.
     */
    @Override
    public boolean isComplete() {
        return this.cursorA != null && this.cursorB != null;
    }

}
