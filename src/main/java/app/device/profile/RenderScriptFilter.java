package app.device.profile;

import android.os.AsyncTask;

import androidx.renderscript.Allocation;
import androidx.renderscript.Element;
import androidx.renderscript.RenderScript;
import androidx.renderscript.Type;

public class RenderScriptFilter {

    public class FilterTask extends AsyncTask {

        public int width;
        public int height;
        public byte[] input;
        public byte[] output;

        @Override
        public Object doInBackground(Object[] results) {
            Integer[] container = (Integer[])results;
            try {
                Type type = Type.createXY(renderScript, Element.U8(renderScript), height, width);
                inputAllocation = Allocation.createTyped(renderScript, type);
                outputAllocation = Allocation.createTyped(renderScript, type);
                getInputAllocation(RenderScriptFilter.this).copy2DRangeFrom(0, 0, height, width, input);
                listener.setRotation(rotation);
                listener.setMode(mode - 1);
                listener.process(getInputAllocation(RenderScriptFilter.this), getOutputAllocation(RenderScriptFilter.this));
                getOutputAllocation(RenderScriptFilter.this).copy2DRangeTo(0, 0, height, width, output);
            }
            catch(Exception e) {
            }
            return 0;
        }

        public FilterTask() {
        }
    }

    public int rotation;
    public int mode;
    public int width;
    public int height;
    public Allocation inputAllocation;
    public Allocation outputAllocation;
    public RenderScript renderScript = null;
    public ScriptKernel listener = null;

    public byte[] filter(byte[] input, int width, int height, int rotation, int mode) {
        this.rotation = rotation;
        this.mode = mode;
        this.width = width;
        this.height = height;

        FilterTask task = new FilterTask();
        int w = this.width;
        int h = this.height;
        task.input = input;
        task.width = w;
        task.height = h;
        int length = task.width * task.height;
        task.output = new byte[length];
        System.arraycopy(input, 0, task.output, 0, length);

        try {
            task.execute(new Integer[] { 0 });
            task.get();
        }
        catch(Exception e) {
        }
        return task.output;
    }

    public static Allocation getInputAllocation(RenderScriptFilter task) {
        return task.inputAllocation;
    }

    public static Allocation getOutputAllocation(RenderScriptFilter task) {
        return task.outputAllocation;
    }
}
