/*
 * Holds the shared state and default behaviour of a placeable mark: a label rectangle, an icon, an
 * active handle, a hover flag and a scale factor. Static sizes derived from the inherited scale
 * factors set the icon and text dimensions used by both the label panel and the handles. draw
 * shows a magnified copy of bitmap only while a handle is active. drawLines lays out the hover
 * highlight, icon and text rows inside bounds, and the nested Handle does its own hit testing and
 * drawing. The base mark ignores points, is never hit, and reports fixed capability flags that
 * subclasses override.
 */
package app.measure;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;

import app.util.format.FormatUtils;

import com.mimero.measurekit.USMarkView;

import java.io.Serializable;

public class LineMark extends BaseTool implements Serializable {

    public static float textSize = 14*timeScale;
    /**
     * Depends on textSize, so it must stay declared after it; rows of text end up textSize + 2
     * apart.
     */
    public static float labelOffset = textSize + 2;
    public static float handleSize = 20*heightScale;

    public int mode;
    public Paint paint = new Paint();
    public int iconIndex;
    /**
     * Stays null until assigned; containsPoint guards against null but drawLines reads it
     * directly, so it must be set before drawing a label.
     */
    public Bounds bounds = null;
    public Bitmap bitmap = null;
    /**
     * Set by a subclass's hitTest; draw shows the magnifier only while this and bitmap are both
     * non-null.
     */
    public Handle activeHandle = null;
    public boolean hovered = false;
    /**
     * Units per pixel; TraceMark multiplies the handle-to-handle pixel length by it.
     */
    public float scale = 1f;
    public float ratio = 1f;
    public float pixelRatio = 1f;
    public float pixelsPerSecond;
    public int baselineLevel;
    public ToolList owner;
    public boolean calculated;
    public int borderWidth = 2;
    public boolean visible = true;

    /**
     * Rows are {key, value}; returns the value whose key is closest to val, or -1 for a null table
     * or a val outside the first and last keys, which assumes keys ascend. A single row returns
     * its value whatever val is, and at least one row is expected. Example {{0,5},{10,7},{20,9}}
     * with val 14: distances 14, 4, 6 give index 1, so 7; val 25 gives -1.
     */
    public int lookupNearest(float val, int[][] density) {
        if (density == null)
            return -1;
        if (density.length == 1)
            return density[0][1];
        
        if (val < density[0][0] | val > density[density.length - 1][0])
            return -1;
        
        float min = Math.abs(density[0][0] - val);
        int index = 0;
        int len = density.length;
        for (int k = 1; k < len; k++) {
            float diff = Math.abs(density[k][0] - val);
            // Strict comparison keeps the earliest row on a tie, so val 5 in the example above
            // returns 5.
            if (diff < min) {
                min = diff;
                index = k;
            }
        }
        
        return density[index][1];
    }

