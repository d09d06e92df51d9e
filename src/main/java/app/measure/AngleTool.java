/*
 * Draws and edits an angle measurement made of three draggable handles: a vertex and two arm ends.
 * On each draw, any handle not yet placed gets a default position derived from the canvas size and
 * `mode`, then the handles, two dashed arms, an optional hover highlight, an icon and a degree
 * label are painted in that order. Taps placed through addPoint fill the vertex first, then each
 * arm end. hitTest chooses which handle becomes `activeHandle` or sets `hovered`, and draw reads
 * both to highlight the result.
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

import com.mimero.measurekit.USMarkView;

import app.util.format.FormatUtils;

import java.io.Serializable;
import java.text.DecimalFormat;

public class AngleTool extends LineMark implements Serializable
{
	/**
	 * The vertex of the angle; endA and endB end the two arms, and null means the point has not
	 * been placed yet.
	 */
	public Handle origin = null;
	public Handle endA = null;
	public Handle endB = null;

	@Override
	public void draw(Canvas canvas)
	{
		super.draw(canvas);

		// Default layout, for example on an 800x800 canvas with mode 0: origin (300,300), endA
		// (500,300), endB (500,400), giving about 26.6 degrees.
		if (origin == null)
		{
			float x = (canvas.getWidth() / 2.0f) - (canvas.getWidth() / 8.0f);
			// Each step of `mode` moves the default row down by an eighth of the canvas height.
			float y = canvas.getHeight() * (3 + mode) / 8.0f;
			origin = new Handle(x, y, iconIndex);			
		}

		if (endA == null)
		{
			float x = (canvas.getWidth() / 2.0f) + (canvas.getWidth() / 8.0f);
			float y = canvas.getHeight() * (3 + mode) / 8.0f;
			endA = new Handle(x, y, iconIndex);
		}

		if (endB == null)
		{
			float x = (canvas.getWidth() / 2.0f) + (canvas.getWidth() / 8.0f);
			float y = (canvas.getHeight() * (3 + mode) / 8.0f) + (canvas.getHeight() / 8.0f);
			endB = new Handle(x, y, iconIndex);
		}

		Paint paint = new Paint();
		paint.setStrokeWidth(2.0f);
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
        // A 10-on, 10-off dash pattern, started with a phase of 1.
        float dashes[] = {10.0f, 10.0f, 10.0f, 10.0f};
        DashPathEffect dashEffect = new DashPathEffect(dashes, 1.0f);
        paint.setPathEffect(dashEffect);


        // The handles are drawn before the arms, so the dashed lines paint over them.
        if (origin != null)
        	origin.draw(canvas, origin == activeHandle);

        if (endA != null)
        	endA.draw(canvas, endA == activeHandle);

        if (endB != null)
        	endB.draw(canvas, endB == activeHandle);

        if ((origin != null) && (endA != null))
		{
			Path linePath = new Path();
			linePath.moveTo(origin.x, origin.y);
			linePath.lineTo(endA.x, endA.y);
			canvas.drawPath(linePath, paint);        	
		}
        
        if ((origin != null) && (endB != null))
		{
			Path linePath = new Path();
			linePath.moveTo(origin.x, origin.y);
			linePath.lineTo(endB.x, endB.y);
			canvas.drawPath(linePath, paint);        	
		}

		// `hovered` is set by hitTest when the tap lands on the body of the mark rather than on a
		// handle.
		if (hovered)
		{
	        paint = new Paint();
	        paint.setStyle(Paint.Style.FILL); // Fill with alpha.
	        paint.setColor(0x7000FF00); // Translucent green.
			canvas.drawRect(bounds.left, bounds.top, bounds.left + bounds.width, bounds.top + bounds.height, paint); 			
		}

        Bitmap bitmap = USMarkView.getBitmap(iconIndex, false);
        float imageWidth = bitmap.getWidth();
        float imageHeight = bitmap.getHeight();

        Matrix m = new Matrix();
        // The matrix is built from `handleSize` and the icon's size, and createBitmap applies it
        // with filtering to produce the scaled icon.
        FormatUtils.setMatrixScale(handleSize, imageHeight, 2.0f, m, handleSize / imageWidth / 2.0f);

        Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, (int)imageWidth, (int)imageHeight, m, true);
        // The Paint returned here is reused for the label text below.
        paint = FormatUtils.drawBitmapPaint(canvas, scaledBitmap, bounds.left, bounds.top, null);
            	       
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2.0f);
        paint.setTextSize(textSize);

        float dimension;

        if ((origin == null) | (endA == null) | (endB == null))
        	dimension = 0.0f;
        else
        {
			// These are the three side lengths, e.g. ab=100, oa=200, ob≈223.6; cos =
			// (40000+50000-10000)/(2·200·223.6) ≈ 0.894, which gives about 26.6°.
			double ab = (float)Math.sqrt(Math.pow(endA.x - endB.x, 2) + Math.pow(endA.y - endB.y, 2));
			double oa = (float)Math.sqrt(Math.pow(origin.x - endA.x, 2) + Math.pow(origin.y - endA.y, 2));
			double ob = (float)Math.sqrt(Math.pow(origin.x - endB.x, 2) + Math.pow(origin.y - endB.y, 2));

			// Law of cosines: angle at the origin cursor, in degrees.
			dimension = (float)(Math.acos((float)((Math.pow(oa, 2) + Math.pow(ob, 2) - Math.pow(ab, 2)) / (2.0f * (float)oa * (float)ob))) * 180.0 / Math.PI);
		}

    	float f = dimension;
    	Float displayNumber = Float.valueOf(f);
    	String temp = "##0.0";
        // The pattern keeps exactly one decimal place and at least one integer digit, so 26.565
        // prints as "26.6".
        String num = new DecimalFormat(temp).format(displayNumber);
		
		// The label prefix is looked up by resource name at runtime instead of through a compiled
		// R id.
		int rid = BaseTool.appContext.getResources().getIdentifier("human_angle", "string", BaseTool.appContext.getPackageName());
		
		String value = BaseTool.appContext.getResources().getString(rid) + ": " + num + "°";
		
        canvas.drawText(value, bounds.left + (handleSize/2.0f), bounds.top + labelOffset, paint);
	}

	@Override
	public void setScale(float scale)
	{
		this.scale = scale;
	}

	@Override
	public void reset()
	{
		activeHandle = null;
		hovered = false;
	}

	@Override
	public void setBitmaps(Bitmap imageA, Bitmap imageB)
	{
	}

	/**
	 * Successive taps place the vertex, then endA, then endB.
	 */
	@Override
	public void addPoint(PointF screenPoint)
	{
		if (origin == null)
		{
			origin = new Handle(screenPoint.x, screenPoint.y, iconIndex);
		}
		else if (endA == null)
		{
			endA = new Handle(screenPoint.x, screenPoint.y, iconIndex);
		}
		else
		{
			// Once all three handles exist, further taps are ignored and `activeHandle` is left
			// unchanged.
			if (endB != null)
				return;
			
			endB = new Handle(screenPoint.x, screenPoint.y, iconIndex);
		}
		
		activeHandle = null;
	}

	@Override
	public int getToolId()
	{
		return 1;
	}

	@Override
	public BaseTool hitTest(PointF screenPoint)
	{
        // Cursors are hit-tested in reverse order of creation.
		if (endB != null)
		{
			activeHandle = endB.hitTest(screenPoint);			
			
			if (activeHandle != null)
				return this;
		}
		
		if (endA != null)
		{
			activeHandle = endA.hitTest(screenPoint);			
			
			if (activeHandle != null)
				return this;
		}

		if (origin != null)
		{
			activeHandle = origin.hitTest(screenPoint);			
			
			if (activeHandle != null)
				return this;
		}

		if (super.containsPoint(screenPoint))
		{
			hovered = true;
			return this;
		}

		// On a miss, both selection states are cleared, so draw stops highlighting.
		activeHandle = null;
		hovered = false;
        return null;
	}

	@Override
	public boolean isComplete()
	{
		// The angle is complete only when all three handles are placed, either by taps or by the
		// defaults set in draw.
		return (origin != null) && (endA != null) && (endB != null);
	}

	@Override
	public boolean isDeletable()
	{
		return false;
	}

	@Override
	public Handle getActiveHandle()
	{
		return activeHandle;
	}
}
