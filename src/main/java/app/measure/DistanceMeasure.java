/*
 * Measures the straight-line length between two draggable handles and draws it as a dashed line
 * with an icon and a text readout. Handles come from addPoint taps or, if still missing at the
 * first draw, from default positions on the canvas, so one draw is enough to complete the measure.
 * hitTest decides which handle is grabbed through the shared activeHandle field. draw and
 * drawLabel read activeHandle and hovered to highlight the grabbed handle and the hovered bounds.
 * getDistance converts the pixel length with scale, and drawLabel shows it with an mm suffix.
 */
package app.measure;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import com.mimero.measurekit.USMarkView;

import app.util.format.FormatUtils;

import java.io.Serializable;
import java.text.DecimalFormat;

public class DistanceMeasure extends LineMark implements Serializable {

	public Handle startPoint;
	public Handle endPoint;

	public DistanceMeasure() {
		super();
		startPoint = null;
		endPoint = null;
	}
	
	/**
	 * Clears only grab and hover state; handle positions are kept.
	 */
	@Override
	public void reset() {
		activeHandle = null;
		hovered = false;
	}
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		// Default placement puts the handles a quarter of the width apart around the centre: on an
		// 800x800 canvas with mode 0, start is (300, 300) and end is (500, 300), and each step of
		// mode moves the row down by an eighth of the height.
		if (startPoint == null) {
			float x = (canvas.getWidth() / 2.0f) - 
					((canvas.getWidth() / 8.0f));
			float y = ((3+mode) * canvas.getHeight() / 8.0f);
			startPoint = new Handle(x, y, iconIndex);
		}
		
		if (endPoint == null) {
			float x2 = (canvas.getWidth() / 2.0f) + 
						(canvas.getWidth() / 8.0f);
			float y2 = ((3+mode) * canvas.getHeight() / 8.0f);
			endPoint = new Handle(x2, y2, iconIndex);
		}

		// Both handles are non-null here because of the defaults above; the dash pattern is 10 on
		// and 10 off, starting 2 px into the pattern.
		if (startPoint != null && endPoint != null) {
			Paint paint = new Paint();
			paint.setStrokeWidth(2);
			paint.setColor(Color.WHITE);
	        paint.setStyle(Paint.Style.STROKE);
			DashPathEffect effect = new DashPathEffect(new float[]{ 
														10,10,10,10 }, 2.0f);
			paint.setPathEffect(effect);
			Path path = new Path();
			path.moveTo(startPoint.x, startPoint.y);
			path.lineTo(endPoint.x, endPoint.y);
			canvas.drawPath(path, paint);
		}
		
		if (startPoint != null) {
			// Handles are drawn after the line so they sit on top of it; passing true highlights
			// the handle grabbed in hitTest.
			startPoint.draw(canvas, startPoint == activeHandle);
		}
		
		if (endPoint != null) {
			endPoint.draw(canvas, endPoint == activeHandle);
		}
		
