/*
 * Shows one scan line as an image with a depth scale, a palette bar, parameter labels, a line view
 * and a motion view, and lets the user place and edit measurement tools on a mark view laid over
 * them. bindActivity inflates the layout and must run first, because every view field used by the
 * other methods is assigned there. applyParams fills the labels and stores currentLine, which
 * onSignalReceived later reads to turn pixels into measured values. onSignalReceived adds a tool
 * and installs the touch listener that routes finger input, while onClick nudges or removes the
 * selected tool. onLiveChanged starts a worker thread whose messages reach the handler, which
 * fades the label text in or out.
 */
package app.lanrelor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.measure.BaseTool;
import app.measure.BodyMark;
import app.measure.CaliperMark;
import app.measure.LineMark;
import app.measure.MarkConfig;
import app.measure.TextAnnotation;
import app.measure.ToolManager;
import app.measure.TraceMark;

import app.device.profile.BaseColorMode;
import app.device.profile.DisplayItem;
import app.device.profile.ScanLine;
import app.device.profile.Program;
import app.device.profile.ViewRenderer;

import app.util.format.FormatUtils;

import com.contec.CMS1600VET.R;
import com.mimero.measurekit.USMarkView;
import com.mimero.pvus_android.MainActivity;
import com.mimero.pvus_android.MyApplication;
import com.mimero.pvus_android.USImageButton;
import com.mimero.pvus_android.view.USImageView;
import com.mimero.pvus_android.view.USPWLineView;
import com.mimero.pvus_android.view.USPWMotionView;
import com.mimero.pvus_android.view.USScaleView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class PwViewer extends BaseScanView implements View.OnClickListener {

    /**
     * Shows the frame timestamp, formatted by applyParams as yyyy-MM-dd HH:mm:ss.
     */
    public TextView timeLabel;


    /**
     * Supplies the baseline index and the pixel sizes that onSignalReceived uses to scale line
     * tools.
     */
    public USPWMotionView motionView;
    public USPWLineView lineView;
    /**
     * Set by applyParams only when the renderer accepts the view size; onSignalReceived reads it,
     * so a line tool needs at least one such applyParams call before it arrives.
     */
    public ScanLine currentLine;
    public Program currentFrame;


    /**
     * Every label from here to angleLabel has its text color rewritten by setTextAlpha during a
     * fade.
     */
    public TextView gainLabel7;
    public TextView enhLabel;
    public TextView drLabel;
    public TextView freqLabel;
    public TextView pwLabel;
    public TextView pwGainLabel;
    public TextView steerLabel;
    public TextView volumeLabel;
    public TextView angleLabel;



    /** measure button */
    public RelativeLayout fiveButtonsLayout;

    /**
     * Arrow buttons move the active handle of the selected tool by 2 px per click, and the sure
     * button ends editing of that tool.
     */
    public USImageButton upButton;
    public USImageButton leftButton;
    public ImageButton sureButton;
    public USImageButton rightButton;
    public USImageButton downButton;

    /**
     * Placed near the top-right corner of the selected tool on touch-down and used to delete that
     * tool.
     */
    public ImageButton cleanButton;
    public USImageButton outLeftButton;
    public USImageButton outRightButton;



    /**
     * Ten millimetres in pixels, computed in bindActivity; 0.7 of it is the up-and-left shift
     * applied to touch points, e.g. about 63 px at 160 dpi, giving a shift of about 44 px.
     */
    public float touchOffset;
    /**
     * Set true on touch-down and false once a drag starts moving a handle.
     */
    public boolean touching;

/**
 * Created with no Looper argument, so it runs on the thread that builds this viewer; FadeThread
 * posts to it so the label colors change on that thread and not on the worker. Only messages with
 * what 20004 are handled, and their obj is an alpha step from 0 to 10.
 */
@SuppressLint("HandlerLeak")
public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 20004) {
                int alpha = (Integer) msg.obj;
                setTextAlpha(alpha);
            }
        }
    };


/**
 * Maps a step of 0 to 10 onto an alpha of 0 to 255 using integer arithmetic before the float
 * conversion, e.g. step 7 gives 1785 / 10 = 178. Every label keeps the same beige RGB and only its
 * alpha changes. The null check on infoLabel also guards statusLabel, since both come from the
 * same layout.
 */
