/*
 * Hosts two scan viewers side by side in one inflated layout, one per panel, and routes each
 * display item to the side named by activeSide. applyParams picks a viewer singleton from the
 * item's kind and the Units.dualEnabled flag, swaps it into the active panel when it differs from
 * the one shown, and otherwise forwards the item to that viewer (in dual mode, a FrameSnapshot
 * built from it). Touching a panel only posts a message to uiHandler (8196 for left, 8197 for
 * right). switchSide is what records the side, moves the green frame and retargets activeViewer,
 * which most other calls forward to.
 */
package app.lanrelor;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.device.profile.AudioOutput;
import app.device.profile.ColorFrame;
import app.device.profile.DeviceSettings;
import app.device.profile.DisplayItem;
import app.device.profile.DopplerData;
import app.device.profile.MultiData;
import app.device.profile.ScanLine;
import app.device.profile.ViewRenderer;
import app.measure.BaseTool;
import app.measure.MeasureList;
import app.measure.ToolManager;
import app.ui.FrameSnapshot;
import app.ui.Units;

import com.contec.CMS1600VET.R;

public class DoubleViewer extends BaseScanView {
   /**
    * One tag object handed to both child viewers in applyParams, so each child's tag leads back to
    * this DoubleViewer through DefaultTag.owner.
    */
   public DoubleViewer.Tag sharedTag = new DoubleViewer.DefaultTag();
   public BaseScanView leftViewer;
   public BaseScanView rightViewer;
   public LinearLayout leftPanel;
   public LinearLayout rightPanel;
   public BaseScanView activeViewer;
   /**
    * Latest colour frame or multi frame; setting one clears the other, and dual mode reads them to
    * fill snapshot gain parameters even when the current item is neither.
    */
   public ColorFrame lastSingle;
   public MultiData lastMulti;
   /**
    * Viewer whose root view currently sits in the left panel; applyParams compares it with
    * leftViewer to decide whether the panel must be rebuilt.
    */
   public BaseScanView leftShown;
   public BaseScanView rightShown;
   /**
    * 0 selects the left side; any other value selects the right, in both applyParams and
    * switchSide.
    */
   public int activeSide = 0;
   public static DoubleViewer instance;

   public DoubleViewer(Activity activity, String name) {
      super(activity, name, true);
   }

   /**
    * Creates one process-wide instance on first use; later calls return it and ignore their
    * arguments.
    */
   public static synchronized DoubleViewer getInstance(Activity activity, String name) {
      if (instance == null) {
         instance = new DoubleViewer(activity, name);
      }

      return instance;
   }

   /**
    * Inflates the two-panel layout and wires both panels; the left panel starts with the green
    * box, matching the initial activeSide of 0.
    */
   public void bindActivity(Activity activity) {
	   this.activity = activity;
	   this.rootView = View.inflate(this.activity, R.layout.double_viewer, null);
	   this.leftPanel = this.rootView.findViewById(R.id.double_left_ly);
	   this.rightPanel = this.rootView.findViewById(R.id.double_right_ly);
	   // Returning false leaves the event unconsumed; the listener only tells uiHandler which
	   // panel was touched, so setUiHandler must have run before the first touch.
	   this.leftPanel.setOnTouchListener(new View.OnTouchListener() {
	      public boolean onTouch(View view, MotionEvent event) {
	         Message message = new Message();
	         message.what = 8196;
	         DoubleViewer.this.uiHandler.sendMessage(message);
	         return false;
	      }
	   });
	   this.rightPanel.setOnTouchListener(new View.OnTouchListener() {
	      public boolean onTouch(View view, MotionEvent event) {
	         Message message = new Message();
	         message.what = 8197;
	         DoubleViewer.this.uiHandler.sendMessage(message);
	         return false;
	      }
	   });
	   int sdkInt = Build.VERSION.SDK_INT;
	   this.leftPanel.setForeground(this.activity.getResources().getDrawable(R.drawable.bg_green_box));

   }

   /**
    * Before the first applyParams both children are null and this does nothing.
    */
   public void initialize() {
      BaseScanView viewer = this.leftViewer;
      if (viewer != null) {
         viewer.initialize();
      }

      viewer = this.rightViewer;
      if (viewer != null) {
         viewer.initialize();
      }

   }

