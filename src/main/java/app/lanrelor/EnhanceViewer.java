/*
 * Extends GeneralViewer with a view that adds enhancement level, dynamic range, thresholds and
 * frequency text. Instances are cached by layout variant, and binding maps the inherited widgets
 * to this layout's ids. applyParams must run before applyFrameScale, which reads the focus depths
 * from dataSource, set only by applyParams. A global layout listener moves the annotation editor
 * out from under the soft keyboard while it is open.
 */
package app.lanrelor;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.device.profile.DeviceSettings;
import app.device.profile.DisplayItem;
import app.device.profile.BaseProfile;
import app.device.profile.Program;
import app.measure.LineMark;
import app.measure.TextAnnotation;
import app.ui.Units;
import app.util.format.FormatUtils;

import com.contec.CMS1600VET.R;
import com.mimero.measurekit.USMarkView;
import com.mimero.pvus_android.MainActivity;
import com.mimero.pvus_android.MyApplication;
import com.mimero.pvus_android.USImageButton;
import com.mimero.pvus_android.view.USBiopsyView;
import com.mimero.pvus_android.view.USImageView;
import com.mimero.pvus_android.view.USScaleView;

import java.util.HashMap;
import java.util.Map;

public class EnhanceViewer extends GeneralViewer {
   public TextView enhText;
   public TextView drText;
   public TextView fText;
   public BaseProfile dataSource;
   public DeviceSettings currentData;
   /**
    * Viewers keyed by layout variant, filled lazily by the synchronized getInstance.
    */
   public static Map<String, EnhanceViewer> instances2;

   public EnhanceViewer(Activity activity, String name, boolean isDouble) {
      super(activity, name, isDouble);
   }

   /**
    * In double view, isLeft picks slot 1 or 2; otherwise isLeft is ignored, layoutMode 2 selects
    * the vertical keys and localeOverridden adds the FULL suffix. Example: isDouble false,
    * layoutMode 2 and the flag set give GENERAL_VIEW_DSCOR_VERTICAL_FULL.
    */
   public static synchronized EnhanceViewer getInstance(Activity activity, boolean isDouble, boolean isLeft) {
      if (instances2 == null) {
         instances2 = new HashMap();
      }

      String key;
      if (isDouble) {
         if (isLeft) {
            key = "GENERAL_VIEW_DOUBLE_DSCOR_1";
         } else {
            key = "GENERAL_VIEW_DOUBLE_DSCOR_2";
         }
      } else if (MainActivity.layoutMode == 2) {
         if (MyApplication.localeOverridden) {
            key = "GENERAL_VIEW_DSCOR_VERTICAL_FULL";
         } else {
            key = "GENERAL_VIEW_DSCOR_VERTICAL";
         }
      } else if (MyApplication.localeOverridden) {
         key = "GENERAL_VIEW_DSCOR_FULL";
      } else {
         key = "GENERAL_VIEW_DSCOR";
      }

      EnhanceViewer viewer = (EnhanceViewer)instances2.get(key);
      if (viewer == null) {
         // both double-view slots share one view name but are cached separately
         String name = key.startsWith("GENERAL_VIEW_DOUBLE_DSCOR") ? "GENERAL_VIEW_DOUBLE_DSCOR" : key;
         viewer = new EnhanceViewer(activity, name, isDouble);
         instances2.put(key, viewer);
      }

      return viewer;
   }

