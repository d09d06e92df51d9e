package app.ui;

import app.device.profile.DisplayItem;
import app.measure.ToolManager;

/** The frame now on screen and the measurements drawn on it. */
public class MainScanState {
    public DisplayItem item;
    public ToolManager toolManager;
}
