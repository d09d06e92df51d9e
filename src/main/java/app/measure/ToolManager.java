/*
 * Holds the screen's tools in two collections, text annotations in a MeasureGroup and measurement
 * LineMarks in a ToolList, and routes each tool by its getType value: 2 goes to annotations, 1
 * goes to measurements, and any other value is ignored. addTool also raises flags for each kind of
 * tool, and the findFirst methods scan the measurement list in order. hitTest, reset and
 * removeTool forward to both collections, annotations first. clear empties both collections but
 * keeps the first persistent measurement tool.
 */
package app.measure;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.Iterator;

public class ToolManager extends BaseTool {
    public ToolList tools = new ToolList();
    public MeasureGroup annotations = new MeasureGroup();
    /**
     * These flags are only ever set to true, and only by addTool; clear and removeTool leave them
     * set, so they record that such a tool was added at some point.
     */
    public boolean hasTraceTool = false;
    public boolean hasDistanceTool = false;
    public boolean hasAreaTool = false;
    public boolean hasVolumeTool = false;
    public boolean hasAngleTool = false;
    public boolean hasRatioTool = false;
    public boolean hasTimeTool = false;
    public boolean hasHeartRateTool = false;

    /**
     * A type 2 tool must be a TextAnnotation and a type 1 tool a LineMark, or the cast throws
     * ClassCastException.
     */
    public void addTool(BaseTool tool) {
        if (tool.getType() == 2) { // Check if is text-annotation
            TextAnnotation ta = (TextAnnotation) tool;
            // The annotation list is created on first use.
            if (this.annotations.children == null) {
                this.annotations.children = new ArrayList();
            }
            this.annotations.children.add(ta);
        } else if (tool.getType() == 1) { // Base type is measure
            LineMark st = (LineMark) tool;
            if (st.isTraceTool()) {
                hasTraceTool = true;
            }
            if (st.isDistanceTool()) {
                hasDistanceTool = true;
            }
            if (st.isAreaTool()) {
                hasAreaTool = true;
            }
            if (st.isVolumeTool()) {
                hasVolumeTool = true;
            }
            if (st.isAngleTool()) {
                hasAngleTool = true;
            }
            if (st.isRatioTool()) {
                hasRatioTool = true;
            }
            if (st.isTimeTool()) {
                hasTimeTool = true;
            }
            if (st.isHeartRateTool()) {
                hasHeartRateTool = true;
            }
            st.isSlopeTool();
            st.isMeasurable();
            st.isPersistentTool();
            this.tools.add(st);
        }
    }

    public void clear() {
        // The persistent tool is looked up before the list is emptied so it can be re-added
        // afterwards; ToolList's free-slot state is reset to four free slots, 0 to 3, before that
        // add.
        LineMark persistentTool = findFirstPersistentTool();
        if (this.tools.items != null) {
            this.tools.items.clear();
            this.tools.freeCount = 4;
            this.tools.freeSlots = new int[]{0, 1, 2, 3};
        }
        if(persistentTool != null) {
            tools.add(persistentTool);
        }

        if (this.annotations.children != null) {
            this.annotations.children.clear();
        }

    }

    /**
     * Each findFirst method scans the measurement list in insertion order and returns the first
     * match, or null when the list is missing or holds no match.
     */
    public LineMark findFirstDistanceTool() {
        if (this.tools.items != null) {
            for (int i = 0; i < this.tools.items.size(); i++) {
                LineMark tt = this.tools.items.get(i);
                if (tt.isDistanceTool()) {
                    return tt;
                }
            }
        }
        return null;
    }

    public LineMark findFirstAreaTool() {
        if (this.tools.items != null) {
            for (int i = 0; i < this.tools.items.size(); i++) {
                LineMark tt = this.tools.items.get(i);
                if (tt.isAreaTool()) {
                    return tt;
                }
            }
        }
        return null;
    }

    public LineMark findFirstAngleTool() {
        if (this.tools.items != null) {
            for (int i = 0; i < this.tools.items.size(); i++) {
                LineMark tt = this.tools.items.get(i);
                if (tt.isAngleTool()) {
                    return tt;
                }
            }
        }
        return null;
    }

