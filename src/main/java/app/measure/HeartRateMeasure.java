/*
 * Estimates heart rate from the horizontal gap between two handles and draws it with three dashed
 * vertical guides and a wrapped text label. Handles come from addPoint taps or from default
 * positions placed on the first draw. hitTest sets the shared activeHandle and hovered fields, and
 * draw reads them to colour the grabbed guide green and to fill the hovered bounds. The rate
 * treats the span between the handles as two beats, and only the x of each handle affects it. The
 * label is built from a named string resource, the rate and a bpm suffix.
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
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.mimero.measurekit.USMarkView;

import app.util.format.FormatUtils;

import java.io.Serializable;
import java.text.DecimalFormat;

public class HeartRateMeasure extends LineMark implements Serializable {

	public Handle startPoint;
	public Handle endPoint;

	public HeartRateMeasure() {
		super();
		startPoint = null;
		endPoint = null;
	}
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);

		// Defaults put both handles at 85% of the height, a quarter of the width apart around the
		// centre; on a canvas 1000 wide they sit at x 375 and x 625.
		if (startPoint == null) {
			float x = (canvas.getWidth() / 2.0f) - 
						((canvas.getWidth() / 8.0f));
			float y = canvas.getHeight() * 0.85f;
			startPoint = new Handle(x, y, iconIndex);
		}
		
		if (endPoint == null) {
			float x2 = (canvas.getWidth() / 2.0f) + 
						(canvas.getWidth() / 8.0f);
			float y2 = canvas.getHeight() * 0.85f;
			endPoint = new Handle(x2, y2, iconIndex);
		}
		
		if (startPoint != null) {
			Paint border = new Paint();
			border.setStrokeWidth(1);
			border.setColor(Color.WHITE);
	        border.setStyle(Paint.Style.STROKE);
			DashPathEffect effect = new DashPathEffect(new float[]{ 
														10,10,10,10 }, 2.0f);
			border.setPathEffect(effect);
			
			// Each guide runs from 70% of the height down to the bottom edge, whatever the
			// handle's own y is.
			Path path = new Path();
			path.moveTo(startPoint.x, 
						canvas.getHeight() * 0.7f);
			path.lineTo(startPoint.x, 
						canvas.getHeight());

			if (activeHandle == startPoint) {
				border.setColor(Color.GREEN);
			}
			canvas.drawPath(path, border);
			
			// The middle guide sits at the x midpoint of the handles and is always white; the
			// colour is reset because the start guide may have left the shared paint green.
			if (endPoint != null) {
				Path path2 = new Path();
				float startX = (startPoint.x + endPoint.x) / 2;
				float startY =  (canvas.getHeight() * 0.7f);
				path2.moveTo(startX, startY);
				path2.lineTo(startX, canvas.getHeight());
				border.setColor(Color.WHITE);
				canvas.drawPath(path2, border);
				
				Path path3 = new Path();
				float startX3 = endPoint.x;
				float startY3 =  (canvas.getHeight() * 0.7f);
				path3.moveTo(startX3, startY3);
				path3.lineTo(startX3, canvas.getHeight());
				// The colour is set in both branches because the one paint is reused for all three
				// guides.
				if (activeHandle == endPoint) {
					border.setColor(Color.GREEN);
				} else {
					border.setColor(Color.WHITE);
				}
				canvas.drawPath(path3, border);
			}
		}
		
		if (startPoint != null) {
			startPoint.draw(canvas, startPoint == activeHandle);
		}
		if (endPoint != null) {
			endPoint.draw(canvas, endPoint == activeHandle);
		}
		
		// The hover fill is drawn over the guides and handles at about 44% opacity.
		if (hovered == true) {
			Paint brush = new Paint();
			brush.setStyle(Paint.Style.FILL);
			brush.setColor(0x7000FF00);
			Bounds r = bounds;
			canvas.drawRect(r.left, r.top,
							r.left + r.width, r.top + r.height, brush);
		}
		
		Bitmap mark = USMarkView.getBitmap(iconIndex, false);
		float w = mark.getWidth();
		float h = mark.getHeight();

		Matrix matrix = new Matrix();
		// The x scale is handleSize/w/2 and the y scale is handleSize/h/2, so the icon is drawn
		// half a handle wide and half a handle high.
		float wratio = handleSize / w / 2;
		FormatUtils.setMatrixScale(handleSize,h,2,matrix,wratio);
		Bitmap bitmap = Bitmap.createBitmap(mark, 0, 0,
											(int)w, (int)h, matrix, true);

		Bounds i4 = bounds;
		canvas.drawBitmap(bitmap, i4.left, i4.top, null);
		
		TextPaint textpain = new TextPaint();
		textpain.setColor(Color.WHITE);
		textpain.setStrokeWidth(2.0f);
		float s2 = textSize;
		textpain.setTextSize(s2);
		
		DecimalFormat mFormat;
		String hr = "##0.0";
		mFormat = new DecimalFormat(hr);
		
		Resources res = BaseTool.appContext.getResources();
		String s3 = "human_pw_heart2";
		String s3n = "string";
		StringBuilder s4 = new StringBuilder();
		String s5 = ": ";
		String s6 = "bpm";
		// getIdentifier returns 0 if the named string is missing, and the getString inside
		// appendResource then throws Resources.NotFoundException.
		int id = res.getIdentifier(s3, s3n,
						BaseTool.appContext.getPackageName());
		FormatUtils.appendResource(BaseTool.appContext,
								id, s4, s5);
		float heartrate = 0.0f;
		// The span counts as two beats: with pixelsPerSecond 100 and handles 150 px apart,
		// heartTime is 1.5 s and the rate is 2 / 1.5 * 60 = 80 bpm. The rate stays 0 only if a
		// handle is missing, but draw has already set both by this point.
		if (startPoint != null && endPoint != null) {
			float dx = Math.abs(startPoint.x - endPoint.x);
			float heartTime = dx / pixelsPerSecond;
			heartrate = (2 / heartTime) * 60;
		}
		String heartrateval = null;
		// "##0.0" gives one decimal, so 80 prints as "80.0" and the text ends in "80.0bpm".
		heartrateval = FormatUtils.appendFormatted(mFormat, heartrate,
														s4, s6);
		
		// The cast applies to heightScale before the multiply, so a heightScale of 2.75 gives a
		// wrap width of 2 * 180 = 360 px.
		int width = (int) BaseTool.heightScale * 180;
		Layout.Alignment al = Layout.Alignment.ALIGN_NORMAL;
		StaticLayout myStaticLayout = new StaticLayout(
										heartrateval, textpain, 
										width, al, 
										1.0f, 0.0f, true);

		float tx = bounds.left + (handleSize / 2);
		float ty = bounds.top;
		// save and restore keep the translation from affecting later drawing on the same canvas.
		canvas.save();
		canvas.translate(tx, ty);
		myStaticLayout.draw(canvas);
		canvas.restore();
	}
	
	@Override
	public void reset() {
		activeHandle = null;
		hovered = false;
	}

	@Override
	public void setBitmaps(Bitmap acBitmap, Bitmap bmBitmap) {
	}

	@Override
	public void addPoint(PointF point) {
		// Fills start, then end; once both exist, further taps are ignored.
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
		// End is tested first, so it wins where the handles overlap; a null result still
		// overwrites activeHandle.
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
	public int getToolId() {
		return 2;
	}

	@Override
	public boolean isComplete() {
		// Complete once both handles exist, which draw guarantees after its first call.
		if (startPoint == null || endPoint == null) {
			return false;
		}
		return true;
	}

	@Override
	public Handle getActiveHandle() {
		return activeHandle;
	}

	// one heart rate per image
	@Override
	public boolean isHeartRateTool() {
		return true;
	}

}
