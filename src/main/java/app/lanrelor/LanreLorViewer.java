/*
 * Draws color-flow frames (ColorFrame) and PDI samples (MultiData) as an overlay and turns touch
 * gestures into changes of the color region and steer index held by the active session. A
 * synchronized static factory keeps one viewer per layout key in a shared map. bindActivity must
 * run before the other methods, because it inflates the layout and fills the view fields they use.
 * applyParams renders the color bitmap, colorbar and labels for each item, and applyFrameScale
 * sets the depth scale and focus mark. The touch listener reads the region from the session at
 * touch-down, converts finger travel into data-space deltas through the shared render state, and
 * writes the line range, region and steer index back to the session.
 */
package app.lanrelor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Message;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.device.profile.BModeState;
import app.device.profile.BaseProfile;
import app.device.profile.ColorFrame;
import app.device.profile.DeviceMonitor;
import app.device.profile.DisplayItem;
import app.device.profile.MultiData;
import app.device.profile.Program;
import app.device.profile.Session;
import app.device.profile.ViewRenderer;
import app.ui.LanreLorFragment;
import app.ui.Units;
import app.util.format.FormatUtils;

import com.contec.CMS1600VET.R;
import com.mimero.pvus_android.MainActivity;
import com.mimero.pvus_android.MyApplication;
import com.mimero.pvus_android.view.USColorView;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

// Color flow and PDI view.
public class LanreLorViewer extends EnhanceViewer {
    /**
     * Built viewers, keyed by the full layout key chosen in getInstance, so both dual panes get
     * separate instances.
     */
    public static Map<String, LanreLorViewer> viewers;
    /**
     * When true, a one-finger drag away from the markers resizes the region symmetrically instead
     * of panning it.
     */
    public boolean reversed = false;
    /**
     * Passed to the renderer for color frames and gradient bitmaps, and returned by
     * supportsFreeze.
     */
    public boolean zoomed = false;

    /**
     * Chooses a key from the dual and primary flags, or else from the layout mode and locale
     * override, then returns the cached viewer or creates one. For example, dual=true with
     * primary=false gives key "..._2". The activity argument is only used when a new viewer is
     * created. The method is synchronized so two callers cannot both create and store a viewer for
     * the same key.
     */
    public synchronized static LanreLorViewer getInstance(Activity activity, boolean dual, boolean primary) {
        if (viewers == null) {
            viewers = new HashMap<>();
        }

        String key;
        if (dual) {
            key = primary ? "GENERAL_VIEW_DOUBLE_DSCOR_1" : "GENERAL_VIEW_DOUBLE_DSCOR_2";
        } else {
            // Layout mode 2 selects the vertical keys, and the locale override selects the full
            // variants.
            if (MainActivity.layoutMode == 2) {
                key = MyApplication.localeOverridden ? "GENERAL_VIEW_DSCOR_VERTICAL_FULL" : "GENERAL_VIEW_DSCOR_VERTICAL";
            } else {
                key = MyApplication.localeOverridden ? "GENERAL_VIEW_DSCOR_FULL" : "GENERAL_VIEW_DSCOR";
            }
        }
        LanreLorViewer viewer = viewers.get(key);
        if (viewer == null) {
            // Both dual keys inflate under the same view key but are cached under their own keys.
            String viewKey = key.startsWith("GENERAL_VIEW_DOUBLE_DSCOR") ? "GENERAL_VIEW_DOUBLE_DSCOR" : key;
            viewer = new LanreLorViewer(activity, viewKey, dual);
            viewers.put(key, viewer);
        }
        return viewer;
    }

    public BaseProfile frameData;
    public USColorView colorView;
    public ImageView colorbar;
    public TextView colorbarTopLabel;
    public TextView colorbarBottomLabel;
    public TextView gainLabel4;
    public TextView frequencyLabel;
    public TextView steerLabel;
    public TextView modeLabel2;
    public TextView prfLabel;
    public TextView wfLabel;
    /**
     * Edges of the last drawn frame's rectangle in data coordinates, copied from the item metadata
     * in applyParams.
     */
    public float startX, endX, startY, endY;

    /**
     * applyParams sets one of these two fields to the current item and the other to null, so the
     * non-null field shows which kind was drawn last.
     */
    public MultiData pdiData;
    public ColorFrame lanreLorData;

    /**
     * The shared flag goes to the base class. No views are created here; that happens in
     * bindActivity.
     */
    public LanreLorViewer(Activity activity, String key, boolean shared) {
        super(activity, key, shared);
    }