    public LineMark findFirstVolumeTool() {
        if (this.tools.items != null) {
            for (int i = 0; i < this.tools.items.size(); i++) {
                LineMark tt = this.tools.items.get(i);
                if (tt.isVolumeTool()) {
                    return tt;
                }
            }
        }
        return null;
    }

    public LineMark findFirstRatioTool() {
        if (this.tools.items != null) {
            for (int i = 0; i < this.tools.items.size(); i++) {
                LineMark tt = this.tools.items.get(i);
                if (tt.isRatioTool()) {
                    return tt;
                }
            }
        }
        return null;
    }

    public LineMark findFirstHeartRateTool() {
        if (this.tools.items != null) {
            for (int i = 0; i < this.tools.items.size(); i++) {
                LineMark tt = this.tools.items.get(i);
                if (tt.isHeartRateTool()) {
                    return tt;
                }
            }
        }
        return null;
    }

    /**
     * The tool found here is the one clear carries over.
     */
    public LineMark findFirstPersistentTool() {
        if (this.tools.items != null) {
            Iterator it = this.tools.items.iterator();
            while (it.hasNext()) {
                LineMark tt = (LineMark) it.next();
                if (tt.isPersistentTool()) {
                    return tt;
                }
            }
        }
        return null;
    }

    public LineMark findFirstTimeTool() {
        if (this.tools.items != null) {
            for (int i = 0; i < this.tools.items.size(); i++) {
                LineMark tt = this.tools.items.get(i);
                if (tt.isTimeTool()) {
                    return tt;
                }
            }
        }
        return null;
    }

    public LineMark findFirstTraceTool() {
        if (this.tools.items != null) {
            for (int i = 0; i < this.tools.items.size(); i++) {
                LineMark tt = this.tools.items.get(i);
                if (tt.isTraceTool()) {
                    return tt;
                }
            }
        }
        return null;
    }

    /**
     * PwDualCursorTool overrides isMeasurable to return true, so such a tool matches here.
     */
    public LineMark findFirstMeasurableTool() {
        if (this.tools.items != null) {
            for (int i = 0; i < this.tools.items.size(); i++) {
                LineMark tt = this.tools.items.get(i);
                if (tt.isMeasurable()) {
                    return tt;
                }
            }
        }
        return null;
    }

    public LineMark findFirstSlopeTool() {
        if (this.tools.items != null) {
            Iterator it = this.tools.items.iterator();
            while (it.hasNext()) {
                LineMark tt = (LineMark) it.next();
                if (tt.isSlopeTool()) {
                    return tt;
                }
            }
        }
        return null;


    }

    /**
     * Type 2 counts annotations, type 1 counts measurement tools, and any other value returns the
     * sum; a missing list counts as 0. Example: 3 annotations and 2 tools give 5 for type 0.
     */
    public int countTools(int type) {
        int toolCount = 0;
        int annotationCount = 0;
        if (type == 2) {
            if (this.annotations.children != null) {
                annotationCount = this.annotations.children.size();
            }
            return annotationCount;
        } else if (type == 1) {
            if (this.tools.items != null) {
                toolCount = this.tools.items.size();
            }
            return toolCount;
        } else {
            if (this.annotations.children != null) {
                annotationCount = this.annotations.children.size();
            }
            if (this.tools.items != null) {
                toolCount = this.tools.items.size();
            }
            return toolCount + annotationCount;
        }
    }

    /**
     * Annotations are tested first, so an annotation lying over a measurement tool takes the
     * touch.
     */
    public BaseTool hitTest(PointF p) {
        BaseTool st = this.annotations.hitTest(p);
        if (st != null) {
            return st;
        }
        st = this.tools.hitTest(p);
        if (st != null) {
            return st;
        }
        return null;
    }

    @Override
    public void reset() {
        this.tools.reset();
        this.annotations.reset();
    }

    /**
     * Uses the same type dispatch as addTool; a tool of any other type is left alone.
     */
    public void removeTool(BaseTool tool) {
        if (tool.getType() == 2) { // Check if is text-annotation
            this.annotations.removeChild((TextAnnotation) tool);
        } else if (tool.getType() == 1) { // Base type is measure
            this.tools.remove((LineMark) tool);
        }
    }

}