    /**
     * The base mark takes no points; TraceMark uses this to place its two handles.
     */
    public void addPoint(PointF point) {
        return;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setBitmaps(Bitmap temp, Bitmap pressed) {
        return;       
    }

    /**
     * Returning null means a base mark is never picked by a touch.
     */
    public BaseTool hitTest(PointF point) {
        return null;
    }

    public void draw(Canvas canvas) {
        if (bitmap != null && activeHandle != null) {
            Matrix matrix = new Matrix();
            float viewHeight = canvas.getHeight() / 2f;
            float bmHeight = bitmap.getHeight();
            float bmWidth = bitmap.getWidth();
           
            // Scales each axis separately so the result is a square of side half the canvas
            // height; on an 800 px canvas a 200x100 bitmap becomes 400x400.
            matrix.postScale(viewHeight / bmWidth, viewHeight / bmHeight);
            Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

            // Magnified view sits in the half of the canvas away from the active handle
            float zoomWinX = 50f;
            float zoomWinY = 10f;
            if (activeHandle.y < (canvas.getHeight() / 2)) {
                // With a handle in the upper half the window moves to the bottom: 800 - 10 - 400
                // puts it at y 390.
                zoomWinY = canvas.getHeight() - 10 - viewHeight;
            }
            Paint drawBpaint = FormatUtils.drawBitmapPaint(canvas, scaled, zoomWinX, zoomWinY, null);
            drawBpaint.setAntiAlias(true);
            drawBpaint.setStyle(Paint.Style.FILL);
            drawBpaint.setColor(Color.parseColor("#009966"));
            // A dot of radius 5 marks the window centre, which corresponds to the middle of the
            // source bitmap.
            canvas.drawCircle(scaled.getWidth() / 2f + zoomWinX, scaled.getHeight() / 2f + zoomWinY, 5f, drawBpaint);
        }
    }

    // Label panel: highlight when hovered, the mark's icon, then one text row per line.
    public void drawLines(Canvas canvas, String... lines) {
        if (hovered) {
            Paint fill = new Paint();
            fill.setStyle(Paint.Style.FILL);
            fill.setColor(0x7000FF00);
            canvas.drawRect(bounds.left, bounds.top, bounds.left + bounds.width, bounds.top + bounds.height, fill);
        }
        Bitmap icon = USMarkView.getBitmap(iconIndex, false);
        Matrix matrix = new Matrix();
        // Dividing by the icon size and then by 2 makes the icon handleSize/2 square whatever its
        // source size.
        matrix.setScale(handleSize / icon.getWidth() / 2f, handleSize / icon.getHeight() / 2f);
        icon = Bitmap.createBitmap(icon, 0, 0, icon.getWidth(), icon.getHeight(), matrix, true);
        canvas.drawBitmap(icon, bounds.left, bounds.top, null);
        Paint text = new Paint();
        text.setColor(Color.WHITE);
        text.setTextSize(textSize);
        for (int i = 0; i < lines.length; i++) {
            // Text starts handleSize/2 to the right, clear of the icon; row i sits on baseline top
            // + labelOffset*(i+1), so the first row is one offset down.
            canvas.drawText(lines[i], bounds.left + handleSize / 2f, bounds.top + labelOffset * (i + 1), text);
        }
    }

    public boolean containsPoint(PointF point) {
        return bounds != null && ((LineMark.Bounds)bounds).contains(point.x, point.y);
    }

    @Override
    public int getType() {
        return 1;
    }

    public int getToolId() {
        return 1;
    }

    public Bounds getBounds() {
        return bounds;
    }

    public Handle getActiveHandle() {
        return null;
    }

    /**
     * The capability flags below are fixed for the base mark; TraceMark overrides isComplete,
     * isLabeled and isDistanceTool.
     */
    public boolean isDraggable() {
        return false;
    }

    public boolean isResizable() {
        return false;
    }

    public boolean isRotatable() {
        return false;
    }

    public boolean isEditable() {
        return false;
    }

    public boolean isComplete() {
        return true;
    }

    public boolean isMovable() {
        return false;
    }

    public boolean isDeletable() {
        return true;
    }

    public boolean isSelected() {
        return false;
    }

    public boolean isClosed() {
        return false;
    }

    public boolean isLabeled() {
        return false;
    }

    public boolean isHovered() {
        return hovered;
    }

    public boolean isFilled() {
        return false;
    }

    public boolean isTextual() {
        return false;
    }

    public boolean isTraceTool() {
        return false;
    }

    public boolean isDistanceTool() {
        return false;
    }

    public boolean isAreaTool() {
        return false;
    }

    public boolean isVolumeTool() {
        return false;
    }

    public boolean isAngleTool() {
        return false;
    }

    public boolean isRatioTool() {
        return false;
    }

    public boolean isTimeTool() {
        return false;
    }

    public boolean isHeartRateTool() {
        return false;
    }

    public boolean isSlopeTool() {
        return false;
    }

    public boolean isMeasurable() {
        return false;
    }

    public boolean isPersistentTool() {
        return false;
    }

    public static class Bounds implements Serializable {
        public float left;
        public float top;
        public float width;
        public float height;

        public Bounds(float left, float top, 
                        float width, float height) {
            this.left = left;
            this.top = top;
            this.width = width;
            this.height = height;
        }
        
        /**
         * Half-open on both axes: with left 10 and width 20, x 10 is inside and x 30 is not.
         */
        public boolean contains(float x, float y) {
            if (left <= x && x < left + width) {
                return top <= y && y < top + height;
            }
            return false;
        }
    }

    public static class Handle implements Serializable {
        public float x;
        public float y;
        public int iconIndex;

        public Handle(float x, float y, int iconIndex) {
            this.x = x;
            this.y = y;
            this.iconIndex = iconIndex;
        }

        /**
         * Square tolerance of widthScale on each axis, strictly less; returns itself so a caller
         * can store the result straight into activeHandle.
         */
        public Handle hitTest(PointF point) {
            float diffX = Math.abs(point.x - x);
            float diffY = Math.abs(point.y - y);
            if (diffX < widthScale && diffY < widthScale) {
                return this;
            }
            return null;
        }

        /**
         * Picks the pressed or normal icon and scales it to a handleSize square centred on (x, y).
         */
        public void draw(Canvas canvas, boolean pressed) {
            Bitmap temp = USMarkView.getBitmap(iconIndex, false);
            Bitmap bmpress = USMarkView.getBitmap(iconIndex, true);

            int height = temp.getHeight();
            int width = temp.getWidth();

            Matrix matrix = new Matrix();
            matrix.setScale(handleSize / width, handleSize / height);
            Bitmap raw = pressed ? bmpress : temp;
            temp = Bitmap.createBitmap(raw, 0, 0, width, height, matrix, true);
            canvas.drawBitmap(temp, x - (handleSize / 2f), y - (handleSize / 2f), null);
        }
    }

    
}