    /**
     * Inflates the color layout and looks up the view fields. The zoom, gain, mark and fullscreen
     * setup helpers run right after their views are found, because they act on those fields. With
     * the locale override the information toolbar is hidden and the fullscreen button shows its
     * exit icon. Shared viewers hide the fullscreen and mark buttons. Button and image touch
     * listeners are bound last, once the fields they use are set.
     */
    @Override
    public void bindActivity(Activity activity) {
        this.activity = activity;
        rootView = activity.getLayoutInflater().inflate(R.layout.color_ex_viewer, null);
        imageView = rootView.findViewById(R.id.color_ex_image);
        scaleView = rootView.findViewById(R.id.color_ex_scale);
        iconView = rootView.findViewById(R.id.color_ex_grayBars);
        colorView = rootView.findViewById(R.id.color_ex_color_ex_image);
        markView = rootView.findViewById(R.id.color_ex_mark_view);

        infoLabel = rootView.findViewById(R.id.color_ex_mi_label);
        statusLabel = rootView.findViewById(R.id.color_ex_tis_label);
        timeLabel = rootView.findViewById(R.id.color_ex_timelabel);
        gainLabel3 = rootView.findViewById(R.id.color_ex_gainlabel);
        modeLabel = rootView.findViewById(R.id.color_ex_live_label);
        enhText = rootView.findViewById(R.id.color_ex_enh);
        drText = rootView.findViewById(R.id.color_ex_dr);
        fText = rootView.findViewById(R.id.color_ex_f);
        gainLabel4 = rootView.findViewById(R.id.color_ex_gain);
        frequencyLabel = rootView.findViewById(R.id.color_ex_f0);
        steerLabel = rootView.findViewById(R.id.color_ex_steer);
        modeLabel2 = rootView.findViewById(R.id.color_ex_);
        modeLabel = rootView.findViewById(R.id.color_ex_live_label);
        indexLabel = rootView.findViewById(R.id.color_ex_count_label);

        prfLabel = rootView.findViewById(R.id.color_ex_prf);
        wfLabel = rootView.findViewById(R.id.color_ex_wf);


        colorbar = rootView.findViewById(R.id.color_ex_colorbar);
        colorbarTopLabel = rootView.findViewById(R.id.colorbar_top_label);
        colorbarBottomLabel = rootView.findViewById(R.id.colorbar_bottom_label);

        toolbarLayout = rootView.findViewById(R.id.color_ex_information);
        zoomControlView = rootView.findViewById(R.id.lanrelor_zoom_adjust);
        setupZoomTouch();


        gainControlLayout = rootView.findViewById(R.id.lanrelor_gain_adjust_lay);
        gainLabel = rootView.findViewById(R.id.lanrelor_gain_adjust_label);
        setupGainTouch();

        fiveButtonsLayout = rootView.findViewById(R.id.color_ex_fivebuttons_layout);
        upButton = rootView.findViewById(R.id.color_ex_btn_up);
        leftButton = rootView.findViewById(R.id.color_ex_btn_left);
        sureButton = rootView.findViewById(R.id.color_ex_btn_sure);
        rightButton = rootView.findViewById(R.id.color_ex_btn_right);
        downButton = rootView.findViewById(R.id.color_ex_btn_down);
        outLeftButton = rootView.findViewById(R.id.color_ex_btn_out_left);
        outRightButton = rootView.findViewById(R.id.color_ex_btn_out_right);
        cleanButton = rootView.findViewById(R.id.color_ex_clean);
        annotateEditText = rootView.findViewById(R.id.color_ex_annote_editext);
        markButton = rootView.findViewById(R.id.lanrelor_mid_line);
        setupMarkButton();

        fullScreenButton = rootView.findViewById(R.id.lanrelor_fullscreen);
        setupFullScreenButton();

        if (MyApplication.localeOverridden) {
            toolbarLayout.setVisibility(View.GONE);
            fullScreenButton.setBackgroundResource(R.drawable.ic_fullscreen_exit_black_24dp);
        } else {
            toolbarLayout.setVisibility(View.VISIBLE);
            fullScreenButton.setBackgroundResource(R.drawable.ic_fullscreen_black_24dp);
        }

        fullScreenButton.setVisibility(sharedFlag ? View.INVISIBLE : View.VISIBLE);
        markButton.setVisibility(sharedFlag ? View.INVISIBLE : View.VISIBLE);

        // unitSize is 10 mm converted to pixels for this display.
        unitSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 10.0f, activity.getResources().getDisplayMetrics());