public void setTextAlpha(int aphla){
    float alpha = aphla * 255 / 10;
    if (infoLabel != null) {
        infoLabel.setTextColor(Color.argb((int) alpha, 245, 245, 220));
        statusLabel.setTextColor(Color.argb((int) alpha, 245, 245, 220));
    }
    timeLabel.setTextColor(Color.argb((int) alpha, 245, 245, 220));
    gainLabel7.setTextColor(Color.argb((int) alpha, 245, 245, 220));
    enhLabel.setTextColor(Color.argb((int) alpha, 245, 245, 220));
    drLabel.setTextColor(Color.argb((int) alpha, 245, 245, 220));
    freqLabel.setTextColor(Color.argb((int) alpha, 245, 245, 220));
    pwLabel.setTextColor(Color.argb((int) alpha, 245, 245, 220));
    pwGainLabel.setTextColor(Color.argb((int) alpha, 245, 245, 220));

    steerLabel.setTextColor(Color.argb((int) alpha, 245, 245, 220));
    volumeLabel.setTextColor(Color.argb((int) alpha, 245, 245, 220));
    angleLabel.setTextColor(Color.argb((int) alpha, 245, 245, 220));

}



    // posts ten alpha steps, 100 ms apart, to fade the labels in or out
    public class FadeThread extends Thread {
        /**
         * True makes the posted steps run from 1 up to 10 (fade in); false makes them run from 9
         * down to 0 (fade out).
         */
        public boolean countUp = false;

        /**
         * Cleared by cancel; the loop checks it both before and after each sleep.
         */
        public boolean running = true;

        public void cancel() {
            running = false;
        }

        public void setCountUp(boolean countUp) {
            this.countUp = countUp;
        }

        @Override
        public void run() {
            int count = 0;
            // At most ten steps are posted, about one second in total.
            while (running && count < 10) {
                try {
                    sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                count++;
                // The second check means a cancel that arrives during the sleep suppresses that
                // step's message.
                if (running) {

                    Message msg = new Message();
                    msg.what = 20004;
                    // Because count is incremented first, counting up posts 1..10 and counting
                    // down posts 10-1 = 9 down to 10-10 = 0.
                    msg.obj = countUp ? count : (10 - count);
                    handler.sendMessage(msg);
                }
            }
        }
    }

    /**
     * The goal string is passed straight to the base view; getInstance derives it from the cache
     * key.
     */
    public PwViewer(Activity activity, String goal, boolean sharedFlag) {
        super(activity, goal, sharedFlag);
    }

    /**
     * One viewer per layout key, created lazily by getInstance and never removed here.
     */
    public static Map<String, PwViewer> instances;

    /**
     * Synchronized so two callers cannot each create and store a viewer for the same key.
     */
    public static synchronized PwViewer getInstance(Activity activity, boolean sharedFlag, boolean topFlag) {
        if (instances == null) {
            instances = new HashMap<String, PwViewer>();

        }
        // The key depends on three things: the shared flag (with topFlag picking the first or
        // second of the pair), layoutMode 2 for the vertical layout, and localeOverridden for the
        // FULL variants.
        String key = "";
        if (sharedFlag) {
            if (topFlag)
                key = "BM_VIEW_DOUBLE_DSCOR_1";
            else
                key = "BM_VIEW_DOUBLE_DSCOR_2";
        } else if (MainActivity.layoutMode == 2) {
            if (MyApplication.localeOverridden)
                key = "BM_VIEW_DSCOR_VERTICAL_FULL";
            else
                key = "BM_VIEW_DSCOR_VERTICAL";

        } else {
            if (MyApplication.localeOverridden)
                key = "BM_VIEW_DSCOR_FULL";
            else
                key = "BM_VIEW_DSCOR";

        }

        PwViewer instance = instances.get(key);
        if (null == instance) {
            // Both shared keys collapse to one goal, so the top and bottom instances are cached
            // separately but are built with the same goal.
            String goal = key;
            if (goal.startsWith("BM_VIEW_DOUBLE_DSCOR"))
                goal = "BM_VIEW_DOUBLE_DSCOR";

            instance = new PwViewer(activity, goal, sharedFlag);

            instances.put(key, instance);
        }
        return instance;

    }

    /**
     * Each call inflates a fresh layout and reassigns every view field, so listeners and
     * visibility are set up again for the new views.
     */
    @Override
    public void bindActivity(Activity activity) {
        this.activity = activity;

        LayoutInflater inflater = this.activity.getLayoutInflater();
        this.rootView = inflater.inflate(R.layout.pw_viewer, null);


        this.scaleView = (USScaleView) this.rootView.findViewById(R.id.pw_scale);

        this.imageView = (USImageView) this.rootView.findViewById(R.id.pw_image);
        this.iconView = (ImageView) this.rootView.findViewById(R.id.pw_grayBars);
        this.motionView = (USPWMotionView) this.rootView.findViewById(R.id.pw_motion_image);

        // draw wave
        this.lineView = (USPWLineView) this.rootView.findViewById(R.id.pw_lineimage);

        this.infoLabel = (TextView) this.rootView.findViewById(R.id.pw_mi_label);
        this.statusLabel = (TextView) this.rootView.findViewById(R.id.pw_tis_label);
        this.timeLabel = (TextView) this.rootView.findViewById(R.id.pw_timelabel);
        this.gainLabel7 = (TextView) this.rootView.findViewById(R.id.pw_gainlabel);
        this.enhLabel = (TextView) this.rootView.findViewById(R.id.pw_enhance_enh);
        this.drLabel = (TextView) this.rootView.findViewById(R.id.pw_enhance_dr);
        this.freqLabel = (TextView) this.rootView.findViewById(R.id.pw_enhance_f);
        this.pwLabel = (TextView) this.rootView.findViewById(R.id.pw_pwlabel);
        this.pwGainLabel = (TextView) this.rootView.findViewById(R.id.pw_pwgainlabel);
        this.steerLabel = (TextView) this.rootView.findViewById(R.id.pw_steer);
        this.volumeLabel = (TextView) this.rootView.findViewById(R.id.pw_volume);
        this.angleLabel = (TextView) this.rootView.findViewById(R.id.pw_angle);

        this.modeLabel = (TextView) this.rootView.findViewById(R.id.pw_livelabel);
        this.indexLabel = (TextView) this.rootView.findViewById(R.id.pw_countlabel);

        this.toolbarLayout = (LinearLayout) this.rootView.findViewById(R.id.pw_information);

        // zoom
        this.zoomControlView = (ImageView) this.rootView.findViewById(R.id.pw_zoom_adjust);
        setupZoomTouch();
        this.gainControlLayout = (LinearLayout) this.rootView.findViewById(R.id.pw_gain_adjust_lay);
        this.gainLabel = (TextView) this.rootView.findViewById(R.id.pw_gain_adjust_label);
        setupGainTouch();

        this.markButton = (ImageView) this.rootView.findViewById(R.id.pw_mid_line);
        this.setupMarkButton();
        this.fullScreenButton = (ImageView) this.rootView.findViewById(R.id.pw_fullscreen);
        this.setupFullScreenButton();
        // The same flag that selects the FULL keys in getInstance hides the toolbar and shows the
        // exit-fullscreen icon here.
        if (MyApplication.localeOverridden){
            this.toolbarLayout.setVisibility(View.GONE);
            this.fullScreenButton.setBackgroundResource(R.drawable.ic_fullscreen_exit_black_24dp);
        }else {
            this.toolbarLayout.setVisibility(View.VISIBLE);
            this.fullScreenButton.setBackgroundResource(R.drawable.ic_fullscreen_black_24dp);

        }

        //full screen button
        if (this.sharedFlag) {
            this.fullScreenButton.setVisibility(View.INVISIBLE);
            this.markButton.setVisibility(View.INVISIBLE);
        } else {
            this.fullScreenButton.setVisibility(View.VISIBLE);
            this.markButton.setVisibility(View.VISIBLE);
        }
        this.markView = (USMarkView) this.rootView.findViewById(R.id.pw_measure);


        this.fiveButtonsLayout = (RelativeLayout) this.rootView.findViewById(R.id.pw_fivebuttons_layout);
        this.upButton = (USImageButton) this.rootView.findViewById(R.id.pw_btn_up);
        this.leftButton = (USImageButton) this.rootView.findViewById(R.id.pw_btn_left);
        this.sureButton = (ImageButton) this.rootView.findViewById(R.id.pw_btn_sure);
        this.rightButton = (USImageButton) this.rootView.findViewById(R.id.pw_btn_right);
        this.downButton = (USImageButton) this.rootView.findViewById(R.id.pw_btn_down);
        this.outLeftButton = (USImageButton) this.rootView.findViewById(R.id.pw_btn_out_left);
        this.outRightButton = (USImageButton) this.rootView.findViewById(R.id.pw_btn_out_right);

        this.cleanButton = (ImageButton) this.rootView.findViewById(R.id.pw_clean);


        // Converted through the display metrics so the finger offset keeps the same physical size
        // on every screen density.
        this.touchOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 10,
                activity.getResources().getDisplayMetrics());

        // Drag input on the line view goes to TouchDragListener, which receives this viewer.
        this.lineView.setClickable(true);
        this.lineView.setOnTouchListener(new TouchDragListener(this));

        upButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        downButton.setOnClickListener(this);

        cleanButton.setOnClickListener(this);
        outLeftButton.setOnClickListener(this);
        outRightButton.setOnClickListener(this);
    }

    /**
     * Acts only when a tool model is already attached: it removes every tool, clears the trace
     * flag and hides the arrow buttons.
     */
    @Override
    public void initialize() {
        if (this.markView.model != null) {
            this.markView.model.clear();
            this.markView.invalidate();
            this.markView.model.hasTraceTool = false;

            this.fiveButtonsLayout.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Any running fade is cancelled before a new one starts, so the old thread posts no further
     * steps once its current sleep ends. Going live fades the labels in, and freezing fades them
     * out.
     */
    @Override
    public void onLiveChanged(boolean live) {
        if (live) {
            if (this.fadeThread != null)
                this.fadeThread.cancel();

            this.fadeThread = new FadeThread();
            this.fadeThread.setCountUp(true);
            this.fadeThread.start();
        } else {
            if (this.fadeThread != null)
                this.fadeThread.cancel();
            this.fadeThread = new FadeThread();
            this.fadeThread.setCountUp(false);
            this.fadeThread.start();
        }
    }
    /**
     * Only mode 1 lets the line view take touches, makes the mark view unclickable, and shows the
     * gain and zoom controls; every other mode hides those controls.
     */
    @Override
    public void setMode(int mode) {
        super.setMode(mode);

        if (mode == 1) {
            this.markView.setClickable(false);
            this.lineView.setClickable(true);

            this.gainControlLayout.setVisibility(View.VISIBLE);
            this.zoomControlView.setVisibility(View.VISIBLE);
        } else {
            this.lineView.setClickable(false);

            this.gainControlLayout.setVisibility(View.INVISIBLE);
            this.zoomControlView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns the motion view's baseline index rather than a fixed mode constant.
     */
    @Override
    public int getDefaultMode() {
        return this.motionView.getBaseLineIndex();
    }
    public FadeThread fadeThread = null;
    /**
     * Places the shared result box in the top-right corner of the mark view, 180 dp wide and 70 or
     * 45 dp tall depending on enabled. Example with dpUnit 2 and a width of 1080: the box starts
     * at x 720 and y 20 and is 360 px wide. The buttons are then hidden, because the new model has
     * nothing selected.
     */
    @Override
    public void onDataReceived(ToolManager model) {
        int mw = this.markView.getWidth();
        int mh = this.markView.getHeight();

        float toolW = 180 * MyApplication.dpUnit; //px
        float toolH = MyApplication.dpUnit * (enabled ? 70 : 45);
        MarkConfig.resultBounds = new LineMark.Bounds(mw - toolW, 10 * MyApplication.dpUnit, toolW, toolH);

        this.markView.setModel(model);

        this.setButtonsVisible(false);
        this.cleanButton.setVisibility(View.INVISIBLE);
    }


    @Override

    public void onSignalReceived(BaseTool tool) {
        // A pending left ruler or an unfinished top marker blocks any new tool until it is done.
        if (this.markView == null) return;

        if (this.markView.leftRuler != null) return;
        TextAnnotation la = this.markView.rightRuler;
        if (this.markView.topMarker != null) {
            return;
        }

        // At most four type 1 tools may exist; a fifth is refused with a toast.
        if (tool.getType() == 1 && this.markView.model.countTools(1) >= 4) {
            Toast.makeText(activity, activity.getString(R.string.measure_max), Toast.LENGTH_SHORT).show();
            return;
        }

        // A new trace, distance or ratio tool replaces the first existing tool of the same kind
        // when the matching has-flag is set, and that flag is then cleared.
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

        // The model is reset before the new tool is added.
        this.markView.model.reset();
        this.markView.model.addTool(tool);
        if (tool.getType() == 1) {
            LineMark mark = (LineMark) tool;
            // velocity per pixel from the Doppler equation over half the motion view height

            BaseColorMode mode = (BaseColorMode) this.currentLine.program;
            int lineIndex = this.currentLine.index;
            float th = mode.colorSettings.thresholds[lineIndex];
            BaseColorMode.ColorSettings cs = mode.colorSettings;
            float mult = (cs.gain * 1E06F);
            float z = 154000 * th / (mult * 4 * (float) Math.cos((float) ((this.currentLine.settings.angle / 180.0f) * Math.PI)));
            float speed = z / (motionView.getHeight() / 2);

            // time per pixel along the motion view, leaving a 160 px margin
            float size = (motionView.getWidth() - 160) / (this.currentLine.settings.rawData.length / 128 / (th * 0.0625F));
            mark.pixelRatio = speed;
            mark.pixelsPerSecond = size;
            mark.baselineLevel = motionView.getBaseLineIndex();


            // Labeled marks always take their scale from the BM_VIEW_DSCOR renderer, whatever key
            // this instance is cached under.
            if (mark.isLabeled()) {
                ViewRenderer state = ViewRenderer.getInstance("BM_VIEW_DSCOR");
                float scale = state.getScale();
                mark.setScale(scale);
            }

            // A trace tool becomes the top marker that collects touch points and uses icon 4 for
            // both bitmaps; other line tools use their own icon, in normal and selected form.
            if (mark.isTraceTool()) {
                this.markView.topMarker = mark;
                Bitmap b1 = USMarkView.getBitmap(4, false);
                Bitmap b2 = USMarkView.getBitmap(4, false);
                this.markView.topMarker.setBitmaps(b1, b2);
            } else {
                Bitmap b1 = USMarkView.getBitmap(mark.iconIndex, false);
                Bitmap b2 = USMarkView.getBitmap(mark.iconIndex, true);
                mark.setBitmaps(b1, b2);
            }

            // Clears any earlier selection so the new tool starts unselected.
            this.markView.bottomMarker = null;

            // A ratio caliper is attached as the label of the first distance tool and waits for no
            // points; a distance tool takes any existing ratio caliper as its label and becomes
            // the top marker.
            if (mark.isRatioTool()) {
                CaliperMark mMark = (CaliperMark) mark;
                if (this.markView.model.findFirstDistanceTool() != null)
                    ((TraceMark) this.markView.model.findFirstDistanceTool()).label = mMark;

                this.markView.topMarker = null;
            } else if (mark.isDistanceTool()) {
                TraceMark oMark = (TraceMark) mark;
                if (this.markView.model.findFirstRatioTool() != null)
                    oMark.label = (CaliperMark) this.markView.model.findFirstRatioTool();

                this.markView.topMarker = oMark;
            }


        } else if (tool.getType() == 2) {

            this.markView.leftRuler = (TextAnnotation) tool;
            this.markView.leftRuler.reset2();
            this.markView.rightRuler = null;
        }

        this.markView.invalidate();
        this.markView.setClickable(true);
        // A new listener replaces the previous one on every call. Each return false leaves the
        // event to the view's own handler, which keeps the gesture going only while the view is
        // clickable.
        markView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float x = event.getX();
                float y = event.getY();
                PointF pt = new PointF(x, y );
                // points are taken up and to the left of the finger so it does not cover them
                PointF hitPt = new PointF((float) (x - touchOffset * 0.7), (float) (y - touchOffset * 0.7));

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touching = true;
                        event.getY();

                        // While an unfinished top marker exists, touch-down adds a point to it in
                        // one of three ways, depending on its kind.
                        if (markView.topMarker != null && !markView.topMarker.isComplete()) {
                            // 1
                            if (markView.topMarker.isTraceTool()) {
                                // Trace tools take the raw point, with no band check.
                                markView.topMarker.addPoint(pt);
                            }

                            // 2
                            else if (markView.topMarker.isLabeled()) {
                                // Labeled tools accept points only in the upper band, e.g. with a
                                // view 600 px tall and an offset of 44 px, between y 44 and 360.
                                if (event.getY() > 0 + (touchOffset * 0.7f) && event.getY() < markView.getHeight() * 0.6f) {
                                    markView.topMarker.addPoint(hitPt);
                                    markView.invalidate();
                                    // Once complete, the top marker is dropped, so the next
                                    // touch-down selects a tool instead of adding a point.
                                    if (markView.topMarker.isComplete()) {
                                        markView.topMarker = null;
                                    }

                                    BaseTool tl = markView.model.hitTest(hitPt);
                                    if (tl != null) {
                                        if (tl.getType() == 1)
                                            markView.bottomMarker = (LineMark) tl;
                                    }

                                }

                            }
                            // 3
                            else {
                                // Other tools accept points only between 70% of the root height
                                // plus the offset and the full root height plus the offset.
                                if (event.getY() > rootView.getHeight() * 0.7f + (touchOffset * 0.7f) && event.getY() < rootView.getHeight() + (touchOffset * 0.7f)) {
                                    markView.topMarker.addPoint(hitPt);
                                    markView.invalidate();
                                    if (markView.topMarker.isComplete()) {
                                        markView.topMarker = null;
                                    }

                                    BaseTool tl = markView.model.hitTest(hitPt);
                                    if (tl != null) {
                                        if (tl.getType() == 1)
                                            markView.bottomMarker = (LineMark) tl;
                                    }
                                }

                            }

                        } else {
                            // With nothing pending, the touch selects the type 1 tool under the
                            // raw point; a miss or a hit on another type leaves nothing selected.
                            markView.model.reset();
                            markView.bottomMarker = null;
                            BaseTool tl = markView.model.hitTest(pt);
                            if (tl == null) {
                                markView.bottomMarker = null;
                            } else if (tl.getType() == 1) {
                                markView.bottomMarker = (LineMark) tl;
                            }

                        }

                        // The clean button is placed 40 px in from the tool's right edge and 10 px
                        // below its top; for a selected tool that cannot be deleted, its
                        // visibility is left as it was.
                        if (markView.bottomMarker != null) {
                            if (markView.bottomMarker.isDeletable()) {
                                cleanButton.setX(markView.bottomMarker.getBounds().left + markView.bottomMarker.getBounds().width - 40);
                                cleanButton.setY(markView.bottomMarker.getBounds().top + 10);
                                cleanButton.setVisibility(View.VISIBLE);
                            }

                        } else {
                            cleanButton.setVisibility(View.INVISIBLE);
                        }

                        markView.invalidate();


                        // With no selection, the view stays clickable (so MOVE and UP still
                        // arrive) while a non-trace top marker or an unfinished body mark is
                        // pending; otherwise it turns unclickable and the rest of the gesture is
                        // dropped.
                        if (markView.bottomMarker == null) {
                            setButtonsVisible(false);

                            // keep the view clickable while a body mark is still being placed
                            if (markView.topMarker != null) {
                                if (markView.topMarker.isTraceTool()) {
                                    if (!((BodyMark) markView.topMarker).finished)
                                        return false;
                                } else
                                    return false;
                            }

                            markView.setClickable(false);
                            return false;
                        } else {
                            markView.setClickable(true);

                            // The arrow buttons appear only when the selected tool has an active
                            // handle to move.
                            if (markView.bottomMarker.getActiveHandle() != null) {
                                setButtonsVisible(true);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Dragging moves the active handle to the offset point, and only inside
                        // the band that fits the tool's kind; outside that band the event is left
                        // alone.
                        if (markView.bottomMarker != null && markView.bottomMarker.getActiveHandle() != null) {
                            touching = false;
                            if (markView.bottomMarker.isLabeled()) {
                                if (event.getY() > 0 + (touchOffset * 0.7f) && event.getY() < markView.getHeight() * 0.6f + (touchOffset * 0.7f)) {
                                    ;
                                } else {
                                    return false;
                                }
                                markView.bottomMarker.getActiveHandle().x = (float) (event.getX() - touchOffset * 0.7);
                                markView.bottomMarker.getActiveHandle().y = (float) (event.getY() - touchOffset * 0.7);
                                markView.invalidate();
                            } else {
                                // Non-labeled handles must stay in the lower band, and their x
                                // must lie between the offset and the root width.
                                if (event.getY() > rootView.getHeight() * 0.7f + (touchOffset * 0.7f)) {
                                    ;
                                } else {
                                    return false;
                                }

                                if (event.getY() < (touchOffset * 0.7f) + rootView.getHeight() - 10
                                        && event.getX() > 0 + (touchOffset * 0.7f)
                                        && event.getX() < rootView.getWidth()) {
                                    markView.bottomMarker.getActiveHandle().x = (float) (event.getX() - touchOffset * 0.7);
                                    markView.bottomMarker.getActiveHandle().y = (float) (event.getY() - touchOffset * 0.7);
                                    markView.invalidate();
                                }
                            }


                        }
                        break;
                    case MotionEvent.ACTION_UP:

                        // Lifting the finger between 60% of the root height plus the offset and
                        // the full height plus the offset adds the raw point to a pending trace
                        // mark, marks it finished and releases it.
                        if (event.getY() < rootView.getHeight() * 0.6f + (touchOffset * 0.7f) || event.getY() > rootView.getHeight() + (touchOffset * 0.7f)) {
                            ;
                        } else {
                            // releasing in the lower part of the view places the pending body mark
                            if (markView.topMarker != null && markView.topMarker.isTraceTool()) {
                                PointF pt1 = new PointF(event.getX(), event.getY());
                                markView.topMarker.addPoint(pt1);
                                ((BodyMark) markView.topMarker).finished = true;
                                markView.topMarker = null;
                            }

                        }


                        break;
                }

                return false;
            }
        });
    }
    // shows the adjustment buttons in place of the index label
    public void setButtonsVisible(boolean visible) {
        if (visible) {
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

    public boolean supportsZoom() {
        return true;
    }

    @Override
    public void applyParams(DisplayItem frame) {
        if (this.imageView == null) return;
        if (this.imageView.getWidth() == 0) return;

        this.state = ViewRenderer.getInstance(this.viewKey);
        if (this.state.setSize(imageView.getWidth(), imageView.getHeight())) {

            this.currentFrame = frame.program;
            // The frame itself is treated as a ScanLine, and its program as the current frame.
            this.currentLine = (ScanLine) frame;
            this.scaleView.setDepth(this.currentFrame.settings.zoneCeilings[frame.index]);
            this.scaleView.setScale(this.state.getScale());
            this.scaleView.setRevert(BaseScanView.autoHide);


            this.imageView.render(frame, this.state, this.pendingUpdate, false);

            // The palette bitmap is stretched to fill the bar; e.g. 20x256 into 30x512 scales by
            // 1.5 and 2. This is skipped while the bar has no size yet.
            Bitmap bitmap = this.state.getPaletteBitmap(this.currentFrame);
            float iconWidth = bitmap.getWidth();
            float iconHeight = bitmap.getHeight();

            float toolbarWidth = iconView.getWidth();
            float toolbarHeight = iconView.getHeight();
            if (toolbarHeight > 0 && toolbarWidth > 0) {
                float scaleW = toolbarWidth / iconWidth;
                float scaleH = toolbarHeight / iconHeight;
                Matrix matrix = new Matrix();
                matrix.setScale(scaleW, scaleH);
                Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                this.iconView.setImageBitmap(scaledBitmap);
            }
            // A single scale mark is drawn at the curve value for the current focus position.
            float[] values = {((BaseColorMode) frame.program).colorSettings.curve[this.currentLine.settings.focusPos]};
            this.scaleView.setMarks(values, -16737946);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            this.timeLabel.setText(FormatUtils.newBuilder("").append(formatter.format(frame.timestamp)).toString());

            FormatUtils.setTextFloat(FormatUtils.newBuilder(""), frame.gain, this.gainLabel7);

            if (this.infoLabel != null) {

                // The low and high thresholds go to infoLabel and statusLabel, and the second
                // argument reflects whether a non-zero frequency index is in use.
                Program.Thresholds t = this.currentLine.program.computeThresholds(4, currentLine.frequencyIndex != 0);
                FormatUtils.setTextFloat(FormatUtils.newBuilder(""), t.low, this.infoLabel);
                FormatUtils.setTextFloat(FormatUtils.newBuilder(""), t.high, this.statusLabel);
            }
            FormatUtils.setTextFloat(FormatUtils.newBuilder(""), currentLine.enhanceLevel, this.enhLabel);
            FormatUtils.setTextFloat(FormatUtils.newBuilder(""), currentLine.dynamicRange, this.drLabel);


            BaseColorMode mode = (BaseColorMode) this.currentLine.program;

            // For frequency index 0, the prefix checks run in order and the first match sets a
            // fixed value; if none match, the inner fallback always yields
            // channelSettings.frequency, because the index is 0 there. A non-zero index uses
            // maxFrequency.
            float freq = 0;
            if (this.currentLine.frequencyIndex == 0) {
                if (mode.getPrefix().startsWith("SX-1CTA") || mode.getPrefix().startsWith("SX-1CTSA") || mode.getPrefix().startsWith("SX-2CTA") || mode.getPrefix().startsWith("US-1C") || mode.getPrefix().startsWith("SS-5H") || mode.getPrefix().startsWith("SS-5HS"))
                    freq = 3.5f;
                else if (mode.getPrefix().startsWith("UX-8CA"))
                    freq = 3.2f;
                else if (mode.getPrefix().startsWith("SX-1CTB") || mode.getPrefix().startsWith("SX-1CTSB") || mode.getPrefix().startsWith("UX-8CB"))
                    freq = 7.5f;
                else if (mode.getPrefix().startsWith("UX-8PB"))
                    freq = 7;
                else if (mode.getPrefix().startsWith("SX-2CTB"))
                    freq = 6;
                else
                    freq = this.currentLine.frequencyIndex != 0 ?
                            mode.channelSettings.maxFrequency :
                            mode.channelSettings.frequency;
            } else {
                freq = this.currentLine.frequencyIndex != 0 ?
                        mode.channelSettings.maxFrequency :
                        mode.channelSettings.frequency;
            }

            this.freqLabel.setText("" + freq + " " + "MHz");


            FormatUtils.setTextFloat(FormatUtils.newBuilder(""), this.currentLine.settings.gain, this.pwGainLabel);
            FormatUtils.setTextFloat(FormatUtils.newBuilder(""), this.currentLine.settings.steer, this.steerLabel);


            // Example: lineSpan 64, rate 40E06 gives 1.6E-06 * 1560 / 2 * 1000 = 1.248, and adding
            // 0.5 before the int cast shows 1mm.
            float volume = this.currentLine.settings.lineSpan / frame.program.settings.getRate(frame.index) * 1560.0F / 2.0F * 1000.0F;

            DecimalFormat df = new DecimalFormat("##0.0");
            this.volumeLabel.setText(FormatUtils.newBuilder("").append((int) (volume + 0.5)).append("mm").toString());

            FormatUtils.setTextFloat(FormatUtils.newBuilder(""), this.currentLine.settings.angle, this.angleLabel);

            // The line and motion views are refreshed only on this same successful-size path.
            lineView.setData(currentLine, true);

            motionView.setData(currentLine, true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.pw_btn_left:
            case R.id.pw_ex_btn_left:
                if (markView.bottomMarker == null || markView.bottomMarker.getActiveHandle().x <= 10) return;
                if (markView.bottomMarker.getActiveHandle() == null) return;
                markView.bottomMarker.getActiveHandle().x -= 2;
                break;
            case R.id.pw_btn_right:
            case R.id.pw_ex_btn_right:

                if (markView.bottomMarker == null || markView.bottomMarker.getActiveHandle().x >= markView.getWidth() - 200)
                    return;
                if (markView.bottomMarker.getActiveHandle() == null) return;
                markView.bottomMarker.getActiveHandle().x += 2;
                break;
            case R.id.pw_btn_up:
            case R.id.pw_ex_btn_up:
                if (markView.bottomMarker == null) return;

                if (markView.bottomMarker.getActiveHandle() == null) return;
                markView.bottomMarker.getActiveHandle().y -= 2;
                break;
            case R.id.pw_btn_down:
            case R.id.pw_ex_btn_down:
                if (markView.bottomMarker == null || markView.bottomMarker.getActiveHandle().y >= markView.getHeight() - 60)
                    return;
                if (markView.bottomMarker.getActiveHandle() == null) return;
                markView.bottomMarker.getActiveHandle().y += 2;
                break;
            case R.id.pw_btn_sure:
            case R.id.pw_ex_btn_sure:
                // Confirming resets the selected tool, deselects it and hides the buttons.
                if (markView.bottomMarker == null) return;
                markView.bottomMarker.reset();
                markView.bottomMarker = null;
                setButtonsVisible(false);


                break;

            case R.id.pw_clean:
            case R.id.pw_ex_clean:

                // The selected tool is removed first and returns after its own redraw; otherwise
                // the right ruler is removed.
                if (markView.bottomMarker != null) {
                    markView.model.removeTool(markView.bottomMarker);
                    cleanButton.setVisibility(View.INVISIBLE);
                    markView.invalidate();
                    fiveButtonsLayout.setVisibility(View.INVISIBLE);
                    return;
                } else if (markView.rightRuler != null) {
                    markView.model.removeTool(markView.rightRuler);
                    cleanButton.setVisibility(View.INVISIBLE);
                } else
                    return;

                break;


            // Clicks from any other view return without redrawing.
            default:
                return;
        }

        // Redraws after a handle move, a confirm or a ruler removal.
        markView.invalidate();
    }


}
