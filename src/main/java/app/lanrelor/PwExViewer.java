/*
 * Runs a pulsed-wave Doppler scan screen. It inflates a layout holding the B-mode image, a
 * spectrum (motion) view and a gate line view, and applyParams pushes each incoming DopplerData
 * frame into those views and their text labels. When the screen freezes with flow enabled, a
 * worker thread reorders the spectrum samples and asks VesselFlow for a curve (taMeanData) and two
 * indices, which it turns into cursor handles. detectVessel then crops a region around the sample
 * gate from the image so VesselFlow can estimate a vessel angle. Results come back through
 * uiHandler2: message 62001 writes the angle into the current DopplerData and session, 61001
 * redraws the marks, and 20004 steps the label fade run by CountdownThread.
 */
package app.lanrelor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.icu.text.DecimalFormat;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.measure.BaseTool;
import app.measure.CaliperMark;
import app.measure.LineMark;
import app.measure.MarkConfig;
import app.measure.PwDualCursorTool;
import app.measure.TextAnnotation;
import app.measure.TraceMark;
import app.measure.ToolManager;
import app.measure.BodyMark;
import app.device.profile.BModeState;
import app.device.profile.DeviceMonitor;
import app.device.profile.DisplayItem;
import app.device.profile.DopplerData;
import app.device.profile.Program;
import app.device.profile.BaseProfile;
import app.device.profile.ViewRenderer;
import app.ui.MainScanState;
import app.ui.ScanSettings;
import app.ui.Units;
import app.ui.prefs.PrefsInstance;
import app.util.format.FormatUtils;

