/*
 * Provides the abstract base for an Android scan-image panel. Subclasses bind their widgets in
 * bindActivity, which the constructor calls, and apply display parameters through applyParams.
 * Static fields shared by every instance track the last attached view and container, the saved
 * live mode and mark mode. Touch listeners on the zoom and gain controls act on the session held
 * by the DeviceMonitor singleton. updateLiveState throttles live notifications with a
 * ResumeDelayThread that posts message 20003 to resumeHandler after 1.5 seconds. The full-screen
 * button toggles MyApplication.localeOverridden, and attachTo re-applies that flag to the toolbar
 * and icon.
 */
package app.lanrelor;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.device.profile.DeviceMonitor;
import app.device.profile.DisplayItem;
import app.device.profile.Session;
import app.device.profile.ViewRenderer;
import app.measure.BaseTool;
import app.measure.ToolManager;
import app.util.format.FormatUtils;

import com.contec.CMS1600VET.R;
import com.mimero.measurekit.USMarkView;
import com.mimero.pvus_android.MainActivity;
import com.mimero.pvus_android.MyApplication;
import com.mimero.pvus_android.view.USBiopsyView;
import com.mimero.pvus_android.view.USImageView;
import com.mimero.pvus_android.view.USScaleView;

public abstract class BaseScanView {

	public interface FullScreenListener {
	}

	/**
	 * Shared by all views; it is written only by updateLiveState when save is true, and
	 * resumeHandler reads it.
	 */
	public static boolean liveMode = true;
	public static boolean markEnabled = false;
	public static FullScreenListener fullScreenListener;
	public static ViewGroup currentContainer;
	/**
	 * Together with currentContainer, this records the last attachTo target so that repeat calls
	 * become no-ops.
	 */
	public static BaseScanView currentView;
	public static boolean autoHide = false;
	public boolean sharedFlag = false;
	public DoubleViewer.Tag tag;

	// ** UI elements **

	public View rootView;
	public Activity activity;

	public ImageView fullScreenButton;
	public ImageView markButton;
	public USImageView imageView;
	public USMarkView markView;

	public TextView infoLabel;
	public TextView statusLabel;
	public TextView modeLabel;
	public LinearLayout toolbarLayout;

	public ImageView iconView;
	public ImageView zoomControlView;

	public TextView indexLabel;
	public LinearLayout gainControlLayout;
	public TextView gainLabel;
	public boolean placeholderShown;
	public USScaleView scaleView;
	/**
	 * The constructor overwrites this default with its key argument.
	 */
	public String viewKey = "GENERAL_VIEW_DSCOR";
	public USBiopsyView biopsyView;

	// ** state **

	public Handler uiHandler;
	public ViewRenderer state;
	public int mode;

	/**
	 * Replaces everything in container with the view's root. It returns early for a null
	 * container, or when the same view already sits in the same container. The child's params are
	 * copied from the container's own params, then set to width 0 and weight 1, so it takes the
	 * free space along a horizontal LinearLayout.
	 */
	public static void attachTo(final ViewGroup container, final BaseScanView view) {

		if (container == null) {
			return;
		}

		if (currentView == view && currentContainer != null && currentContainer == container) {
			return;
		}

		currentContainer = container;
		// Clearing the container first keeps exactly one scan view in it at a time.
		container.removeAllViews();

		LinearLayout.LayoutParams lay = new LinearLayout.LayoutParams(container.getLayoutParams());
		lay.weight = 1;
		lay.width = 0;
		lay.height = LinearLayout.LayoutParams.MATCH_PARENT;

		container.addView(view.rootView, lay);
		currentView = view;

		{
			// Keep fullscreen icon
			if (currentView.toolbarLayout != null && currentView.fullScreenButton != null) {
				// The toolbar and icon are re-synced on every attach, so a newly attached view
				// matches the current full-screen state.
				if (MyApplication.localeOverridden) {
					currentView.toolbarLayout.setVisibility(View.GONE);
					currentView.fullScreenButton.setBackgroundResource(R.drawable.ic_fullscreen_exit_black_24dp);
				} else {
					currentView.toolbarLayout.setVisibility(View.VISIBLE);
					currentView.fullScreenButton.setBackgroundResource(R.drawable.ic_fullscreen_black_24dp);
				}
			}
		}

	}

	/**
	 * bindActivity runs inside this base constructor, so a subclass's own field initializers have
	 * not yet run when it executes.
	 */
	public BaseScanView(final Activity activity, String key, boolean sharedResources) {
		this.viewKey = key;
		this.sharedFlag = sharedResources;
		if (rootView == null) {
			bindActivity(activity);
		}
	}

