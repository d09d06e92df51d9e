/*
 * Placeholder viewer showing a frozen label set: bindActivity fills gain with "--", the mode label
 * with the freeze string and the index with 0/0. initialize and applyParams do nothing.
 * onLiveChanged makes the date and gain labels fully opaque or fully transparent, and updateTime
 * writes the current time into the date label.
 */
package app.lanrelor;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.device.profile.DisplayItem;

import com.contec.CMS1600VET.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NullViewer extends BaseScanView {
   public TextView dateTimeLabel;
   public TextView gainLabel6;

   public NullViewer(Activity activity, String name) {
      super(activity, name, false);
      new Handler() {
         public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == 100001) {
               NullViewer.this.updateTime();
            }

         }
      };
   }

   /**
    * Unlike the other viewers, this returns a new instance on every call.
    */
   public static synchronized NullViewer getInstance(Activity activity, String name) {
      return new NullViewer(activity, name);
   }

   public void bindActivity(Activity activity) {
      this.activity = activity;
      this.rootView = this.activity.getLayoutInflater().inflate(R.layout.null_viewer, null);
      this.dateTimeLabel = (TextView)this.rootView.findViewById(R.id.null_timelabel);
      this.gainLabel6 = (TextView)this.rootView.findViewById(R.id.null_gainlabel);
      this.modeLabel = (TextView)this.rootView.findViewById(R.id.null_live_label);
      this.indexLabel = (TextView)this.rootView.findViewById(R.id.null_count_label);
      this.toolbarLayout = (LinearLayout)this.rootView.findViewById(R.id.null_information);

      this.gainLabel6.setText("--");
      String freezeText = this.rootView.getResources().getString(R.string.freeze);
      this.modeLabel.setText(freezeText);
      this.indexLabel.setText("0/0");
   }

   public void initialize() {
   }

   public void applyParams(DisplayItem item) {
   }

   /**
    * level 10 gives opaque white and 0 gives fully transparent.
    */
   public void setLabelAlpha(int level) {
      int alpha = level * 255 / 10;
      this.dateTimeLabel.setTextColor(Color.argb(alpha, 255, 255, 255));
      this.gainLabel6.setTextColor(Color.argb(alpha, 255, 255, 255));
   }

   public void onLiveChanged(boolean live) {
      byte level;
      if (live) {
         level = 10;
      } else {
         level = 0;
      }

      this.setLabelAlpha(level);
   }

   /**
    * Needs bindActivity first for dateTimeLabel; the format uses the default locale and time zone.
    */
   public void updateTime() {
      SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      Date now = new Date();
      this.dateTimeLabel.setText(format.format(now));
   }
}