		drawLabel(canvas);
	}

	@Override
	public void addPoint(PointF point) {
		// Taps fill start first, then end; a third tap returns early and leaves activeHandle
		// untouched.
		if (startPoint == null) {
			startPoint = new Handle(point.x, point.y, iconIndex);
		} else if (endPoint == null) {
			endPoint = new Handle(point.x, point.y, iconIndex);
		} else {
			return;
		}
		activeHandle = null;
	}
	
	@Override
	public BaseTool hitTest(PointF point) {
		// End is tried before start, so where the two overlap the end handle wins. The result of
		// Handle.hitTest is stored even when null, which clears any earlier grab.
		if (endPoint != null) {
			activeHandle = endPoint.hitTest(point);
			if (activeHandle != null) {
				return this;
			}
		}
		
		if (startPoint != null) {
			activeHandle = startPoint.hitTest(point);
			if (activeHandle != null) {
				return this;
			}
		}
		
		// A point that misses both handles but falls inside the bounds marks hover without
		// grabbing a handle.
		if (super.containsPoint(point) == true) {
			hovered = true;
			return this;
		}
		
		hovered = false;
		activeHandle = null;
		hovered = false;
		return null;
	}
	
	@Override
	public boolean isComplete() {
		if (startPoint == null || endPoint == null) {
			return false;
		}
		return true;
	}
	
	public void drawLabel(Canvas canvas) {
		
		// Alpha 0x70 gives the green fill about 44% opacity, so the image stays visible
		// underneath.
		if (hovered == true) {
			Paint brush = new Paint();
			brush.setStyle(Paint.Style.FILL);
			brush.setColor(0x7000FF00);
			Bounds r1 = bounds;
			canvas.drawRect(r1.left, r1.top, 
							r1.left + r1.width, r1.top + r1.height, brush);
		}
		
		Bitmap mark = USMarkView.getBitmap(iconIndex, false);
		float w = mark.getWidth();
		float h = mark.getHeight();

		// Both scale factors come out as handleSize over the icon side, halved: with handleSize 64
		// and a 128x128 icon each is 0.25, giving a 32x32 icon.
		Matrix matrix = new Matrix();
		FormatUtils.setMatrixScale(handleSize,h,2,matrix,(handleSize/w)/2);
		Bitmap bitmap = Bitmap.createBitmap(mark, 0, 0,
											(int)w, (int)h, matrix, true);

		Bounds sbounds = bounds;
		// The icon goes at the top-left of the bounds. The Paint returned is a new one, not the
		// null passed in, and it is the one styled for the text.
		Paint textpain = FormatUtils.drawBitmapPaint(canvas, bitmap, sbounds.left, sbounds.top, null);
		textpain.setColor(Color.WHITE);
		textpain.setStrokeWidth(2.0f);
		float s2 = textSize;
		DecimalFormat mFormat = 
				FormatUtils.setTextSizeAndFormat(textpain, s2, "##0.00");
		
		Resources res = BaseTool.appContext.getResources();
		String strpackage = BaseTool.appContext.getPackageName();
		String s3n = "human_length";
		// getIdentifier returns 0 when no string of that name exists, and getString then throws
		// Resources.NotFoundException.
		int id = res.getIdentifier(s3n, "string", strpackage);
		String distance = null;

		Resources res2 = BaseTool.appContext.getResources();
		String s5 = res2.getString(id);
		String s6 = ": ";
		StringBuilder s7 = new StringBuilder().append(s5).append(s6);
		double innerdistance = this.getDistance();
		String s8 = "mm";
		// "##0.00" prints two decimals, so 12.3456 becomes "12.35" and the label reads "<label>:
		// 12.35mm".
		distance = FormatUtils.appendFormatted(mFormat, innerdistance, 
														s7, s8);

		Bounds rect = bounds;
		float ox = rect.left;
		float oy = rect.top;
		float w3 = handleSize / 2.0f;
		// The text baseline starts half a handle right of the bounds' left edge and labelOffset
		// below their top.
		float labelx = ox + w3;
		float labely = oy + labelOffset;

		canvas.drawText(distance, labelx, labely, textpain);

	}

	/**
	 * Returns 0 until both handles exist; otherwise it returns the Euclidean pixel length times
	 * scale, so handles 300 apart in x and 400 apart in y give 500 * scale.
	 */
	public float getDistance() {
		if (startPoint == null || endPoint == null) {
			return 0;
		}
		float dx = startPoint.x - endPoint.x;
		float dy = startPoint.y - endPoint.y;
		float distance = (float) Math.sqrt(dx*dx + dy*dy);
		
		return distance * scale;
	}

	@Override
	public void setBitmaps(Bitmap acBitmap, Bitmap bmBitmap) {
	}

	@Override
	public Handle getActiveHandle() {
		return activeHandle;
	}

}