   /**
    * Chooses the viewer for the active side by testing the item's kind in this order: empty, then
    * (outside dual mode) doppler, scan line, colour or multi frame, full or mark, enhanced, and
    * otherwise general. If the chosen viewer is not the one already in the panel, it is swapped in
    * and the method returns without passing the item on. For example, a first doppler item on the
    * left installs PwExViewer and stops; the next doppler item finds leftShown equal and is
    * forwarded.
    */
   public void applyParams(DisplayItem item) {
      FrameSnapshot snapshot = null;
      DopplerData doppler = null;
      BaseScanView current;
      if (this.activeSide == 0) {
         // Empty items get GeneralViewer even in dual mode.
         if (item.isEmpty()) {
            this.leftViewer = GeneralViewer.getInstance(this.activity, true, true);
         } else if (!Units.dualEnabled) {
            // Audio starts before the viewer is chosen, so each doppler or scan-line item is
            // heard, including one that only triggers a panel swap.
            boolean matches = item.isDopplerData();
            if (matches) {
               AudioOutput.instance.setEnabled(true);
               AudioOutput.instance.writeFrame((DopplerData)item);
               this.leftViewer = PwExViewer.getInstance(this.activity, true, true);
            } else {
               matches = item.isScanLine();
               if (matches) {
                  AudioOutput.instance.setEnabled(true);
                  AudioOutput.instance.playPacket((ScanLine)item);
                  this.leftViewer = PwViewer.getInstance(this.activity, true, true);
               } else {
                  // Colour frames and multi data share LanreLorViewer; the item's type is
                  // remembered for later dual-mode snapshots.
                  if (!item.isColorFrame()) {
                     matches = item.isMultiData();
                  } else {
                     matches = true;
                  }

                  if (matches) {
                	 this.leftViewer = LanreLorViewer.getInstance(this.activity, true, true);
                     if (item.isColorFrame()) {
                        this.lastSingle = (ColorFrame)item;
                        this.lastMulti = null;
                     } else {
                        this.lastMulti = (MultiData)item;
                        this.lastSingle = null;
                     }
                  } else {
                     // Full or mark items go to ColorViewer, enhanced ones to EnhanceViewer, and
                     // anything left to GeneralViewer.
                     if (!item.isFull()) {
                        matches = item.isMark();
                     } else {
                        matches = true;
                     }

                     if (matches) {
                	    this.leftViewer = ColorViewer.getInstance(this.activity, true, true);
                     } else if (item.isEnhanced()) {
                  	    this.leftViewer = EnhanceViewer.getInstance(this.activity, true, true);
                     } else {
                  	    this.leftViewer = GeneralViewer.getInstance(this.activity, true, true);
                     }
                  }
               }
            }
         } else {
            // dual mode always shows the DSCOR viewer and hands it a snapshot of the frame
            if (item.isColorFrame()) {
               this.lastSingle = (ColorFrame)item;
               this.lastMulti = null;
            } else if (item.isMultiData()) {
               this.lastMulti = (MultiData)item;
               this.lastSingle = null;
            } else if (item.isDopplerData()) {
               doppler = (DopplerData)item;
               AudioOutput.instance.setEnabled(true);
               AudioOutput.instance.writeFrame(doppler);
            }

            // The snapshot casts the item to DeviceSettings, so in dual mode every non-empty item
            // must be one.
            snapshot = new FrameSnapshot((DeviceSettings)item);
            // Only a remembered colour frame, possibly from an earlier call, supplies gainParams.
            ColorFrame single = this.lastSingle;
            if (single != null) {
               snapshot.gainParams = single.meta;
            } else {
               MultiData multi = this.lastMulti;
               if (multi != null) {
                  MultiData.FrameData multiParams = multi.meta;
               }
            }

            // Only a doppler item from this same call sets snapshotParams.
            if (doppler != null) {
               snapshot.snapshotParams = doppler.params;
            }

            this.leftViewer = DscorView.getInstance(this.activity, true, true);
         }

         // On a swap, the viewer's root view fills the panel (-1 is MATCH_PARENT for both sizes)
         // and gets the current live state and this UI handler before being recorded as shown.
         current = this.leftViewer;
         if (this.leftShown != current) {
            this.leftPanel.removeAllViews();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.leftPanel.getLayoutParams());
            params.height = -1;
            params.width = -1;
            this.leftPanel.addView(this.leftViewer.rootView, params);
            this.leftViewer.updateLiveState(true, liveMode);
            this.leftViewer.setUiHandler(this.uiHandler);
            this.leftShown = this.leftViewer;
            // Returning here skips the tag assignment, the activeViewer update and the forwarding
            // of this item.
            return;
         }
      } else {
         // Mirrors the left branch; false selects the right-hand instance of each viewer.
         if (item.isEmpty()) {
            this.rightViewer = GeneralViewer.getInstance(this.activity, true, false);
         } else if (!Units.dualEnabled) {
            boolean matches = item.isDopplerData();
            if (matches) {
               AudioOutput.instance.setEnabled(true);
               AudioOutput.instance.writeFrame((DopplerData)item);
               this.rightViewer = PwExViewer.getInstance(this.activity, true, false);
            } else {
               matches = item.isScanLine();
               if (matches) {
                  AudioOutput.instance.setEnabled(true);
                  AudioOutput.instance.playPacket((ScanLine)item);
                  this.rightViewer = PwViewer.getInstance(this.activity, true, false);
               } else {
                  if (!item.isColorFrame()) {
                     matches = item.isMultiData();
                  } else {
                     matches = true;
                  }

                  if (matches) {
                	 this.rightViewer = LanreLorViewer.getInstance(this.activity, true, false);
                     if (item.isColorFrame()) {
                        this.lastSingle = (ColorFrame)item;
                        this.lastMulti = null;
                     } else {
                        this.lastMulti = (MultiData)item;
                        this.lastSingle = null;
                     }
                  } else {
                     if (!item.isFull()) {
                        matches = item.isMark();
                     } else {
                        matches = true;
                     }

                     if (matches) {
                    	this.rightViewer = ColorViewer.getInstance(this.activity, true, false);
                     } else if (item.isEnhanced()) {
                    	this.rightViewer = EnhanceViewer.getInstance(this.activity, true, false);
                     } else {
                    	this.rightViewer = GeneralViewer.getInstance(this.activity, true, false);
                     }
                  }
               }
            }
         } else {
            snapshot = new FrameSnapshot((DeviceSettings)item);
            if (item.isColorFrame()) {
               this.lastSingle = (ColorFrame)item;
               this.lastMulti = null;
            } else if (item.isMultiData()) {
               this.lastMulti = (MultiData)item;
               this.lastSingle = null;
            } else if (item.isDopplerData()) {
               doppler = (DopplerData)item;
               AudioOutput.instance.setEnabled(true);
               AudioOutput.instance.writeFrame(doppler);
            }

            ColorFrame single = this.lastSingle;
            if (single != null) {
               snapshot.gainParams = single.meta;
            } else {
               MultiData multi = this.lastMulti;
               if (multi != null) {
                  MultiData.FrameData multiParams = multi.meta;
               }
            }

            if (doppler != null) {
               snapshot.snapshotParams = doppler.params;
            }

            this.rightViewer = DscorView.getInstance(this.activity, true, false);
         }

         current = this.rightViewer;
         if (this.rightShown != current) {
            this.rightPanel.removeAllViews();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.rightPanel.getLayoutParams());
            params.height = -1;
            params.width = -1;
            this.rightPanel.addView(this.rightViewer.rootView, params);
            this.rightViewer.updateLiveState(true, liveMode);
            this.rightViewer.setUiHandler(this.uiHandler);
            this.rightShown = this.rightViewer;
            return;
         }
      }

      // Reached only when the active panel already showed the chosen viewer.
      this.activeViewer = current;
      BaseScanView viewer = this.leftViewer;
      if (viewer != null) {
         viewer.tag = this.sharedTag;
      }

      viewer = this.rightViewer;
      if (viewer != null) {
         viewer.tag = this.sharedTag;
      }

      // In dual mode the viewer receives the snapshot instead of the raw item.
      if (snapshot != null) {
         this.activeViewer.applyParams(snapshot);
      } else {
         this.activeViewer.applyParams(item);
      }

   }

   /**
    * Acts on activeViewer only, so it does nothing until applyParams has forwarded an item or
    * switchSide has picked a side with a viewer.
    */
   public void setMode(int mode) {
      BaseScanView viewer = this.activeViewer;
      if (viewer != null) {
         viewer.setMode(mode);
      }

   }

   public void updateIndexLabel(int index, int count) {
      BaseScanView viewer = this.activeViewer;
      if (viewer != null) {
         viewer.updateIndexLabel(index, count);
      }

   }

   /**
    * Stores the handler for later panel swaps and touches and passes it to the active viewer; the
    * inactive viewer keeps the handler it had.
    */
   public void setUiHandler(Handler handler) {
      this.uiHandler = handler;
      BaseScanView viewer = this.activeViewer;
      if (viewer != null) {
         viewer.setUiHandler(handler);
      }

   }

   /**
    * Limits type-1 tools to three summed over both sides. Only sides holding a GeneralViewer are
    * counted, and EnhanceViewer counts because it extends GeneralViewer; any other viewer counts
    * as zero. Example: left 2 and right 1 gives 3, so a new type-1 tool is refused; left 2 and
    * right 0 lets it through.
    */
   public void onSignalReceived(BaseTool tool) {
      BaseScanView left = this.leftViewer;
      int leftCount;
      if (left != null && left instanceof GeneralViewer) {
         leftCount = left.markView.model.countTools(1);
      } else {
         leftCount = 0;
      }

      BaseScanView right = this.rightViewer;
      // both viewers together allow at most three measurements of this type
      if ((right != null && right instanceof GeneralViewer ? leftCount + right.markView.model.countTools(1) : leftCount) >= 3 && tool.getType() == 1) {
         // Toast length 1 is LENGTH_LONG.
         Toast.makeText(this.activity, this.activity.getString(R.string.measure_max_3), 1).show();
         return;
      }

      // The tool goes to the active viewer only.
      BaseScanView active = this.activeViewer;
      if (active != null) {
         active.onSignalReceived(tool);
      }

      // Counts are taken again after the add to see whether the total has just reached three.
      left = this.leftViewer;
      int newLeftCount;
      if (left != null && left instanceof GeneralViewer) {
         newLeftCount = left.markView.model.countTools(1);
      } else {
         newLeftCount = 0;
      }

      right = this.rightViewer;
      int newRightCount;
      if (right != null && right instanceof GeneralViewer) {
         newRightCount = right.markView.model.countTools(1);
      } else {
         newRightCount = 0;
      }

      // once both sides hold measurements adding up to three, the left viewer gets all of them
      if (newLeftCount > 0 && newRightCount > 0 && newLeftCount + newRightCount == 3) {
         // Example: counts of 2 and 1 after the add gather every item of the left list, then of
         // the right list, into one MeasureList, tools of any type included; a split of 3 and 0
         // does not trigger this.
         MeasureList measures = new MeasureList();
         if (this.leftViewer.markView.model.tools.items != null) {
            for (int i = 0; i < this.leftViewer.markView.model.tools.items.size(); i++) {
               measures.addMark(this.leftViewer.markView.model.tools.items.get(i));
            }
         }

         if (this.rightViewer.markView.model.tools.items != null) {
            for (int i = 0; i < this.rightViewer.markView.model.tools.items.size(); i++) {
               measures.addMark(this.rightViewer.markView.model.tools.items.get(i));
            }
         }

         this.leftViewer.onSignalReceived(measures);
      }
   }

   public void onDataReceived(ToolManager manager) {
      BaseScanView viewer = this.activeViewer;
      if (viewer != null) {
         viewer.onDataReceived(manager);
      }

   }

   /**
    * Unlike most forwarders, this reaches both viewers, so the inactive side shows the same live
    * state.
    */
   public void updateLiveState(boolean live, boolean mode) {
      BaseScanView viewer = this.leftViewer;
      if (viewer != null) {
         viewer.updateLiveState(live, mode);
      }

      viewer = this.rightViewer;
      if (viewer != null) {
         viewer.updateLiveState(live, mode);
      }

   }

   /**
    * Moves the green frame to the chosen panel and retargets activeViewer. It then clears the
    * other viewer's index label with -1, -1, skipping this when that side has no viewer yet.
    */
   public void switchSide(int side) {
      this.activeSide = side;
      BaseScanView other;
      if (side == 0) {
         this.activeViewer = this.leftViewer;
         int sdkInt = Build.VERSION.SDK_INT;
         this.leftPanel.setForeground(this.activity.getResources().getDrawable(R.drawable.bg_green_box));
         this.rightPanel.setForeground(null);

         other = this.rightViewer;
         if (other == null) {
            return;
         }
      } else {
         int sdkInt = Build.VERSION.SDK_INT;
         this.rightPanel.setForeground(this.activity.getResources().getDrawable(R.drawable.bg_green_box));
         this.leftPanel.setForeground(null);

         this.activeViewer = this.rightViewer;
         other = this.leftViewer;
         if (other == null) {
            return;
         }
      }

      other.updateIndexLabel(-1, -1);
   }

   /**
    * null while no viewer is active.
    */
   public ViewRenderer getState() {
      BaseScanView viewer = this.activeViewer;
      return viewer != null ? viewer.getState() : null;
   }

   /**
    * false while no viewer is active.
    */
   public boolean supportsZoom() {
      BaseScanView viewer = this.activeViewer;
      return viewer != null ? viewer.supportsZoom() : false;
   }

   /**
    * Marker type with no members; it is only used as the value given to each child's tag.
    */
   public interface Tag {
   }

   /**
    * An inner class, so each instance captures its enclosing DoubleViewer in owner; the private
    * constructor keeps creation inside this class, where the sharedTag field makes one.
    */
   public class DefaultTag implements DoubleViewer.Tag {
      public DoubleViewer owner = DoubleViewer.this;

      private DefaultTag() {
      }
   }
}
