package app.measure;

public class MarkConfig {

    // Top-left panel of the result stack; the viewers set it to fit their layout.
    public static LineMark.Bounds resultBounds = ToolList.EMPTY_BOUNDS;
}