	/**
	 * Mode 1 shows the live text and the gain and zoom controls; any other value shows the freeze
	 * text and hides them while keeping their layout space.
	 */
	public void setMode(int imageMode) {
		this.mode = imageMode;
		if (imageMode == 1) {
			String txt = rootView.getResources().getString(R.string.live);
			modeLabel.setText(txt);
			if (gainControlLayout != null) {
				gainControlLayout.setVisibility(View.VISIBLE);
				zoomControlView.setVisibility(View.VISIBLE);
			}
		} else {
			String txt = rootView.getResources().getString(R.string.freeze);
			modeLabel.setText(txt);
			if (gainControlLayout != null) {
				gainControlLayout.setVisibility(View.INVISIBLE);
				zoomControlView.setVisibility(View.INVISIBLE);
			}
		}
		if (imageView != null) {
			imageView.setImageMode(imageMode);
		}
	}

	/**
	 * A negative max means there is nothing to index; the "--/--" placeholder appears only in mode
	 * 1, and otherwise the label keeps its old text. A current beyond max is clamped, so current 7
	 * and max 5 give "5/5".
	 */
	public void updateIndexLabel(int current, int max) {
		if (indexLabel == null) {
			return;
		}
		if (max < 0) {
			if (mode == 1) {
				placeholderShown = true;
				indexLabel.setText("--/--");
			}
			return;
		}
		placeholderShown = false;
		if (current > max) {
			indexLabel.setText(max + "/" + max);
		} else {
			indexLabel.setText(current + "/" + max);
		}
	}

	public void setUiHandler(Handler handler) {
		this.uiHandler = handler;
	}

	public void onSignalReceived(BaseTool packet) {
	}

	public void onDataReceived(ToolManager manager) {
	}

	public void onRunStateChanged(boolean running) {
	}

	public void onLiveChanged(boolean live) {
	}

	public boolean frozenFlag = false;
	public boolean enabled = true;

	public synchronized ViewRenderer getState() {
		return state;
	}

	public int getDefaultMode() {
		return 0;
	}

	public boolean pendingUpdate = false;

	public abstract void applyParams(final DisplayItem settings);

	public abstract void bindActivity(final Activity act);

	public abstract void initialize();