        bindButtonListeners();
        bindImageTouchListener();
    }

    /**
     * Fills the viewer from one item. Before layout the image view has width 0, so an early call
     * draws nothing and a later call must repeat it. A ColorFrame gets a gradient colorbar with
     * velocity labels; MultiData gets the legend bitmap with those labels hidden. Both kinds map
     * the frame rectangle to screen and fill the gain, frequency, steer, PRF and wall-filter
     * labels. Other item types only get the base-class handling.
     */
    @Override
    public void applyParams(DisplayItem item) {
        super.applyParams(item);
        if (imageView == null) return;
        if (imageView.getWidth() == 0) return;

        if (item instanceof ColorFrame) {
            lanreLorData = (ColorFrame) item;
            pdiData = null;

            frameData = (BaseProfile) lanreLorData.program;
            colorView.setColorBitmap(this.state.renderImage(lanreLorData, zoomed), this.state.scale, this.state.scale);

            colorbarTopLabel.setVisibility(View.VISIBLE);
            colorbarBottomLabel.setVisibility(View.VISIBLE);

            // The colorbar image is stretched 15 times in width and 1.5 times in height before it
            // is shown.
            Matrix matrix = new Matrix();
            matrix.postScale(15.0f, 1.5f);
            Bitmap colorbarBitmap = Bitmap.createBitmap(this.state.getGradientBitmap(zoomed), 0, 0,
                    this.state.getGradientBitmap(zoomed).getWidth(), this.state.getGradientBitmap(zoomed).getHeight(), matrix, true);
            colorbar.setImageBitmap(colorbarBitmap);

            ColorFrame.ImageMeta meta = lanreLorData.meta;
            float prf = (float) meta.prf;
            float txFrequency = meta.frequency * 1E6f;

            // In mode 1 the sampling rate used is half the PRF, which halves the velocity scale.
            float fs = frameData.advancedSettings.mode == 1 ? prf / 2 : prf;
            // The speed of sound, 1540 m/s, is written as cm/s. With the transmit frequency
            // converted from MHz to Hz and a 60 degree angle (cosine 0.5), the result comes out in
            // cm/s.
            float c = 1540 * 100;
            float cosAngle = (float) Math.cos((float) (Math.PI / 3));
            // Example: prf 4000, frequency 5, mode not 1: fs 4000, vel = 154000*4000 / (4*5e6*0.5)
            // / 2 = 61.6 / 2 = 30.8. The top label then reads 30.8 and the bottom label -30.8.
            float vel = ((c * fs) / (4 * txFrequency * cosAngle)) / 2;
            DecimalFormat df = new DecimalFormat("##0.0");

            colorbarTopLabel.setText(FormatUtils.newBuilder("").append(df.format(vel)).toString());

            colorbarBottomLabel.setText(FormatUtils.newBuilder("").append(df.format(-vel)).toString());


            // The four corners of the frame rectangle are mapped to screen points through the
            // frame rotation, so the overlay follows a steered frame.
            startX = meta.left;
            endX = meta.right;
            startY = meta.top;
            endY = meta.bottom;

            ViewRenderer.FloatPoint leftUp = new ViewRenderer.FloatPoint(startX, startY);
            ViewRenderer.FloatPoint rightUp = new ViewRenderer.FloatPoint(endX, startY);
            ViewRenderer.FloatPoint leftDown = new ViewRenderer.FloatPoint(startX, endY);
            ViewRenderer.FloatPoint rightDown = new ViewRenderer.FloatPoint(endX, endY);
            int angle = meta.rotation;
            ViewRenderer.FloatPoint leftTopPoint = this.state.toScreenPointRotated(leftUp, angle);
            ViewRenderer.FloatPoint rightTopPoint = this.state.toScreenPointRotated(rightUp, angle);
            ViewRenderer.FloatPoint leftDownPoint = this.state.toScreenPointRotated(leftDown, angle);
            ViewRenderer.FloatPoint rightDownPoint = this.state.toScreenPointRotated(rightDown, angle);
            // With the metric setting the corners are set directly; otherwise the view first gets
            // the render center and the corner setter is called with false.
            if (lanreLorData.program.settings.metric) {
                colorView.setCorners(leftTopPoint, rightTopPoint, leftDownPoint, rightDownPoint);
            } else {
                ViewRenderer.FloatPoint centerPo1f = this.state.getCenter();

                colorView.setCenter(centerPo1f);
                colorView.setCorners(leftTopPoint, rightTopPoint, leftDownPoint, rightDownPoint, false);
            }

            if (infoLabel != null) {
                // Thresholds are requested with 2 for color (3 in the PDI branch) plus whether
                // frequencyIndex is nonzero. The low value goes to infoLabel and the high value to
                // statusLabel.
                Program.Thresholds thresholds = lanreLorData.program.computeThresholds(2, lanreLorData.frequencyIndex != 0);

                FormatUtils.setTextFloat(FormatUtils.newBuilder(""), thresholds.low, infoLabel);

                FormatUtils.setTextFloat(FormatUtils.newBuilder(""), thresholds.high, statusLabel);
            }
            modeLabel2.setText("Color GN");
            gainLabel4.setText(FormatUtils.newBuilder("").append(meta.gain).toString());


            android.icu.text.DecimalFormat df1 = new android.icu.text.DecimalFormat("0.0");
            float freq2 = Units.convert(frameData.getFrequency());
            // A negative converted frequency is replaced by the profile's fallback frequency, then
            // shown with one decimal and "MHz".
            freq2 = freq2 < 0 ? frameData.getFallbackFrequency() : freq2;
            frequencyLabel.setText(FormatUtils.newBuilder("").append(df1.format(freq2)).append("MHz").toString());

            FormatUtils.setTextInt(FormatUtils.newBuilder(""), meta.rotation, steerLabel);


            // PRF is shown in kHz and halved in mode 1, matching the velocity scale: prf 4000
            // shows "4.0K", or "2.0K" in mode 1.
            float ph = meta.prf / (float) 1000;
            ph = frameData.advancedSettings.mode == 1 ? ph / 2 : ph;

            prfLabel.setText(ph + "K");
            FormatUtils.setTextInt(FormatUtils.newBuilder(""), meta.wallFilter, wfLabel);
        } else if (item instanceof MultiData) {

            // The PDI branch follows the color one but has no velocity scale, so both colorbar
            // labels are hidden.
            pdiData = (MultiData) item;
            lanreLorData = null;

            frameData = (BaseProfile) pdiData.program;
            colorView.setColorBitmap(this.state.renderSample(pdiData), this.state.scale, this.state.scale);

            colorbarTopLabel.setVisibility(View.INVISIBLE);
            colorbarBottomLabel.setVisibility(View.INVISIBLE);

            Matrix matrix = new Matrix();
            matrix.postScale(15.0f, 1.5f);
            // The legend bitmap gets the same 15 by 1.5 stretch as the color gradient.
            Bitmap colorbarBitmap = Bitmap.createBitmap(this.state.getLegendBitmap(), 0, 0, this.state.getLegendBitmap().getWidth(), this.state.getLegendBitmap().getHeight(), matrix, true);
            colorbar.setImageBitmap(colorbarBitmap);

            MultiData.FrameData frame = pdiData.meta;
            startX = frame.left;
            endX = frame.right;
            startY = frame.top;
            endY = frame.bottom;
            int angle = frame.rotation;

            ViewRenderer.FloatPoint leftUp = new ViewRenderer.FloatPoint(startX, startY);
            ViewRenderer.FloatPoint rightUp = new ViewRenderer.FloatPoint(endX, startY);
            ViewRenderer.FloatPoint leftDown = new ViewRenderer.FloatPoint(startX, endY);
            ViewRenderer.FloatPoint rightDown = new ViewRenderer.FloatPoint(endX, endY);

            ViewRenderer.FloatPoint leftTopPoint = this.state.toScreenPointRotated(leftUp, angle);
            ViewRenderer.FloatPoint rightTopPoint = this.state.toScreenPointRotated(rightUp, angle);
            ViewRenderer.FloatPoint leftDownPoint = this.state.toScreenPointRotated(leftDown, angle);
            ViewRenderer.FloatPoint rightDownPoint = this.state.toScreenPointRotated(rightDown, angle);
            if (pdiData.program.settings.metric) {
                colorView.setCorners(leftTopPoint, rightTopPoint, leftDownPoint, rightDownPoint);
            } else {
                ViewRenderer.FloatPoint centerPo1f = this.state.getCenter();
                colorView.setCenter(centerPo1f);
                colorView.setCorners(leftTopPoint, rightTopPoint, leftDownPoint, rightDownPoint, false);
            }

            if (infoLabel != null) {
                // Same threshold lookup as the color branch, using 3.
                Program.Thresholds thresholds = pdiData.program.computeThresholds(3, pdiData.frequencyIndex != 0);
                FormatUtils.setTextFloat(FormatUtils.newBuilder(""), thresholds.low, infoLabel);

                FormatUtils.setTextFloat(FormatUtils.newBuilder(""), thresholds.high, statusLabel);
            }
            modeLabel2.setText("PDI GN");
            gainLabel4.setText(FormatUtils.newBuilder("").append(pdiData.meta.gain).toString());

            android.icu.text.DecimalFormat df1 = new android.icu.text.DecimalFormat("0.0");
            float freq2 = Units.convert(frameData.getFrequency());
            freq2 = freq2 < 0 ? frameData.getFallbackFrequency() : freq2;
            frequencyLabel.setText(FormatUtils.newBuilder("").append(df1.format(freq2)).append("MHz").toString());


            FormatUtils.setTextInt(FormatUtils.newBuilder(""), pdiData.meta.rotation, steerLabel);


            float ph = pdiData.meta.prf / (float) 1000;

            // Same kHz display and mode-1 halving as the color branch.
            ph = frameData.advancedSettings.mode == 1 ? ph / 2 : ph;

            prfLabel.setText(ph + "K");
            FormatUtils.setTextInt(FormatUtils.newBuilder(""), pdiData.meta.wallFilter, wfLabel);
        }
    }

    /**
     * Mode 0 hides the size display and forces a redraw. Mode 1 turns it on and leaves the redraw
     * to the next draw. Other modes only reach the base class.
     */
    @Override
    public void setMode(int mode) {
        super.setMode(mode);
        if (mode == 0) {
            colorView.setShowSize(false);
            colorView.invalidate();
        } else if (mode == 1) {
            colorView.setShowSize(true);
        }
    }

    /**
     * Sets the depth scale from the zone ceiling at item.index and the current render scale, then
     * places one mark at the color depth for the frame's focus index. The item is stored in its
     * matching field, and the other item field is left as it was.
     */
    @Override
    public void applyFrameScale(DisplayItem item) {
        this.scaleView.setDepth(item.program.settings.zoneCeilings[item.index]);
        this.scaleView.setScale(this.state.getScale());

        frameData = (BaseProfile) item.program;
        if (item.isColorFrame()) {
            lanreLorData = (ColorFrame) item;
            float[] values = new float[]{frameData.advancedSettings.colorDepths[lanreLorData.meta.focus]};
            int color = 0xFF009966;
            scaleView.setMarks(values, color);
        } else {
            pdiData = (MultiData) item;
            float[] values = new float[]{frameData.advancedSettings.colorDepths[pdiData.meta.focus]};
            int color = 0xFF009966;
            scaleView.setMarks(values, color);
        }
    }

    /**
     * Alpha is computed in integer math before it becomes a float: level 7 gives 7*255/10 = 178,
     * and level 10 gives 255. The same beige color with that alpha goes to the five color labels,
     * on top of the base-class labels.
     */
    @Override
    public void setTextAlpha(int level) {
        super.setTextAlpha(level);
        float alpha = level * 255 / 10;
        gainLabel4.setTextColor(Color.argb((int) alpha, 245, 245, 220));
        steerLabel.setTextColor(Color.argb((int) alpha, 245, 245, 220));
        modeLabel2.setTextColor(Color.argb((int) alpha, 245, 245, 220));
        prfLabel.setTextColor(Color.argb((int) alpha, 245, 245, 220));
        wfLabel.setTextColor(Color.argb((int) alpha, 245, 245, 220));
    }

    @Override
    public boolean supportsZoom() {
        return true;
    }

    /**
     * Freeze support follows the zoomed flag.
     */
    @Override
    public boolean supportsFreeze() {
        return this.zoomed;
    }


    /**
     * The touch listener keeps its own gesture state in its fields, across the events of one
     * gesture.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void bindImageTouchListener() {

        colorView.setClickable(true);
        colorView.setOnTouchListener(new View.OnTouchListener() {

            // Touch-down position and the region read from the session at touch-down. Each move
            // applies its total offset from these values, not a step from the last move.
            public float touchDownX;
            public float touchDownY;
            // nearMarker selects resizing and nearSecondMarker selects steering, both decided at
            // touch-down.
            public boolean nearMarker;
            public boolean nearSecondMarker;
            public int startLeft, startRight, startTop, startBottom;
            // Counts the fingers down. gestureArmed is cleared when a second finger lands and set
            // again 100 ms after going back to one finger, so drags only act with a single settled
            // finger.
            public int pointerCount = 0;
            public boolean gestureArmed = false;

            // The session is fetched from the monitor on every event. Without a ready session only
            // view-switch messages are sent; otherwise gestures edit the session's color region
            // and steer angle.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                DeviceMonitor monitor = DeviceMonitor.getInstance((Context) null);
                Session session = monitor.session;
                BModeState bModeState = (BModeState) session;

                BaseProfile profile = (BaseProfile) monitor.currentDevice;
                if (session == null || !session.isReady()) {
                    // Without a ready session, horizontal swipes switch views
                    int action = event.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_DOWN: {
                            Message message = new Message();
                            int[] location = new int[2];
                            // On touch-down a message is posted: 8197 when the gain label's screen
                            // x lies past half the container width, otherwise 8196.
                            gainLabel3.getLocationOnScreen(location);
                            if (location[0] > currentContainer.getWidth() / 2) {
                                message.what = 8197;
                            } else {
                                message.what = 8196;
                            }
                            uiHandler.sendMessage(message);

                            touchDownX = event.getX();
                            touchDownY = event.getY();
                            break;
                        }
                        case MotionEvent.ACTION_UP:

                            float upX = event.getX() - touchDownX;
                            float upY = event.getY() - touchDownY;


                            // A swipe counts only when horizontal travel exceeds vertical travel
                            // and no placeholder is shown. Rightward sends 8193 and leftward 8194.
                            // Keys other than GENERAL_VIEW_DSCOR send it only when the mark view
                            // has no tool items.
                            if (Math.abs(upX) > Math.abs(upY) && !placeholderShown) {
                                Message message;
                                if (viewKey.equals("GENERAL_VIEW_DSCOR")) {
                                    if (upX > 0) {
                                        message = new Message();
                                        message.what = 8193;
                                    } else {
                                        message = new Message();
                                        message.what = 8194;
                                    }

                                    uiHandler.sendMessage(message);
                                } else if (markView.model.tools.items == null) {
                                    if (upX > 0) {
                                        message = new Message();
                                        message.what = 8193;
                                    } else {
                                        message = new Message();
                                        message.what = 8194;
                                    }
                                    uiHandler.sendMessage(message);
                                }
                            }
                            touchDownX = 0;
                            touchDownY = 0;
                            break;
                    }

                    // The event is consumed in this branch.
                    return true;
                }


                // Masking the action lets the pointer-down and pointer-up events of extra fingers
                // reach their own cases.
                int action = (MotionEvent.ACTION_MASK & event.getAction());
                switch (action) {
                    case MotionEvent.ACTION_DOWN: {


                        Message message = new Message();
                        int[] location = new int[2];
                        gainLabel3.getLocationOnScreen(location);
                        if (location[0] > currentContainer.getWidth() / 2) {
                            message.what = 8197;
                        } else {
                            message.what = 8196;
                        }
                        uiHandler.sendMessage(message);
                        // Baseline region for this gesture; startBottom holds the region height,
                        // not a bottom coordinate.
                        startLeft = bModeState.getStartLine();
                        startRight = bModeState.getEndLine();
                        startTop = bModeState.getRegionTop();
                        startBottom = bModeState.getRegionHeight();

                        touchDownX = event.getX();
                        touchDownY = event.getY();


                        // The region's bottom-left corner is mapped to screen with the current
                        // steer angle. A touch within 5 mmUnit of it selects resizing.
                        int scale = frameData.getSteerAngle(bModeState.getSteerIndex());
                        ViewRenderer.FloatPoint leftMarker = new ViewRenderer.FloatPoint(startLeft, startTop + startBottom);
                        ViewRenderer.FloatPoint screenMarker = state.toScreenPointRotated(leftMarker, scale);
                        float mx = screenMarker.posX - touchDownX;
                        float my = screenMarker.posY - touchDownY;
                        if (Math.sqrt(mx * mx + my * my) < MyApplication.mmUnit * 5) {
                            nearMarker = true;
                        } else nearMarker = false;


                        // The steer handle is taken as 3 mmUnit below the region's bottom center.
                        // A touch within 15 mmUnit of it selects steering, which applies only with
                        // more than one steer angle.
                        if (frameData.getSteerCount() > 1) {
                            ViewRenderer.FloatPoint xr = new ViewRenderer.FloatPoint((startLeft + startRight) / 2, startTop + startBottom);
                            ViewRenderer.FloatPoint screenRange = state.toScreenPointRotated(xr, scale);
                            double fm = Math.pow(screenRange.posX - touchDownX, 2) + Math.pow(screenRange.posY + 3 * MyApplication.mmUnit - touchDownY, 2);
                            if (Math.sqrt(fm) < MyApplication.mmUnit * 15) nearSecondMarker = true;
                            else nearSecondMarker = false;
                        } else {
                            nearSecondMarker = false;
                        }
                        pointerCount = 1;
                        gestureArmed = true;
                    }
                    break;
                    // A second finger re-reads the baseline from pointer 0 and disarms
                    // single-finger drags.
                    case MotionEvent.ACTION_POINTER_DOWN:
                        pointerCount++;
                        startLeft = bModeState.getStartLine();
                        startRight = bModeState.getEndLine();
                        startTop = bModeState.getRegionTop();
                        startBottom = bModeState.getRegionHeight();
                        touchDownX = event.getX(0);
                        touchDownY = event.getY(0);
                        float x1 = event.getX(0);
                        float y1 = event.getY(0);

                        float x2 = event.getX(1);
                        float y2 = event.getY(1);

                        Date date = new Date();

                        if (pointerCount > 1) {
                            gestureArmed = false;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE: {
                        // Resizing uses the data-space offset from touch-down. The horizontal
                        // offset is split between the two edges in opposite directions. The height
                        // changes by t while the top moves by -t/2, keeping the region vertically
                        // centered. Example: startLeft 40, startRight 80, l 10 gives 45..75;
                        // startTop 100, height 40, t 10 gives top 95, height 50.
                        if (nearMarker) {
                            float lastX = event.getX();
                            float lastY = event.getY();
                            ViewRenderer.FloatPoint touchPoint1 = new ViewRenderer.FloatPoint(touchDownX, touchDownY);
                            ViewRenderer.FloatPoint dataPoint1 = state.toDataPoint(touchPoint1);
                            ViewRenderer.FloatPoint touchPoint2 = new ViewRenderer.FloatPoint(lastX, lastY);
                            ViewRenderer.FloatPoint dataPoint2 = state.toDataPoint(touchPoint2);
                            int l = (int) (dataPoint2.posX - dataPoint1.posX);
                            int t = (int) (dataPoint2.posY - dataPoint1.posY);

                            bModeState.setLineRange(startLeft + l / 2, startRight - l / 2);
                            // The new height must stay strictly between 20 and colorSamples, or 64
                            // when colorSamples is not positive. A move out of that range leaves
                            // the height unchanged but still updates the width.
                            int height = profile.advancedSettings.colorSamples > 0 ? profile.advancedSettings.colorSamples : 0x40;
                            if ((startBottom + t) < height && (startBottom + t) > 20) {
                                bModeState.setRegion(startTop - t / 2, startBottom + t);
                            }
                        } else if (!nearSecondMarker && gestureArmed) {
                            float lastX = event.getX();
                            float lastY = event.getY();
                            ViewRenderer.FloatPoint touchPoint1 = new ViewRenderer.FloatPoint(touchDownX, touchDownY);
                            ViewRenderer.FloatPoint dataPoint1 = state.toDataPoint(touchPoint1);
                            ViewRenderer.FloatPoint touchPoint2 = new ViewRenderer.FloatPoint(lastX, lastY);
                            ViewRenderer.FloatPoint dataPoint2 = state.toDataPoint(touchPoint2);
                            int l = (int) (dataPoint2.posX - dataPoint1.posX);
                            int t = (int) (dataPoint2.posY - dataPoint1.posY);


                            if (reversed) {

                                bModeState.setLineRange(startLeft - l / 2, startRight + l / 2);
                                if ((startBottom + t) > 20) {
                                    bModeState.setRegion(startTop - t / 2, startBottom + t);
                                }
                            } else {

                                bModeState.setLineRange(startLeft + l, startRight + l);
                                bModeState.setRegion(startTop + t, startBottom);
                            }


                        }
                    }

                    break;
                    // When one finger remains, the baseline is reset to that finger and the
                    // current region so the next move does not jump. Dragging re-arms on a
                    // background thread after 100 ms.
                    case MotionEvent.ACTION_POINTER_UP:
                        pointerCount--;
                        if (pointerCount == 1) {
                            touchDownX = event.getX(0);
                            touchDownY = event.getY(0);
                            startLeft = bModeState.getStartLine();
                            startRight = bModeState.getEndLine();
                            startTop = bModeState.getRegionTop();
                            startBottom = bModeState.getRegionHeight();
                            new Thread() {
                                @Override
                                public void run() {
                                    super.run();
                                    try {
                                        Thread.sleep(100);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    gestureArmed = true;
                                }
                            }.start();
                        }
                        break;

                    // On release after touching the steer handle, a downward swipe changes the
                    // steer selection. Leftward travel steps to the previous entry in descending
                    // angle order, rightward to the next, and zero horizontal travel keeps the
                    // current entry.
                    case MotionEvent.ACTION_UP: {

                        if (nearSecondMarker) {
                            float lastX = event.getX();
                            float lastY = event.getY();
                            double x = lastX - touchDownX;
                            double y = lastY - touchDownY;

                            // Swiping down steps the selected frame through the values sorted in descending order
                            if (y > 0) {
                                // The angles are sorted in descending order in place.
                                // frameRanks[i] then holds the first steer index whose angle
                                // equals the i-th sorted value, so duplicate angles map to the
                                // lowest index. Example: angles -10, 0, 10 sort to 10, 0, -10 and
                                // the ranks become 2, 1, 0.
                                int count = ((BaseProfile) bModeState.program).getSteerCount();
                                int[] frameValues = new int[count];
                                int[] frameRanks = new int[count];
                                for (int i = 0; i < count; i++) {
                                    frameValues[i] = frameData.getSteerAngle(i);
                                }
                                int[] arr = frameValues;
                                int temp;
                                int size = arr.length;
                                for (int i = 0; i < size - 1; i++) {
                                    for (int j = i + 1; j < size; j++) {
                                        if (arr[i] < arr[j]) {
                                            temp = arr[i];
                                            arr[i] = arr[j];
                                            arr[j] = temp;
                                        }
                                    }
                                }
                                for (int i = 0; i < count; i++) {
                                    for (int j = 0; j < count; j++) {
                                        if (frameValues[i] == frameData.getSteerAngle(j)) {
                                            frameRanks[i] = j;
                                            break;
                                        }
                                    }
                                }
                                DeviceMonitor latestMonitor = DeviceMonitor.getInstance((Context) null);
                                Session s = null;
                                Program d = null;
                                int index = -1;
                                if (latestMonitor != null) {
                                    s = latestMonitor.session;
                                    d = latestMonitor.currentDevice;
                                    if (s != null && d.hasSpeed()) {

                                        index = ((BModeState) s).getSteerIndex();
                                    }
                                }
                                int svalue;
                                // current is the sorted position of the session's steer index. It
                                // stays count/2 when that index is not found, such as when the
                                // device reports no speed and index stays -1. It is then stepped
                                // once and clamped to 0..count-1.
                                int current = count / 2;
                                for (int i = 0; i < count; i++) {
                                    if (index == frameRanks[i]) {
                                        current = i;
                                        break;
                                    }
                                }
                                if (x < 0) {
                                    current = current - 1;
                                } else if (x > 0) {
                                    current = current + 1;
                                }
                                current = current < 0 ? 0 : current;
                                current = (current > count - 1) ? count - 1 : current;
                                int iIndex = frameRanks[current];
                                svalue = frameValues[iIndex];


                                // The region's center in data coordinates is mapped to screen with
                                // the current angle and then rotated by svalue. The new left edge
                                // is centered on the resulting x with rounding, and the width is
                                // kept.
                                int scaleIndex = bModeState.getSteerAngle();
                                int left = bModeState.getStartLine();
                                int right = bModeState.getEndLine();
                                int top = bModeState.getRegionTop();
                                int bottom = bModeState.getRegionHeight();
                                int w = profile.getWidth();
                                ViewRenderer.FloatPoint point = new ViewRenderer.FloatPoint((float) ((left + right + 1) / 2.0), (float) (top + bottom / 2.0));
                                ViewRenderer.FloatPoint screenPoint = state.toScreenPointRotated(point, scaleIndex);
                                ViewRenderer.FloatPoint dataPoint = state.rotatePoint(screenPoint, svalue);
                                int l = (int) (dataPoint.posX - (float) (right - left + 1) / 2.0 + 0.5);
                                int r = l + (right - left);
                                // Clamping shifts the range into 0..w-1 instead of shrinking it.
                                // Example: left 10, right 29, new center x 5 gives l = (int)(5 -
                                // 10 + 0.5) = -4, so l becomes 0 and r becomes 19.
                                if (l < 0) {
                                    l = 0;
                                    r = l + (right - left);
                                }
                                if (r >= w) {
                                    r = w - 1;
                                    l = r - (right - left);
                                }


                                // The fragment's steer text, the session's steer index and its
                                // line range are updated together, so the display and the session
                                // match.
                                LanreLorFragment.getInstance().colorSteerValue.setText(svalue + "");
                                bModeState.setSteerIndex(iIndex);
                                bModeState.setLineRange(l, r);


                            }
                        }

                        // The marker and arming flags clear on every release, so the next gesture
                        // decides its mode from its own touch-down.
                        nearSecondMarker = false;
                        nearMarker = false;
                        gestureArmed = false;
                        break;
                    }
                }
                // Returning false lets the event also reach the view's default handling.
                return false;
            }
        });
    }
}
