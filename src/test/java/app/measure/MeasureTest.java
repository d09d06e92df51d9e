package app.measure;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;

import java.util.List;

import org.junit.Test;

/** General, Doppler and M-mode measurements, and the rules of the group. */
public class MeasureTest extends MarkTestBase {

    @Test
    public void lengthAngleAreaTrace() {
        add(new DistanceMeasure(), 100, 100, 130, 140);
        add(new AngleTool(), 100, 100, 200, 100, 100, 250);
        add(new AreaMark(), 100, 300, 300, 300, 200, 350);
        BodyMark trace = add(new BodyMark(), 0, 0, 30, 0, 30, 40);
        trace.finished = true;
        trace.addPoint(new PointF(99, 99)); // ignored once lifted
        List<String> texts = draw();
        assertTrue(texts.toString(), texts.contains("Length: 25.00mm"));
        assertTrue(texts.toString(), texts.contains("Angle: 90.0°"));
        assertTrue(texts.toString(), texts.contains("Area: 3926.99mm²"));   // pi x 50 x 25
        assertTrue(texts.toString(), texts.contains("Perimeter: 60.00mm")); // (30 + 40 + 50) px
    }

    @Test
    public void depthTimeLvidAndVolume() {
        add(new DepthMark(), 300, 200);
        add(new LvidMark(), 400, 100, 420, 180);
        TimeMark time = add(new TimeMark(), 100, 500, 350, 500);
        time.pixelsPerSecond = 500;
        List<String> texts = draw();
        assertTrue(texts.toString(), texts.contains("Depth: 100.00mm"));
        assertTrue(texts.toString(), texts.contains("LVID: 40.00mm"));
        assertTrue(texts.toString(), texts.contains("Time: 0.50s"));

        MeasureList volume = new MeasureList();
        model.addTool(volume); // the lengths come from the two images of the double view
        volume.addMark(place(new DistanceMeasure(), 0, 0, 40, 0));
        volume.addMark(place(new DistanceMeasure(), 0, 0, 0, 60));
        assertShown("Volume: -");
        LineMark third = place(new DistanceMeasure(), 0, 0, 0, 20);
        volume.addMark(third);
        volume.addMark(third); // moved again: still three lengths
        assertShown("Volume: 3.14ml"); // pi/6 x 20 x 30 x 10 mm3
    }

    @Test
    public void pwVelocitySdRiAndHeartRate() {
        // canvas 600 high, baseline 0: zero velocity at y = 420; 0.5 cm/s per pixel
        PwSingleCursorTool velocity = add(new PwSingleCursorTool(), 200, 320);
        velocity.pixelRatio = 0.5f;
        PwDualCursorTool sd = add(new PwDualCursorTool(), 100, 320, 300, 395);
        sd.pixelRatio = 0.5f;
        HeartRateMeasure heart = add(new HeartRateMeasure(), 100, 550, 300, 550);
        heart.pixelsPerSecond = 200;
        List<String> texts = draw();
        assertTrue(texts.toString(), texts.contains("Vel: 50.00cm/s"));
        assertTrue(texts.toString(), texts.contains("PS: 50.00cm/s"));
        assertTrue(texts.toString(), texts.contains("ED: 12.50cm/s"));
        assertTrue(texts.toString(), texts.contains("S/D: 4.00"));
        assertTrue(texts.toString(), texts.contains("RI: 0.75"));
        assertTrue(texts.toString(), String.join("", texts).contains("HR: 120.0bpm")); // two beats in one second
    }

    @Test
    public void diameterAndTameanGiveFlow() {
        TraceMark diameter = add(new TraceMark(), 100, 100, 100, 120); // 10 mm
        CaliperMark tamean = add(new CaliperMark(), 200, 400);          // 20 px over the zero line
        tamean.pixelRatio = 1;
        diameter.label = tamean;
        List<String> texts = draw();
        assertTrue(texts.toString(), texts.contains("Diam: 10.00mm"));
        assertTrue(texts.toString(), texts.contains("TAMEAN: 20.00cm/s"));
        assertTrue(texts.toString(), texts.contains("Flow: 942.48ml/min")); // 20 x pi x 0.5^2 x 60
    }

    @Test
    public void groupOfFourSlotsSelectMoveDeleteClear() {
        DistanceMeasure[] marks = new DistanceMeasure[5];
        for (int i = 0; i < 5; i++) marks[i] = add(new DistanceMeasure(), 100, 100 + 50 * i, 200, 100 + 50 * i);
        assertEquals(5, model.countTools(1));
        int[] icons = {marks[0].iconIndex, marks[1].iconIndex, marks[2].iconIndex, marks[3].iconIndex};
        java.util.Arrays.sort(icons);
        assertArrayEquals(new int[]{0, 1, 2, 3}, icons);
        assertEquals(-1, marks[4].iconIndex); // no icon left: the viewers refuse a fifth (countTools(1) >= 4)
        model.removeTool(marks[4]);

        // select the end handle of the second mark, move it, the value follows
        assertSame(marks[1], model.hitTest(new PointF(205, 152)));
        marks[1].getActiveHandle().x = 300;
        assertShown("Length: 100.00mm");
        model.reset();
        assertNull(marks[1].getActiveHandle());

        // delete frees the icon for the next mark
        int freed = marks[0].iconIndex;
        model.removeTool(marks[0]);
        assertEquals(3, model.countTools(1));
        assertEquals(freed, add(new DistanceMeasure()).iconIndex);

        TextAnnotation note = new TextAnnotation();
        model.addTool(note);
        assertEquals(5, model.countTools(0));
        model.removeTool(marks[1]);
        model.clear();
        assertEquals(0, model.countTools(0));
        // after clear the four icons are distinct again
        for (int i = 0; i < 4; i++) icons[i] = add(new DistanceMeasure()).iconIndex;
        java.util.Arrays.sort(icons);
        assertArrayEquals(new int[]{0, 1, 2, 3}, icons);
    }
}