import com.contec.CMS1600VET.R;
import com.mimero.jni.VesselFlow;
import com.mimero.measurekit.USMarkView;
import com.mimero.pvus_android.MainActivity;
import com.mimero.pvus_android.MyApplication;
import com.mimero.pvus_android.USImageButton;
import com.mimero.pvus_android.view.USPWLineView;
import com.mimero.pvus_android.view.USPWMotionView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PwExViewer extends BaseScanView implements View.OnClickListener{

    /**
     * Cache of viewers keyed by the view id chosen in getInstance, not the layout id. Both
     * double-screen ids share one layout but still get separate viewer instances.
     */
    public static Map<String, PwExViewer> viewers;

    /**
     * Last DopplerData accepted by applyParams. detectVessel, refreshMeasurements, the freeze
     * thread and the 62001 handler all read it, so applyParams must have run at least once before
     * any of them.
     */
    public DopplerData frame;

    @SuppressLint("HandlerLeak")
    public Handler uiHandler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int angle = 0;
            MainScanState state;
            switch (msg.what) {
                case 62001:// 自动角度矫正
                    angle = (Integer) msg.obj;
                    // msg.obj is a vessel angle in whole degrees from detectVessel. In Java the
                    // unary minus applies before %, so for angle 60 and steer 10 this is -(130) %
                    // 180 = -130, which the next test folds to 50. For angle 100 and steer 0 it
                    // gives -80, which stays as is.
                    float passibleAngle = -(180.0F - angle + frame.params.steer) % 180.0F;
                    // Folds the result into the -90..90 range by adding or subtracting half a
                    // turn.
                    if (passibleAngle < -90) {
                        passibleAngle = 180 + passibleAngle;
                    }
                    if (passibleAngle > 90) {
                        passibleAngle = passibleAngle - 180;
                    }
                    if (passibleAngle < -90) {
                        passibleAngle = -85;
                    }
                    if (passibleAngle > 90) {
                        passibleAngle = 85;
                    }
                    // Reads the item from the global scan state rather than from frame. The cast
                    // below throws if that item is not a DopplerData.
                    state = MainActivity.scanState;
                    if (state != null) {
                        DeviceMonitor monitor = DeviceMonitor.getInstance(null);
                        if (monitor != null && monitor.currentDevice != null) {
                            DisplayItem item = state.item;
                            ToolManager lastManager = state.toolManager;
                            new ToolManager();
                            DopplerData dopplerData = (DopplerData) item;
                            // Truncates toward zero, so 50.7 becomes 50. The same whole-degree
                            // value goes to the session and to the angle label.
                            dopplerData.params.angle = (int) passibleAngle;
                            BModeState bdx = (BModeState) monitor.session;
                            bdx.setAngle(dopplerData.params.angle);
                            // Re-renders the views and labels from the corrected item, so
                            // angleLabel shows the new angle right away.
                            applyParams(dopplerData);
                            // Pixel ratios are recomputed only when the angle moved by a full
                            // degree or more since the last refresh, and lastAngle is updated only
                            // then. Smaller changes keep the old ratios.
                            if (Math.abs(lastAngle - passibleAngle) >= 1) {
                                refreshMeasurements(lastManager);
                                lastAngle = passibleAngle;
                            }
                        }
                    }
                    break;
                case 20004:// 标签淡入淡出
                    // obj carries a fade step from 0 to 10, posted by CountdownThread.
                    setLabelAlpha(((Integer) msg.obj).intValue());
                    break;
                case 61001:// 通知脉冲频谱显示数据
                    // Sent by detectVessel after it stores the cursor centers. It also hands the
                    // latest curve to the spectrum view.
                    markView.invalidate();
                    motionView.setTaMeanData(taMeanData);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Runs on the freeze worker thread after a successful curve. It crops a square around the gate
     * midpoint, rotated by the steer angle, and passes it to VesselFlow.setROI. On success it maps
     * the returned centers back to screen space and posts the vessel angle as 62001. Otherwise it
     * places the centers just above and below the gate center. Either way the two points become
     * startCenter and endCenter of the first measurable tool.
     */
    public final void detectVessel() {

        // Screen coordinates divided by state.scale are used below as bitmap pixel indices, so
        // this scale links the two spaces.
        float scale = state.getScale();

        // Number of lateral lines in the program. The last line, samplesPerLine-1, limits the
        // right edge of the crop.
        int samplesPerLine = ((BaseProfile) frame.program).getWidth();
        Bitmap bmImage = imageView.image;
        int width = bmImage.getWidth();
        int height = bmImage.getHeight();
        // One ARGB int per bitmap pixel, stored row by row with a stride equal to the bitmap
        // width.
        int[] pixels = new int[width * height];
        bmImage.getPixels(pixels, 0, bmImage.getWidth(), 0, 0, bmImage.getWidth(), bmImage.getHeight());

        double gateStart = frame.params.gateStart;
        // Depth index at the middle of the gate, truncated. For example, gateStart 100 and
        // gateSize 21 give 110.5, which becomes 110.
        int midIndex = (int) (frame.params.gateSize / 2.0 + gateStart);

        // 生成ROI
        ViewRenderer.FloatPoint index00 = new ViewRenderer.FloatPoint(frame.params.gateLine, 0);
        // Top of the gate line (depth 0) in screen space. It is the pivot for the steer rotation.
        index00 = state.toScreenPoint(index00);

        ViewRenderer.FloatPoint index0f = new ViewRenderer.FloatPoint(frame.params.gateLine, midIndex);
        index0f = state.toScreenPoint(index0f);

        // Converts steer from degrees to radians. The float cast drops precision before the value
        // is widened back to double.
        double angle = (float) (frame.params.steer / 180.0F * Math.PI);
        float dx = index0f.posX - index00.posX;
        float dy = index0f.posY - index00.posY;

        // 以取样门方向旋转
        float rotatedX = (float) (Math.cos(angle) * dx - Math.sin(angle) * dy);
        float rotatedY = (float) (Math.cos(angle) * dy + Math.sin(angle) * dx);

        rotatedX = rotatedX + index00.posX;
        rotatedY = rotatedY + index00.posY;

        // Half-size of the crop in screen pixels, truncated. For example, scale 0.5 gives 20, a 40
        // by 40 square before clamping.
        int size = (int) (10 / scale);
        int minY = (int) (rotatedY - size);
        // Recomputes the gate-line top so the crop cannot start above depth 0 of the gate line.
        index00 = new ViewRenderer.FloatPoint(frame.params.gateLine, 0);
        index00 = state.toScreenPoint(index00);
        if (minY < index00.posY) {
            minY = (int) index00.posY;
        }
        int maxY = (int) (rotatedY + size);

        // Depth index 500 on the gate line bounds the bottom of the crop.
        index0f = new ViewRenderer.FloatPoint(frame.params.gateLine, 500);
        index0f = state.toScreenPoint(index0f);

        if (maxY > index0f.posY) {
            maxY = (int) index0f.posY;
        }
        int minX = (int) (rotatedX - size);
        int maxX = (int) (rotatedX + size);
        index00 = new ViewRenderer.FloatPoint(0, midIndex);
        index00 = state.toScreenPoint(index00);

        if (minX < index00.posX) {
            minX = (int) index00.posX;
        }
        index0f = new ViewRenderer.FloatPoint(samplesPerLine-1, midIndex);
        index0f = state.toScreenPoint(index0f);

        if (maxX > index0f.posX) {
            maxX = (int) index0f.posX;
        }

        // Crop size in bitmap pixels, from the truncated bounds. For example, minX 40, maxX 80 and
        // state.scale 2 give 40 - 20 = 20 columns.
        int newImageWidth = (int) (maxX / state.scale) - (int) (minX / state.scale);
        int newImageHegith = (int) (maxY / state.scale) - (int) (minY / state.scale);

        // Seed point for setROI, relative to the crop origin in bitmap pixels. Only the X value is
        // clamped into 1..width-2.
        int angleX = (int) (rotatedX / state.scale - (int) (minX / state.scale));
        int angleY = (int) (rotatedY / state.scale - (int) (minY / state.scale));
        if(angleX>=newImageWidth) angleX = newImageWidth - 2;
        if(angleX < 0) angleX = 1;

        // Same value as width above; it is the row stride into pixels.
        int y_samples_per_line = imageView.image.getWidth();
        byte[] newROI = new byte[newImageWidth * newImageHegith];
        int index = 0;
        for (int i = (int) (minY / state.scale); i < (int) (maxY / state.scale); i++) {
            for (int j = (int) (minX / state.scale); j < (int) (maxX / state.scale); j++) {
                // Row-major index into the ARGB array: row i, column j.
                int pos = i * y_samples_per_line + j;
                int pixel = pixels[pos];
                // The byte cast keeps the low 8 bits of the ARGB int, which is the blue channel.
                newROI[index] = (byte) (pixel);
                if (pixel != 0) {
                    index++;
                }
            }
        }

        // Passes the crop, its size and the seed point. The returned flag picks between the two
        // branches below.
        boolean auto_success =  VesselFlow.setROI(newROI, newImageWidth, newImageHegith, angleX, angleY);

        VesselFlow.dealloc();

        ViewRenderer.FloatPoint startCenterPos;
        ViewRenderer.FloatPoint endCenterPos;

        // auto_success算法失败, 直接调用没改造的原版
        if (auto_success) {
            // These centers are relative to the crop in bitmap pixels. Adding the crop origin and
            // multiplying by state.scale converts them back to screen pixels. For example, startX
            // 5, crop origin 20 and scale 2 give (5 + 20) * 2 = 50.
            int startX = VesselFlow.getStartCenterX();
            int startY = VesselFlow.getStartCenterY();
            int endX = VesselFlow.getEndCenterX();
            int endY = VesselFlow.getEndCenterY();

            startX = (int) ((startX + (int) (minX / state.scale)) * state.scale);
            startY = (int) ((startY + (int) (minY / state.scale)) * state.scale);
            endX = (int) ((endX + (int) (minX / state.scale)) * state.scale);
            endY = (int) ((endY + (int) (minY / state.scale)) * state.scale);

            startCenterPos = new ViewRenderer.FloatPoint(startX, startY);
            endCenterPos = new ViewRenderer.FloatPoint(endX, endY);

            // getAngle is converted from radians to degrees, then truncated to an int in the
            // message. The 62001 handler turns that number into the Doppler angle.
            double angleNew = VesselFlow.getAngle() / Math.PI * 180;
            Message message = new Message();
            message.what = 62001;
            message.obj = (int) (angleNew);
            uiHandler2.sendMessage(message);
        }else{

            // Vertical half-spacing of the fallback centers, in depth units, shrinking as scale
            // grows.
            float offsetY = 2.5F / scale;

            float centerX = frame.params.gateLine;
            // Gate center depth: the mean of gateStart and gateEnd, truncated.
            float centerY = (int) ((frame.params.gateStart + frame.params.gateEnd) / 2.0F);

            ViewRenderer.FloatPoint sCenter = new ViewRenderer.FloatPoint(centerX, centerY - offsetY);
            // The end center sits two lines to the left of the start center and offsetY deeper.
            // Both are mapped to screen space with the steer rotation applied.
            ViewRenderer.FloatPoint eCenter = new ViewRenderer.FloatPoint(centerX-2, centerY+offsetY);

            sCenter = state.toScreenPointRotated(sCenter, frame.params.steer);
            eCenter = state.toScreenPointRotated(eCenter, frame.params.steer);
            startCenterPos = sCenter;
            endCenterPos = eCenter;
        }

        // The first measurable tool is cast to PwDualCursorTool. If there is none, the centers are
        // computed but dropped and no redraw is posted.
        PwDualCursorTool xdata = (PwDualCursorTool) markView.model.findFirstMeasurableTool();
        if (xdata != null) {
            LineMark.Handle startCenter = new LineMark.Handle(startCenterPos.posX, startCenterPos.posY, xdata.iconIndex);
            LineMark.Handle endCenter = new LineMark.Handle(endCenterPos.posX, endCenterPos.posY, xdata.iconIndex);

            xdata.startCenter = startCenter;
            xdata.endCenter = endCenter;

            // This runs on the worker thread, so the redraw is posted to uiHandler2 instead of
            // invalidating the view directly.
            Message message = new Message();
            message.what = 61001;
            uiHandler2.sendMessage(message);
        }
    }

    /**
     * Touch offset unit in pixels, set in bindActivity to 10 mm. The handlers use 0.7 of it, so a
     * placed point sits about 7 mm up and left of the finger.
     */
    public float textSize;

    /**
     * Doppler angle at the last measurement refresh. It starts at 0 and is compared against in the
     * 62001 handler.
     */
    public float lastAngle = 0.0F;

    /**
     * Does nothing for a null or empty tool list. Otherwise it stores one new pixelRatio on every
     * tool, clears each calculated flag and redraws the mark view.
     */
    public void refreshMeasurements(ToolManager toolManager) {
        if (toolManager != null && toolManager.tools != null && toolManager.tools.items != null && toolManager.tools.items.size() > 0) {
            DopplerData.ScanParams params = frame.params;
            // prf * 154000 divided by (Doppler frequency in Hz * 4 * cos(angle)), then divided by
            // half the spectrum height (integer halving). For example, prf 4000, frequency 5,
            // angle 0 and height 400 give 616000000 / 20000000 = 30.8, then 30.8 / 200 = 0.154.
            // The ratio grows without bound as the angle nears 90.
            float pixelRatio = params.prf * 154000.0F / (params.dopplerFrequency * 1E06F * 4.0F * (float) Math.cos((float) (params.angle / 180.0F * Math.PI))) / (motionView.getHeight() / 2);
            int len = toolManager.tools.items.size();
            for (int i = 0; i < len; i++) {
                toolManager.tools.items.get(i).calculated = false;
                toolManager.tools.items.get(i).pixelRatio = pixelRatio;
            }
            markView.invalidate();
        }
    }

    /**
     * flag is the dual-screen flag from getInstance, passed on to BaseScanView unchanged.
     */
    public PwExViewer(Activity activity, String viewId, boolean flag) {
        super(activity, viewId, flag);
    }

    public USPWMotionView motionView;

    public USPWLineView lineView;

    /**
     * Synchronized so concurrent callers cannot build two viewers for one id. flag picks the
     * dual-screen ids, with option choosing side 1 or 2. Otherwise layoutMode 2 picks the vertical
     * ids, and localeOverridden, which the full-screen button toggles, picks the FULL variants. A
     * new viewer is built only on a cache miss.
     */
    public static synchronized PwExViewer getInstance(Activity activity, boolean flag, boolean option) {
        if (viewers == null) {
            viewers = new HashMap<String, PwExViewer>();
        }
        String viewId;
        if (flag) {
            if (option) {
                viewId = "BM_VIEW_DOUBLE_DSCOR_1";
            } else {
                viewId = "BM_VIEW_DOUBLE_DSCOR_2";
            }
        } else {
            int displayMode = MainActivity.layoutMode;
            if (displayMode == 2) {
                if (MyApplication.localeOverridden) {
                    viewId = "BM_VIEW_DSCOR_VERTICAL_FULL";
                } else {
                    viewId = "BM_VIEW_DSCOR_VERTICAL";
                }
            } else {
                if (MyApplication.localeOverridden) {
                    viewId = "BM_VIEW_DSCOR_FULL";
                } else {
                    viewId = "BM_VIEW_DSCOR";
                }
            }
        }
        PwExViewer viewer = viewers.get(viewId);
        if (viewer == null) {
            // 双屏共用同一布局
            String layoutId = viewId.startsWith("BM_VIEW_DOUBLE_DSCOR") ? "BM_VIEW_DOUBLE_DSCOR" : viewId;
            viewer = new PwExViewer(activity, layoutId, flag);
            viewers.put(viewId, viewer);
        }
        return viewer;
    }

    /**
     * Program of the last applied frame. applyParams uses it to fetch the palette bitmap.
     */
    public Program session;

    /**
     * Set true on every touch down in the mark view and false once a handle drag starts.
     * setScrolling also writes it.
     */
    public boolean scrolling;

    @Override
    public void onDataReceived(ToolManager toolManager) {
        int w = markView.getWidth();
        int h = markView.getHeight();
        float width = 180 * MyApplication.dpUnit;
        float height = 45 * MyApplication.dpUnit;
        if (enabled) {
            height = 70 * MyApplication.dpUnit;
        }
        MarkConfig.resultBounds = new LineMark.Bounds(w - width, 10 * MyApplication.dpUnit, width, height);
        this.markView.setModel(toolManager);
        showAdjustButtons(false);
        this.cleanButton.setVisibility(View.INVISIBLE);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onSignalReceived(BaseTool tool) {
        if (this.markView == null) {
            return;
        }
        if (this.markView.leftRuler != null) {
            return;
        }
        if (this.markView.topMarker != null) {
            return;
        }
        // The fifth type-1 tool is refused with a toast and the model is left unchanged.
        if (tool.getType() == 1 && this.markView.model.countTools(1) >= 4) {
            Toast.makeText(this.activity, this.activity.getString(R.string.measure_max), Toast.LENGTH_SHORT).show();
            return;
        }

        // For trace, distance and ratio tools, an existing tool of the same kind is removed first,
        // so the new one replaces it.
        if (tool.getType() == 1) {
            if (this.markView.model.hasTraceTool && ((LineMark) tool).isTraceTool()) {
                if (this.markView.model.findFirstTraceTool() != null) {
                    this.markView.model.removeTool(this.markView.model.findFirstTraceTool());
                    this.markView.model.hasTraceTool = false;
                }
            }
            if (this.markView.model.hasDistanceTool && ((LineMark) tool).isDistanceTool()) {
                if (this.markView.model.findFirstDistanceTool() != null) {
                    this.markView.model.removeTool(this.markView.model.findFirstDistanceTool());
                    this.markView.model.hasDistanceTool = false;
                }
            }
            if (this.markView.model.hasRatioTool && ((LineMark) tool).isRatioTool()) {
                if (this.markView.model.findFirstRatioTool() != null) {
                    this.markView.model.removeTool(this.markView.model.findFirstRatioTool());
                    this.markView.model.hasRatioTool = false;
                }
            }
        }

        this.markView.model.reset();
        this.markView.model.addTool(tool);

        if (tool.getType() == 1) {
            LineMark topMarker = (LineMark) tool;
            float scale = state.getScale();
            topMarker.setScale(scale);

            DopplerData.ScanParams params = frame.params;
            // Same ratio formula as refreshMeasurements, using the current angle.
            topMarker.pixelRatio = params.prf * 154000.0F /
                    (params.dopplerFrequency * 1E06F * 4.0F * (float) Math.cos((float) (params.angle / 180.0F * Math.PI)))
                        / (motionView.getHeight() / 2);

            // The spectrum's drawable width leaves out its right 160 pixels.
            float currentOffsetX = motionView.getWidth()-160;
            DopplerData.ScanParams params2 = frame.params;
            // Seconds shown in the spectrum: 128-sample lines (integer division) over lineRate.
            // For example, 64000 samples give 500 lines, and at lineRate 250 that is 2 s. A view
            // width of 1160 then gives 1000 / 2 = 500 pixels per second.
            float lineCount = (float) (params2.samples.length / 128) / params2.lineRate;
            topMarker.pixelsPerSecond = currentOffsetX / lineCount;

            topMarker.baselineLevel = motionView.getBaseLineIndex();

            // Labeled tools only get the scale. Trace tools become the placement target and use
            // icon 4 for both bitmaps. Every other tool takes its own icon in the false and true
            // variants for handle and body.
            if(topMarker.isLabeled()) {
                topMarker.setScale(scale);
            }else if(topMarker.isTraceTool()) {
                this.markView.topMarker = topMarker;
                Bitmap handle = USMarkView.getBitmap(4, false);
                Bitmap body = USMarkView.getBitmap(4, false);
                this.markView.topMarker.setBitmaps(handle, body);
            }else{
                Bitmap handle = USMarkView.getBitmap(topMarker.iconIndex, false);
                Bitmap body = USMarkView.getBitmap(topMarker.iconIndex, true);

                topMarker.setBitmaps(handle, body);
            }
            this.markView.bottomMarker = null;

            // Ratio and measurable tools are not kept as topMarker, so touches select them instead
            // of adding points to them.
            if (topMarker.isRatioTool() || topMarker.isMeasurable()) {
                this.markView.topMarker = null;
            }
            // TAMEAN and the vessel diameter give the flow together, as in PwViewer; the diameter takes two taps
            if (topMarker.isRatioTool() && this.markView.model.findFirstDistanceTool() != null) {
                ((TraceMark) this.markView.model.findFirstDistanceTool()).label = (CaliperMark) topMarker;
            } else if (topMarker.isDistanceTool()) {
                ((TraceMark) topMarker).label = (CaliperMark) this.markView.model.findFirstRatioTool();
                // A distance tool stays as topMarker, so its points are added by taps in the image
                // region.
                this.markView.topMarker = topMarker;
            }
        }
        else if (tool.getType() == 2) {
            // While leftRuler is set, later calls to this method return at the top.
            this.markView.leftRuler = (TextAnnotation) tool;
            this.markView.leftRuler.reset2();
            this.markView.rightRuler = null;
        }

        this.markView.invalidate();
        this.markView.setClickable(true);
        // Each call installs a new listener that replaces the previous one.
        this.markView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final float x = event.getX();
                float y = event.getY();
                PointF point = new PointF(x, y);
                // Offsets the point 0.7 textSize up and left so a placed handle is not hidden
                // under the finger.
                PointF pointLeft = new PointF((float) (x - textSize * 0.7), (float) (y - textSize * 0.7));
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        scrolling = true;
                        float ry = event.getY();
                        // While a placement is unfinished, trace tools take the raw touch point.
                        // Labeled and distance tools take offset points only in the image region.
                        // All other tools take them only in the spectrum strip. Completing a tool
                        // clears topMarker, and the tool under the point becomes the selection.
                        if (markView.topMarker != null && !markView.topMarker.isComplete()) {
                            if (markView.topMarker.isTraceTool()) {
                                markView.topMarker.addPoint(point);
                            }else if (!markView.topMarker.isLabeled() && !markView.topMarker.isDistanceTool()) {
                                // 频谱区域
                                if (event.getY() > textSize * 0.7F + rootView.getHeight() * 0.7F && event.getY() < textSize * 0.7F + rootView.getHeight()) {
                                    markView.topMarker.addPoint(pointLeft);
                                    markView.invalidate();
                                    if (markView.topMarker.isComplete()) {
                                        markView.topMarker = null;
                                    }
                                    BaseTool tool = markView.model.hitTest(pointLeft);
                                    if (tool != null && tool.getType() == 1) {
                                        LineMark lineMark = (LineMark) tool;
                                        markView.bottomMarker = lineMark;
                                    }
                                }
                            }else if (event.getY() > textSize * 0.7F + 0.0F
                                    && event.getY() < textSize * 0.7F + rootView.getHeight() * 0.7F) {
                                // 图像区域
                                markView.topMarker.addPoint(pointLeft);
                                markView.invalidate();
                                if (markView.topMarker.isComplete()) {
                                    markView.topMarker = null;
                                }
                                BaseTool tool = markView.model.hitTest(pointLeft);
                                if (tool != null && tool.getType() == 1) {
                                    LineMark lineMark = (LineMark) tool;
                                    markView.bottomMarker = lineMark;
                                }
                            }
                        } else {
                            // With no placement in progress, a tap hit-tests the existing tools
                            // and selects a type-1 tool, or clears the selection.
                            markView.model.reset();
                            markView.bottomMarker = null;
                            BaseTool tool = markView.model.hitTest(point);
                            if (tool == null) {
                                markView.bottomMarker = null;
                            } else if (tool.getType() == 1) {
                                LineMark lineMark = (LineMark) tool;
                                markView.bottomMarker = lineMark;
                            }
                        }
                        // The clean button goes near the top-right of the selected tool's bounds,
                        // 40 pixels in and 10 down, but only for deletable tools. A non-deletable
                        // selection leaves the button as it was.
                        if (markView.bottomMarker != null) {
                            if (markView.bottomMarker.isDeletable()) {
                                cleanButton.setX(markView.bottomMarker.getBounds().left + markView.bottomMarker.getBounds().width - 40.0F);
                                cleanButton.setY(markView.bottomMarker.getBounds().top + 10.0F);
                                cleanButton.setVisibility(View.VISIBLE);
                            }
                        } else {
                            cleanButton.setVisibility(View.INVISIBLE);
                        }
                        markView.invalidate();
                        // With nothing selected, the pad is hidden. The view stays clickable while
                        // a non-trace placement or an unfinished trace is in progress; otherwise
                        // clicking is turned off.
                        if (markView.bottomMarker == null) {
                            showAdjustButtons(false);
                            if (markView.topMarker != null) {
                                if (!markView.topMarker.isTraceTool()) {
                                    break;
                                }
                                BodyMark traceMark = (BodyMark) markView.topMarker;
                                if(!traceMark.finished) {
                                    break;
                                }
                            }
                            markView.setClickable(false);
                        } else {
                            markView.setClickable(true);
                            if (markView.bottomMarker.getActiveHandle() != null) {
                                showAdjustButtons(true);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Dragging moves the selected tool's active handle to the offset point. It
                        // follows the same region split as placement, with a 10 pixel margin at
                        // the region's bottom and a left margin of 20 pixels plus 0.7 textSize. A
                        // move outside those limits is ignored.
                        if (markView.bottomMarker != null && markView.bottomMarker.getActiveHandle() != null) {
                            scrolling = false;
                            if (!markView.bottomMarker.isLabeled() && !markView.bottomMarker.isDistanceTool()) {
                                if (!(event.getY() > textSize * 0.7F + rootView.getHeight() * 0.7F)) {
                                    break;
                                }
                                if (!(event.getY() < textSize * 0.7F + rootView.getHeight() - 10.0F)
                                        || !(event.getX() > textSize * 0.7F + 0.0F + 20.0F)
                                        || !(event.getX() < rootView.getWidth())) {
                                    break;
                                }
                            } else {
                                if (!(event.getY() > textSize * 0.7F + 0.0F)) {
                                    break;
                                }
                                if (!(event.getY() < textSize * 0.7F + rootView.getHeight() * 0.7F - 10.0F)
                                        || !(event.getX() > textSize * 0.7F + 0.0F + 20.0F)
                                        || !(event.getX() < rootView.getWidth())) {
                                    break;
                                }
                            }
                            markView.bottomMarker.getActiveHandle().x = (float) (event.getX() - textSize * 0.7);
                            markView.bottomMarker.getActiveHandle().y = (float) (event.getY() - textSize * 0.7);
                            markView.invalidate();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // Releases outside the band from 0.6 to 1.0 of the root height, shifted by
                        // 0.7 textSize, are ignored. This band starts above the 0.7 line that
                        // bounds the spectrum strip.
                        if (event.getY() < textSize * 0.7F + rootView.getHeight() * 0.6F
                                || event.getY() > textSize * 0.7F + rootView.getHeight()) {
                            break;
                        }

                        // A trace ends on release: the raw release point is added, the trace is
                        // marked finished and placement stops.
                        if (markView.topMarker != null && markView.topMarker.isTraceTool()) {
                            point = new PointF(event.getX(), event.getY());
                            markView.topMarker.addPoint(point);
                            ((BodyMark) markView.topMarker).finished = true;
                            markView.topMarker = null;
                        }
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs.
                return false;
            }
        });
    }

    public TextView timeLabel, gainLabel2, enhanceLabel, drLabel, fLabel, pwLabel, pwGainLabel, motionLabel, steerLabel, volumeLabel, angleLabel, prfLabel;

    public RelativeLayout fiveButtonsLayout;
    public USImageButton upButton;
    public USImageButton leftButton;
    public ImageButton sureButton;
    public USImageButton rightButton;
    public USImageButton downButton;
    public USImageButton outLeftButton;
    public USImageButton outRightButton;
    public ImageButton cleanButton;

    @Override
    public void bindActivity(Activity activity) {
        this.activity = activity;
        rootView = this.activity.getLayoutInflater().inflate(R.layout.pw_ex_viewer, null);
        View mainLayout = rootView;

        scaleView = mainLayout.findViewById(R.id.pw_ex_scale);
        imageView = mainLayout.findViewById(R.id.pw_ex_image);
        iconView = mainLayout.findViewById(R.id.pw_ex_grayBars);
        motionView = mainLayout.findViewById(R.id.pw_ex_motion_image);
        lineView = mainLayout.findViewById(R.id.pw_ex_lineimage);
        infoLabel = mainLayout.findViewById(R.id.pw_ex_mi_label);
        statusLabel = mainLayout.findViewById(R.id.pw_ex_tis_label);
        timeLabel = mainLayout.findViewById(R.id.pw_ex_timelabel);
        gainLabel2 = mainLayout.findViewById(R.id.pw_ex_gainlabel);
        enhanceLabel = mainLayout.findViewById(R.id.pw_ex_enhance_enh);
        drLabel = mainLayout.findViewById(R.id.pw_ex_enhance_dr);
        fLabel = mainLayout.findViewById(R.id.pw_ex_enhance_f);
        pwLabel = mainLayout.findViewById(R.id.pw_ex_pwlabel);
        pwGainLabel = mainLayout.findViewById(R.id.pw_ex_pwgainlabel);
        motionLabel = mainLayout.findViewById(R.id.pw_ex_f0);
        steerLabel = mainLayout.findViewById(R.id.pw_ex_steer);
        volumeLabel = mainLayout.findViewById(R.id.pw_ex_volume);
        angleLabel = mainLayout.findViewById(R.id.pw_ex_angle);
        modeLabel = mainLayout.findViewById(R.id.pw_ex_livelabel);
        indexLabel = mainLayout.findViewById(R.id.pw_ex_countlabel);
        prfLabel = mainLayout.findViewById(R.id.pw_ex_prf);
        toolbarLayout = mainLayout.findViewById(R.id.pw_ex_information);
        zoomControlView = mainLayout.findViewById(R.id.pwex_zoom_adjust);

        setupZoomTouch();

        gainControlLayout = mainLayout.findViewById(R.id.pwex_gain_adjust_lay);
        gainLabel = mainLayout.findViewById(R.id.pwex_gain_adjust_label);
        setupGainTouch();
        markButton = mainLayout.findViewById(R.id.pwex_mid_line);
        setupMarkButton();

        fullScreenButton = mainLayout.findViewById(R.id.pwex_fullscreen);
        setupFullScreenButton();
        if (sharedFlag) {
            fullScreenButton.setVisibility(View.INVISIBLE);
            markButton.setVisibility(View.INVISIBLE);
        } else {
            fullScreenButton.setVisibility(View.VISIBLE);
            markButton.setVisibility(View.VISIBLE);
        }
        markView = mainLayout.findViewById(R.id.pw_ex_measure);

        fiveButtonsLayout = mainLayout.findViewById(R.id.pw_ex_fivebuttons_layout);
        upButton = mainLayout.findViewById(R.id.pw_ex_btn_up);
        leftButton = mainLayout.findViewById(R.id.pw_ex_btn_left);
        sureButton = mainLayout.findViewById(R.id.pw_ex_btn_sure);
        rightButton = mainLayout.findViewById(R.id.pw_ex_btn_right);
        downButton = mainLayout.findViewById(R.id.pw_ex_btn_down);
        outLeftButton = mainLayout.findViewById(R.id.pw_ex_btn_out_left);
        outRightButton = mainLayout.findViewById(R.id.pw_ex_btn_out_right);
        cleanButton = mainLayout.findViewById(R.id.pw_ex_clean);

        // 10 mm converted to pixels with the display's xdpi. For example, xdpi 320 gives 10 / 25.4
        // * 320, about 126 pixels.
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 10, this.activity.getResources().getDisplayMetrics());

        setupTouchListener();
        setupButtons();

    }

    @Override
    public void applyParams(DisplayItem x) {
        if (imageView == null) {
            return;
        }
        if (this.imageView.getWidth() == 0) {
            return;
        }
        state = ViewRenderer.getInstance(viewKey);
        if (!(x.isValid() && state.setSize(imageView.getWidth(), imageView.getHeight()))) {
            return;
        }
        this.session = x.program;
        frame = (DopplerData) x;
        updateScale(x);
        imageView.render(x, state, pendingUpdate, false);
        Bitmap scaleBar = state.getPaletteBitmap(session);
        float width = scaleBar.getWidth();
        float height = scaleBar.getHeight();
        float mWidth = iconView.getWidth();
        float mHeight = iconView.getHeight();
        // The palette bitmap is stretched to the icon view's size once that view has a size. For
        // example, a 20x256 palette in a 40x512 view scales by 2 on both axes.
        if (mHeight > 0 && mWidth > 0) {
            Matrix matrix2 = new Matrix();
            matrix2.setScale(mWidth / width, mHeight / height);
            scaleBar = Bitmap.createBitmap(scaleBar, 0, 0, scaleBar.getWidth(), scaleBar.getHeight(), matrix2, true);
            iconView.setImageBitmap(scaleBar);
        }
        BaseProfile profile = (BaseProfile) x.program;
        // The depth entry for this frame's index is drawn as the single mark on the scale view.
        float gain = profile.advancedSettings.pwDepths[frame.params.index];
        scaleView.setMarks(new float[]{gain}, -16737946);
        // Time
        SimpleDateFormat tempDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Shows the frame's timestamp, or the current time when the frame has none.
        if(x.timestamp != null) {
            timeLabel.setText(FormatUtils.newBuilder("").append(tempDate.format(x.timestamp)).toString());
        }else{
            timeLabel.setText(FormatUtils.newBuilder("").append(tempDate.format(new Date())).toString());
        }
        // Gain
        FormatUtils.setTextFloat(FormatUtils.newBuilder(""), x.gain, gainLabel2);
        FormatUtils.setTextFloat(FormatUtils.newBuilder(""), frame.enhanceLevel, enhanceLabel);
        FormatUtils.setTextFloat(FormatUtils.newBuilder(""), frame.dynamicRange, drLabel);
        // Indicator
        if (infoLabel != null) {
            Program.Thresholds thresholds = frame.program.computeThresholds(4, frame.frequencyIndex != 0);
            FormatUtils.setTextFloat(FormatUtils.newBuilder(""), thresholds.low, infoLabel);
            FormatUtils.setTextFloat(FormatUtils.newBuilder(""), thresholds.high, statusLabel);
        }

        BaseProfile pd = (BaseProfile) frame.program;
        String multipleScale0s = Units.formatFrequency(pd.getPrefix(), frame.frequencyIndex != 0);
        fLabel.setText(multipleScale0s + " MHz");

        pwGainLabel.setText(FormatUtils.newBuilder("").append(frame.params.pwGain).toString());

        DecimalFormat df = new DecimalFormat("0.0");
        float center = Units.centerFrequency(pd);
        // A negative center frequency falls back to the program's default.
        if (center < 0) {
            center = pd.getDefaultFrequency();
        }
        motionLabel.setText(FormatUtils.newBuilder("").append(df.format(center)).append("MHz").toString());

        FormatUtils.setTextFloat(FormatUtils.newBuilder(""), frame.params.steer, steerLabel);

        // 取样容积(mm)
        float volumeMath = frame.params.gateSize / frame.program.settings.getRate(x.index) * 1560.0F / 2.0F * 1000.0F;
        java.text.DecimalFormat decimalFormat = new java.text.DecimalFormat("##0.0");
        int intValue = (int) (volumeMath+0.5);
        volumeLabel.setText(FormatUtils.newBuilder("").append(intValue).append("mm").toString());

        FormatUtils.setTextInt(FormatUtils.newBuilder(""), frame.params.angle, angleLabel);

        // Float string concatenation shows one decimal or more, so 4000 becomes "4.0K" and 2500
        // becomes "2.5K".
        float prf = (frame.params.prf) / 1000f;
        prfLabel.setText(prf + "K");

        lineView.setData(frame, true);
        motionView.setData(frame, true);
    }

    @Override
    public boolean supportsZoom() {
        return true;
    }

    @Override
    public int getDefaultMode() {
        // The default mode is the spectrum view's current baseline index.
        return motionView.getBaseLineIndex();
    }

    @Override
    public void setMode(int i) {
        if (i == 1) {
            String str = this.rootView.getResources().getString(R.string.live);
            modeLabel.setText(str);
            lineView.setClickable(true);
            gainControlLayout.setVisibility(View.VISIBLE);
            zoomControlView.setVisibility(View.VISIBLE);

            taMeanData = null;
        } else if (i == 0) {
            String str = this.rootView.getResources().getString(R.string.freeze);
            modeLabel.setText(str);
            lineView.setClickable(false);
            gainControlLayout.setVisibility(View.INVISIBLE);
            zoomControlView.setVisibility(View.INVISIBLE);

            Program dev = DeviceMonitor.getInstance(null).currentDevice;
            if (dev == null) return;

            if (PrefsInstance.getInstance(null).flowEnabled) {// 需要进行自动矫正
                // Results from this thread reach the spectrum view through message 61001, because
                // the setTaMeanData call at the end of setMode runs before the thread finishes.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();

                        try {
                            Thread.sleep(5);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        taMeanData = null;
                        // Converts signed bytes to 0..255; for example, byte -1 becomes 255.
                        int samples[] = new int[frame.params.samples.length];
                        for (int ti=0; ti<samples.length; ti++) {
                            int tj = frame.params.samples[ti] & 0x00ff;
                            samples[ti] = tj;
                        }
                        int[] samples0 = new int[samples.length];
                        // Reverses each half of every 128-sample line in place, so out[0] = in[63]
                        // and out[64] = in[127]. Samples past the last full line stay 0.
                        for(int ti=0; ti<samples.length/128; ti++) {
                            for (int tj = 0; tj <= 63; tj++) {
                                samples0[ti * 128 + tj] = (samples[ti * 128 + (63 - tj)]);
                            }
                            for (int tj = 64; tj <= 127; tj++) {
                                samples0[ti * 128 + tj] = (samples[ti * 128 + 127 - (tj - 64)]);
                            }
                        }
                        // Baseline index 0 or 4 rotates each line right by 64, 1 by 96 and 3 by
                        // 32. Index 2 and other values leave lines unshifted.
                        if(motionView.getBaseLineIndex() != 2) {
                            int len0 = samples0.length;
                            int offset0 = 0;
                            int index0 = motionView.getBaseLineIndex();
                            switch (index0) {
                                case 0:
                                    offset0 = (int) (128 * 2.0 / 4.0);
                                    break;
                                case 1:
                                    offset0 = (int) (128* 3.0 / 4.0);
                                    break;
                                case 2:
                                    offset0 = 0;
                                    break;
                                case 3:
                                    offset0 = (int) (128 * 1.0 / 4.0);
                                    break;
                                case 4:
                                    offset0 = (int) (128 * 2.0 / 4.0);
                                    break;
                                default:
                                    offset0 = 0;
                                    break;
                            }
                            if(offset0 != 0) {
                                int []tmp = new int[len0];
                                for (int ti = 0; ti < len0 / 128; ti++) {
                                    int line0 = ti * 128;
                                    for (int tj = 0; tj < offset0; tj++) {
                                        // Right rotation: with offset 32, tmp[0..31] gets
                                        // old[96..127] and tmp[32..127] gets old[0..95].
                                        tmp[line0 + tj] = samples0[line0 + (128 - offset0) + tj];
                                    }
                                    for (int tj = 0; tj < 128 - offset0; tj++) {
                                        tmp[line0 + offset0 + tj] = samples0[line0 + tj];
                                    }
                                }
                                System.arraycopy(tmp, 0, samples0, 0, samples0.length);
                            }
                        }
                        // Baseline index times 32 picks the sample row passed to GenCurve. Index 4
                        // would give 128, so it is capped at 127.
                        int sampIndex = motionView.getBaseLineIndex()*32;
                        if(sampIndex == 128) sampIndex = 127;
                        int[] sData = VesselFlow.GenCurve(samples0, samples0.length, sampIndex);
                        boolean autos = false;
                        // A null curve means failure. The flag then stays false, and no cursors or
                        // vessel detection follow.
                        if(sData != null){
                            int tmp[] = new int[sData.length];
                            System.arraycopy(sData, 0, tmp, 0, sData.length);
                            taMeanData = tmp;
                            PwDualCursorTool xTopSpectrum = (PwDualCursorTool) markView.model.findFirstMeasurableTool();
                            if(xTopSpectrum != null){
                                if(taMeanData != null){
                                    xTopSpectrum.spectrum = taMeanData;
                                }
                            }
                            autos = true;
                        }else{
                            taMeanData = null;
                            autos = false;
                        }

                        if (autos) { // 自动矫正成功才执行自动检测血管
                            PwDualCursorTool xTopSpectrum = (PwDualCursorTool) markView.model.findFirstMeasurableTool();
                            // findPeak and findSD are read only after GenCurve succeeds. Elements
                            // 0 and 1 of the SD result are used as line indices into taMeanData.
                            int[] arr = VesselFlow.findPeak();
                            int[] indexArr = VesselFlow.findSD();
                            if(xTopSpectrum != null && indexArr != null){
                                if(taMeanData != null) {
                                    float currentOffsetX = motionView.getWidth() - 160.0F;
                                    float currentOffsetY = motionView.getHeight();
                                    // Pixels per spectrum line across the drawable width, and
                                    // pixels per curve unit over 128 levels. For example, width
                                    // 1160 and 500 lines give 2, so index 100 lands at x = 200.
                                    float xStep = currentOffsetX / (frame.params.samples.length / 128.0F);
                                    float yStep = currentOffsetY / 128.0F;

                                    PointF p1 = new PointF();
                                    p1.x = indexArr[0] * xStep;
                                    p1.y = taMeanData[indexArr[0]] * yStep;
                                    PointF p2 = new PointF();
                                    p2.x = indexArr[1] * xStep;
                                    p2.y = taMeanData[indexArr[1]] * yStep;

                                    // Handles are shifted down by 0.7 of the mark view's height,
                                    // the top of the spectrum strip. For example, a curve value of
                                    // 64 at yStep 2 in a view 1000 pixels tall gives y = 700 + 128
                                    // = 828.
                                    LineMark.Handle peakHandle = new LineMark.Handle(p1.x, markView.getHeight() * 0.7F + p1.y, xTopSpectrum.iconIndex);
                                    LineMark.Handle sdHandle = new LineMark.Handle(p2.x, markView.getHeight() * 0.7F + p2.y, xTopSpectrum.iconIndex);
                                    xTopSpectrum.cursorA = peakHandle;
                                    xTopSpectrum.cursorB = sdHandle;
                                    xTopSpectrum.rangeIndices = arr;
                                }
                            }
                            // Runs last, on this same thread, so the crop step only happens after
                            // a successful curve.
                            detectVessel();
                        }
                    }
                }.start();
            }
        } else {
            taMeanData = null;
        }
        motionView.setTaMeanData(taMeanData);
    }

    /**
     * status * 255 / 10 is computed in int before becoming a float. For example, 7 gives 1785 / 10
     * = 178, and 10 gives full opacity. prfLabel keeps its own tint instead of white.
     */
    public void setLabelAlpha(int status) {
        float alpha = status * 255 / 10;
        int value = (int) alpha;
        timeLabel.setTextColor(Color.argb(value, 255,255,255));
        gainLabel.setTextColor(Color.argb(value, 255,255,255));
        enhanceLabel.setTextColor(Color.argb(value, 255,255,255));
        drLabel.setTextColor(Color.argb(value, 255,255,255));
        fLabel.setTextColor(Color.argb(value, 255,255,255));
        pwLabel.setTextColor(Color.argb(value, 255,255,255));
        pwGainLabel.setTextColor(Color.argb(value, 255,255,255));
        steerLabel.setTextColor(Color.argb(value, 255,255,255));
        volumeLabel.setTextColor(Color.argb(value, 255,255,255));
        angleLabel.setTextColor(Color.argb(value, 255,255,255));
        prfLabel.setTextColor(Color.argb(value, 245,245,220));
    }

    public void updateScale(DisplayItem x) {
        // Depth comes from the zone ceiling for this item's index, scale from the renderer, and
        // the reverse setting from BaseScanView.autoHide.
        scaleView.setDepth(x.program.settings.zoneCeilings[x.index]);
        scaleView.setScale(state.getScale());
        scaleView.setRevert(BaseScanView.autoHide);
    }

    public void showAdjustButtons(boolean show) {
        // The pad and indexLabel take turns being shown. The two outer buttons are only hidden
        // here, never shown.
        if (show) {
            fiveButtonsLayout.setVisibility(View.VISIBLE);
            indexLabel.setVisibility(View.INVISIBLE);
        } else {
            fiveButtonsLayout.setVisibility(View.INVISIBLE);
            indexLabel.setVisibility(View.VISIBLE);
            outLeftButton.setVisibility(View.INVISIBLE);
            outRightButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setupFullScreenButton() {
        ImageView button = fullScreenButton;
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Flips the static localeOverridden flag that getInstance reads to choose the
                    // FULL view ids. The toolbar is hidden in full mode, the icon is swapped and
                    // the registered listener is told the new state.
                    boolean full = !MyApplication.localeOverridden;
                    MyApplication.localeOverridden = full;
                    LinearLayout toolbar = toolbarLayout;
                    int iconRes;
                    if (full) {
                        toolbar.setVisibility(View.GONE);
                        iconRes = R.drawable.ic_fullscreen_exit_black_24dp;
                    } else {
                        toolbar.setVisibility(View.VISIBLE);
                        iconRes = R.drawable.ic_fullscreen_black_24dp;
                    }
                    fullScreenButton.setBackgroundResource(iconRes);
                    BaseScanView.FullScreenListener listener = BaseScanView.fullScreenListener;
                    if (listener != null) {
                        ((MainActivity.FullScreenHandler) listener).onFullScreenChanged(full);
                    }
                }
            });
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setupTouchListener() {

        lineView.setClickable(true);
        // Lets a drag on the gate line view move the sample gate by the drag distance, measured
        // from where the touch went down.
        lineView.setOnTouchListener(new View.OnTouchListener() {
            public int startLine;
            public int startDepth;
            public int orientation;
            public float startX;
            public float startY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                DeviceMonitor infoCenter = DeviceMonitor.getInstance(null);
                Program device = infoCenter.currentDevice;
                // A device that exists but is not ready blocks gate edits. With no device at all,
                // the handler goes on.
                if(device != null && !device.isReady()) return false;
                BModeState dopController = ((BModeState) infoCenter.session);
                if(dopController == null) return false;
                switch(event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        android.os.Message message = new android.os.Message();
                        int[] location = new int[2];
                        gainLabel2.getLocationOnScreen(location);
                        int x = location[0];
                        // Sends 8197 when gainLabel2 lies in the right half of the container and
                        // 8196 otherwise.
                        if (x > currentContainer.getWidth() / 2) {
                            message.what = 8197;
                        } else {
                            message.what = 8196;
                        }
                        uiHandler.sendMessage(message);

                        // The gate position at touch down is the base for every move, so deltas do
                        // not pile up across move events.
                        startLine = dopController.getGateLine();
                        startDepth = dopController.getGateDepth();

                        dopController.setFlowTracking(false);
                        startX = event.getX();
                        startY = event.getY();

                        Program dev = DeviceMonitor.getInstance(null).currentDevice;
                        String id = PrefsInstance.getInstance(null).getExamMode(dev.getPrefix());
                        // Starting a gate drag in VesselFlow mode turns automatic flow off. It
                        // reloads the PRF index from the exam settings (3 on a JSON error, and
                        // never above 3) and re-applies the preset.
                        if (PrefsInstance.getInstance(null).flowEnabled && id.equals("VesselFlow")) {
                            PrefsInstance.getInstance(null).flowEnabled = false;
                            JSONObject btnObj = PrefsInstance.getInstance(null).getExamSettings(dev.getPrefix(), id);
                            int bdPRF;
                            try {
                                bdPRF = Integer.parseInt(btnObj.getString("bd_PRF"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                                bdPRF = 3;
                            }
                            if (bdPRF > 3) {
                                bdPRF = 3;
                            }
                            dopController.setPrfIndex(bdPRF);
                            ScanSettings.presetHandler.apply(id);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float x1 = event.getX();
                        float y1 = event.getY();

                        ViewRenderer.FloatPoint startPoint = new ViewRenderer.FloatPoint(startX, startY);
                        ViewRenderer.FloatPoint indexStartPoint = state.rotatePoint(startPoint, orientation);

                        ViewRenderer.FloatPoint sPoint = new ViewRenderer.FloatPoint(x1, y1);
                        ViewRenderer.FloatPoint indexPoint = state.rotatePoint(sPoint, orientation);
                        int delX = (int) (indexPoint.posX - indexStartPoint.posX);
                        int delY = (int) (indexPoint.posY - indexStartPoint.posY);

                        dopController.setGateLine(startLine + delX);
                        dopController.setGateDepth(startDepth + delY);
                        break ;
                    default:
                        break;
                }
                return false;
            }
        });
    }


    /**
     * All eight pad and clean buttons share this viewer's onClick.
     */
    public void setupButtons() {
        upButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        downButton.setOnClickListener(this);
        cleanButton.setOnClickListener(this);
        outLeftButton.setOnClickListener(this);
        outRightButton.setOnClickListener(this);
    }

    @Override
    public void initialize() {
        // Does nothing before a model is installed. Otherwise it empties the tools, clears the
        // trace flag and hides the pad.
        if (this.markView.model != null) {
            this.markView.model.clear();
            this.markView.invalidate();
            this.markView.model.hasTraceTool = false;
            this.fiveButtonsLayout.setVisibility(View.INVISIBLE);
        }
    }

    public int[] taMeanData; // 脉冲频谱数据

    @Override
    public void onClick(View view) {

        // Each pad press moves the active handle by 2 pixels. Up has no limit. Down stops once y
        // reaches 60 pixels from the bottom, left stops at x 10, and right stops at 200 pixels
        // from the right edge.
        float xh = 2f;

        switch (view.getId()) {
            case R.id.pw_ex_btn_up:
            // The cd_ ids share each case, so the same handler serves both button sets.
            case R.id.cd_btn_up:
                LineMark marker = this.markView.bottomMarker;
                if (marker != null) {
                    LineMark.Handle handle = marker.getActiveHandle();
                    if (handle != null) {
                        handle.y = (float) (handle.y - xh);
                        this.markView.invalidate();
                    } else {
                        return;
                    }
                } else {
                    return;
                }
                break;
            case R.id.pw_ex_btn_down:
            case R.id.cd_btn_down:
                marker = this.markView.bottomMarker;
                if (marker != null && (marker.getActiveHandle().y < this.markView.getHeight() - 60)) {
                    LineMark.Handle handle = this.markView.bottomMarker.getActiveHandle();
                    if (handle != null) {
                        handle.y = (float) (handle.y + xh);
                        this.markView.invalidate();
                    } else {
                        return;
                    }
                } else {
                    return;
                }
                break;
            case R.id.pw_ex_btn_left:
            case R.id.cd_btn_left:
                marker = this.markView.bottomMarker;
                if (marker != null && (marker.getActiveHandle().x > 10)) {
                    LineMark.Handle join = this.markView.bottomMarker.getActiveHandle();
                    if (join != null) {
                        join.x = (float) (join.x - xh);
                        this.markView.invalidate();
                    } else {
                        return;
                    }
                } else {
                    return;
                }
                break;
            case R.id.pw_ex_btn_right:
            case R.id.cd_btn_right:
                marker = this.markView.bottomMarker;
                if (marker != null && (marker.getActiveHandle().x < this.markView.getWidth() - 200)) {
                    LineMark.Handle join = this.markView.bottomMarker.getActiveHandle();
                    if (join != null) {
                        join.x = (float) (join.x + xh);
                        this.markView.invalidate();
                    } else {
                        return;
                    }
                } else {
                    return;
                }
                break;
            case R.id.pw_ex_clean:
            case R.id.cd_clean:
                // Removes the selected line tool if there is one, or else the right-hand
                // annotation. It hides the clean button either way.
                if (this.markView.bottomMarker != null) {
                    LineMark configB = this.markView.bottomMarker;
                    this.markView.model.removeTool(configB);
                    cleanButton.setVisibility(View.INVISIBLE);
                    this.markView.invalidate();
                    fiveButtonsLayout.setVisibility(View.INVISIBLE);
                } else if (this.markView.rightRuler != null) {
                    TextAnnotation annotationJ = this.markView.rightRuler;
                    this.markView.model.removeTool(annotationJ);
                    cleanButton.setVisibility(View.INVISIBLE);
                    this.markView.invalidate();
                } else {
                    return;
                }
                break;
            case R.id.pw_ex_btn_sure:
            case R.id.cd_btn_sure:
                // Confirming resets the selected tool, clears the selection and hides the pad.
                if (markView.bottomMarker != null) {
                    BaseTool config = markView.bottomMarker;
                    config.reset();
                    markView.bottomMarker = null;
                    showAdjustButtons(false);
                    this.markView.invalidate();
                } else {
                    return;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onLiveChanged(boolean isSlow) {
        // Any running fade is cancelled before a new one starts. Slow mode fades labels in (steps
        // 1..10), the other mode fades them out (steps 9..0).
        if(isSlow) {
            if(countdown != null) {
                countdown.cancel();
            }
            countdown = new CountdownThread();
            countdown.setForward(true);
            countdown.start();
        }else{
            if(countdown != null) {
                countdown.cancel();
            }
            countdown = new CountdownThread();
            countdown.setForward(false);
            countdown.start();
        }
    }

    // -------------------------------- 倒计时线程

    public CountdownThread countdown = null;

    /**
     * Ten steps 100 ms apart, about one second, each posting a 20004 step to uiHandler2. running
     * is checked again after each sleep, so a cancelled thread posts nothing more.
     */
    public class CountdownThread extends Thread {

        public boolean forward = false;
        public boolean running = true;

        public void cancel() {
            running = false;
        }
        public void setForward(boolean forward) {this.forward = forward;}

        @Override
        public void run() {
            int number = 0;
            while(running && number < 10) {
                try {
                    Thread.sleep(100);
                }catch(Exception e) {
                    e.printStackTrace();
                }
                number++;
                if(running) {
                    Message message = new Message();
                    message.what = 20004;
                    if(forward) {
                        message.obj = number;
                    }else{
                        message.obj = (10 - number);
                    }
                    uiHandler2.sendMessage(message);
                }
            }
        }

    }

    /**
     * Sets the viewer's scrolling flag and returns the same value.
     */
    public static boolean setScrolling(PwExViewer viewer, boolean value) {
        viewer.scrolling = value;
        return value;
    }
}