	/**
	 * The no-argument Handler binds to the Looper of the constructing thread, so the view must be
	 * created on a Looper thread such as the UI thread. On message 20003 it re-enables
	 * notifications and reports not-live if the saved live mode is off.
	 */
	public Handler resumeHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 20003) {
				resumeReady = true;
				if (liveMode == false) {
					onLiveChanged(false);
				}
			}
		}
	};

	/**
	 * With save set, the static liveMode is updated first. Nothing is reported unless
	 * toolbarLayout exists. A live request without save notifies only when resumeReady is true,
	 * then restarts the delay thread and returns. Two such calls within 1.5 seconds therefore
	 * notify once, because the first thread clears resumeReady. Every other case reports
	 * onLiveChanged with true only when live is true.
	 */
	public void updateLiveState(boolean live, boolean save) {
		{
			if (save) {
				liveMode = live;
			}

			boolean liveFlag = false;

			if (toolbarLayout != null) {
				if (live == true) {
					liveFlag = true;
					if (!save) {
						if (resumeReady) {
							onLiveChanged(liveFlag);
						}
						if (resumeTimer != null) {
							resumeTimer.cancel();
						}
						resumeTimer = new ResumeDelayThread();
						resumeTimer.start();
						return;
					}
				}

				onLiveChanged(liveFlag);
			}
		}
	}

	public boolean resumeReady = true;
	public ResumeDelayThread resumeTimer = null;

	// Signals the resume handler after a short delay unless cancelled first
	public class ResumeDelayThread extends Thread {
		/**
		 * cancel only clears this flag; the sleep continues, and the flag is checked afterwards so
		 * that a cancelled thread posts nothing.
		 */
		public boolean running = true;

		public void cancel() {
			running = false;
		}

		@Override
		public void run() {
			// Clearing the flag for the delay suppresses the notifications in updateLiveState
			// until resumeHandler receives 20003.
			resumeReady = false;
			try {
				Thread.sleep(1500);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (running) {
				Message msg = new Message();
				msg.what = 20003;
				resumeHandler.sendMessage(msg);
			}
		}
	}

	public float touchStartY = 0f;

	/**
	 * A vertical drag of more than 50 dp between down and up calls stepDown when moving down, or
	 * release when moving up. Shorter drags do nothing. Returning false leaves the events to the
	 * view's own handling.
	 */
	public void setupZoomTouch() {
		if (zoomControlView == null) return;

		zoomControlView.setClickable(true);
		zoomControlView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						touchStartY = event.getY();
						break;
					case MotionEvent.ACTION_UP:
						// The session is looked up anew on each release, so it follows whichever
						// session the monitor currently holds.
						Session mAdapter = DeviceMonitor.getInstance((Context) null).session;
						if (event.getY() - touchStartY > MyApplication.dpUnit * 50) {
							mAdapter.stepDown();
						} else if (event.getY() - touchStartY < MyApplication.dpUnit * (-50)) {
							mAdapter.release();
						}
						touchStartY = 0;
						break;
				}
				return false;
			}
		});
	}

	/**
	 * Holds the working gain during a drag, seeded from the session on touch-down and kept within
	 * 30 to 105.
	 */
	public int gainValue = 80;

	public float touchStartX = 0f;

	/**
	 * Gain is read from the session's count on touch-down, then changed in steps of 5 for each
	 * horizontal move of more than 2 mm, with the anchor reset after every step. For example, 100
	 * followed by two rightward steps gives 105, then 110, which is clamped to 105.
	 */
	public void setupGainTouch() {
		if (gainControlLayout != null) {
			gainControlLayout.setClickable(true);
			gainControlLayout.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					{
						Session pro = DeviceMonitor.getInstance((Context) null).session;

						switch (event.getAction()) {
							case MotionEvent.ACTION_DOWN:
								touchStartX = event.getX();
								gainValue = pro.getCount();
								break;
							case MotionEvent.ACTION_MOVE:
								if (Math.abs(event.getX() - touchStartX) > 2 * MyApplication.mmUnit) {
									StringBuilder builder;
									if (event.getX() > touchStartX) {
										gainValue += 5;
									} else {
										gainValue -= 5;
									}
									if (gainValue > 105) {
										gainValue = 105;
									} else if (gainValue < 30) {
										gainValue = 30;
									}

									pro.setCount(gainValue);


									touchStartX = event.getX();
									if (gainLabel != null) {
										builder = FormatUtils.newBuilder("");
										FormatUtils.setTextInt(builder, gainValue, gainLabel);
									}
								}
								break;
							case MotionEvent.ACTION_UP:
								// uiHandler must be supplied through setUiHandler beforehand; the
								// gain readout is blanked one second after the finger lifts.
								uiHandler.postDelayed(new Runnable() {
									@Override
									public void run() {
										gainLabel.setText(" ");
									}
								}, 1000);
								break;
						}
					}
					return false;
				}
			});
		}
	}

	/**
	 * Defaults to false for zoom and for freeze; subclasses override these to advertise the
	 * features.
	 */
	public boolean supportsZoom() {
		return false;
	}

	public boolean supportsFreeze() {
		return false;
	}

	/**
	 * Each click flips the static full-screen flag, updates this view's toolbar and icon, and
	 * passes the new state to fullScreenListener. The listener is cast to
	 * MainActivity.FullScreenHandler, so it must be an instance of that type.
	 */
	public void setupFullScreenButton() {
		if (fullScreenButton != null) {
			fullScreenButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (MyApplication.localeOverridden) {
						MyApplication.localeOverridden = false;
					} else {
						MyApplication.localeOverridden = true;
					}

					if (MyApplication.localeOverridden) {
						toolbarLayout.setVisibility(View.GONE);
						fullScreenButton.setBackgroundResource(R.drawable.ic_fullscreen_exit_black_24dp);

					} else {
						toolbarLayout.setVisibility(View.VISIBLE);
						fullScreenButton.setBackgroundResource(R.drawable.ic_fullscreen_black_24dp);
					}

					if (fullScreenListener != null) {

						MainActivity.FullScreenHandler m = (MainActivity.FullScreenHandler) fullScreenListener;
						m.onFullScreenChanged(MyApplication.localeOverridden);
					}

				}
			});
		}
	}

	/**
	 * The static markEnabled is shared by all views, but only this view's imageView receives the
	 * new mode on each click.
	 */
	public void setupMarkButton() {

		if (markButton != null) {
			markButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					markEnabled = !markEnabled;
					imageView.setMarkMode(markEnabled);
				}
			});
		}
	}

}
