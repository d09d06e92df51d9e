package app.measure;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.mimero.measurekit.USMarkView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Marks held by a ToolManager and drawn by USMarkView on an 800x600 view, values read from the label text. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // MyApplication joins the build with the device layer
public abstract class MarkTestBase {
    static {
        // what MyApplication sets at start-up, before any mark class loads
        BaseTool.heightScale = 2;
        BaseTool.widthScale = 20;
        BaseTool.timeScale = 1;
        BaseTool.velocityScale = 2;
    }

    /** Canvas that keeps the text drawn on it. */
    static class TextCanvas extends Canvas {
        final List<String> texts = new ArrayList<>();

        TextCanvas() {
            super(Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888));
        }

        @Override public void drawText(String text, float x, float y, Paint paint) {
            texts.add(text);
        }

        @Override public void drawText(char[] text, int index, int count, float x, float y, Paint paint) {
            texts.add(new String(text, index, count));
        }

        @Override public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
            texts.add(text.subSequence(start, end).toString());
        }

        @Override public void drawTextRun(char[] text, int index, int count, int contextIndex, int contextCount,
                float x, float y, boolean isRtl, Paint paint) {
            texts.add(new String(text, index, count));
        }

        @Override public void drawTextRun(CharSequence text, int start, int end, int contextStart, int contextEnd,
                float x, float y, boolean isRtl, Paint paint) {
            texts.add(text.subSequence(start, end).toString());
        }
    }

    ToolManager model;

    @Before
    public void setUp() {
        BaseTool.appContext = RuntimeEnvironment.getApplication();
        Bitmap[] icons = new Bitmap[5];
        for (int i = 0; i < icons.length; i++) icons[i] = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        USMarkView.normalBitmaps = icons;
        USMarkView.reversedBitmaps = icons;
        MarkConfig.resultBounds = new LineMark.Bounds(620, 10, 180, 65); // as the viewers set it
        model = new ToolManager();
    }

    /** Adds the mark with a scale of 0.5 mm per pixel and places its handles at the given points. */
    <T extends LineMark> T add(T mark, float... xy) {
        model.addTool(mark);
        return place(mark, xy);
    }

    static <T extends LineMark> T place(T mark, float... xy) {
        mark.setScale(0.5f);
        for (int i = 0; i < xy.length; i += 2) mark.addPoint(new PointF(xy[i], xy[i + 1]));
        return mark;
    }

    List<String> draw() {
        USMarkView view = new USMarkView(RuntimeEnvironment.getApplication());
        view.setModel(model);
        TextCanvas canvas = new TextCanvas();
        view.onDraw(canvas);
        return canvas.texts;
    }

    void assertShown(String text) {
        List<String> texts = draw();
        assertTrue(text + " not in " + texts, texts.contains(text));
    }
}
