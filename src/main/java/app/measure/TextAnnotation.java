/*
 * Draws a block of white, anti-aliased text wrapped to the width of its bounds at their top-left
 * corner, and reports a hit for points inside those bounds. Nothing is drawn or hit until
 * setBounds supplies a rectangle.
 */
package app.measure;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

public class TextAnnotation extends BaseTool {
	
	public String text;
	public float textSize;
	public LineMark.Bounds bounds;
	
	public TextAnnotation() {
		bounds = null;
		// The default text size scales 14 by timeScale, for example 28 when timeScale is 2.
		textSize = 14 * BaseTool.timeScale;
	}
	
	public void setBounds(LineMark.Bounds bounds) {
		this.bounds = bounds;
	}
	
	public boolean hasBounds() {
		if (bounds != null) {
			return true;
		}
		
		return false;
	}
	
	public void setTextSize(float size) {
		textSize = size;
	}
	
	public void draw(Canvas canvas) {
		if (bounds == null) {
			return;
		}

		// Null or empty text shows the placeholder "Annotate" so the box stays visible.
		String s1 = "Annotate";
		if (text != null && text.length() > 0) {
			s1 = text;
		}
		TextPaint textpaint = new TextPaint();
		textpaint.setARGB(255, 255, 255, 255);
		textpaint.setTextSize(textSize);
		textpaint.setAntiAlias(true);
		// The wrap width is the bounds' width truncated to an int; the height of the text is not
		// clipped to the bounds.
		int rwidth = (int)bounds.width;
		Layout.Alignment Al = Layout.Alignment.ALIGN_NORMAL;
		StaticLayout layout = new StaticLayout(s1, textpaint, rwidth, 
												Al, 1.0f, 0.0f, true);		
		canvas.save();
		canvas.translate(bounds.left, bounds.top);
		layout.draw(canvas);
		canvas.restore();
	}

	@Override
	public int getType() {
		return 2;
	}

	public BaseTool hitTest(PointF point) {
		// A null point gives no hit instead of throwing.
		if (bounds == null || point == null) {
			return null;
		}
		
		if (bounds.contains(point.x, point.y) == true) {
			return this;
		}
		
		return null;
	}

	@Override
	public void reset() {
	}

	public void reset2() {
	}

}
