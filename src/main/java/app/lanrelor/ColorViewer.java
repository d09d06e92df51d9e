/*
 * Draws a rendered overlay bitmap on top of the viewer it inherits from EnhanceViewer, and lets
 * the user move, resize and tilt the overlay box by touch. getInstance hands out one cached viewer
 * per layout key. bindActivity inflates the layout and wires the views, and it must run before the
 * touch listener is bound, because that listener attaches to colorView. applyParams renders each
 * frame into colorView, updates the color bar and labels, and stores the box bounds and the
 * frame's program in fields that the touch handler later reads. Gestures write new line range,
 * start volume and steer values through the ColorSettings session object rather than through the
 * view.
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.device.profile.BaseColorMode;
import app.device.profile.ColorSettings;
import app.device.profile.DeviceMonitor;
import app.device.profile.DisplayItem;
import app.device.profile.ImagingParams;
import app.device.profile.Program;
import app.device.profile.SensorConfig;
import app.device.profile.Session;
import app.device.profile.ViewRenderer;
import app.device.profile.ViewRenderer.FloatPoint;

import app.util.format.FormatUtils;

import com.contec.CMS1600VET.R;
import com.mimero.measurekit.USMarkView;
import com.mimero.pvus_android.MainActivity;
import com.mimero.pvus_android.MyApplication;
import com.mimero.pvus_android.USImageButton;
import com.mimero.pvus_android.view.USColorView;
import com.mimero.pvus_android.view.USImageView;
import com.mimero.pvus_android.view.USScaleView;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the last applied frame in public fields, so that touch handling and scale drawing can
 * reuse it without a new frame.
 */
