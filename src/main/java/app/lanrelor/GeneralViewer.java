package app.lanrelor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.device.profile.DeviceMonitor;
import app.device.profile.DisplayItem;
import app.device.profile.Program;
import app.device.profile.Session;
import app.device.profile.ViewRenderer;
import app.measure.BaseTool;
import app.measure.BodyMark;
import app.measure.LineMark;
import app.measure.MarkConfig;
import app.measure.MeasureList;
import app.measure.TextAnnotation;
import app.measure.ToolManager;
import app.ui.AppUtils;
import app.util.format.FormatUtils;

import com.contec.CMS1600VET.R;
import com.mimero.measurekit.USMarkView;
import com.mimero.pvus_android.MainActivity;
import com.mimero.pvus_android.MyApplication;
import com.mimero.pvus_android.USImageButton;
import com.mimero.pvus_android.view.USBiopsyView;
import com.mimero.pvus_android.view.USImageView;
import com.mimero.pvus_android.view.USScaleView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GeneralViewer extends BaseScanView implements View.OnClickListener {

    /**
     * Cache of viewers keyed by the layout key chosen in getInstance; it is created on the first
     * call and stays null until then.
     */
    public static Map<String, GeneralViewer> instances;
    /**
     * Program of the frame most recently drawn by applyParams; it selects the palette bitmap shown
     * in the icon view.
     */
    public Program imageData;
    public TextView gainLabel3, timeLabel;
    /**
     * Ten millimetres in pixels on the current display, set in bindActivity. Because the field is
     * static, every viewer uses the value from whichever viewer bound last. Dragged handles and
     * hit tests are shifted up and left by 0.7 of it (7 mm) from the finger.
     */
    public static float unitSize;
    /**
     * Pad of arrow and confirm buttons. It nudges the active handle of the selected mark, or the
     * biopsy guide while biopsyActive is true.
     */
    public RelativeLayout fiveButtonsLayout;
    public USImageButton upButton;
    public USImageButton leftButton;
    public ImageButton sureButton;
    public USImageButton rightButton;
    public USImageButton downButton;
    public USImageButton outLeftButton;
    public USImageButton outRightButton;
    public ImageButton cleanButton;
    public EditText annotateEditText;
    /**
     * Set true when a press starts on the mark view, and cleared once a handle drag begins or the
     * finger lifts.
     */
    public boolean dragging;
    /**
     * Start of a touch on the image view. On lift it is compared with the end point to detect a
     * horizontal swipe, then reset to zero.
     */
    public float touchDownX;
    public float touchDownY;
    /**
     * While true, the pad buttons steer the biopsy guide instead of a mark handle, and the
     * mark-view touch listener ignores touches after hiding the keyboard.
     */
    public boolean biopsyActive = false;
    /**
     * True while a trace is being drawn or a deletable trace is selected. Deleting the selection
     * while this is set also clears the model's hasTraceTool flag.
     */
    public boolean annotating = false;
    /**
     * Display height in pixels, captured at bind time; the layout listener estimates the keyboard
     * height against it.
     */
    public float screenHeight;
    public ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    /**
     * Keyboard state last seen by the layout listener, so the editor is moved only when that state
     * flips.
     */
    public boolean keyboardVisible;
    public TextView biopsyPositionLabel, biopsyPositionXLabel;
    public TextView biopsyAngleLabel;
    /**
     * Bound to the looper of the thread that builds the viewer. Message 20004 carries a fade step
     * from 0 to 10, which setTextAlpha turns into label opacity.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 20004:
                    int text_alpha = (Integer) msg.obj;
                    setTextAlpha(text_alpha);
                    break;
            }
        }

    };
    // fades the info labels in or out in ten steps
    public class CountdownThread extends Thread {
        /**
         * Fade direction: counting up posts the steps 1 through 10 (fade in), counting down posts
         * 9 through 0 (fade out).
         */
        public boolean countUp = false;
        /**
         * Cleared by cancel. The loop checks it before each sleep and again before posting, so a
         * cancel seen in time stops any further steps.
         */
        public boolean running = true;

        public void cancel() {
            running = false;
        }

        public void setCountUp(boolean countup) {
            countUp = countup;
        }

        @Override
        public void run() {
            // Ten steps of about 100 ms give a fade of roughly one second. The last step posts 10
            // when counting up and 0 when counting down.
            int i = 0;
            while (running && i < 10) {
                try {
                    Thread.sleep(100);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                i++;
                if (running) {
                    Message msg = new Message();
                    msg.what = 20004;
                    msg.obj = (countUp)? i : (10 - i);
                    handler.sendMessage(msg);
                }
            }
        }
    }
    /**
     * The fade now in progress. onLiveChanged cancels it before starting the next one, so two
     * fades do not both set the alpha.
     */
    public CountdownThread timerThread = null;

    /**
     * Passes the layout key and shared flag to the base view; widgets are looked up later, in
     * bindActivity.
     */
    public GeneralViewer(Activity parent, String key, boolean shared) {
        super(parent, key, shared);
    }
    /**
     * Empties the mark model, saves any annotation being edited, and clears the trace flags and
     * the pad. Nothing happens before a model has been set.
     */
    @Override
    public void initialize() {
        if (markView.model != null) {
            markView.model.clear();
            commitAnnotation();
            markView.invalidate();
            markView.model.hasTraceTool = false;
            annotating = false;
            setFiveButtonsVisible(false);
        }
    }
    /**
     * Mode 1 only clears the annotating flag. Any other mode turns off biopsy steering and hides
     * its three labels and the pad, when the layout has a biopsy view.
     */
    @Override
    public void setMode(int mode) {
        super.setMode(mode);
        if (mode == 1) {
            if (markView != null) {
                annotating = false;
            }
        } else {
            if (biopsyView != null) {
                biopsyActive = false;
                biopsyAngleLabel.setVisibility(View.INVISIBLE);
                biopsyPositionLabel.setVisibility(View.INVISIBLE);
                biopsyPositionXLabel.setVisibility(View.INVISIBLE);
                setFiveButtonsVisible(false);
            }
        }
    }
    /**
     * Passes the stopped state to the biopsy view's setRevert; it does nothing when the layout has
     * no biopsy view.
     */
    @Override
    public void onRunStateChanged(boolean stopped) {
        if (biopsyView == null) {
            return;
        }
        biopsyView.setRevert(stopped);
    }
    /**
     * Adds a new tool to the mark model and installs the touch listener that places it. The early
     * returns keep one pending item at a time: an annotation not yet placed blocks new tools, an
     * annotation being edited is saved first, and while a mark is still being drawn only a
     * MeasureList is accepted, added without becoming current. Type 1 is capped at four marks, and
     * a new trace or heart-rate tool replaces the earlier one of its kind.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onSignalReceived(BaseTool tool) {
        // Choosing any tool ends biopsy steering, hiding its labels and the pad.
        if (biopsyActive == true) {
            biopsyActive = false;
            biopsyAngleLabel.setVisibility(View.INVISIBLE);
            biopsyPositionLabel.setVisibility(View.INVISIBLE);
            biopsyPositionXLabel.setVisibility(View.INVISIBLE);
            setFiveButtonsVisible(false);
        }
        if (markView == null) {
            return;
        }
        if (markView.leftRuler != null) {
            return;
        }
        if (markView.rightRuler != null) {
            commitAnnotation();
        }
        if (markView.topMarker != null) {
            if (tool instanceof MeasureList) {
                markView.model.addTool(tool);
            }
            return;
        }
        // With four type-1 tools already present, a toast is shown and the new tool is dropped.
        if (tool.getType() == 1 && markView.model.countTools(1) >= 4) {
            Toast.makeText(activity, activity.getString(R.string.measure_max), Toast.LENGTH_SHORT).show();
            return;
        }
        if (tool.getType() == 1) {
            // Only one trace may exist: the earlier one is removed and both trace flags are
            // cleared before the new one is added.
            if (markView.model.hasTraceTool && ((LineMark) tool).isTraceTool()) {
                if (markView.model.findFirstTraceTool() != null) {
                    markView.model.removeTool(markView.model.findFirstTraceTool());
                    markView.model.hasTraceTool = false;
                    annotating = false;
                }
            }
        }
        // The same one-at-a-time rule applies to heart-rate tools.
        if (markView.model.hasHeartRateTool && ((LineMark) tool).isHeartRateTool()) {
            if (markView.model.findFirstHeartRateTool() != null) {
                markView.model.removeTool(markView.model.findFirstHeartRateTool());
                markView.model.hasHeartRateTool = false;
            }
        }
        markView.model.reset();
        markView.model.addTool(tool);
        if (tool.getType() == 1) {
            LineMark mark = (LineMark) tool;
            // Copies the renderer's current frame scale into the mark.
            mark.setScale(state.getScale());
            // A trace becomes topMarker and receives two icons from index 4. Any other mark
            // receives the two variants of its own iconIndex icon.
            if (mark.isTraceTool()) {
                markView.topMarker = mark;
                Bitmap b1 = markView.getBitmap(4, false),
                        b2 = markView.getBitmap(4, false);
                markView.topMarker.setBitmaps(b1, b2);
            } else {
                mark.setBitmaps(markView.getBitmap(mark.iconIndex, false),
                        markView.getBitmap(mark.iconIndex, true));
            }
            // Clears any earlier selection, so the pad and clean button do not act on an older
            // mark.
            markView.bottomMarker = null;
        }
        else if (tool.getType() == 2) {
            // A type-2 tool becomes leftRuler: an annotation waiting for the first tap to give it
            // a position.
            markView.leftRuler = (TextAnnotation) tool;
            markView.leftRuler.reset2();
            markView.rightRuler = null;
        }
        markView.invalidate();
        // A volume tool needs no touch input, so topMarker is released and no listener is
        // installed for it.
        if (tool.getType() == 1 && ((LineMark) tool).isVolumeTool()) {
            markView.topMarker = null;
            return;
        }
        // Clickable, so the mark view still receives the move and up events of a gesture even
        // though onTouch returns false.
        markView.setClickable(true);
        // Replaces any earlier listener. Each touch first hides the soft keyboard, and the
        // listener returns false so the view's own touch handling still runs.
        markView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(annotateEditText.getWindowToken(), 0);
                if (biopsyActive) return false;
                float x = event.getX(), y = event.getY();
                PointF point = new PointF(x, y);
                // The finger point shifted up and left by 0.7 of unitSize, matching the handle
                // offset. With unitSize 100 px, a tap at (300, 400) is tested at (230, 330).
                PointF point2 = new PointF((float) (x - unitSize * 0.7), (float) (y - unitSize * 0.7));
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        dragging = true;
                        y = event.getY();
                        // First tap after choosing an annotation: the annotation gets bounds at
                        // the finger, clamped so the editor fits inside the root view. Only after
                        // its bounds are accepted does it move from leftRuler to rightRuler for
                        // editing.
                        if (markView.leftRuler != null && !markView.leftRuler.hasBounds()) {
                            // keep the annotation editor inside the view
                            if (y > (rootView.getHeight() - annotateEditText.getHeight()))
                                y = rootView.getHeight() - annotateEditText.getHeight();
                            // The 80 px margin leaves room for the clean button, which sits at the
                            // right edge of the annotation bounds.
                            if (x > (rootView.getWidth() - annotateEditText.getWidth() - 80))
                                x = rootView.getWidth() - annotateEditText.getWidth() - 80;
                            // The height is fixed at 50 for now; commitAnnotation later replaces
                            // width and height with the editor's real size.
                            LineMark.Bounds bounds = new LineMark.Bounds(x, y, annotateEditText.getWidth(), 50);
                            float textsize = annotateEditText.getTextSize();
                            markView.leftRuler.setTextSize(textsize);
                            markView.leftRuler.setBounds(bounds);
                            markView.invalidate();
                            if (markView.leftRuler.hasBounds()) {
                                markView.rightRuler = markView.leftRuler;
                                markView.leftRuler = null;
                            }
                        } else if (markView.topMarker != null && !markView.topMarker.isComplete()) {
                            // A mark still being drawn takes each tap as its next point. A trace
                            // also collects move and up points further down.
                            if (markView.topMarker.isTraceTool()) {
                                markView.topMarker.addPoint(point);
                            } else {
                                markView.topMarker.addPoint(point);
                                markView.invalidate();
                                // Once the last point is added, topMarker is released, so later
                                // taps select marks instead of adding points.
                                if (markView.topMarker.isComplete()) {
                                    markView.topMarker = null;
                                }
                                // Hit-tests the offset point, and if it lands on a type-1 mark,
                                // selects that mark for the pad and clean button.
                                BaseTool hitTool = markView.model.hitTest(point2);
                                if (hitTool != null && hitTool.getType() == 1) {
                                    markView.bottomMarker = (LineMark) hitTool;
                                }
                            }
                        } else {
                            // Otherwise the tap selects: the model is reset and whatever tool lies
                            // under the finger becomes current.
                            markView.model.reset();
                            markView.bottomMarker = null;
                            BaseTool hitTool = markView.model.hitTest(point);
                            if (hitTool == null) {
                                // When the tap misses every tool while a trace is selected, and
                                // the tap lies within 20 px of a trace point, the model is
                                // hit-tested again at a point 5 px inside the top-left corner of
                                // the trace's bounds.
                                if (annotating) {
                                    BodyMark markQ = (BodyMark) markView.model.findFirstTraceTool();
                                    if (markQ != null) {
                                        if (isNearPoint(markQ.points, point)) {
                                            markView.model.hitTest(new PointF(markQ.bounds.left + 5, markQ.bounds.top + 5));
                                        }

                                    }
                                }
                                // A tap on empty space clears the selection and saves the
                                // annotation being edited.
                                markView.bottomMarker = null;
                                commitAnnotation();
                            } else if (hitTool.getType() == 1) {
                                markView.bottomMarker = (LineMark) hitTool;
                            } else if (hitTool.getType() == 2) {
                                // Tapping an annotation saves the one being edited, then opens the
                                // tapped one for editing.
                                commitAnnotation();
                                markView.rightRuler = (TextAnnotation) hitTool;
                            }
                        }
                        // A deletable mark gets the clean button 40 px in from its right edge and
                        // 10 px down; for example, bounds with left 100, width 200 and top 50 put
                        // the button at (260, 60). An annotation gets the button at its top-right
                        // corner.
                        if (markView.bottomMarker != null) {
                            if (markView.bottomMarker.isDeletable()) {
                                cleanButton.setX(markView.bottomMarker.getBounds().left + markView.bottomMarker.getBounds().width - 40);
                                cleanButton.setY(markView.bottomMarker.getBounds().top + 10);
                                cleanButton.setVisibility(View.VISIBLE);
                                if (markView.bottomMarker.isTraceTool()) annotating = true;
                            }
                        } else if (markView.rightRuler != null) {
                            cleanButton.setX(markView.rightRuler.bounds.left + markView.rightRuler.bounds.width);
                            cleanButton.setY(markView.rightRuler.bounds.top);
                            cleanButton.setVisibility(View.VISIBLE);
                        } else {
                            cleanButton.setVisibility(View.INVISIBLE);
                        }
                        markView.invalidate();
                        // With nothing selected, the view stops being clickable so later touches
                        // can reach the views beneath it. It stays clickable only while topMarker
                        // is a mark other than a trace, or a trace not yet finished.
                        if (markView.bottomMarker == null) {
                            setFiveButtonsVisible(false);
                            if (markView.topMarker != null) {
                                if (markView.topMarker.isTraceTool()) {
                                    if (((BodyMark) markView.topMarker).finished)
                                        markView.setClickable(false);
                                }
                            } else {
                                markView.setClickable(false);
                            }
                        } else {
                            markView.setClickable(true);
                            // The pad appears only when the selected mark has an active handle.
                            if (markView.bottomMarker.getActiveHandle() != null) {
                                setFiveButtonsVisible(true);
                            }
                        }
                        // Opens the editor over the annotation's bounds, showing its text, or the
                        // ANNOTATE hint when the text is null or empty.
                        if (markView.rightRuler != null) {
                            annotateEditText.setX(markView.rightRuler.bounds.left);
                            annotateEditText.setY(markView.rightRuler.bounds.top);
                            annotateEditText.setWidth((int) markView.rightRuler.bounds.width);
                            if (markView.rightRuler.text != null) {
                                if (markView.rightRuler.text.length() > 0)
                                    annotateEditText.setText(markView.rightRuler.text);
                                else
                                    annotateEditText.setHint("ANNOTATE");
                            } else {
                                annotateEditText.setHint("ANNOTATE");
                            }
                            annotateEditText.setVisibility(View.VISIBLE);
                        }
                        break;
                    // On move, a trace collects each point. Otherwise the selected mark's active
                    // handle follows the finger at the 0.7 × unitSize offset.
                    case MotionEvent.ACTION_MOVE:
                        if (markView.topMarker != null && markView.topMarker.isTraceTool()) {
                            point = new PointF(event.getX(), event.getY());
                            markView.topMarker.addPoint(point);
                            markView.invalidate();
                            annotating = true;
                        } else if (markView.bottomMarker != null && markView.bottomMarker.getActiveHandle() != null) {
                            dragging = false;
                            // When the app reports ready, each move captures the image, cuts a
                            // round magnifier around the handle and stores it as the mark's
                            // bitmap; the bitmap is cleared on lift.
                            if (MyApplication.isReady()) {
                                markView.bottomMarker.getActiveHandle().x = (float) (event.getX() - unitSize * 0.7);
                                markView.bottomMarker.getActiveHandle().y = (float) (event.getY() - unitSize * 0.7);

                                // round magnifier cut out of the image around the handle
                                Bitmap bitmap = AppUtils.captureView(imageView);
                                float magnX = event.getX(), magnY = event.getY();
                                // The crop is 5 × mmUnit pixels square, with its corner a further
                                // 0.25 × unitSize up and left of the handle. With unitSize 100 and
                                // the finger at (300, 400), the corner is (205, 305).
                                float dim = 5 * MyApplication.mmUnit, baseX = magnX - unitSize * 0.7f - unitSize * 0.25f, baseY = magnY - unitSize * 0.7f - unitSize * 0.25f;

                                // The corner is clamped first to the right and bottom, then to
                                // zero, so the crop stays inside the capture whenever the capture
                                // is larger than the crop. For example, with a 1000×800 capture
                                // and a 50 px crop, (205, 305) is unchanged.
                                baseX = Math.min((int) baseX, bitmap.getWidth() - (int) dim - 1);
                                baseY = Math.min((int) baseY, bitmap.getHeight() - (int) dim - 1);

                                if (baseX < 0) baseX = 0;
                                if (baseY < 0) baseY = 0;

                                Bitmap abmp = Bitmap.createBitmap(bitmap, (int) baseX, (int) baseY, (int) dim, (int) dim, null, false);
                                // The crop is square, so squareX equals its side. Drawing a circle
                                // with the crop as a clamped shader leaves the corners of the
                                // result transparent.
                                int squareX = Math.min(abmp.getWidth(), abmp.getHeight());
                                Paint paint = new Paint();
                                paint.setAntiAlias(true);
                                Bitmap roundedBitmap = Bitmap.createBitmap(squareX, squareX, Bitmap.Config.ARGB_8888);
                                Canvas canvas = new Canvas(roundedBitmap);
                                canvas.drawColor(Color.TRANSPARENT);
                                BitmapShader shader = new BitmapShader(abmp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                                paint.setShader(shader);
                                canvas.drawCircle(squareX / 2, squareX / 2, squareX / 2, paint);
                                markView.bottomMarker.bitmap = roundedBitmap;
                            } else {
                                markView.bottomMarker.getActiveHandle().x = (float) (event.getX() - unitSize * 0.7);
                                markView.bottomMarker.getActiveHandle().y = (float) (event.getY() - unitSize * 0.7);
                            }
                            // In a paired layout, the tag points to the owning DoubleViewer. The
                            // moved mark is added to the left viewer's first volume tool, and that
                            // viewer is redrawn.
                            if (tag != null) {
                                LineMark mark = markView.bottomMarker;
                                DoubleViewer.DefaultTag singleTag = (DoubleViewer.DefaultTag) tag;

                                if (singleTag.owner.leftViewer.markView.model.findFirstVolumeTool() != null) {
                                    ((MeasureList) singleTag.owner.leftViewer.markView.model.findFirstVolumeTool()).addMark(mark);
                                    singleTag.owner.leftViewer.markView.invalidate();
                                }
                            }
                            markView.invalidate();
                        }
                        break;
                    // On lift, a trace takes the final point, is marked finished and releases
                    // topMarker. The magnifier bitmap is cleared, and the mark view redraws.
                    case MotionEvent.ACTION_UP:
                        if (markView.topMarker != null && markView.topMarker.isTraceTool()) {
                            point = new PointF(event.getX(), event.getY());
                            markView.topMarker.addPoint(point);
                            ((BodyMark) markView.topMarker).finished = true;
                            markView.topMarker = null;
                        }
                        if (markView.bottomMarker != null) {
                            markView.bottomMarker.bitmap = null;
                            markView.invalidate();
                        }
                        dragging = false;
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }
    /**
     * Returns the cached viewer for a key chosen from the double flag and tagClose, or else from
     * MainActivity.layoutMode (2 picks the vertical keys) and MyApplication.localeOverridden
     * (which picks the FULL keys). Both double keys build the view with the same base key
     * GENERAL_VIEW_DOUBLE_DSCOR but are cached apart, so two double viewers can exist at once. The
     * method is synchronized, so concurrent callers cannot create two viewers for one key.
     */
    public static synchronized GeneralViewer getInstance(Activity parent, boolean double_dscor, boolean tagClose) {
        if (instances == null)
            instances = new HashMap<String, GeneralViewer>();

        String viewKey = "";
        if (double_dscor) {
            if (tagClose)
                viewKey = "GENERAL_VIEW_DOUBLE_DSCOR_1";
            else
                viewKey = "GENERAL_VIEW_DOUBLE_DSCOR_2";
        }
        else {
            if (MainActivity.layoutMode == 2)
                viewKey = MyApplication.localeOverridden? "GENERAL_VIEW_DSCOR_VERTICAL_FULL" : "GENERAL_VIEW_DSCOR_VERTICAL";
            else
                viewKey = MyApplication.localeOverridden? "GENERAL_VIEW_DSCOR_FULL" : "GENERAL_VIEW_DSCOR";
        }
        GeneralViewer instance = instances.get(viewKey);
        if (instance == null) {
            String viewKey2 = viewKey;
            // The cache key and the view key differ only for the two double variants.
            if (viewKey.startsWith("GENERAL_VIEW_DOUBLE_DSCOR"))
                viewKey2 = "GENERAL_VIEW_DOUBLE_DSCOR";
            instance = new GeneralViewer(parent, viewKey2, double_dscor);
            instances.put(viewKey, instance);
        }
        return instance;
    }
    /**
     * Inflates the layout and binds every widget the other methods use; it must run before any
     * touch, click or render path. Each call inflates a fresh root view and adds another global
     * layout listener to the window.
     */
    @Override
    public void bindActivity(Activity parent) {
        this.activity = parent;
        rootView = this.activity.getLayoutInflater().inflate(R.layout.general_viewer, null);
        scaleView = (USScaleView) rootView
                .findViewById(R.id.general_scale);
        imageView = (USImageView) rootView
                .findViewById(R.id.general_image);
        iconView = (ImageView) rootView
                .findViewById(R.id.general_grayBars);
        infoLabel = (TextView) rootView
                .findViewById(R.id.general_mi_label);
        statusLabel = (TextView) rootView
                .findViewById(R.id.general_tis_label);
        timeLabel = (TextView) rootView
                .findViewById(R.id.general_timelabel);
        gainLabel3 = (TextView) rootView
                .findViewById(R.id.general_gainlabel);
        modeLabel = (TextView) rootView
                .findViewById(R.id.general_live_label);
        indexLabel = (TextView) rootView
                .findViewById(R.id.general_count_label);
        markView = (USMarkView) rootView
                .findViewById(R.id.mark_view);
        biopsyView = (USBiopsyView) rootView
                .findViewById(R.id.general_biopsy);
        biopsyPositionLabel = (TextView) rootView
                .findViewById(R.id.general_biopsy_position_label);
        biopsyPositionXLabel = (TextView) rootView
                .findViewById(R.id.general_biopsy_position_x_label);
        biopsyAngleLabel = (TextView) rootView
                .findViewById(R.id.general_biopsy_angel_label);
        fiveButtonsLayout = (RelativeLayout) rootView
                .findViewById(R.id.general_fivebuttons_layout);
        upButton = (USImageButton) rootView
                .findViewById(R.id.general_btn_up);
        leftButton = (USImageButton) rootView
                .findViewById(R.id.general_btn_left);
        sureButton = (ImageButton) rootView
                .findViewById(R.id.general_btn_sure);
        rightButton = (USImageButton) rootView
                .findViewById(R.id.general_btn_right);
        downButton = (USImageButton) rootView
                .findViewById(R.id.general_btn_down);
        outLeftButton = (USImageButton) rootView
                .findViewById(R.id.general_btn_out_left);
        outRightButton = (USImageButton) rootView
                .findViewById(R.id.general_btn_out_right);
        cleanButton = (ImageButton) rootView
                .findViewById(R.id.general_clean);
        annotateEditText = (EditText) rootView
                .findViewById(R.id.general_annote_editext);

        this.toolbarLayout = (LinearLayout) rootView.findViewById(R.id.general_information);
        zoomControlView = (ImageView) rootView.findViewById(R.id.general_zoom_adjust);
        setupZoomTouch();

        gainControlLayout = (LinearLayout) rootView.findViewById(R.id.general_gain_adjust_lay);
        gainLabel = (TextView) rootView.findViewById(R.id.general_gain_adjust_label);
        setupGainTouch();

        markButton = (ImageView) rootView.findViewById(R.id.general_mid_line);
        setupMarkButton();

        fullScreenButton = (ImageView) rootView.findViewById(R.id.general_fullscreen);
        setupFullScreenButton();
        fullScreenButton.setBackgroundResource(MyApplication.localeOverridden? R.drawable.ic_fullscreen_exit_black_24dp : R.drawable.ic_fullscreen_black_24dp);
        // A shared viewer hides its full-screen and mark buttons.
        if (sharedFlag) {
            fullScreenButton.setVisibility(View.INVISIBLE);
            markButton.setVisibility(View.INVISIBLE);
        } else {
            fullScreenButton.setVisibility(View.VISIBLE);
            markButton.setVisibility(View.VISIBLE);
        }

        // When localeOverridden is set, the toolbar is removed from the layout entirely; otherwise
        // it is shown.
        if (MyApplication.localeOverridden)
            toolbarLayout.setVisibility(View.GONE);
        else
            toolbarLayout.setVisibility(View.VISIBLE);

        // Ten millimetres converted to pixels for this display's metrics.
        unitSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 10, activity.getResources().getDisplayMetrics());
        bindButtonListeners();
        bindImageTouchListener();
        // Outside live mode, the labels start fully transparent, which matches the end state of a
        // fade-out.
        if (!liveMode) setTextAlpha(0);

        screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
        keyboardVisible = false;

        // keeps the annotation editor above the soft keyboard
        globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                // The keyboard height is the screen height minus the visible frame, and more than
                // a third of the screen counts as a keyboard. For example, a 1200 px screen with a
                // 700 px frame gives 500, which is above 400, so the keyboard is treated as
                // visible.
                float keyboard_height = (int) (screenHeight - (rect.bottom - rect.top));
                boolean keyboard_visible = (keyboard_height > (screenHeight / 3));
                // Reacts only when the keyboard state flips, not on every layout pass.
                if ((keyboardVisible && !keyboard_visible) || (!keyboardVisible && keyboard_visible)) {
                    keyboardVisible = keyboard_visible;
                    if (markView.rightRuler != null) {
                        LineMark.Bounds bounds = markView.rightRuler.bounds;
                        if (!keyboard_visible) {
                            annotateEditText.setX(bounds.left);
                            annotateEditText.setY(bounds.top);
                        } else {
                            // With the keyboard up, an editor within 80 px of the visible bottom
                            // is lifted to 150 px above the keyboard top; in the example above
                            // that is y 550. When the keyboard hides, the editor returns to the
                            // annotation's bounds.
                            if (bounds.top > rect.bottom - rect.top - 80) {
                                annotateEditText.setY(screenHeight - keyboard_height - 150);
                            }
                        }
                    }
                }
            }
        };
        activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }
    /**
     * Draws one frame. The renderer state for this view key is refreshed first. Rendering happens
     * only after the image view has been laid out, when the item has a timestamp and when
     * state.setSize returns true for the view size. It then renders the image, scales the palette
     * bar to the icon view and fills the time, gain and threshold labels.
     */
    @Override
    public void applyParams(DisplayItem item) {
        state = ViewRenderer.getInstance(viewKey);
        if (imageView == null) {
            return;
        }
        // A width of zero means layout has not happened yet, so rendering is skipped.
        if (imageView.getWidth() == 0)
            return;
        if (item != null
                && item.timestamp != null
                && state.setSize(imageView.getWidth(),
                imageView.getHeight())) {
            if (state.scaledWidth == 0)
                return;
            imageData = item.program;
            applyFrameScale(item);
            imageView.render(item, state,
                    pendingUpdate, autoHide);
            Bitmap bitmap2 = state
                    .getPaletteBitmap(imageData);
            float bitmap_frame_width = bitmap2.getWidth();
            float bitmap_frame_height = bitmap2.getHeight();
            float icon_view_width = iconView.getWidth();
            float icon_view_height = iconView.getHeight();
            // The palette bitmap is stretched to fill the icon view, but only once that view has a
            // size, which avoids a zero scale. A 20×256 bitmap in a 40×512 view is scaled by 2 on
            // both axes.
            if (icon_view_height > 0 && icon_view_width > 0) {
                Matrix matrix = new Matrix();
                matrix.setScale(icon_view_width
                                / bitmap_frame_width,
                        icon_view_height
                                / bitmap_frame_height);
                bitmap2 = Bitmap.createBitmap(
                        bitmap2, 0, 0,
                        bitmap2.getWidth(),
                        bitmap2.getHeight(),
                        matrix, true);
                iconView.setImageBitmap(bitmap2);
            }

            // The timestamp is shown to the second, and the gain with a dB suffix.
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            timeLabel.setText(
                    FormatUtils.newBuilder("")
                            .append(fmt.format(item.timestamp))
                            .toString());
            gainLabel3.setText(
                    FormatUtils.newBuilder("")
                            .append(item.gain)
                            .append("dB")
                            .toString());
            if (infoLabel != null) {

                // computeThresholds(0, false) supplies the low and high values shown in the two
                // info labels.
                Program.Thresholds thresholds = item.program
                        .computeThresholds(0, false);
                FormatUtils.setTextFloat(
                        FormatUtils.newBuilder(""),
                        thresholds.low,
                        infoLabel);
                FormatUtils.setTextFloat(
                        FormatUtils.newBuilder(""),
                        thresholds.high,
                        statusLabel);
            }
            if (biopsyView != null) {
                biopsyView.update(item);
            }
        }

        item.program.getPrefix();
    }
    /**
     * Takes a new tool set. The shared results box (180 × 65 dp) is placed at the mark view's
     * right edge, four box heights up from the bottom: on a 1000×800 view with a dpUnit of 2, it
     * sits at (640, 280). The model is then swapped, the clean button and editor are hidden, and
     * the pad is hidden unless biopsy steering is active.
     */
    @Override
    public void onDataReceived(final ToolManager mTools) {
        int width = markView.getWidth();
        int height = markView.getHeight();
        float _w = MyApplication.dpUnit * 180;
        float _h = MyApplication.dpUnit * 65;
        MarkConfig.resultBounds = new LineMark.Bounds(
                width - _w, height - _h * 4, _w, _h);

        markView.setModel(mTools);
        if (biopsyActive == false) {
            setFiveButtonsVisible(false);
        }
        cleanButton.setVisibility(View.INVISIBLE);
        annotateEditText.setVisibility(View.INVISIBLE);
    }
    /**
     * Every press sends uiHandler 8197 if the gain label lies right of the container's middle, and
     * 8196 otherwise. On lift, a mostly horizontal movement while no placeholder is shown sends
     * 8193 for a swipe to the right and 8194 for a swipe to the left. For the GENERAL_VIEW_DSCOR
     * key this always happens; for other keys only when the model's tool items are null. A press
     * at (100, 100) lifted at (160, 120) moves 60 across and 20 down, so it sends 8193.
     */
    public void bindImageTouchListener() {
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        Message uiMsg = new Message();
                        int[] origin = new int[2];
                        gainLabel3
                                .getLocationOnScreen(origin);
                        // The gain label's screen x stands in for the pane's position: x 900 in a
                        // 1280-wide container is past 640, so 8197 is sent.
                        if (origin[0] > (currentContainer
                                .getWidth() / 2))
                            uiMsg.what = 8197;
                        else
                            uiMsg.what = 8196;
                        uiHandler.sendMessage(uiMsg);
                        touchDownX = event.getX();
                        touchDownY = event.getY();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        float x2 = event.getX();
                        float y2 = event.getY();
                        float changeX = x2 - touchDownX;
                        float changeY = y2 - touchDownY;
                        float absX = Math.abs(changeX);
                        float absY = Math.abs(changeY);
                        Session session = DeviceMonitor.getInstance(activity).session;
                        // horizontal swipe
                        if (absX > absY && !placeholderShown) {
                            if (viewKey.equals("GENERAL_VIEW_DSCOR")) {
                                if (changeX > 0) {
                                    Message msg = new Message();
                                    msg.what = 8193;
                                    uiHandler.sendMessage(msg);
                                } else {
                                    Message msg = new Message();
                                    msg.what = 8194;
                                    uiHandler.sendMessage(msg);
                                }
                            } else {
                                // For the other keys, swipes are sent only while the tool model's
                                // items list is null.
                                if (markView.model.tools.items == null) {
                                    if (changeX > 0) {
                                        Message msg = new Message();
                                        msg.what = 8193;
                                        uiHandler.sendMessage(msg);
                                    } else {
                                        Message msg = new Message();
                                        msg.what = 8194;
                                        uiHandler.sendMessage(msg);
                                    }
                                }
                            }
                        }

                        // Reset so a lift without a recorded press does not measure from the last
                        // gesture.
                        touchDownX = 0;
                        touchDownY = 0;
                        break;
                    }
                }
                // Returning true claims the gesture, so the lift reaches this listener.
                return true;
            }
        });
        imageView.setClickable(true);
        imageView.setLongClickable(true);
    }

    /**
     * Copies the editor's text, size and text size into the annotation being edited, then releases
     * it and hides the editor and clean button; nothing happens when no annotation is being
     * edited. The bounds keep their left and top from placement and take the editor's width and
     * height.
     */
    public void commitAnnotation() {
        if (markView.rightRuler != null) {
            String someText = annotateEditText.getText().toString();
            markView.rightRuler.text = someText;
            int ruler_width = annotateEditText.getWidth();
            int ruler_height = annotateEditText.getHeight();
            // The bounds object is changed in place and then assigned back to the annotation.
            LineMark.Bounds bounds = markView.rightRuler.bounds;
            bounds.width = ruler_width;
            bounds.height = ruler_height;
            markView.rightRuler.bounds = bounds;
            float textsize = annotateEditText.getTextSize();
            markView.rightRuler.textSize = textsize;
            markView.rightRuler = null;
            annotateEditText.setText("");
            annotateEditText.setVisibility(View.INVISIBLE);
            cleanButton.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Type 1 shows the guide without the outer buttons and type 2 with them; both types turn
     * biopsy steering on. The labels that follow are driven by USBiopsyView.biopsyType, not by the
     * type passed in.
     */
    public void setBiopsy(int type) {
        if (biopsyView != null) {
            biopsyView.setBiopsy(type);
            biopsyView.invalidate();
            if (type == 1) {
                outLeftButton.setVisibility(View.INVISIBLE);
                outRightButton.setVisibility(View.INVISIBLE);
                biopsyActive = true;
            } else if (type == 2) {
                outLeftButton.setVisibility(View.VISIBLE);
                outRightButton.setVisibility(View.VISIBLE);
                biopsyActive = true;
            }
            updateBiopsyLabels();
        }
    }
    /**
     * Reads the static parameters of the current guide type. Type 1 shows position and angle; type
     * 2 shows position Y, position X and radius. Values use one decimal with the format's default
     * half-even rounding, so 12.25 shows as 12.2. The angle is printed unformatted. Any other type
     * hides the labels and the pad and returns early; the other types show the pad.
     */
    public void updateBiopsyLabels() {
        DecimalFormat fmt = new DecimalFormat("##0.0");
        if (USBiopsyView.biopsyType == 1) {
            biopsyPositionLabel.setText(activity.getResources().getString(R.string.position) + "："
                    + fmt.format(USBiopsyView.arcParams.position) + "mm");
            biopsyAngleLabel.setText(activity.getResources().getString(R.string.angle)
                    + USBiopsyView.arcParams.angle + "°");
            biopsyPositionLabel.setVisibility(View.VISIBLE);
            biopsyPositionXLabel.setVisibility(View.INVISIBLE);
            biopsyAngleLabel.setVisibility(View.VISIBLE);
            biopsyAngleLabel.invalidate();
        } else if (USBiopsyView.biopsyType == 2) {
            biopsyPositionLabel.setText(activity.getResources().getString(R.string.position) + "Y："
                    + fmt.format(USBiopsyView.rectParams.positionY) + "mm");
            biopsyPositionXLabel.setText(activity.getResources().getString(R.string.position) + "X："
                    + fmt.format(USBiopsyView.rectParams.positionX) + "mm");
            biopsyAngleLabel.setText(activity.getResources().getString(R.string.radius)
                    + fmt.format(USBiopsyView.rectParams.radius) + "mm");
            biopsyPositionLabel.setVisibility(View.VISIBLE);
            biopsyPositionXLabel.setVisibility(View.VISIBLE);
            biopsyAngleLabel.setVisibility(View.VISIBLE);
        } else {
            biopsyPositionLabel.setVisibility(View.INVISIBLE);
            biopsyPositionXLabel.setVisibility(View.INVISIBLE);
            biopsyAngleLabel.setVisibility(View.INVISIBLE);
            setFiveButtonsVisible(false);
            return;
        }
        setFiveButtonsVisible(true);
    }
    /**
     * Sets the depth scale from the zone ceiling at the item's index and the renderer's current
     * scale, and passes autoHide to the scale's revert flag.
     */
    public void applyFrameScale(DisplayItem item) {
        scaleView.setDepth(item.program.settings.zoneCeilings[item.index]);
        scaleView.setScale(state.getScale());
        scaleView.setRevert(autoHide);
    }
    /**
     * Maps a step from 0 to 10 onto alpha 0 to 255 with integer arithmetic (step 5 gives 127),
     * applied to the fixed colour (245, 245, 220).
     */
    public void setTextAlpha(int i) {
        int ialpha = (i * 255 / 10);
        timeLabel.setTextColor(Color.argb(ialpha, 245, 245, 220));
        gainLabel3.setTextColor(Color.argb(ialpha, 245, 245, 220));
        if (infoLabel != null) {
            infoLabel.setTextColor(Color.argb(ialpha, 245, 245, 220));
            statusLabel.setTextColor(Color.argb(ialpha, 245, 245, 220));
        }
    }
    /**
     * Showing the pad reveals only its layout and leaves the outer buttons as setBiopsy set them;
     * hiding it also hides the outer pair.
     */
    public void setFiveButtonsVisible(boolean bVisible) {
        if (bVisible) {
            fiveButtonsLayout.setVisibility(View.VISIBLE);
        } else {
            fiveButtonsLayout.setVisibility(View.INVISIBLE);
            outLeftButton.setVisibility(View.INVISIBLE);
            outRightButton.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Entering live mode fades the labels in and leaving it fades them out. The running fade is
     * cancelled first, and each call starts a new thread.
     */
    @Override
    public void onLiveChanged(boolean live) {
        if (live) {
            if (timerThread != null)
                timerThread.cancel();
            timerThread = new CountdownThread();
            timerThread.setCountUp(true);
            timerThread.start();
        } else {
            if (timerThread != null)
                timerThread.cancel();
            timerThread = new CountdownThread();
            timerThread.setCountUp(false);
            timerThread.start();
        }
    }
    /**
     * Lets the base view enable zoom control for this pane.
     */
    @Override
    public boolean supportsZoom() {
        return true;
    }
    /**
     * Finds the smallest distance under 50 px from the point to any body point and reports whether
     * it is below 20 px. An empty list returns false, since the threshold stays at 10000. A
     * nearest point 3 across and 4 down gives 5, so the result is true.
     */
    public final boolean isNearPoint(ArrayList<PointF> bodyPoints, PointF point) {
        float threshold = 10000.0f;
        for (int i = 0; i < bodyPoints.size(); ++i) {
            PointF pp = bodyPoints.get(i);
            float dist = (float) Math.sqrt((pp.x - point.x) * (pp.x - point.x) + (pp.y - point.y) * (pp.y - point.y));
            if (dist < 50) {
                if (dist < threshold) threshold = dist;
            }
        }
        return threshold < 20;
    }
    /**
     * Sends every pad, outer and clean button to onClick.
     */
    public void bindButtonListeners() {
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
     * One handler serves the button ids of the general, enhance and color layouts. In biopsy mode
     * the buttons call biopsyView.adjust with codes 0 to 5 and refresh the labels, and the sure
     * button leaves biopsy mode. Otherwise the arrows nudge the selected mark's active handle by 2
     * px, sure deselects it, and clean deletes it or the annotation being edited.
     */
    @Override
    public void onClick(View v) {
        if (biopsyActive) {
            switch (v.getId()) {
                case R.id.general_btn_up:
                case R.id.enhance_btn_up:
                    biopsyView.adjust(0);
                    break;
                case R.id.general_btn_left:
                case R.id.enhance_btn_left:
                    // Type 2 uses its own codes for left and right. The outer buttons use codes 3
                    // and 2, the reverse of the left and right codes used in type 1.
                    if (USBiopsyView.biopsyType == 2) {
                        biopsyView.adjust(5);
                    } else {
                        biopsyView.adjust(2);
                    }
                    break;
                case R.id.general_btn_down:
                case R.id.enhance_btn_down:
                    biopsyView.adjust(1);
                    break;
                case R.id.general_btn_right:
                case R.id.enhance_btn_right:
                    if (USBiopsyView.biopsyType == 2) {
                        biopsyView.adjust(4);
                    } else {
                        biopsyView.adjust(3);
                    }
                    break;
                case R.id.general_btn_sure:
                case R.id.enhance_btn_sure:
                    biopsyActive = false;
                    biopsyAngleLabel.setVisibility(View.INVISIBLE);
                    biopsyPositionLabel.setVisibility(View.INVISIBLE);
                    biopsyPositionXLabel.setVisibility(View.INVISIBLE);
                    setFiveButtonsVisible(false);
                    return;
                case R.id.general_btn_out_left:
                case R.id.enhance_btn_out_left:
                    biopsyView.adjust(3);
                    break;
                case R.id.general_btn_out_right:
                case R.id.enhance_btn_out_right:
                    biopsyView.adjust(2);
                    break;
                default:
                    return;
            }
            updateBiopsyLabels();
        } else {
            // Without a selected mark that has an active handle, arrow presses return before the
            // redraw at the end.
            switch (v.getId()) {
                case R.id.general_btn_up:
                case R.id.enhance_btn_up:
                case R.id.color_btn_up:
                case R.id.color_ex_btn_up: {
                    LineMark mark = markView.bottomMarker;
                    if (mark != null) {
                        LineMark.Handle handle = mark.getActiveHandle();
                        if (handle != null) {
                            // Screen y grows downward, so up subtracts 2 px.
                            handle.y -= 2;
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                    break;
                }
                case R.id.general_btn_left:
                case R.id.enhance_btn_left:
                case R.id.color_btn_left:
                case R.id.color_ex_btn_left: {
                    LineMark mark = markView.bottomMarker;
                    if (mark != null) {
                        LineMark.Handle handle = mark.getActiveHandle();
                        if (handle != null) {
                            handle.x -= 2;
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                    break;
                }
                case R.id.general_btn_right:
                case R.id.enhance_btn_right:
                case R.id.color_btn_right:
                case R.id.color_ex_btn_right: {
                    LineMark mark = markView.bottomMarker;
                    if (mark != null) {
                        LineMark.Handle handle = mark.getActiveHandle();
                        if (handle != null) {
                            handle.x += 2;
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                    break;
                }
                case R.id.general_btn_down:
                case R.id.enhance_btn_down:
                case R.id.color_btn_down:
                case R.id.color_ex_btn_down: {
                    LineMark mark = markView.bottomMarker;
                    if (mark != null) {
                        LineMark.Handle handle = mark.getActiveHandle();
                        if (handle != null) {
                            handle.y += 2;
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                    break;
                }
                case R.id.general_btn_sure:
                case R.id.enhance_btn_sure:
                case R.id.color_btn_sure:
                case R.id.color_ex_btn_sure: {
                    BaseTool mark = markView.bottomMarker;
                    if (mark != null) {
                        // Sure resets the selected mark, deselects it and hides the pad.
                        mark.reset();
                        markView.bottomMarker = null;
                        setFiveButtonsVisible(false);
                    } else {
                        return;
                    }
                    break;
                }
                case R.id.general_clean:
                case R.id.enhance_clean:
                case R.id.color_clean:
                case R.id.color_ex_clean:
                    // Deleting a mark also ends any trace selection, and in a paired layout it
                    // removes the left viewer's first volume tool. This branch returns after its
                    // own redraw.
                    if (markView.bottomMarker != null) {
                        markView.model.removeTool(markView.bottomMarker);
                        cleanButton.setVisibility(View.INVISIBLE);

                        markView.invalidate();
                        fiveButtonsLayout.setVisibility(View.INVISIBLE);
                        if (annotating) {
                            markView.model.hasTraceTool = false;
                            annotating = false;
                        }
                        if (tag != null) {
                            // also remove the measure list from the linked viewer
                            DoubleViewer.DefaultTag singleTag = (DoubleViewer.DefaultTag) tag;

                            if (singleTag.owner.leftViewer.markView.model.findFirstVolumeTool() != null) {
                                singleTag.owner.leftViewer.markView.model.removeTool(singleTag.owner.leftViewer.markView.model.findFirstVolumeTool());
                                singleTag.owner.leftViewer.markView.invalidate();
                            }
                        }
                        return;
                    } else if (markView.rightRuler != null) {
                        // Deleting an annotation removes it from the model, restores the ANNOTATE
                        // hint and hides the editor and clean button.
                        markView.model.removeTool(markView.rightRuler);
                        annotateEditText.setHint("ANNOTATE");
                        annotateEditText.setVisibility(View.INVISIBLE);
                        cleanButton.setVisibility(View.INVISIBLE);
                    } else {
                        return;
                    }
                    break;
                default:
                    return;
            }
            // Redraws after each handled branch that breaks out of the switch.
            markView.invalidate();
        }
    }
}