   /**
    * Binds the inherited widget fields to this layout, then sets up the zoom, gain, button,
    * image-touch, mark and full-screen handlers in that order.
    */
   public void bindActivity(Activity activity) {
      this.activity = activity;
      this.rootView = this.activity.getLayoutInflater().inflate(R.layout.enhance_viewer, null);
      this.imageView = (USImageView)this.rootView.findViewById(R.id.enhance_image);
      this.scaleView = (USScaleView)this.rootView.findViewById(R.id.enhance_scale);
      this.iconView = (ImageView)this.rootView.findViewById(R.id.enhance_grayBars);
      this.infoLabel = (TextView)this.rootView.findViewById(R.id.enhance_mi_label);
      this.statusLabel = (TextView)this.rootView.findViewById(R.id.enhance_tis_label);
      this.timeLabel = (TextView)this.rootView.findViewById(R.id.enhance_timelabel);
      this.gainLabel3 = (TextView)this.rootView.findViewById(R.id.enhance_gainlabel);
      this.enhText = (TextView)this.rootView.findViewById(R.id.enhance_enh);
      this.drText = (TextView)this.rootView.findViewById(R.id.enhance_dr);
      this.fText = (TextView)this.rootView.findViewById(R.id.enhance_f);
      this.modeLabel = (TextView)this.rootView.findViewById(R.id.enhance_live_label);
      this.indexLabel = (TextView)this.rootView.findViewById(R.id.enhance_count_label);
      this.markView = (USMarkView)this.rootView.findViewById(R.id.enhance_mark_view);
      this.biopsyView = (USBiopsyView)this.rootView.findViewById(R.id.enhance_biopsy);
      this.biopsyPositionLabel = (TextView)this.rootView.findViewById(R.id.enhance_biopsy_position_label);
      this.biopsyPositionXLabel = (TextView)this.rootView.findViewById(R.id.enhance_biopsy_position_x_label);
      this.biopsyAngleLabel = (TextView)this.rootView.findViewById(R.id.enhance_biopsy_angel_label);
      this.fiveButtonsLayout = (RelativeLayout)this.rootView.findViewById(R.id.enhance_fivebuttons_layout);
      this.upButton = (USImageButton)this.rootView.findViewById(R.id.enhance_btn_up);
      this.leftButton = (USImageButton)this.rootView.findViewById(R.id.enhance_btn_left);
      this.sureButton = (ImageButton)this.rootView.findViewById(R.id.enhance_btn_sure);
      this.rightButton = (USImageButton)this.rootView.findViewById(R.id.enhance_btn_right);
      this.downButton = (USImageButton)this.rootView.findViewById(R.id.enhance_btn_down);
      this.outLeftButton = (USImageButton)this.rootView.findViewById(R.id.enhance_btn_out_left);
      this.outRightButton = (USImageButton)this.rootView.findViewById(R.id.enhance_btn_out_right);
      this.cleanButton = (ImageButton)this.rootView.findViewById(R.id.enhance_clean);
      this.annotateEditText = (EditText)this.rootView.findViewById(R.id.enhance_annote_editext);
      // Unit 5 is TypedValue.COMPLEX_UNIT_MM, so unitSize is 10 millimetres in pixels for this
      // display.
      unitSize = TypedValue.applyDimension(5, 10.0F, this.activity.getResources().getDisplayMetrics());
      this.toolbarLayout = (LinearLayout)this.rootView.findViewById(R.id.enhance_information);
      this.zoomControlView = (ImageView)this.rootView.findViewById(R.id.enhance_zoom_adjust);
      this.setupZoomTouch();
      this.gainControlLayout = (LinearLayout)this.rootView.findViewById(R.id.enhance_gain_adjust_lay);
      this.gainLabel = (TextView)this.rootView.findViewById(R.id.enhance_gain_adjust_label);
      this.setupGainTouch();
      this.bindButtonListeners();
      this.bindImageTouchListener();
      this.markButton = (ImageView)this.rootView.findViewById(R.id.enhance_mid_line);
      this.setupMarkButton();
      this.fullScreenButton = (ImageView)this.rootView.findViewById(R.id.enhance_fullscreen);
      this.setupFullScreenButton();
      // With localeOverridden the info toolbar is removed from layout (8 is GONE) and the button
      // shows the exit icon; otherwise the toolbar is visible (0).
      if (MyApplication.localeOverridden) {
         this.toolbarLayout.setVisibility(8);
         this.fullScreenButton.setBackgroundResource(R.drawable.ic_fullscreen_exit_black_24dp);
      } else {
         this.toolbarLayout.setVisibility(0);
         this.fullScreenButton.setBackgroundResource(R.drawable.ic_fullscreen_black_24dp);
      }

      // INVISIBLE hides the two buttons but keeps their layout space.
      if (sharedFlag) {
         this.fullScreenButton.setVisibility(View.INVISIBLE);
         this.markButton.setVisibility(View.INVISIBLE);
      } else {
         this.fullScreenButton.setVisibility(View.VISIBLE);
         this.markButton.setVisibility(View.VISIBLE);
      }

      // Screen height is read once here; the keyboard test below compares against this value.
      this.screenHeight = this.activity.getWindowManager().getDefaultDisplay().getHeight();
      this.keyboardVisible = false;
      // moves the annotation editor above the soft keyboard while it is shown
      this.globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
         public void onGlobalLayout() {
            Rect frame = new Rect();
            EnhanceViewer.this.activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            // Keyboard height is screen height minus visible frame height, and over a third of the
            // screen counts as shown. Example: screen 1200 and visible 700 give 500, above 400, so
            // shown.
            float keyboardHeight = (float)((int)(EnhanceViewer.this.screenHeight - (float)(frame.bottom - frame.top)));
            boolean shown;
            if (keyboardHeight > EnhanceViewer.this.screenHeight / 3.0F) {
               shown = true;
            } else {
               shown = false;
            }

            // Acts only when the keyboard state changes, so repeated layout passes do nothing.
            if (EnhanceViewer.this.keyboardVisible && !shown || !EnhanceViewer.this.keyboardVisible && shown) {
               EnhanceViewer.this.keyboardVisible = shown;
               // Without a rightRuler annotation nothing moves, but the new state is still
               // recorded.
               TextAnnotation annotation = EnhanceViewer.this.markView.rightRuler;
               if (annotation != null) {
                  LineMark.Bounds bounds = annotation.bounds;
                  // On hide, the editor returns to the annotation's bounds. On show, it moves only
                  // if the annotation top is within 80 pixels of the visible bottom, to 150 pixels
                  // above the keyboard: for screen 1200 and keyboard 500, y = 550.
                  if (!shown) {
                	 EnhanceViewer.this.annotateEditText.setX(bounds.left);
                	 EnhanceViewer.this.annotateEditText.setY(bounds.top);
                  } else {
                     if (bounds.top > frame.bottom - frame.top - 80) {
                    	 EnhanceViewer.this.annotateEditText.setY(EnhanceViewer.this.screenHeight - keyboardHeight - 150.0F);
                     }
                  }
               }
            }

         }
      };
      // Registered on the window's decor view, so it runs on any layout pass in the activity, not
      // just this viewer's.
      this.activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this.globalLayoutListener);
   }

   /**
    * GeneralViewer handles the item first; the casts then require a DeviceSettings whose program
    * is a BaseProfile.
    */
   public void applyParams(DisplayItem item) {
      super.applyParams(item);
      this.currentData = (DeviceSettings)item;
      this.dataSource = (BaseProfile)item.program;
      TextView label = this.enhText;
      StringBuilder builder = FormatUtils.newBuilder("");
      FormatUtils.setTextFloat(builder, this.currentData.enhanceLevel, label);
      label = this.drText;
      builder = FormatUtils.newBuilder("");
      FormatUtils.setTextInt(builder, this.currentData.dynamicRange, label);
      // Thresholds use 0 and a flag that is true for a non-zero frequencyIndex; low goes to
      // infoLabel, high to statusLabel.
      if (this.infoLabel != null) {
         DeviceSettings data = this.currentData;
         Program.Thresholds thresholds = data.program.computeThresholds(0, data.frequencyIndex != 0);
         builder = FormatUtils.newBuilder("");
         FormatUtils.setTextFloat(builder, thresholds.low, this.infoLabel);
         builder = FormatUtils.newBuilder("");
         FormatUtils.setTextFloat(builder, thresholds.high, this.statusLabel);
      }

      // The same frequencyIndex test selects the formatted frequency, which is shown with a MHz
      // suffix.
      this.fText.setText(Units.formatFrequency(this.dataSource.getPrefix(), this.currentData.frequencyIndex != 0) + " MHz");
   }

   /**
    * Depth is the zone ceiling at item.index and is set only when dataSource exists. Focus marks
    * use the secondary depth table when frequencyIndex is non-zero, indexed the same way, with -1
    * as the second argument.
    */
   public void applyFrameScale(DisplayItem item) {
      Program settings = this.dataSource;
      if (settings != null) {
         this.scaleView.setDepth(settings.settings.zoneCeilings[item.index]);
      }

      this.scaleView.setScale(this.state.getScale());
      DeviceSettings data = (DeviceSettings)item;
      this.scaleView.setMarks((data.frequencyIndex != 0 ? this.dataSource.channelSettings.secondaryFocusDepths : this.dataSource.channelSettings.focusDepths)[data.index], -1);
      this.scaleView.setRevert(BaseScanView.autoHide);
   }

   /**
    * Alpha is level*255/10 in integer math: 10 gives 255 and 5 gives 127. The three extra labels
    * use a light beige.
    */
   public void setTextAlpha(int level) {
      super.setTextAlpha(level);
      int alpha = level * 255 / 10;
      this.enhText.setTextColor(Color.argb(alpha, 245, 245, 220));
      this.drText.setTextColor(Color.argb(alpha, 245, 245, 220));
      this.fText.setTextColor(Color.argb(alpha, 245, 245, 220));
   }
}