public class ColorViewer extends EnhanceViewer {

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void bindImageTouchListener() {
        // A clickable view's own touch handling claims the gesture, so the view keeps getting MOVE
        // and UP events even though the listener below returns false in the ready state.
        colorView.setClickable(true);

        colorView.setOnTouchListener(new View.OnTouchListener() {


            // This gesture state lives in the listener and persists across events: the finger
            // anchor at down time, the number of fingers down, and which drag mode is active
            // (corner resize, rotate or pan).
            float startX, startY;
            // The four start values snapshot curve start, curve end, left offset and right offset
            // at down time. Each move computes from these anchors rather than from the live
            // values, so the box follows the finger and small steps do not accumulate.
            int pointerCount = 0, startLeft, startRight, startTop, startBottom;
            boolean longPressed = false;
            boolean rotating;
            boolean nearCenter ;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Both lines read the same monitor session. The first reference is checked for
                // readiness. The second is cast to ColorSettings for the range, volume and steer
                // calls used by the drag modes.
                Session session = DeviceMonitor.getInstance(activity).session;
                ColorSettings mcs = (ColorSettings) DeviceMonitor.getInstance((Context) null).session;
                // Without a ready session the overlay cannot be edited. In that case taps and
                // horizontal swipes only become handler messages, and returning true consumes the
                // whole gesture.
                if (session ==null || !session.isReady()) {
                    int action = event.getAction();
                    if (action == MotionEvent.ACTION_DOWN) {
                        Message msg = new Message();
                        int[] labelLoc = new int[2];
                        gainLabel3.getLocationOnScreen(labelLoc);
                        // The message code depends on which half of the container gainLabel3
                        // currently sits in on screen.
                        msg.what = (labelLoc[0] > BaseScanView.currentContainer.getWidth() / 2) ? 8197 : 8196;
                        uiHandler.sendMessage(msg);
                        touchDownX = event.getX();
                        touchDownY = event.getY();
                    } else if (action == MotionEvent.ACTION_UP) {
                        float dx = event.getX() - touchDownX;
                        float dy = event.getY() - touchDownY;

                        // Only a mostly horizontal swipe posts a message. dx 60 with dy 20 posts
                        // 8193, and dx −60 posts 8194. dx 10 with dy 40 posts nothing.
                        if (Math.abs(dx) > Math.abs(dy)) {//left or right swipe
                            Message msg;
                            if (dx > 0) {
                                msg =new Message();
                                msg.what = 8193;
                                uiHandler.sendMessage(msg);
                            } else {
                                msg = new Message();
                                msg.what = 8194;
                                uiHandler.sendMessage(msg);
                            }
                        }
                        // Clearing the anchors means the next swipe measures only from its own
                        // down point.
                        touchDownX = 0;
                        touchDownY = 0;
                    }
                    return true;
                }

                // Masking keeps the action type and drops the pointer index, so the second
                // finger's down and up events reach the pointer cases below.
                int action = event.getAction() & MotionEvent.ACTION_MASK;

                switch (action) {
                    case MotionEvent.ACTION_DOWN://手指按下屏幕
                        startLeft = mcs.getCurveStart();
                        startRight = mcs.getCurveEnd();
                        startTop = mcs.getLeftOffset();
                        startBottom = mcs.getRightOffset();

                        startX = event.getX();
                        startY = event.getY();
                        pointerCount = 1;//目前按下的点数为1

                        longPressed = true;//是否长按

                        int steer = mcs.getSteerValue();

                        // This is the bottom-left corner of the box in data space. x is the curve
                        // start, and y is the left offset plus the right offset, which the drag
                        // code treats as top plus height. The corner is then rotated into screen
                        // space by the current steer.
                        FloatPoint leftLb = new FloatPoint(startLeft, startTop + startBottom);
                        leftLb = state.toScreenPointRotated(leftLb, steer);

                        //close to lb point
                        if(Math.sqrt((leftLb.posX - startX)*(leftLb.posX - startX) +
                                (leftLb.posY - startY)*(leftLb.posY - startY))
                                < 5 * MyApplication.mmUnit)
                        {
                            // A press within 5 mm units of that corner turns the following moves
                            // into a resize.
                            nearCenter = true;
                        }else{
                            nearCenter = false;
                        }

                        //rotation point close
                        if(currentData2.settings.metric){
                            // Only metric programs get a rotation handle. It sits at the centre of
                            // the bottom edge, shifted 3 mm units down on screen, and uses the
                            // same 5 mm hit radius.
                            FloatPoint rotationPoint = new FloatPoint((startLeft + startRight)/2, startTop + startBottom);
                            rotationPoint = state.toScreenPointRotated(rotationPoint, steer);
                            if(Math.sqrt(Math.pow(rotationPoint.posX - startX, 2) + Math.pow(rotationPoint.posY + 3 * MyApplication.mmUnit - startY, 2)) < 5 * MyApplication.mmUnit){
                                rotating = true;
                            }else{
                                rotating = false;
                            }
                        }else{
                            // Non-metric programs cannot enter rotate mode.
                            rotating = false;
                        }

                        break;
                    case MotionEvent.ACTION_POINTER_1_DOWN://按下第二个手指，pointerCount++

                        // The anchors are refreshed when the second finger lands, so a later
                        // one-finger drag starts from the current box.
                        pointerCount++;
                        startLeft = mcs.getCurveStart();
                        startRight = mcs.getCurveEnd();
                        startTop = mcs.getLeftOffset();
                        startBottom = mcs.getRightOffset();

                        startX = event.getX(0);
                        startY = event.getY(0);
                        float x1 = event.getX(0);
                        float y1 = event.getY(0);
                        float x2 = event.getX(1);
                        float y2 = event.getY(1);

                        Date date = new Date();

                        double duration = Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2));//按下第二个手指后两指间的距离

                        // Clearing longPressed stops the pan branch from acting while two fingers
                        // are down.
                        if (pointerCount > 1)
                            longPressed = false;
                        break;
                    case MotionEvent.ACTION_MOVE://触屏幕上移动手指
                        // Both the anchor and the current finger position are converted to data
                        // coordinates, so cx and cy are in data units rather than pixels.
                        if(nearCenter){
                            float moveX = event.getX();
                            float moveY = event.getY();
                            FloatPoint dataPt1 = new FloatPoint(startX, startY);
                            dataPt1= state.toDataPoint(dataPt1);
                            FloatPoint dataPt2 = new FloatPoint(moveX, moveY);
                            dataPt2= state.toDataPoint(dataPt2);
                            int cx = (int)(dataPt2.posX - dataPt1.posX);
                            int cy = (int)(dataPt2.posY - dataPt1.posY);

                            // Both edges move toward each other by half the drag. With left 40,
                            // right 80 and cx 10, the range becomes 45 to 75, so dragging right
                            // narrows the box. Integer division drops half-units: cx 5 moves each
                            // edge by 2.
                            mcs.setBcLineRange(startLeft + cx/2, startRight - cx/2);
                            // The height changes only while the new height stays above 20, and the
                            // top moves up by half the growth. With top 100, height 60 and cy 10,
                            // the volume becomes 95 and 70.
                            if(startBottom + cy > 20)
                                mcs.setBcStartVolume(startTop - (int)(cy/2), startBottom + cy);

                        }else if(rotating){
                            float moveX = event.getX();
                            float moveY = event.getY();
                            /*calc angle*/
                            double dx = moveX - startX;
                            double dy = moveY - startY;
                            double dis = Math.sqrt(dx*dx + dy*dy);
                            double cos;
                            int plusAngle = 0;

                            if(dy > 0){
                                cos = dx/dis;
                                if(0 <= Math.acos(cos) && Math.acos(cos) <= Math.PI/3){
                                    plusAngle = -7;
                                }else if(!(Math.PI/3 <= Math.acos(cos) && Math.acos(cos) <= 2*Math.PI/3)
                                        && (2*Math.PI/3 <= Math.acos(cos) && Math.acos(cos) < Math.PI)){
                                    plusAngle = 7;
                                }
                                // The box values are read fresh here rather than from the
                                // down-time anchors.
                                int steerAngle = mcs.getSteerValue();
                                int sLeft = mcs.getCurveStart();
                                int sRight = mcs.getCurveEnd();
                                int sLeftL = mcs.getLeftOffset();
                                int sLeftB = mcs.getRightOffset();

                                // Takes the box centre in data space, turns it into screen space
                                // with the current steer, then passes it through rotatePoint with
                                // plusAngle.
                                FloatPoint lineCenterPt =
                                state.toScreenPointRotated(new FloatPoint(((sLeft + sRight)/2f), sLeftL + ((float)sLeftB)/2),
                                                                steerAngle);

                                FloatPoint lineDownPt = state.rotatePoint(lineCenterPt, plusAngle);
                                // The box keeps its width around the turned centre, with +0.5
                                // rounding. With curve start 40, end 80 and posX 100.3, the range
                                // becomes 80 to 120.
                                int dataLeft = (int)(lineDownPt.posX - (((double)(sRight - sLeft))/2) + 0.5);
                                int dataRight = (int)(lineDownPt.posX + (((double)(sRight - sLeft))/2) + 0.5);
                                int dataTop = (int)(lineDownPt.posY - ((double)sLeftB)/2 + 0.5);
                                // The height is carried over unchanged. Only the top and the line
                                // range follow the turned centre.
                                int dataBtm = sLeftB;
                                // The steer is set to plusAngle itself, not added to it, so
                                // repeated moves in the same band keep it at −7, 0 or 7.
                                mcs.setBcSteer(plusAngle);
                                mcs.setBcLineRange(dataLeft, dataRight);
                                mcs.setBcStartVolume(dataTop, dataBtm);
                            }

                        }else if (longPressed) {//长按图像移动时
                            // Pan mode applies when the press landed away from both handles.
                            float moveX = event.getX();
                            float moveY = event.getY();
                            FloatPoint dataPt1 = new FloatPoint(startX, startY);
                            dataPt1= state.toDataPoint(dataPt1);
                            FloatPoint dataPt2 = new FloatPoint(moveX, moveY);
                            dataPt2= state.toDataPoint(dataPt2);
                            int cx = (int)(dataPt2.posX - dataPt1.posX);
                            int cy = (int)(dataPt2.posY - dataPt1.posY);

                            // With invertDrag set, the drag resizes instead of moving the box. The
                            // x edges move opposite to the resize mode: left − cx/2 and right +
                            // cx/2, so dragging right widens the box. The height rule is the same
                            // as in the resize mode.
                            if(invertDrag){
                                mcs.setBcLineRange(startLeft - cx/2, startRight + cx/2);
                                if(startBottom + cy > 20)
                                    mcs.setBcStartVolume(startTop - (int)(cy/2), startBottom + cy);
                            }else{
                                // Otherwise the whole box shifts by cx and cy and keeps its width
                                // and height.
                                mcs.setBcLineRange(startLeft + cx, startRight + cx);
                                mcs.setBcStartVolume(startTop + cy, startBottom);
                            }
                        }
                        break;
                    // Lifting the last finger leaves the mode flags as they are. The next
                    // ACTION_DOWN recomputes all of them.
                    case MotionEvent.ACTION_UP:
                        break;
                    case MotionEvent.ACTION_POINTER_1_UP:
                        // When one finger remains, the anchors are reset to that finger and the
                        // current box, so the pan resumes without a jump.
                        pointerCount--;
                        if (pointerCount == 1) {
                            startX = event.getX(0);
                            startY = event.getY(0);
                            startLeft = mcs.getCurveStart();
                            startRight = mcs.getCurveEnd();
                            startTop = mcs.getLeftOffset();
                            startBottom = mcs.getRightOffset();
                            // longPressed is restored 100 ms later on a background thread. Moves
                            // during that window do not pan.
                            new Thread() {
                                public void run() {
                                    super.run();
                                    try {
                                        Thread.sleep(100);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    longPressed = true;
                                }
                            }.start();
                        }
                        break;

                    default:
                        break;
                }
                // Returning false lets the clickable view's own touch handling run as well.
                return false;
            }
        });
    }

    /**
     * A static map shared by all callers, created lazily inside the synchronized getInstance, with
     * one viewer per layout key.
     */
    public static Map<String, ColorViewer> viewerCache;

    /**
     * Picks a key from split mode, slot, layoutMode and localeOverridden, then returns the cached
     * viewer for that key or builds and stores a new one. Repeated calls with the same flags
     * return the same object.
     */
    public static synchronized ColorViewer getInstance(Activity activity, boolean inDouble, boolean isFirst) {
        if (null == viewerCache) {
            viewerCache = new HashMap<String, ColorViewer>();
        }

        String key;
        if (inDouble) {
            if (isFirst) {
                key = "GENERAL_VIEW_DOUBLE_DSCOR_1";
            } else {
                key = "GENERAL_VIEW_DOUBLE_DSCOR_2";
            }
        } else {

            // For a single view, layoutMode 2 selects the vertical keys, and localeOverridden adds
            // the FULL suffix, for example GENERAL_VIEW_DSCOR_VERTICAL_FULL.
            if(MainActivity.layoutMode == 2 ) {
                if (MyApplication.localeOverridden) {
                    key = "GENERAL_VIEW_DSCOR_VERTICAL_FULL";
                } else {
                    key = "GENERAL_VIEW_DSCOR_VERTICAL";
                }
            }else {
                if (MyApplication.localeOverridden) {
                    key = "GENERAL_VIEW_DSCOR_FULL";
                } else {
                    key = "GENERAL_VIEW_DSCOR";
                }
            }
        }

        ColorViewer viewer = viewerCache.get(key);
        if (null == viewer) {
            // The first and second split slots cache under different keys, but both viewers are
            // built with the name GENERAL_VIEW_DOUBLE_DSCOR.
            String name = key;
            if (inDouble) {
                if (isFirst) {
                    name = "GENERAL_VIEW_DOUBLE_DSCOR";
                } else {
                    name = "GENERAL_VIEW_DOUBLE_DSCOR";
                }
            }
            viewer = new ColorViewer(activity, name , inDouble);
            viewerCache.put(key, viewer);
        }

        return viewer;
    }

    public ColorViewer(Activity activity, String name, boolean inDouble) {
        super(activity, name, inDouble);
    }
    /**
     * When true, a one-finger pan resizes the box symmetrically instead of moving it.
     */
    public boolean invertDrag = false;
    @Override
    public void bindActivity(Activity activity) {
        this.activity = activity;
        // Every view lookup below reads from this freshly inflated tree, so calling this method
        // again replaces all view references.
        rootView = activity.getLayoutInflater().inflate(R.layout.color_viewer, null);
        imageView = (USImageView) rootView.findViewById(R.id.color_image);
        scaleView = (USScaleView) rootView.findViewById(R.id.color_scale);
        iconView = (ImageView) rootView.findViewById(R.id.color_grayBars);
        colorView = (USColorView) rootView.findViewById(R.id.color_color_image);
        markView = (USMarkView) rootView.findViewById(R.id.color_mark_view);
        infoLabel = (TextView) rootView.findViewById(R.id.color_mi_label);
        statusLabel = (TextView) rootView.findViewById(R.id.color_tis_label);
        timeLabel = (TextView) rootView.findViewById(R.id.color_timelabel);
        gainLabel3 = (TextView) rootView.findViewById(R.id.color_gainlabel);
        enhText = (TextView) rootView.findViewById(R.id.color_enh);
        drText = (TextView) rootView.findViewById(R.id.color_dr);
        fText = (TextView) rootView.findViewById(R.id.color_f);
        modeLabel = (TextView) rootView.findViewById(R.id.color_live_label);
        indexLabel = (TextView) rootView.findViewById(R.id.color_count_label);
        gainLabel5 = (TextView) rootView.findViewById(R.id.color_gain);
        steerLabel = (TextView) rootView.findViewById(R.id.color_steer);
        modeLabel3 = (TextView) rootView.findViewById(R.id.color_);

        colorBar = (ImageView)rootView.findViewById(R.id.color_colorbar);
        topLabel = (TextView)rootView.findViewById(R.id.colorbar_top_label);
        bottomLabel = (TextView)rootView.findViewById(R.id.colorbar_bottom_label);
        toolbarLayout = rootView.findViewById(R.id.color_information);
        zoomControlView = (ImageView) rootView.findViewById(R.id.color_zoom_adjust);
        // Each setup call runs right after the views it uses are assigned.
        setupZoomTouch();

        gainControlLayout = (LinearLayout) rootView.findViewById(R.id.color_gain_adjust_lay);
        gainLabel = (TextView) rootView.findViewById(R.id.color_gain_adjust_label);
        setupGainTouch();

        fiveButtonsLayout = (RelativeLayout) rootView.findViewById(R.id.color_fivebuttons_layout);
        upButton = (USImageButton) rootView.findViewById(R.id.color_btn_up);
        leftButton = (USImageButton) rootView.findViewById(R.id.color_btn_left);
        sureButton = (ImageButton) rootView.findViewById(R.id.color_btn_sure);
        rightButton = (USImageButton) rootView.findViewById(R.id.color_btn_right);
        downButton = (USImageButton) rootView.findViewById(R.id.color_btn_down);

        outLeftButton = (USImageButton)rootView.findViewById(R.id.color_btn_out_left);
        outRightButton = (USImageButton)rootView.findViewById(R.id.color_btn_out_right);
        cleanButton = (ImageButton)rootView.findViewById(R.id.color_clean);

        annotateEditText = (EditText) rootView.findViewById(R.id.color_annote_editext);

        markButton = (ImageView) rootView.findViewById(R.id.color_mid_line);
        setupMarkButton();
        fullScreenButton = (ImageView) rootView.findViewById(R.id.color_fullscreen);
        setupFullScreenButton();
        // With localeOverridden, the toolbar is hidden and the fullscreen button shows the exit
        // icon. Otherwise the toolbar is visible and the button shows the enter icon.
        if (MyApplication.localeOverridden) {
            toolbarLayout.setVisibility(View.GONE);
            fullScreenButton.setBackgroundResource(R.drawable.ic_fullscreen_exit_black_24dp);
        }else{
            toolbarLayout.setVisibility(View.VISIBLE);
            fullScreenButton.setBackgroundResource(R.drawable.ic_fullscreen_black_24dp);
        }
        // With sharedFlag set, the fullscreen and mark buttons stay hidden but still occupy layout
        // space.
        if (sharedFlag){
            fullScreenButton.setVisibility(View.INVISIBLE);
            markButton.setVisibility(View.INVISIBLE);
        }else{
            fullScreenButton.setVisibility(View.VISIBLE);
            markButton.setVisibility(View.VISIBLE);
        }

        // unitSize holds 10 mm converted to pixels for this display.
        unitSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 10, activity.getResources().getDisplayMetrics());
        // The listeners are bound last, because bindImageTouchListener calls colorView directly
        // and needs it assigned.
        bindButtonListeners();
        bindImageTouchListener();
    }

    @Override
    public void applyParams(DisplayItem frame) {
        // The base class handles the frame first. This method then only adds the overlay, the
        // color bar and its own labels.
        super.applyParams(frame);

        /*skip until the image view has been laid out*/
        if (imageView == null) return;
        if (imageView.getWidth() == 0) return;

        // Full frames are treated as SensorConfig and mark frames as ImagingParams. Any other
        // frame leaves the fields here untouched.
        if (frame.isFull()) {
            colorFrame = (SensorConfig) frame;
            // Only one of colorFrame and pdiFrame stays set after applyParams. currentData2
            // follows the frame's program so the touch handler can read its metric flag.
            pdiFrame = null;
            currentData2 = (BaseColorMode) colorFrame.program;
            USColorView colorView = ColorViewer.this.colorView ;
            ViewRenderer renderer = ColorViewer.this.state;
            boolean flipped = ColorViewer.this.flipped;
            renderer.updateProbe(colorFrame);
            FloatPoint sp1 = null, sp2 = null, sp3 = null, sp4 = null;


            SensorConfig.SensorSettings settings = colorFrame.settings;
            // Renders the sensor payload into a bitmap, passing the flipped field so the image
            // matches the current orientation.
            Bitmap data = renderer.engine.renderWithTables(settings.payload, settings.width,
                    settings.height, settings.offset, settings.threshold, settings.depth
                    , 4, flipped);

            // The bitmap is drawn with the renderer's scale on both axes.
            colorView.setColorBitmap(data, renderer.scale, renderer.scale);

            topLabel.setVisibility(View.VISIBLE);
            bottomLabel.setVisibility(View.VISIBLE);

            Matrix matrix = new Matrix();
            // The legend bitmap is stretched 15 times in width and 1.5 times in height before it
            // becomes the color bar.
            matrix.postScale(15.0f, 1.5f);
            Bitmap dstbmp = Bitmap.createBitmap(renderer.getGradientBitmap(flipped), 0, 0,
                    renderer.getGradientBitmap(flipped).getWidth(),
                    renderer.getGradientBitmap(flipped).getHeight(),
                    matrix, true);
            colorBar.setImageBitmap(dstbmp);
            BaseColorMode.ColorSettings velocityScale = ((BaseColorMode)frame.program).colorSettings;
            float maxSpeed = velocityScale.thresholds[frame.index];
            // cos(π/3) is 0.5, so this reduces to threshold × 154000 / (gain × 2,000,000) / 2. A
            // threshold of 100 with gain 5 gives 0.77, shown as 0.8 on top and −0.8 on the bottom.
            maxSpeed = maxSpeed * 154000.0f / (velocityScale.gain * 1000000.0f * 4 * (float) Math.cos((float) Math.PI / 3)) / 2;
            DecimalFormat df = new DecimalFormat("##0.0");
            topLabel.setText(FormatUtils.newBuilder("").append(df.format(maxSpeed)).toString());
            bottomLabel.setText(FormatUtils.newBuilder("").append(df.format(-maxSpeed)).toString());

            // The box bounds come from the settings fields offset, threshold, width and height.
            // The touch handler later edits the same box through ColorSettings.
            leftBound = settings.offset;
            rightBound = settings.threshold;
            topBound = settings.width;
            bottomBound = settings.height;

            FloatPoint tl = new FloatPoint(leftBound, topBound);
            FloatPoint tr = new FloatPoint(rightBound, topBound);
            FloatPoint bl = new FloatPoint(leftBound, bottomBound);
            FloatPoint br = new FloatPoint(rightBound, bottomBound);
            // depth serves as the rotation steer for all four corners, and is also shown in
            // steerLabel below.
            int steer = colorFrame.settings.depth;
            sp1 = renderer.toScreenPointRotated(tl, steer);
            sp2 = renderer.toScreenPointRotated(tr, steer);
            sp3 = renderer.toScreenPointRotated(bl, steer);
            sp4 = renderer.toScreenPointRotated(br, steer);

            // Metric programs pass four corners only. Other programs also give colorView the
            // renderer's centre and call the five-argument setCorners with false.
            if(frame.program.settings.metric){
                colorView.setCorners(sp1, sp2, sp3, sp4);
            }else{
                FloatPoint rotationPoint = state.getCenter();
                colorView.setCenter(rotationPoint);
                colorView.setCorners(sp1, sp2, sp3, sp4, false);
            }
            // statusLabel is updated only inside this check on infoLabel.
            if(infoLabel != null) {
                Program.Thresholds thresholds = colorFrame.program.computeThresholds(3, liveMode);
                FormatUtils.setTextFloat(FormatUtils.newBuilder(""), thresholds.low, infoLabel);
                FormatUtils.setTextFloat(FormatUtils.newBuilder(""), thresholds.high, statusLabel);
            }
            modeLabel3.setText("Color GN");
            // gainLabel5 shows the integer rate, and steerLabel shows the same depth used as steer
            // above.
            FormatUtils.setTextInt(FormatUtils.newBuilder(""), settings.rate, gainLabel5);
            FormatUtils.setTextInt(FormatUtils.newBuilder(""), settings.depth, steerLabel);
        }  else if (frame.isMark()) {
            // The mark branch mirrors the full branch but renders through renderWithKernel and has
            // no speed scale.
            pdiFrame = (ImagingParams) frame;
            colorFrame = null;
            currentData2 = (BaseColorMode) pdiFrame.program;

            ViewRenderer renderer = ColorViewer.this.state;
            float scale = renderer.scale;
            USColorView colorView = ColorViewer.this.colorView;

            renderer.updateProbe(pdiFrame);
            ImagingParams.ImagingSettings settings = pdiFrame.settings;
            // The arguments passed here are start depth, end depth, sample count, line count,
            // focus count and 4, in that order.
            Bitmap data = renderer.engine.renderWithKernel(settings.rawBuffer, settings.startDepth,
                    settings.endDepth, settings.sampleCount, settings.lineCount, settings.focusCount, 4);

            colorView.setColorBitmap(data, scale, scale);
            // The top and bottom labels are hidden because no speed values are computed for this
            // frame type.
            topLabel.setVisibility(View.INVISIBLE);
            bottomLabel.setVisibility(View.INVISIBLE);
            Matrix matrix = new Matrix();
            matrix.postScale(15.0f, 1.5f);
            Bitmap dstbmp = Bitmap.createBitmap(renderer.getLegendBitmap(), 0, 0,
                    renderer.getLegendBitmap().getWidth(),
                    renderer.getLegendBitmap().getHeight(),
                    matrix, true);

            colorBar.setImageBitmap(dstbmp);
            FloatPoint sp1 = null, sp2 = null, sp3 = null, sp4 = null;
            // Here the bounds come from sampleCount, lineCount, startDepth and endDepth, and
            // focusCount serves as the steer.
            leftBound = settings.sampleCount;
            rightBound = settings.lineCount;
            topBound = settings.startDepth;
            bottomBound = settings.endDepth;
            int steer = settings.focusCount;
            FloatPoint tl = new FloatPoint(leftBound, topBound);
            FloatPoint tr = new FloatPoint(rightBound, topBound);
            FloatPoint bl = new FloatPoint(leftBound, bottomBound);
            FloatPoint br = new FloatPoint(rightBound, bottomBound);
            sp1 = renderer.toScreenPointRotated(tl, steer);
            sp2 = renderer.toScreenPointRotated(tr, steer);
            sp3 = renderer.toScreenPointRotated(bl, steer);
            sp4 = renderer.toScreenPointRotated(br, steer);
            if(frame.program.settings.metric){
                colorView.setCorners(sp1, sp2, sp3, sp4);
            }else{
                FloatPoint rotationPoint = state.getCenter();
                colorView.setCenter(rotationPoint);
                colorView.setCorners(sp1, sp2, sp3, sp4, false);
            }

            if(infoLabel != null) {
                Program.Thresholds thresholds = pdiFrame.program.computeThresholds(3, liveMode);

                FormatUtils.setTextFloat(FormatUtils.newBuilder(""), thresholds.low, infoLabel);
                FormatUtils.setTextFloat(FormatUtils.newBuilder(""), thresholds.high, statusLabel);
            }
            modeLabel3.setText("PDI GN");
            // gainLabel5 shows txFrequency as a float, and steerLabel shows focusCount.
            FormatUtils.setTextFloat(FormatUtils.newBuilder(""), settings.txFrequency, gainLabel5);
            FormatUtils.setTextInt(FormatUtils.newBuilder(""), settings.focusCount, steerLabel);
        }
    }


    /**
     * These labels and the color bar are assigned in bindActivity and updated on each applyParams.
     */
    public TextView steerLabel, modeLabel3;
    public ImageView colorBar;
    public TextView topLabel, bottomLabel;
    public USColorView colorView;
    public TextView gainLabel5;
    /**
     * The bounds of the last applied frame's box in data units, before rotation to screen.
     */
    public float leftBound;
    public float rightBound;
    public float topBound;
    public float bottomBound;
    /**
     * Passed to the full-frame renderer and also returned by supportsFreeze.
     */
    public boolean flipped = false;
    /**
     * The program of the last applied frame. The touch handler reads its metric flag on every
     * ACTION_DOWN.
     */
    public BaseColorMode currentData2;
    /**
     * applyParams sets exactly one of colorFrame and pdiFrame and nulls the other.
     */
    public SensorConfig colorFrame;
    public ImagingParams pdiFrame;

    @Override
    public void applyFrameScale(DisplayItem frame) {

        // The scale depth comes from the program's zone ceiling at this frame's index.
        scaleView.setDepth(frame.program.settings.zoneCeilings[frame.index]);
        scaleView.setScale(state.getScale());

        // Scale marks come from the program's gain array, keyed by the sensor gain for full frames
        // and by rxFrequency for all others.
        if (frame.isFull()) {
            colorFrame = (SensorConfig) frame;
            scaleView.setMarks(((BaseColorMode) colorFrame.program).getGainArray(colorFrame.settings.gain), 0xFF009966);
        } else {
            pdiFrame = (ImagingParams) frame;
            scaleView.setMarks(((BaseColorMode) pdiFrame.program).getGainArray(pdiFrame.settings.rxFrequency), 0xFF009966);
        }
    }

        @Override
    public void setMode(int mode ) {
        super.setMode(mode);
        if (mode == 0)
        {
          colorView.setShowSize(false);
            colorView.invalidate();
        }
        else if (mode == 1)
        {
          colorView.setShowSize(true);
        }
    }

    @Override
    public void setTextAlpha(int threshold) {
        super.setTextAlpha(threshold);
        // Scales a 0–10 level to an alpha value with integer division: 10 gives 255, and 4 gives
        // 102.
        threshold = threshold * 255 / 10;
        gainLabel5.setTextColor(Color.argb(threshold, 245, 245, 220));//米色
        steerLabel.setTextColor(Color.argb(threshold, 245, 245, 220));//米色
        modeLabel3.setTextColor(Color.argb(threshold, 245, 245, 220));//米色
    }

    @Override
    public boolean supportsZoom() {
        return true;
    }

    @Override
    public boolean supportsFreeze() {
        // Reports the same flipped field that applyParams passes to the renderer.
        return flipped;
    }

}
