/*
 * Groups text annotations so they are drawn, hit-tested and reset as one, forwarding each call to
 * the children in list order. A null children list acts as an empty group: it draws nothing, hits
 * nothing and counts as having bounds.
 */
package app.measure;

import android.graphics.Canvas;
import android.graphics.PointF;

import java.util.ArrayList;

public class MeasureGroup extends TextAnnotation {
	
	public ArrayList<TextAnnotation> children;

	@Override
	public boolean hasBounds() {
		// The group has bounds only when every child has them; an empty or null list counts as
		// true.
		if (children == null) {
			return true;
		}
		
		for (int i=0; i<children.size(); i++) {
			TextAnnotation child = children.get(i);
			if (!child.hasBounds()) {
				return false;
			}
		}
		
		return true;
	}

    @Override
	public void draw(Canvas canvas) {
		if (children == null) {
			return;
		}       

		for (int i=0; i<children.size(); i++) {
			TextAnnotation child = children.get(i);
			child.draw(canvas);
		}
	}

	@Override
	public BaseTool hitTest(PointF point) {
		if (children == null) {
			return null;
		}
		
		// The first child in list order that reports a hit wins, and the tool that child returns
		// is passed through instead of the group.
		for (int i=0; i<children.size(); i++) {
			TextAnnotation child = children.get(i);
			BaseTool tool = child.hitTest(point);
			if (tool != null) {
				return tool;
			}
		}
		
		return null;
	}
	
	@Override
	public void reset() {
		if (children == null) {
			return;
		}
		
		for (int i=0; i<children.size(); i++) {
			TextAnnotation child = children.get(i);
			child.reset();
		}
	}
	
	public void removeChild(TextAnnotation child) {
		if (child == null) {
			return;
		}
		if (children == null) {
			return;
		}
		// Compares by identity, not equals, and removes only the first matching entry; a child not
		// in the list is ignored.
		for (int i=0; i<children.size(); i++) {
			TextAnnotation child2 = (TextAnnotation)children.get(i);
			if (child2 != child) {
				continue;
			}
			children.remove(i);
			return;
		}
	}

}
