/*
 * Shows a colour-flow view with Doppler traces. getInstance keeps one view per layout key,
 * bindActivity inflates the layout and wires its controls, and applyParams turns each display item
 * into the image, colour overlay box, scale, palette and text labels. The overlay box corners,
 * pendingFrame and the shared BModeState gate are kept in step. applyParams sets them from frame
 * metadata, and the line view's touch listener drags the gate and moves the box with it.
 * applyParams does nothing until imageView has a size and the renderer state accepts it. The
 * preferences locked flag hides the overlay and stops touch from changing the scan mode.
 */
package app.lanrelor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.icu.text.DecimalFormat;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.os.Handler;
import app.device.profile.BModeState;
import app.device.profile.BaseProfile;
import app.device.profile.ColorFrame;
import app.device.profile.DeviceMonitor;
import app.device.profile.DisplayItem;
import app.device.profile.DopplerData;
import app.device.profile.MultiData;
import app.device.profile.Program;
import app.device.profile.ViewRenderer;
import app.ui.FrameSnapshot;
import app.ui.Units;
import app.ui.prefs.PrefsInstance;

import com.contec.CMS1600VET.R;
import com.mimero.measurekit.USMarkView;
import com.mimero.pvus_android.MainActivity;
import com.mimero.pvus_android.MyApplication;
import com.mimero.pvus_android.USImageButton;
import com.mimero.pvus_android.view.USColorView;
import com.mimero.pvus_android.view.USImageView;
import com.mimero.pvus_android.view.USPWLineView;
import com.mimero.pvus_android.view.USPWMotionView;
import com.mimero.pvus_android.view.USScaleView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DscorView extends PwExViewer {

    /**
     * Lazily created cache from a layout key to a view. Each key maps to one instance that is
     * reused on later calls, so state such as pendingFrame survives across getInstance calls for
     * the same layout.
     */
    public static Map<String, DscorView> viewCache;

    /**
     * Picks the scan mode set on touch-down (6 when true, 5 when false); applyParams resets it to
     * false whenever a frame carries colour data.
     */
    public boolean altMode = false;

    /**
     * Synchronized so two callers cannot both miss the cache and create two views for one key. The
     * key depends on auxiliary screen and primary flags, MainActivity.layoutMode and
     * MyApplication.localeOverridden. For example, layoutMode 2 with no locale override gives
     * BM_VIEW_DSCOR_VERTICAL.
     */
    public static synchronized DscorView getInstance(Activity activity, boolean isAuxScreen, boolean isPrimary)
    {
        if (viewCache == null)
        {
            viewCache = new HashMap<>();
        }

        String configKey;
        if (isAuxScreen)
        {
            configKey = isPrimary ? "BM_VIEW_DOUBLE_DSCOR_1" : "BM_VIEW_DOUBLE_DSCOR_2";
        }
        else
        {
            if (MainActivity.layoutMode == 2)
            {
                if (MyApplication.localeOverridden)
                {
                    configKey = "BM_VIEW_DSCOR_VERTICAL_FULL";
                }
                else
                {
                    configKey = "BM_VIEW_DSCOR_VERTICAL";
                }
            }
            else
            {
                if (MyApplication.localeOverridden)
                {
                    configKey = "BM_VIEW_DSCOR_FULL";
                }
                else {
                    configKey = "BM_VIEW_DSCOR";
                }
            }
        }

        // A hit returns the existing view unchanged; the activity argument is then not rebound
        // here.
        DscorView result = viewCache.get(configKey);
        if (result == null)
        {

            // For auxiliary screen pair, derive a shorter constructor key
            String constructorKey = configKey.startsWith("BM_VIEW_DOUBLE_DSCOR") ? "BM_VIEW_DOUBLE_DSCOR" : configKey;

            // Instantiate a new view and register it in the cache
            result = new DscorView(activity, constructorKey, isAuxScreen);
            // The cache stores the full key, so BM_VIEW_DOUBLE_DSCOR_1 and _2 stay separate views
            // even though both were built with the shorter constructor key.
            viewCache.put(configKey, result);
        }

        return result;
    }

    /**
     * Colour overlay that draws the flow bitmap inside a box whose corners come from frame
     * metadata or from touch drags.
     */
    public USColorView colorView;

    /**
     * Last colour frame drawn. applyParams compares against it to skip redundant redraws, and the
     * drag handler reads its box and rotation. It is cleared when a later item arrives without
     * colour data.
     */
    public ColorFrame pendingFrame;
    /**
     * When set and no colour frame is pending, applyParams renders it once through renderSample
     * with zero-filled buffers, then clears it.
     */
    public MultiData pendingLine;


    public DscorView(Activity activity, String configKey, boolean isAuxScreen) {
        super(activity, configKey, isAuxScreen);
    }

    @Override
    public void bindActivity(Activity activity) {

        // Assigned before the superclass call so that call already sees this activity.
        this.activity = activity;
        super.bindActivity(activity);

        // Inflated with no parent; every field below is looked up from this root, so all lookups
        // must follow this line.
        rootView = this.activity.getLayoutInflater().inflate(R.layout.cd_viewer, null);

        scaleView = (USScaleView) rootView.findViewById(R.id.cd_scale);
        imageView = (USImageView) rootView.findViewById(R.id.cd_image);
        iconView = (ImageView) rootView.findViewById(R.id.cd_grayBars);
        motionView = (USPWMotionView) rootView.findViewById(R.id.cd_motion_image);
        lineView  = (USPWLineView) rootView.findViewById(R.id.cd_lineimage);
        colorView = (USColorView) rootView.findViewById(R.id.cd_color_image);

        infoLabel = (TextView) rootView.findViewById(R.id.cd_mi_label);
        statusLabel = (TextView) rootView.findViewById(R.id.cd_tis_label);
        timeLabel = (TextView) rootView.findViewById(R.id.cd_timelabel);

        gainLabel2 = (TextView) rootView.findViewById(R.id.cd_gainlabel);
        enhanceLabel = (TextView) rootView.findViewById(R.id.cd_enhance_enh);
        drLabel = (TextView) rootView.findViewById(R.id.cd_enhance_dr);
        fLabel = (TextView) rootView.findViewById(R.id.cd_enhance_f);
        pwLabel = (TextView) rootView.findViewById(R.id.cd_pwlabel);
        pwGainLabel = (TextView) rootView.findViewById(R.id.cd_pwgainlabel);
        motionLabel = (TextView) rootView.findViewById(R.id.cd_f0);
        steerLabel = (TextView) rootView.findViewById(R.id.cd_steer);
        volumeLabel = (TextView) rootView.findViewById(R.id.cd_volume);
        angleLabel = (TextView) rootView.findViewById(R.id.cd_angle);
        modeLabel = (TextView) rootView.findViewById(R.id.cd_livelabel);
        indexLabel = (TextView) rootView.findViewById(R.id.cd_countlabel);
        prfLabel = (TextView) rootView.findViewById(R.id.cd_prf);

        toolbarLayout = (LinearLayout) rootView.findViewById(R.id.cd_information);

        zoomControlView = (ImageView) rootView.findViewById(R.id.cd_zoom_adjust);
        // Each setup call runs only after the view it uses has been assigned on the line before.
        setupZoomTouch();

        gainControlLayout = (LinearLayout) rootView.findViewById(R.id.cd_gain_adjust_lay);
        gainLabel = (TextView) rootView.findViewById(R.id.cd_gain_adjust_label);
        setupGainTouch();

        markButton = (ImageView) rootView.findViewById(R.id.cd_mid_line);
        setupMarkButton();

        fullScreenButton = (ImageView) rootView.findViewById(R.id.cd_fullscreen);
        setupFullScreenButton();

        // With the locale override the toolbar is hidden and the fullscreen button shows the exit
        // icon; otherwise the toolbar is shown with the enter icon.
        if(MyApplication.localeOverridden) {
            toolbarLayout.setVisibility(View.GONE);
            fullScreenButton.setBackgroundResource(R.drawable.ic_fullscreen_exit_black_24dp);
        }
        else
        {
            toolbarLayout.setVisibility(View.VISIBLE);
            fullScreenButton.setBackgroundResource(R.drawable.ic_fullscreen_black_24dp);
        }
        // INVISIBLE rather than GONE, so the buttons keep their layout space when sharedFlag is
        // set.
        fullScreenButton.setVisibility( sharedFlag ? View.INVISIBLE : View.VISIBLE);

        markButton.setVisibility( sharedFlag ? View.INVISIBLE : View.VISIBLE);
        markView = (USMarkView) rootView.findViewById(R.id.cd_measure);

        fiveButtonsLayout = (RelativeLayout) rootView.findViewById(R.id.cd_fivebuttons_layout);
        upButton = (USImageButton) rootView.findViewById(R.id.cd_btn_up);
        leftButton = (USImageButton) rootView.findViewById(R.id.cd_btn_left);
        sureButton = (ImageButton) rootView.findViewById(R.id.cd_btn_sure);
        rightButton = (USImageButton) rootView.findViewById(R.id.cd_btn_right);
        downButton = (USImageButton) rootView.findViewById(R.id.cd_btn_down);
        outLeftButton = (USImageButton) rootView.findViewById(R.id.cd_btn_out_left);
        outRightButton = (USImageButton) rootView.findViewById(R.id.cd_btn_out_right);
        cleanButton = (ImageButton) rootView.findViewById(R.id.cd_clean);
        // Runs last, after lineView and every button field are assigned.
        setupTouchListener();
        setupButtons();
    }

    @Override
    public void setMode(int mode)
    {
        super.setMode(mode);
        // When locked and mode is not 1, only mode 0 hides the overlay; other modes leave its
        // visibility unchanged. Unlocked, or mode 1, always shows it.
        if (PrefsInstance.getInstance(null).locked && mode != 1) {
            if (mode == 0) {
                colorView.setVisibility(View.GONE);
            }
        }
        else {
            colorView.setVisibility(View.VISIBLE);

        }

    }

    @Override
    public void setUiHandler(Handler controller) {
        super.setUiHandler(controller);
    }

    @Override
    public void applyParams(DisplayItem item) {

        // A zero width means the image view has not been laid out yet, so nothing can be sized or
        // drawn.
        if (imageView == null)
            return;

        if (imageView.getWidth() == 0)
            return;

        FrameSnapshot snapshot;

        // Only FrameSnapshot and DopplerData items are handled; any other type returns before
        // state is touched. A snapshot sets frame from toSnapshot(), while a bare DopplerData
        // leaves snapshot null.
        if (item instanceof FrameSnapshot) {
            snapshot = (FrameSnapshot) item;
            session = item.program;
            frame = snapshot.toSnapshot();
        }
        else if (item instanceof DopplerData) {
            frame = (DopplerData) item;
            session = frame.program;
            snapshot = null;
        } else
            return;

        state = ViewRenderer.getInstance(viewKey);
        // A false result from setSize ends the call before any drawing.
        if (!state.setSize(imageView.getWidth(), imageView.getHeight()))
            return;

        ColorFrame d = null;

        // A colour frame is built only for snapshots with gain parameters. d.meta holds the
        // snapshot's gainParams object itself, so the redraw check below compares that metadata's
        // data array.
        if (snapshot != null && snapshot.gainParams != null) {
            d = new ColorFrame();
            d.data = new byte[snapshot.data.length];
            System.arraycopy(snapshot.data, 0, d.data, 0, snapshot.data.length);
            d.index = snapshot.index;
            d.timestamp = snapshot.timestamp;
            d.program = snapshot.program;
            d.gain = snapshot.gain;
            d.dynamicRange = snapshot.dynamicRange;
            d.frequencyIndex = snapshot.frequencyIndex;
            d.defaultValue = snapshot.defaultValue;
            d.enhanceLevel = snapshot.enhanceLevel;
            d.data = snapshot.data;
            d.meta = snapshot.gainParams;
        }

        if (d != null) {
            altMode = false;
            colorView.setShowSize(false);
            colorView.setVisibility(View.VISIBLE);

            // This is a reference comparison of data arrays, so the overlay is redrawn only for
            // the first frame or when the metadata holds a different array. When it is skipped,
            // imageView is not rendered in this call either.
            if (pendingFrame == null || pendingFrame.meta.data != d.meta.data) {

                imageView.render(d, state, pendingUpdate, false);

                colorView.setColorBitmap(state.renderImage(d, false), state.scale, state.scale);

                ColorFrame.ImageMeta m = d.meta;

                int left = m.left;
                int right = m.right;
                int top = m.top;
                int bottom = m.bottom;

                BModeState scan = (BModeState) DeviceMonitor.getInstance(null).session;
                Program t = (BaseProfile) DeviceMonitor.getInstance(null).currentDevice;

                // The gate is placed at the box centre, clamped to the profile limit and frame
                // size. For example, left 10, right 50 gives posX 30, and with a limit of 25 it
                // becomes 24. Top 0, bottom 6 gives posY 3, which is then raised to the floor of
                // 5.
                int posX = (left + right) / 2;
                if (posX > t.getLimit() - 1)
                    posX = t.getLimit() - 1;

                int posY = (top + bottom) / 2;
                if (posY > t.settings.frameSize - 1)
                    posY = t.settings.frameSize - 1;

                if (posY < 5) {
                    posY = 5;
                }

                scan.setGateLine(posX);
                scan.setGateDepth(posY);
                // Calls setZoom with the current zoom value after the gate moves, as the drag
                // handler also does.
                scan.setZoom(scan.getZoom());

                ViewRenderer.FloatPoint topLeft = new ViewRenderer.FloatPoint(left, top);
                ViewRenderer.FloatPoint topRight = new ViewRenderer.FloatPoint(right, top);
                ViewRenderer.FloatPoint bottomLeft = new ViewRenderer.FloatPoint(left, bottom);
                ViewRenderer.FloatPoint bottomRight = new ViewRenderer.FloatPoint(right, bottom);

                // All four corners go through the same rotation taken from the frame metadata, so
                // the on-screen box matches the rotated image.
                int rotationFlag = d.meta.rotation;
                topLeft = state.toScreenPointRotated(topLeft, rotationFlag);
                topRight = state.toScreenPointRotated(topRight, rotationFlag);
                bottomLeft = state.toScreenPointRotated(bottomLeft, rotationFlag);
                bottomRight = state.toScreenPointRotated(bottomRight, rotationFlag);


                // In metric mode the four corners are passed alone. Otherwise the renderer centre
                // is set first and the five-argument setCorners is used with false.
                if (d.program.settings.metric == true) {
                    colorView.setCorners(topLeft, topRight, bottomLeft, bottomRight);
                } else {
                    ViewRenderer.FloatPoint center = state.getCenter();
                    colorView.setCenter(center);
                    colorView.setCorners(topLeft, topRight, bottomLeft, bottomRight, false);
                }

                pendingFrame = d;
            }
        }
        else
        {
            // Without colour data, pendingFrame is handled in preference to pendingLine, at most
            // one per call. Its meta buffers are replaced with zero-filled arrays of the same
            // lengths before the last render.
            if (pendingFrame != null)
            {
                ColorFrame.ImageMeta newMeta = pendingFrame.meta;

                newMeta.data = new byte[newMeta.data.length];
                newMeta.buffer = new byte[newMeta.buffer.length];

                colorView.setColorBitmap(state.renderImage(pendingFrame, false), state.scale, state.scale);
                pendingFrame = null;
            }
            else if (pendingLine != null)
            {
                pendingLine.meta.data = new byte[pendingLine.meta.data.length];
                pendingLine.meta.buffer = new byte[pendingLine.meta.buffer.length];
                colorView.setColorBitmap(state.renderSample(pendingLine), state.scale, state.scale);
                pendingLine = null;
            }
        }

        // This block runs only for snapshots; bare DopplerData items take the else branch.
        if (snapshot != null && snapshot.toSnapshot() != null) {

            updateScale(item);

            // The image is drawn here only when no colour frame was built, since the colour path
            // above draws it itself.
            if (d == null)
            {
                imageView.render(item, state, pendingUpdate, false);
            }

            Bitmap paletteBitmap = state.getPaletteBitmap(session);
            float inputWidth = paletteBitmap.getWidth();
            float inputHeight = paletteBitmap.getHeight();
            float outputWidth = iconView.getWidth();
            float outputHeight = iconView.getHeight();
            // The palette is stretched to the icon's size and skipped until the icon is laid out.
            // For example, a 16x256 palette into a 32x512 icon gives a scale of 2 on both axes.
            if (outputHeight > 0 && outputWidth > 0) {

                Matrix matrix = new Matrix();
                float scaleX = outputWidth / inputWidth;
                float scaleY = outputHeight / inputHeight;

                matrix.setScale(scaleX, scaleY);

                Bitmap outputBitmap = Bitmap.createBitmap(paletteBitmap, 0,
                        0, paletteBitmap.getWidth(), paletteBitmap.getHeight(), matrix, true);

                iconView.setImageBitmap(outputBitmap);
            }

            // A single depth mark is read from the profile's pwDepths at the frame's parameter
            // index.
            float[] scaleValues = new float[] { ((BaseProfile) item.program).advancedSettings.pwDepths[frame.params.index] };
            scaleView.setMarks(scaleValues, 0xFF009966);

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // A null item timestamp falls back to the current time.
            timeLabel.setText("" + sdf.format(item.timestamp != null  ? item.timestamp : new Date()));

            gainLabel2.setText("" + item.gain);
            enhanceLabel.setText("" + frame.enhanceLevel);
            drLabel.setText("" + frame.dynamicRange);

            if (this.infoLabel != null) {
                // The low and high thresholds are computed with argument 4 and whether
                // frequencyIndex is non-zero. The low value goes to infoLabel and the high one to
                // statusLabel.
                Program.Thresholds th = frame.program.computeThresholds(4, frame.frequencyIndex != 0);
                infoLabel.setText("" + th.low);
                statusLabel.setText("" + th.high);
            }

            BaseProfile profile = (BaseProfile) frame.program;

            fLabel.setText(Units.formatFrequency(profile.getPrefix(), frame.frequencyIndex != 0) + " MHz");

            pwGainLabel.setText("" + frame.params.pwGain);

            DecimalFormat decimalFormat = new DecimalFormat("0.0");

            float q = Units.centerFrequency(profile);
            // fall back to the profile's default when no centre frequency is known
            float y = q < 0.0f ? profile.getDefaultFrequency() : q;
            // One decimal place, so 3.456 shows as 3.5MHz.
            motionLabel.setText("" + decimalFormat.format(y) + "MHz");

            steerLabel.setText("" + frame.params.steer);

            // sample volume length in millimetres
            float volume_mm = frame.params.gateSize / frame.program.settings.getRate(item.index) * 1560.0F / 2.0F * 1000.0F;
            new java.text.DecimalFormat("##0.0");
            volumeLabel.setText("" + ((int) (volume_mm + 0.5)) + "mm");

            angleLabel.setText("" + frame.params.angle);

            // For example, prf 4000 gives 4.0K.
            float PRF = frame.params.prf / 1000.0F;

            prfLabel.setText("" + PRF + "K");

            lineView.setData(frame, true);
            motionView.setData(frame, true);

        }
        else
        {
            // For non-snapshot items the line view gets a new DopplerData holding only gate and
            // angle values read from the live scan session, so the gate line follows the session
            // rather than the frame.
            BModeState scan = (BModeState) DeviceMonitor.getInstance(null).session;

            DopplerData p2 = new DopplerData();
            p2.params = new DopplerData.ScanParams();
            p2.params.gateLine = scan.getGateLine();
            p2.params.gateStart = scan.getGateDepth();
            p2.params.angle = scan.getAngle();
            p2.params.gateSize = scan.getGateSize();
            p2.params.steer = scan.getSteerAngle();
            lineView.setData(p2, true);
        }

        PrefsInstance prefsInstance = PrefsInstance.getInstance(null);
        // The locked check runs last, so it hides the overlay even when the code above made it
        // visible.
        if (prefsInstance.locked) {

            colorView.setVisibility(View.GONE);
        }

    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void setupTouchListener() {
        // Made clickable so the view claims the gesture. Returning false from the listener still
        // lets the view's own onTouchEvent run, and MOVE and UP keep arriving here.
        lineView.setClickable(true);
        lineView.setOnTouchListener(new View.OnTouchListener() {

            int startX;
            int startY;
            // never assigned, so touch points are mapped without rotation
            int rotation;
            float touchDownX;
            float touchDownY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                DeviceMonitor monitor = DeviceMonitor.getInstance(null);

                Program device = monitor.currentDevice;
                // A device that is not ready or a missing session ends handling with false for
                // every action.
                if (device != null && !device.isReady())
                    return false;

                BModeState scan = (BModeState) monitor.session;

                if (scan == null)
                    return false;

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Message msg = new Message();
                        int[] dstLocation = new int[2];

                        // The message code depends on whether the gain label's on-screen x lies
                        // past half the container width.
                        gainLabel2.getLocationOnScreen(dstLocation);
                        msg.what = dstLocation[0] > (currentContainer.getWidth() / 2) ? 8197 : 8196;
                        uiHandler.sendMessage(msg);
                        // The gate start and touch point are recorded before the locked check, so
                        // a later MOVE measures from this DOWN even when the mode change is
                        // skipped.
                        startX = scan.getGateLine();
                        startY = scan.getGateDepth();
                        scan.setFlowTracking(false);
                        touchDownX = event.getX();
                        touchDownY = event.getY();

                        if (!Units.enabled || PrefsInstance.getInstance(null).locked)
                            return false;
                        scan.setMode(altMode ? 6 : 5);
                        break;

                    case MotionEvent.ACTION_UP:

                        if (!Units.enabled || PrefsInstance.getInstance(null).locked)
                            return false;

                        scan.setMode(7);
                        break;

                    case MotionEvent.ACTION_MOVE:

                        float actionX = event.getX();
                        float actionY = event.getY();

                        ViewRenderer.FloatPoint p = new ViewRenderer.FloatPoint(touchDownX, touchDownY);
                        // The touch-down and current points are rotated the same way before
                        // subtracting, so the gate moves by the drag distance in image
                        // coordinates.
                        p = state.rotatePoint(p, rotation);

                        ViewRenderer.FloatPoint p2 = new ViewRenderer.FloatPoint(actionX, actionY);
                        p2 = state.rotatePoint(p2, rotation);

                        int deltaX = (int) (p2.posX - p.posX);
                        int deltaY = (int) (p2.posY - p.posY);

                        scan.setGateLine(startX + deltaX);
                        scan.setGateDepth( startY + deltaY);
                        // The box is moved with the gate only while a colour frame is pending;
                        // otherwise only the gate moves.
                        ColorFrame newFrame = pendingFrame;
                        if (newFrame != null)
                        {
                            ColorFrame.ImageMeta imageMeta = newFrame.meta;

                            int left = imageMeta.left;
                            int right = imageMeta.right;
                            int top = imageMeta.top;
                            int bottom = imageMeta.bottom;

                            BaseProfile profile = (BaseProfile) DeviceMonitor.getInstance(null).currentDevice;
                            BModeState scan2 = (BModeState) DeviceMonitor.getInstance(null).session;

                            int cursorX = scan2.getGateLine();
                            int cursorY = scan2.getGateDepth();

                            // The box keeps its half sizes and is centred on the new gate. For
                            // example, left 10, right 50 gives halfWidth 20, and a cursor at 15
                            // gives -5..35. That is clamped to 1..41, keeping the width of 40.
                            int halfWidth = (right - left) / 2;
                            int halfHeight = (bottom - top) / 2;

                            int newLeft = cursorX - halfWidth;
                            int newRight = cursorX + halfWidth;
                            int newTop = cursorY - halfHeight;
                            int newBottom = cursorY + halfHeight;

                            // keep the colour box inside the image
                            if (newLeft <= 0)
                            {
                                newRight = (2 * halfWidth) + 1;
                                newLeft = 1;
                            }

                            // Mirrors the left clamp against maxPower. With maxPower 128 and the
                            // box above centred at 120, the right edge 140 becomes 127 and the
                            // left edge 87.
                            if (newRight >= profile.settings.maxPower) {
                                newRight = profile.settings.maxPower - 1;
                                newLeft = newRight - (2 * halfWidth);
                            }

                            if (newTop <= 0)
                            {
                                newTop = 1;
                                newBottom = (2 * halfHeight) + newTop;
                            }

                            // Same shift for the bottom edge against frameSize, keeping the height
                            // of 2*halfHeight.
                            if (newBottom >= profile.settings.frameSize)
                            {
                                newBottom = profile.settings.frameSize - 1;
                                newTop = newBottom - (2 * halfHeight);
                            }

                            scan2.setLineRange(newLeft, newRight);
                            // Only the top moves; the region height is passed back unchanged.
                            scan2.setRegion(newTop, scan2.getRegionHeight());

                            scan.setZoom( scan.getZoom());

                            ViewRenderer.FloatPoint topLeft = new ViewRenderer.FloatPoint(newLeft, newTop);
                            ViewRenderer.FloatPoint topRight = new ViewRenderer.FloatPoint(newRight, newTop);
                            ViewRenderer.FloatPoint bottomLeft = new ViewRenderer.FloatPoint(newLeft, newBottom);
                            ViewRenderer.FloatPoint bottomRight = new ViewRenderer.FloatPoint(newRight, newBottom);

                            int rotationFlag = pendingFrame.meta.rotation;
                            topLeft = state.toScreenPointRotated(topLeft, rotationFlag);
                            topRight = state.toScreenPointRotated(topRight, rotationFlag);
                            bottomLeft = state.toScreenPointRotated(bottomLeft, rotationFlag);
                            bottomRight = state.toScreenPointRotated(bottomRight, rotationFlag);


                            if (pendingFrame.program.settings.metric == true) {
                                colorView.setCorners(topLeft, topRight, bottomLeft, bottomRight);
                            } else {
                                ViewRenderer.FloatPoint center = state.getCenter();
                                colorView.setCenter(center);
                                colorView.setCorners(topLeft, topRight, bottomLeft, bottomRight, false);
                            }
                        }

                        break;
                }
                // Every handled action ends here with false; the listener never consumes the event
                // itself.
                return false;
            }
        });
    }

}
