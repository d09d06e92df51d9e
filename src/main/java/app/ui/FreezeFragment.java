/*
 * Drives the frozen-image screen of an ultrasound app. Its bottom bar offers measuring,
 * annotating, cine playback through a ruler slider, and saving images and video, and a DICOM popup
 * queries a modality worklist and pushes stored .dcm files to a server. onClick builds measurement
 * tools and hands them to the static BaseScanView.currentView. Playback and saving go to
 * MainActivity through freezeListener, cast to MainActivity.FreezeCallback. Network work runs on
 * plain threads that ping the host first and report back only through handler messages, which
 * update popups and lists on the handler's thread; the pinging and uploading flags, item lists and
 * static bottom-bar layouts are shared state.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import app.lanrelor.BaseScanView;
import app.lanrelor.BiopsyViewer;
import app.lanrelor.DoubleViewer;
import app.lanrelor.DscorView;
import app.lanrelor.GeneralViewer;
import app.lanrelor.PwExViewer;
import app.lanrelor.PwViewer;
import app.device.profile.BModeState;
import app.device.profile.BaseProfile;
import app.device.profile.DeviceMonitor;
import app.device.profile.DisplayItem;
import app.device.profile.DopplerData;
import app.device.profile.PreferenceStore;
import app.device.profile.Program;
import app.device.profile.Session;
import app.measure.AcMark;
import app.measure.AngleTool;
import app.measure.AreaMark;
import app.measure.BaseTool;
import app.measure.BdMark;
import app.measure.BodyMark;
import app.measure.CaliperMark;
import app.measure.CrlMark;
import app.measure.DepthMark;
import app.measure.DistanceMeasure;
import app.measure.EfwBpdMark;
import app.measure.EfwFlMark;
import app.measure.FlMark;
import app.measure.GsMark;
import app.measure.GsdHMark;
import app.measure.GsdMark;
import app.measure.GsdVMark;
import app.measure.FetalAgeLabel;
import app.measure.GestationInfo;
import app.measure.HdMark;
import app.measure.HeartRateMeasure;
import app.measure.LineMark;
import app.measure.LvidMark;
import app.measure.PwDualCursorTool;
import app.measure.PwSingleCursorTool;
import app.measure.TdMark;
import app.measure.TextAnnotation;
import app.measure.TimeMark;
import app.measure.ToolManager;
import app.measure.TraceMark;
import app.ui.adapter.DicomItem;
import app.ui.adapter.ListAdapter;
import app.ui.adapter.ViewHolder;
import app.ui.adapter.WorkListItem;
import app.ui.dicom.DcmSender;
import app.ui.dicom.DcmStore;
import app.ui.dicom.UploadResult;
import app.ui.dicom.UploadSummary;
import app.ui.dicom.WorkListListener;
import app.ui.dicom.WorkListTask;
import app.ui.prefs.PrefsInstance;
import app.util.format.FormatUtils;
import app.util.net.PingUtil;

import com.contec.CMS1600VET.R;
import com.mimero.jni.VesselFlow;
import com.mimero.pvus_android.MainActivity;
import com.mimero.pvus_android.MyApplication;
import com.mimero.pvus_android.RulerView;
import com.mimero.pvus_android.USButton;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;

import org.dcm4che3.data.Attributes;
import org.dcm4che3.net.IncompatibleConnectionException;

/**
 * 冻结界面
 */
public class FreezeFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * 是否展开了测量tab页
	 */
	public boolean measureExpanded = false;

	/**
	 * Number of frames in the frozen loop. It is read only when refreshState or onCreateView
	 * rebuilds the ruler and by scrollToImage, so a new value reaches the ruler only after one of
	 * those runs.
	 */
	public int imageCount = 1;

	/**
	 * Every use in this class casts it to MainActivity.FreezeCallback to reach the activity, so
	 * any other FreezeListener implementation would throw ClassCastException in the play, save,
	 * database and ruler handlers.
	 */
	public FreezeListener freezeListener;

	/**
	 * 根据视图类型显示
	 */
	public void showLayoutFor(BaseScanView view) {
		// Picks one measurement panel for the view type and shows it alone. View-type checks take
		// priority; the exam mode is consulted only for views that match none of them.
		LinearLayout lay;
		
		// For a dual view the choice follows the active half. A half that is not a GeneralViewer
		// is resolved recursively, so a PW or biopsy half gets its own panel rather than the dual
		// panel.
		if (view instanceof DoubleViewer) {
			BaseScanView sub = ((DoubleViewer) view).activeViewer;

			if (!(sub instanceof GeneralViewer)) {
				showLayoutFor(sub);
				return;
			}
			
			// Only when the active half is a GeneralViewer does the dual panel, with just its
			// length and clear buttons, appear.
			lay = doubleLay;
		} else if (view instanceof BiopsyViewer) {
			lay = biopsyLay;
		} else if (view instanceof PwViewer || view instanceof PwExViewer) {
			lay = pwLay;
		} else {
			// 判断什么具体设备
			String deviceName = PrefsInstance.getInstance(null)
					.getExamMode(DeviceMonitor.getInstance(null).currentDevice.getPrefix());
			// The exam mode is stored per device prefix. A missing setting falls back to the
			// general panel, and the comparisons are exact and case-sensitive, so "canine" would
			// also land on the general panel.
			if (deviceName == null) {
				lay = generalLay;
			} else if (deviceName.equals("obstetric")) {
				// 产科检查
				lay = obstetricLay;
			} else if (deviceName.equals("Canine")) {
				// 犬科兽科
				lay = canineLay;
			} else if (deviceName.equals("Feline")) {
				// 猫科
				lay = felineLay;
			} else if (deviceName.equals("Bovine")) {
				// 牛科
				lay = bovineLay;
			} else if (deviceName.equals("Equine")) {
				// 马科
				lay = equineLay;
			} else if (deviceName.equals("Ovine")) {
				// 羊科
				lay = ovineLay;
			} else if (deviceName.equals("Others")) {
				// "Others" reuses the canine panel instead of having one of its own.
				lay = canineLay;
			} else {
				lay = generalLay;
			}
		}
		
		// Hides every other measurement panel, so at most one is visible after this call.
		showOnlyLayout(lay);
	}
	
	/**
	 * Re-applies all bottom-bar state on a refresh: ruler range, measurement panel, operability
	 * and the angle-correction row. It repeats the rules at the end of onCreateView, so a change
	 * to one block should be mirrored in the other.
	 */
	@Override
	public void refreshState(boolean masterUI) {
		super.refreshState(masterUI);

		// 重置图像索引
		rulerView.setAnimated(false);
		// Rebuilds the ruler for the current frame count with animation off. For example,
		// imageCount 30 passes 30, 0 and 29, covering frame indexes 0 to 29.
		rulerView.setRange(imageCount, 0, imageCount - 1, 1, false);
		
		angleBtn.setOnClickListener(this);
		
		// Panel visibility follows measureExpanded, so a panel that was open before the refresh
		// reopens for whichever view is current now.
		if (measureExpanded) {
			showLayoutFor(BaseScanView.currentView);
		} else {
			showOnlyLayout(null);
		}
		// canOperate comes from BaseFragment. When it is false, every bottom button is dimmed to
		// half alpha and disabled and the ruler ignores clicks. Unlike onCreateView, this method
		// also restores them when it is true.
		if(!canOperate){
			measureLay.setAlpha(0.5f);
			annotateLay.setAlpha(0.5f);
			playLay.setAlpha(0.5f);
			saveImageLay.setAlpha(0.5f);
			saveVideoLay.setAlpha(0.5f);
			rulerView.setClickable(false);
			measureLay.setEnabled(false);
			saveImageLay.setEnabled(false);
			saveVideoLay.setEnabled(false);
			annotateLay.setEnabled(false);
			playLay.setEnabled(false);
		} else {
			measureLay.setAlpha(1f);
			annotateLay.setAlpha(1f);
			playLay.setAlpha(1f);
			saveImageLay.setAlpha(1f);
			saveVideoLay.setAlpha(1f);
			rulerView.setClickable(true);
			measureLay.setEnabled(true);
			saveImageLay.setEnabled(true);
			saveVideoLay.setEnabled(true);
			annotateLay.setEnabled(true);
			playLay.setEnabled(true);

		}
		// PW, extended PW and biopsy views take no text annotation. This check runs after the
		// general enable step, so it overrides it.
		if(BaseScanView.currentView instanceof PwViewer
				|| (BaseScanView.currentView instanceof PwExViewer)
				|| (BaseScanView.currentView instanceof BiopsyViewer)){
			annotateLay.setAlpha(0.5f);
			annotateLay.setEnabled(false);
		}
		
		// The angle row is shown only when all of these hold: the profile reports speed, its
		// advanced mode is 8 or its code starts with "UL-1E", the exam mode starts with
		// "VesselFlow", and the view is a PwExViewer. Other combinations hide it. With no device,
		// or one without speed, its visibility is left as it was.
		Program currentDevice = DeviceMonitor.getInstance(null).currentDevice;
		if(null!=currentDevice){
			if (currentDevice.hasSpeed()){
				// The cast assumes every Program that reports hasSpeed is a BaseProfile; any other
				// type would throw ClassCastException.
				BaseProfile curProfile = (BaseProfile) currentDevice;
				String deviceName = PrefsInstance.getInstance(null)
						.getExamMode(currentDevice.getPrefix());
				if (curProfile.advancedSettings.mode == 8 || curProfile.code.startsWith("UL-1E")){
					if(deviceName.startsWith("VesselFlow")){
						
						// 显示血流测量
						// 谱
						if(BaseScanView.currentView instanceof PwExViewer){
							// In this spectrum case the angle button replaces the measurement
							// panel. Measure is disabled, any open panel collapses, and the arrow
							// and measureExpanded are reset to the collapsed state.
							angleLay.setVisibility(View.VISIBLE);
							measureLay.setAlpha(0.5f);
							measureLay.setEnabled(false);
							showOnlyLayout(null);
							reverseImage.setBackgroundResource(R.drawable.xiala);
							measureExpanded = false;
						}else{
							angleLay.setVisibility(View.GONE);
						}
							
					}else{
						angleLay.setVisibility(View.GONE);
					}
				}else{
					angleLay.setVisibility(View.GONE);
				}
			}
		}
		

	}
	
	/**
	 * Singleton slot filled lazily by getInstance. Being public and static, it can be read or
	 * replaced from anywhere.
	 */
	public static FreezeFragment instance;
	/**
	 * Empty marker type; the code only ever uses it by casting the field to
	 * MainActivity.FreezeCallback.
	 */
	public interface FreezeListener {

	}

	/**
	 * Captured in onCreateView and used later by the handler and the popups, so those paths need
	 * the view to have been created first.
	 */
	public Context context;

	/**
	 * All measurement buttons, grouped by panel. Each is bound in onCreateView and routed by id in
	 * onClick, where ids from several panels share one case.
	 */
	public TextView lengthTx1, angleTx1, areaTx1, traceTx1, depthTx1, clearTx1,
			lengthTx2, angleTx2, areaTx2, traceTx2, depthTx2, clearTx2,
			crlTx, bpdTx, gsTx, flTx, hcTx, acTx, efwFlTx, efwBpdTx,
			pwTameanTx, pwDiamTx, pwSpeedTx, pwHeartTx, pwSdTx, pwDepthTx, pwClearTx,
			bmHeartTx, bmTimeTx, bmDepthTx, bmLvidTx, bmClearTx,
			felineBdTx, felineHdTx, felineLengthTx, felineAngleTx, felineAreaTx,
			felineTraceTx, felineDepthTx, felineClearTx,
			canineBdTx, canineCrlTx, canineGsdTx, canineHdTx, canineLengthTx,
			canineAngleTx, canineAreaTx, canineTraceTx, canineDepthTx, canineClearTx,
			bovineCrlTx, bovineHdTx, bovineTdTx, bovineLengthTx, bovineAngleTx,
			bovineAreaTx, bovineTraceTx, bovineDepthTx, bovineClearTx,
			equineGsdHTx, equineGsdVTx, equineLengthTx, equineAngleTx, equineAreaTx,
			equineTraceTx, equineDepthTx, equineClearTx,
			ovineBpdTx, ovineCrlTx, ovineLengthTx, ovineAngleTx, ovineAreaTx,
			ovineTraceTx, ovineDepthTx, ovineClearTx,
			doubleLengthTx, doubleClearTx;

	// 页面布局

	public LinearLayout generalLay, obstetricLay, pwLay, biopsyLay, doubleLay,
			felineLay, canineLay, bovineLay, equineLay, ovineLay;

	/**
	 * These bottom-bar layouts are static. They point at the views of the most recently created
	 * layout and are shared by every instance and by the static enableMeasureButtons.
	 */
	public static LinearLayout measureLay;
	public static LinearLayout annotateLay;
	public static LinearLayout playLay;
	public static LinearLayout saveImageLay;
	public static LinearLayout saveVideoLay;
	public static LinearLayout showDbLay;

	/**
	 * Static frame slider; its value callbacks choose the frame shown by MainActivity.
	 */
	public static RulerView rulerView;

	// 角度校正按钮
	public USButton angleBtn;

	// 角度校正布局
	public LinearLayout angleLay;

	// 测量展开箭头
	public ImageView reverseImage;
	
	/**
	 * Moves the ruler to a frame. Only the upper bound is checked: with imageCount 10, position 10
	 * is ignored while 9 is passed on.
	 */
	public void scrollToImage(int position) {
		if (position >= imageCount) {
			return;
		}
		
		rulerView.moveTo(position, false, true);
	}
	
	/**
	 * Creates the fragment on the first call and returns the same object afterwards; there is no
	 * synchronization around the check.
	 */
	public static FreezeFragment getInstance() {
		if (instance == null) {
			instance = new FreezeFragment();
		}
		return instance;
	}

	/**
	 * Set and cleared by the ping threads; dcm_upload refuses to start while it is true.
	 */
	public boolean pinging = false;
	/**
	 * Set by the upload thread after a successful ping and cleared by message 10010, so a second
	 * upload request is ignored until the result popup appears.
	 */
	public boolean uploading = false;

	/**
	 * Dispatcher for the worker threads and for requestRedraw. The no-argument Handler constructor
	 * binds it to the Looper of the thread that creates the fragment, so that thread must have
	 * one, normally the UI thread.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			// 10001 re-enables every bottom button and the ruler. It undoes the disabling done by
			// the play and save-video clicks, and requestRedraw sends it.
			case 10001: {
				// 恢复底部按钮可用
				saveImageLay.setAlpha(1f);
				saveImageLay.setEnabled(true);
				saveVideoLay.setAlpha(1f);
				saveVideoLay.setEnabled(true);
				measureLay.setAlpha(1f);
				measureLay.setEnabled(true);
				annotateLay.setAlpha(1f);
				annotateLay.setEnabled(true);
				playLay.setAlpha(1f);
				playLay.setEnabled(true);
				rulerView.setClickable(true);
				break;
			}
			// 10010 reports an upload batch. It swaps the loading popup for a result popup and
			// reloads the file list, so files that dcm2Delete marked as sent drop out. It then
			// clears uploading and schedules 10012 to close the popup.
			case 10010 : {
				if (loadingWindow != null) {
					loadingWindow.dismiss();
					loadingWindow = null;
				}
				
				final UploadSummary us = (UploadSummary) msg.obj;
				resultView = View.inflate(context, R.layout.upload_success_view, null);
				// Width is 200 dp scaled by MyApplication.dpUnit. The height -2 equals
				// ViewGroup.LayoutParams.WRAP_CONTENT, so the popup fits its content.
				resultWindow = new PopupWindow(resultView, (int) (200 * MyApplication.dpUnit), -2, true);
				resultWindow.showAtLocation(saveImageLay, Gravity.CENTER, 0, 0);
				ImageView iv = (ImageView) resultView.findViewById(R.id.upload_success_img);
				TextView tx = (TextView) resultView.findViewById(R.id.upload_success_tx);
				String txStr;
				
				// A total of 0 means no file was selected, so the failure icon and the no-content
				// text appear instead of counts.
				if (us.total == 0) {
					// 显示没有选择图片
					iv.setImageResource(R.drawable.ic_icon_failure);
					txStr = context.getResources().getString(R.string.no_content_selected);
				} else {
					// 显示成功失败个数
					iv.setImageResource(R.drawable.ic_tishi);
					// Example: 5 selected files with 4 accepted shows the success label, 4, the
					// failure label and 1, separated by spaces.
					txStr = getResources().getString(R.string.success) + " " + us.succeeded + " " 
							+ getResources().getString(R.string.failure) + " " 
							+ us.failed;
				}
				tx.setText(txStr);
				
				// 刷新界面
				loadDicomFiles(startDateEt.getText().toString(), idEt.getText().toString(),
						nameEt.getText().toString(), physicianEt.getText().toString());
				
				// Cleared before the close timer starts, so a new upload can begin while the
				// result is still on screen.
				uploading = false;
				// A throwaway thread sleeps two seconds and then posts 10012, so the result popup
				// closes by itself; an interrupt only shortens the wait.
				Thread timer = new Thread() {
					public void run() {
						super.run();
						
						try {
							Thread.sleep(2000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						
						Message msg = new Message();
						msg.what = 10012;
						handler.sendMessage(msg);
					}
				};
				timer.start();
				
				break;
			}
			// 10011 reports a ping result sent by either worker thread, worklist or upload.
			case 10011 : {
				if (loadingWindow != null) {
					loadingWindow.dismiss();
					loadingWindow = null;
				}
				
				UploadResult result = (UploadResult) msg.obj;
				boolean success;
				// A ping counts as failed only if the exit code is non-zero and the output is
				// empty or contains "100% packet loss". For example, exit 1 with "50% packet loss"
				// still counts as success, and exit 0 always does.
				if (result.exitCode != 0
						&& (result.output.isEmpty()
						|| result.output.indexOf("100% packet loss") != -1)) {
					success = false;
				} else {
					success = true;
				}

				resultView = View.inflate(context, R.layout.upload_success_view, null);
				resultWindow = new PopupWindow(resultView, (int) (200 * MyApplication.dpUnit), -2, true);
				resultWindow.showAtLocation(saveImageLay, Gravity.CENTER, 0, 0);
				ImageView iv = (ImageView) resultView.findViewById(R.id.upload_success_img);
				TextView tx = (TextView) resultView.findViewById(R.id.upload_success_tx);
				if (success) {
					iv.setImageResource(R.drawable.ic_success);
					// Shows the text after the last "---" of the ping output. With no "---",
					// lastIndexOf gives -1, so the text starts at index 2.
					tx.setText(result.output.substring(result.output.lastIndexOf("---") + 3));
					
					// 保存PING成功的地址
					PreferenceStore store = PreferenceStore.getInstance(null);
					// A host that answered is remembered under the "DCM_HOST" preference key.
					FormatUtils.savePreference(store.prefs, "DCM_HOST",
							result.host);
				} else {
					iv.setImageResource(R.drawable.ic_icon_failure);
					
					// Builds the ping-failure string, a space and then the host.
					StringBuilder sb = new StringBuilder();
					FormatUtils.appendResource(context, R.string.ping_failure, sb, " ");
					tx.setText(sb.append(result.host).toString());
				}

				pinging = false;
				
				Thread timer = new Thread() {
					public void run() {
						super.run();
						
						try {
							Thread.sleep(2000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						
						Message msg = new Message();
						msg.what = 10012;
						handler.sendMessage(msg);
					}
				};
				timer.start();
				
				break;
			}
			// 10012 closes the result popup if it is still open; both result paths schedule it.
			case 10012 : {
				if (resultWindow != null) {
					resultWindow.dismiss();
					resultWindow = null;
				}
				break;
			}
			// 10014 follows every worklist callback result, so the list redraws as each entry
			// arrives and the loading popup closes at the first one.
			case 10014 : {
				if (loadingWindow != null) {
					loadingWindow.dismiss();
					loadingWindow = null;
				}
				
				workListAdapter.notifyDataSetChanged();
				
				break;
			}
			// 10015 only closes the loading popup.
			case 10015 : {
				if (loadingWindow != null) {
					loadingWindow.dismiss();
					loadingWindow = null;
				}
				
				break;
			}
			// 10016 closes the loading popup and toasts the error text that
			// WorkListCallback.onError puts in obj.
			case 10016 : {
				if (loadingWindow != null) {
					loadingWindow.dismiss();
					loadingWindow = null;
				}
				
				String message = (String) msg.obj;
				Toast.makeText(context, message, Toast.LENGTH_SHORT)
				.show();
				break;
			}
			}
		}

	};

	/**
	 * Inflates the freeze layout and makes this fragment the click listener of every button. It
	 * then sets up the ruler and applies the same panel, operability and angle-row rules as
	 * refreshState.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getContext();
		View rootView = inflater.inflate(R.layout.fragment_freeze, container,
				false);

		// Each static bottom-bar field is reassigned on every view creation, replacing the views
		// of any earlier layout.
		measureLay = (LinearLayout) rootView
				.findViewById(R.id.freeze_fragment_measure);
		measureLay.setOnClickListener(this);
		annotateLay = (LinearLayout) rootView
				.findViewById(R.id.freeze_fragment_annotate);
		annotateLay.setOnClickListener(this);
		playLay = (LinearLayout) rootView.findViewById(R.id.freeze_fragment_play);
		playLay.setOnClickListener(this);
		saveImageLay = (LinearLayout) rootView
				.findViewById(R.id.freeze_fragment_save_image);
		saveImageLay.setOnClickListener(this);
		saveVideoLay = (LinearLayout) rootView
				.findViewById(R.id.freeze_fragment_save_video);
		saveVideoLay.setOnClickListener(this);
		showDbLay = (LinearLayout) rootView
				.findViewById(R.id.freeze_fragment_show_db);
		showDbLay.setOnClickListener(this);
		// The DICOM button needs no field; its click builds the whole popup in onClick.
		rootView.findViewById(R.id.freeze_fragment_dcm).setOnClickListener(this);

		// 测量布局文件
		FrameLayout fl = (FrameLayout) rootView
				.findViewById(R.id.freeze_fragment_measure_lay);
		// 通用布局
		generalLay = (LinearLayout) rootView
				.findViewById(R.id.freeze_fragment_measure_lay_child1);
		// 产科布局
		obstetricLay = (LinearLayout) rootView
				.findViewById(R.id.freeze_fragment_measure_lay_child2);
		// PW/3DPW布局
		pwLay = (LinearLayout) rootView
				.findViewById(R.id.freeze_fragment_measure_lay_child3);
		// 介入布局
		biopsyLay = (LinearLayout) rootView
				.findViewById(R.id.freeze_fragment_measure_lay_child4);
		// 双立
		doubleLay = (LinearLayout) rootView
				.findViewById(R.id.freeze_fragment_measure_lay_child5);
		// The dual panel has only length and clear, both handled by the shared length and clear
		// cases in onClick.
		doubleLengthTx = (TextView) rootView
				.findViewById(R.id.freeze_fragment_measure_double_length);
		doubleLengthTx.setOnClickListener(this);
		doubleClearTx = (TextView) rootView
				.findViewById(R.id.freeze_fragment_measure_double_clear);
		doubleClearTx.setOnClickListener(this);
		
		// 兽科
		// 猫科
		felineLay = (LinearLayout) rootView
				.findViewById(R.id.freeze_fragment_measure_lay_feline);
		// 犬科
		canineLay = (LinearLayout) rootView
				.findViewById(R.id.freeze_fragment_measure_lay_canine);
		// 牛科
		bovineLay = (LinearLayout) rootView
				.findViewById(R.id.freeze_fragment_measure_lay_bovine);
		// 马科
		equineLay = (LinearLayout) rootView
				.findViewById(R.id.freeze_fragment_measure_lay_equine);
		// 羊科
		ovineLay = (LinearLayout) rootView
				.findViewById(R.id.freeze_fragment_measure_lay_ovine);

		// 测量展开箭头
		reverseImage = (ImageView) rootView
				.findViewById(R.id.freeze_fragment_measure_reverse_image);
		// 通用布局
		lengthTx1 = (TextView) rootView
				.findViewById(R.id.freeze_fragment_measure_length1);
		// Every button on every panel uses this fragment as its listener, so onClick must list
		// every id; an id with no case reaches default and does nothing.
		lengthTx1.setOnClickListener(this);
		angleTx1 = (TextView) rootView
				.findViewById(R.id.freeze_fragment_measure_angle1);
		angleTx1.setOnClickListener(this);
		areaTx1 = (TextView) rootView
				.findViewById(R.id.freeze_fragment_measure_area1);
		areaTx1.setOnClickListener(this);
		traceTx1 = (TextView) rootView
				.findViewById(R.id.freeze_fragment_measure_trace1);
		traceTx1.setOnClickListener(this);
		depthTx1 = (TextView) rootView
				.findViewById(R.id.freeze_fragment_measure_depth1);
		depthTx1.setOnClickListener(this);
		clearTx1 = (TextView) rootView
				.findViewById(R.id.freeze_fragment_measure_clear1);
		clearTx1.setOnClickListener(this);

		// 产科布局
		lengthTx2 = (TextView) rootView
				.findViewById(R.id.freeze_fragment_measure_length2);
		lengthTx2.setOnClickListener(this);
		angleTx2 = (TextView) rootView
				.findViewById(R.id.freeze_fragment_measure_angle2);
		angleTx2.setOnClickListener(this);
		areaTx2 = (TextView) rootView
				.findViewById(R.id.freeze_fragment_measure_area2);
		areaTx2.setOnClickListener(this);
		traceTx2 = (TextView) rootView
				.findViewById(R.id.freeze_fragment_measure_trace2);
		traceTx2.setOnClickListener(this);
		depthTx2 = (TextView) rootView
				.findViewById(R.id.freeze_fragment_measure_depth2);
		depthTx2.setOnClickListener(this);
		clearTx2 = (TextView) rootView
				.findViewById(R.id.freeze_fragment_measure_clear2);
		clearTx2.setOnClickListener(this);
		crlTx = (TextView) rootView.findViewById(R.id.freeze_fragment_measure_crl);
		crlTx.setOnClickListener(this);
		bpdTx = (TextView) rootView.findViewById(R.id.freeze_fragment_measure_bpd);
		bpdTx.setOnClickListener(this);
		gsTx = (TextView) rootView.findViewById(R.id.freeze_fragment_measure_gs);
		gsTx.setOnClickListener(this);
		flTx = (TextView) rootView.findViewById(R.id.freeze_fragment_measure_fl);
		flTx.setOnClickListener(this);
		hcTx = (TextView) rootView.findViewById(R.id.freeze_fragment_measure_hc);
		hcTx.setOnClickListener(this);
		acTx = (TextView) rootView
				.findViewById(R.id.freeze_fragment_measure_ac);
		acTx.setOnClickListener(this);
		efwFlTx = (TextView) rootView
				.findViewById(R.id.freeze_fragment_measure_efw_fl);
		efwFlTx.setOnClickListener(this);
		efwBpdTx = (TextView) rootView
				.findViewById(R.id.freeze_fragment_measure_efw_bpd);
		efwBpdTx.setOnClickListener(this);

		// PW/3DPW布局
		pwTameanTx = (TextView) rootView
				.findViewById(R.id.freeze_fragment_measure_pw_tamean);
		pwTameanTx.setOnClickListener(this);
		pwDiamTx = (TextView) rootView
				.findViewById(R.id.freeze_fragment_measure_pw_diam);
		pwDiamTx.setOnClickListener(this);
		pwSpeedTx = (TextView) rootView
				.findViewById(R.id.freeze_fragment_measure_pw_speed);
		pwSpeedTx.setOnClickListener(this);
		pwHeartTx = (TextView) rootView
				.findViewById(R.id.freeze_fragment_measure_pw_heart);
		pwHeartTx.setOnClickListener(this);
		pwSdTx = (TextView) rootView
				.findViewById(R.id.freeze_fragment_measure_pw_sd);
		pwSdTx.setOnClickListener(this);
		pwDepthTx = (TextView) rootView
				.findViewById(R.id.freeze_fragment_measure_pw_depth);
		pwDepthTx.setOnClickListener(this);
		pwClearTx = (TextView) rootView
				.findViewById(R.id.freeze_fragment_measure_pw_clear);
		pwClearTx.setOnClickListener(this);

		// 介入布局
		bmHeartTx = (TextView) rootView
				.findViewById(R.id.freeze_fragment_measure_bm_heart);
		bmHeartTx.setOnClickListener(this);
		bmTimeTx = (TextView) rootView
				.findViewById(R.id.freeze_fragment_measure_bm_time);
		bmTimeTx.setOnClickListener(this);
		bmDepthTx = (TextView) rootView
				.findViewById(R.id.freeze_fragment_measure_bm_depth);
		bmDepthTx.setOnClickListener(this);
		bmLvidTx = (TextView) rootView
				.findViewById(R.id.freeze_fragment_measure_bm_lvid);
		bmLvidTx.setOnClickListener(this);
		bmClearTx = (TextView) rootView
				.findViewById(R.id.freeze_fragment_measure_bm_clear);
		bmClearTx.setOnClickListener(this);

		// 猫科布局
		felineBdTx = (TextView) rootView
				.findViewById(R.id.freeze_fragment_measure_feline_bd);
		felineBdTx.setOnClickListener(this);
		felineHdTx = (TextView) rootView
				.findViewById(R.id.freeze_fragment_measure_feline_hd);
		felineHdTx.setOnClickListener(this);
		felineLengthTx = (TextView) rootView
				.findViewById(R.id.freeze_fragment_measure_feline_length);
		felineLengthTx.setOnClickListener(this);
		felineAngleTx = (TextView) rootView
				.findViewById(R.id.freeze_fragment_measure_feline_angle);
		felineAngleTx.setOnClickListener(this);
		felineAreaTx = (TextView) rootView
				.findViewById(R.id.freeze_fragment_measure_feline_area);
		felineAreaTx.setOnClickListener(this);
		felineTraceTx = (TextView) rootView
				.findViewById(R.id.freeze_fragment_measure_feline_trace);
		felineTraceTx.setOnClickListener(this);
		felineDepthTx = (TextView) rootView
				.findViewById(R.id.freeze_fragment_measure_feline_depth);
		felineDepthTx.setOnClickListener(this);
		felineClearTx = (TextView) rootView
				.findViewById(R.id.freeze_fragment_measure_feline_clear);
		felineClearTx.setOnClickListener(this);

		// 犬科布局
		canineBdTx = (TextView) rootView
				.findViewById(R.id.freeze_fragment_measure_canine_bd);
		canineBdTx.setOnClickListener(this);
		canineCrlTx = (TextView) rootView
				.findViewById(R.id.freeze_fragment_measure_canine_crl);
		canineCrlTx.setOnClickListener(this);
		canineGsdTx = (TextView) rootView
				.findViewById(R.id.freeze_fragment_measure_canine_gsd);
		canineGsdTx.setOnClickListener(this);
		canineHdTx = (TextView) rootView
				.findViewById(R.id.freeze_fragment_measure_canine_hd);
		canineHdTx.setOnClickListener(this);
		canineLengthTx = (TextView) rootView
				.findViewById(R.id.freeze_fragment_measure_canine_length);
		canineLengthTx.setOnClickListener(this);
		canineAngleTx = (TextView) rootView
				.findViewById(R.id.freeze_fragment_measure_canine_angle);
		canineAngleTx.setOnClickListener(this);
		canineAreaTx = (TextView) rootView
				.findViewById(R.id.freeze_fragment_measure_canine_area);
		canineAreaTx.setOnClickListener(this);
		canineTraceTx = (TextView) rootView
				.findViewById(R.id.freeze_fragment_measure_canine_trace);
		canineTraceTx.setOnClickListener(this);
		canineDepthTx = (TextView) rootView
				.findViewById(R.id.freeze_fragment_measure_canine_depth);
		canineDepthTx.setOnClickListener(this);
		canineClearTx = (TextView) rootView
				.findViewById(R.id.freeze_fragment_measure_canine_clear);
		canineClearTx.setOnClickListener(this);

		// 牛科布局
		bovineCrlTx = (TextView) rootView
				.findViewById(R.id.freeze_fragment_measure_bovine_crl);
		bovineCrlTx.setOnClickListener(this);
		bovineHdTx = (TextView) rootView
				.findViewById(R.id.freeze_fragment_measure_bovine_hd);
		bovineHdTx.setOnClickListener(this);
		bovineTdTx = (TextView) rootView
				.findViewById(R.id.freeze_fragment_measure_bovine_td);
		bovineTdTx.setOnClickListener(this);
		bovineLengthTx = (TextView) rootView
				.findViewById(R.id.freeze_fragment_measure_bovine_length);
		bovineLengthTx.setOnClickListener(this);
		bovineAngleTx = (TextView) rootView
				.findViewById(R.id.freeze_fragment_measure_bovine_angle);
		bovineAngleTx.setOnClickListener(this);
		bovineAreaTx = (TextView) rootView
				.findViewById(R.id.freeze_fragment_measure_bovine_area);
		bovineAreaTx.setOnClickListener(this);
		bovineTraceTx = (TextView) rootView
				.findViewById(R.id.freeze_fragment_measure_bovine_trace);
		bovineTraceTx.setOnClickListener(this);
		bovineDepthTx = (TextView) rootView
				.findViewById(R.id.freeze_fragment_measure_bovine_depth);
		bovineDepthTx.setOnClickListener(this);
		bovineClearTx = (TextView) rootView
				.findViewById(R.id.freeze_fragment_measure_bovine_clear);
		bovineClearTx.setOnClickListener(this);

		// 马科布局
		equineGsdHTx = (TextView) rootView
				.findViewById(R.id.freeze_fragment_measure_equine_gsd_h);
		equineGsdHTx.setOnClickListener(this);
		equineGsdVTx = (TextView) rootView
				.findViewById(R.id.freeze_fragment_measure_equine_gsd_v);
		equineGsdVTx.setOnClickListener(this);
		equineLengthTx = (TextView) rootView
				.findViewById(R.id.freeze_fragment_measure_equine_length);
		equineLengthTx.setOnClickListener(this);
		equineAngleTx = (TextView) rootView
				.findViewById(R.id.freeze_fragment_measure_equine_angle);
		equineAngleTx.setOnClickListener(this);
		equineAreaTx = (TextView) rootView
				.findViewById(R.id.freeze_fragment_measure_equine_area);
		equineAreaTx.setOnClickListener(this);
		equineTraceTx = (TextView) rootView
				.findViewById(R.id.freeze_fragment_measure_equine_trace);
		equineTraceTx.setOnClickListener(this);
		equineDepthTx = (TextView) rootView
				.findViewById(R.id.freeze_fragment_measure_equine_depth);
		equineDepthTx.setOnClickListener(this);
		equineClearTx = (TextView) rootView
				.findViewById(R.id.freeze_fragment_measure_equine_clear);
		equineClearTx.setOnClickListener(this);

		// 羊科布局
		ovineBpdTx = (TextView) rootView
				.findViewById(R.id.freeze_fragment_measure_ovine_bpd);
		ovineBpdTx.setOnClickListener(this);
		ovineCrlTx = (TextView) rootView
				.findViewById(R.id.freeze_fragment_measure_ovine_crl);
		ovineCrlTx.setOnClickListener(this);
		ovineLengthTx = (TextView) rootView
				.findViewById(R.id.freeze_fragment_measure_ovine_length);
		ovineLengthTx.setOnClickListener(this);
		ovineAngleTx = (TextView) rootView
				.findViewById(R.id.freeze_fragment_measure_ovine_angle);
		ovineAngleTx.setOnClickListener(this);
		ovineAreaTx = (TextView) rootView
				.findViewById(R.id.freeze_fragment_measure_ovine_area);
		ovineAreaTx.setOnClickListener(this);
		ovineTraceTx = (TextView) rootView
				.findViewById(R.id.freeze_fragment_measure_ovine_trace);
		ovineTraceTx.setOnClickListener(this);
		ovineDepthTx = (TextView) rootView
				.findViewById(R.id.freeze_fragment_measure_ovine_depth);
		ovineDepthTx.setOnClickListener(this);
		ovineClearTx = (TextView) rootView
				.findViewById(R.id.freeze_fragment_measure_ovine_clear);
		ovineClearTx.setOnClickListener(this);

		// The ruler's listener turns its float value into a frame index and forwards it to
		// MainActivity.
		rulerView = (RulerView) rootView.findViewById(R.id.freeze_fragment_play_pic);

		RulerView.OnValueChangeListener listener = new RulerView.OnValueChangeListener() {

			@Override
			public void onValueChanged(float value) {
				// Values reported while MainActivity is playing back are dropped, so dragging
				// cannot change the frame during playback.
				if (freezeListener != null && ((MainActivity.FreezeCallback) freezeListener).mainActivity.playing) {
					// 正在回播则不处理
					return;
				}
				
				// The cast truncates toward zero, so 3.7 becomes frame 3. Indexes from 0 up to
				// imageCount inclusive pass the check.
				int pick = (int) value;
				if (pick < 0 || pick > imageCount) {
					return;
				}
				// 和回播一样，有外部接口进行修改
				if (freezeListener != null) {
					MainActivity.FreezeCallback callbacks = (MainActivity.FreezeCallback) freezeListener;
					// Nothing is sent when the frame has not changed, so small drags within one
					// frame cause no repeat messages.
					if (callbacks.mainActivity.imageIndex != pick) {
						callbacks.mainActivity.imageIndex = pick;
						Message msg = new Message();
						Bundle data = new Bundle();

						// 拖动暂停音频设置
						data.putInt("image_index", pick);
						// The bundle carries the frame index with the open_audio and update_pick
						// flags set to false; MainActivity's handler reads them under message
						// 10001.
						data.putBoolean("open_audio",false);
						data.putBoolean("update_pick",false);

						msg.what = 10001;
						msg.setData(data);

						callbacks.mainActivity.handler.sendMessage(msg);

						// Reaching the last image also posts 10002 to the activity handler. For
						// example, with 20 images, landing on index 19 sends both messages.
						if(callbacks.mainActivity.imageIndex == callbacks.mainActivity.images.size() - 1){
							Message msg2 = new Message();
							msg2.what = 10002;
							callbacks.mainActivity.handler.sendMessage(msg2);
						}
					}
				}
			}
		};

		rulerView.setOnValueChangeListener(listener);
		rulerView.setAnimated(false);
		// The initial range uses imageCount, which is 1 unless set earlier, so a fresh view shows
		// a single frame 0.
		rulerView.setRange(imageCount, 0, imageCount - 1, 1, false);

		// 角度校准
		angleLay = (LinearLayout) rootView
				.findViewById(R.id.freeze_fragment_angle);
		angleBtn = (USButton) rootView
				.findViewById(R.id.freeze_fragment_angle_btn);
		angleBtn.setOnClickListener(this);
		Session current = DeviceMonitor.getInstance(null).session;
		if (measureExpanded) {
			showLayoutFor(BaseScanView.currentView);
		} else {
			showOnlyLayout(null);
		}
		// Unlike refreshState there is no else branch, so when canOperate is true the buttons keep
		// the state the freshly inflated layout gives them.
		if(!canOperate){
			measureLay.setAlpha(0.5f);
			annotateLay.setAlpha(0.5f);
			playLay.setAlpha(0.5f);
			saveImageLay.setAlpha(0.5f);
			saveVideoLay.setAlpha(0.5f);
			rulerView.setClickable(false);
			measureLay.setEnabled(false);
			saveImageLay.setEnabled(false);
			saveVideoLay.setEnabled(false);
			annotateLay.setEnabled(false);
			playLay.setEnabled(false);
			// 图像回播禁用
		}
		// Same PW, extended PW and biopsy annotate rule as refreshState.
		if(BaseScanView.currentView instanceof PwViewer
				|| (BaseScanView.currentView instanceof PwExViewer)
				|| (BaseScanView.currentView instanceof BiopsyViewer)){
			annotateLay.setAlpha(0.5f);
			annotateLay.setEnabled(false);
		}

		// Same angle-row conditions as refreshState.
		Program currentDevice = DeviceMonitor.getInstance(null).currentDevice;
		if(null!=currentDevice){
			if (currentDevice.hasSpeed()){
				BaseProfile curProfile = (BaseProfile) currentDevice;
				String deviceName = PrefsInstance.getInstance(null)
						.getExamMode(currentDevice.getPrefix());
				if (curProfile.advancedSettings.mode == 8 || curProfile.code.startsWith("UL-1E")){
					if(deviceName.startsWith("VesselFlow")){
						// 显示血流测量
						// 谱
						if(BaseScanView.currentView instanceof PwExViewer){
							angleLay.setVisibility(View.VISIBLE);
							measureLay.setAlpha(0.5f);
							measureLay.setEnabled(false);
							showOnlyLayout(null);
							reverseImage.setBackgroundResource(R.drawable.xiala);
							measureExpanded = false;
						}else{
							angleLay.setVisibility(View.GONE);
						}

					}else{
						angleLay.setVisibility(View.GONE);
					}
				}else{
					angleLay.setVisibility(View.GONE);
				}
			}
		}



		return rootView;
	}

	/**
	 * Posts 10001 so the bottom bar is re-enabled on the handler's thread; callers on any thread
	 * can use it.
	 */
	public void requestRedraw() {
		Message msg = new Message();
		msg.what = 10001;

		handler.sendMessage(msg);
	}

	// 恢复按键状态是可以点击的
	public static void enableMeasureButtons() {
		// Static, so it acts on whichever layouts were bound last, and it throws
		// NullPointerException if no fragment view has been created yet.
		measureLay.setAlpha(1f);
		measureLay.setEnabled(true);
		annotateLay.setAlpha(1f);
		annotateLay.setEnabled(true);
	}

	/**
	 * Single click router for all buttons. Tool cases set paint or measure and break to the shared
	 * dispatch at the end, while actions that finish their own work return early.
	 */
	@Override
	public void onClick(View v) {
		// paint goes to BaseScanView.currentView.onSignalReceived. measure goes to the same method
		// after a cast to GeneralViewer, so it must only be set when the current view is a
		// GeneralViewer.
		BaseTool paint = null;
		LineMark measure = null;
		switch (v.getId()) {
		
		// Toggles the measurement panel and flips the arrow drawable. showLayoutFor reads the view
		// current at click time, and measureExpanded is flipped only after the layout changes.
		case R.id.freeze_fragment_measure: {
			// 展开测量项,固定位置，不需要动态添加删除。
			
			if (!measureExpanded) {
				showLayoutFor(BaseScanView.currentView);
				reverseImage.setBackgroundResource(R.drawable.shangla);
			} else {
				showOnlyLayout(null);
				reverseImage.setBackgroundResource(R.drawable.xiala);
			}
			measureExpanded = !measureExpanded;
			
			break;
		}
		case R.id.freeze_fragment_annotate: {
			// 注释
			if (BaseScanView.currentView.supportsZoom()) {
				// Text annotation is created only for views that support zoom; otherwise paint
				// stays null and nothing is dispatched.
				paint = new TextAnnotation();
			}
			break;
		}
		// Toggles cine playback. Pausing cancels the timer and calls onPlaybackPaused. Starting
		// needs at least one image and rewinds to 0 when already at or past the last one.
		case R.id.freeze_fragment_play: {
			// 回播
			MainActivity.FreezeCallback callbacks = (MainActivity.FreezeCallback) freezeListener;

			if (callbacks.mainActivity.playing) {
				// 暂停回播
				callbacks.mainActivity.playing = false;
				callbacks.mainActivity.playTimer.cancel();
				callbacks.mainActivity.onPlaybackPaused();

			} else if (callbacks.mainActivity.images.size() >= 1) {
				// 播放
				if (callbacks.mainActivity.imageIndex >= callbacks.mainActivity.images
						.size() - 1) {

					// Example: with 10 images and imageIndex 9, playback restarts from 0 instead
					// of ending at once.
					callbacks.mainActivity.imageIndex = 0;
				}

				callbacks.mainActivity.playing = true;
				// The timer period in ms is 1000 divided by the frame rate in integer arithmetic:
				// 25 fps gives 40 ms and 30 fps gives 33 ms. The frame rate must be positive,
				// since 0 would throw ArithmeticException.
				int hz = 1000 / callbacks.mainActivity.getFrameRate();
				PlaybackTask task = new PlaybackTask(callbacks);
				// A new Timer is created for every start and cancelled by the pause branch, so
				// each start and pause pair works on its own timer.
				callbacks.mainActivity.playTimer = new Timer();
				callbacks.mainActivity.playTimer.schedule(task, 20, // initial delay 20ms
						hz); // subsequent rate
				
			}

			// 禁用底部按钮
			saveImageLay.setAlpha(0.5f);
			// The bottom bar is disabled after both play and pause. Message 10001, for example
			// through requestRedraw, or refreshState with canOperate true enables it again.
			saveImageLay.setEnabled(false);
			saveVideoLay.setAlpha(0.5f);
			saveVideoLay.setEnabled(false);
			measureLay.setAlpha(0.5f);
			measureLay.setEnabled(false);
			annotateLay.setAlpha(0.5f);
			annotateLay.setEnabled(false);
			playLay.setAlpha(0.5f);
			playLay.setEnabled(false);
			rulerView.setClickable(false);
			return;
		}
		case R.id.freeze_fragment_save_image: {
			MainActivity.FreezeCallback callbacks = (MainActivity.FreezeCallback) freezeListener;
			// Nothing happens without images; otherwise saving is delegated and the bar stays
			// enabled.
			if (callbacks.mainActivity.images.size() <= 0) {
				// 没有图片
				return;
			}
			
			callbacks.mainActivity.saveImage();
			
			return;
		}
		case R.id.freeze_fragment_save_video: {
			MainActivity.FreezeCallback callbacks = (MainActivity.FreezeCallback) freezeListener;
			// The bar is disabled even when there are no images and saveVideo is not called, so
			// 10001 or refreshState must run to enable it again.
			if (callbacks.mainActivity.images.size() > 0) {
				callbacks.mainActivity.saveVideo();
			}

			// 禁用底部按钮
			saveImageLay.setAlpha(0.5f);
			saveImageLay.setEnabled(false);
			saveVideoLay.setAlpha(0.5f);
			saveVideoLay.setEnabled(false);
			measureLay.setAlpha(0.5f);
			measureLay.setEnabled(false);
			annotateLay.setAlpha(0.5f);
			annotateLay.setEnabled(false);
			playLay.setAlpha(0.5f);
			playLay.setEnabled(false);
			rulerView.setClickable(false);
			return;
		}
		case R.id.freeze_fragment_show_db: {
			// 拉回图像

			MainActivity.FreezeCallback callbacks = (MainActivity.FreezeCallback) freezeListener;
			// Delegated to the callback; the bottom bar is not touched in this case.
			callbacks.showDatabase();

			return;
		}
		// All length buttons share one case and all create a DistanceMeasure, which is a paint
		// tool and skips the GeneralViewer cast.
		case R.id.freeze_fragment_measure_length1:
		case R.id.freeze_fragment_measure_length2:

		case R.id.freeze_fragment_measure_feline_length:
		case R.id.freeze_fragment_measure_canine_length:
		case R.id.freeze_fragment_measure_bovine_length:
		case R.id.freeze_fragment_measure_equine_length:
		case R.id.freeze_fragment_measure_ovine_length: 
		case R.id.freeze_fragment_measure_double_length: {
			if (!BaseScanView.currentView.supportsZoom()) {
				return;
				
			}
			// 测量长度
			paint = new DistanceMeasure();
			break;
		}
		// The angle, area, trace and depth cases below create measure tools. Their guard checks
		// only supportsZoom, so the final cast assumes a zoom-capable view here is a
		// GeneralViewer.
		case R.id.freeze_fragment_measure_angle1:
		case R.id.freeze_fragment_measure_angle2:
		
		case R.id.freeze_fragment_measure_feline_angle:
		case R.id.freeze_fragment_measure_canine_angle:
		case R.id.freeze_fragment_measure_bovine_angle:
		case R.id.freeze_fragment_measure_equine_angle:
		case R.id.freeze_fragment_measure_ovine_angle: {
			// 测量角度
			if (!BaseScanView.currentView.supportsZoom()) {
				return;
				
			}

			measure = new AngleTool();
			break;
		}
		case R.id.freeze_fragment_measure_area1:
		case R.id.freeze_fragment_measure_area2:
			
		case R.id.freeze_fragment_measure_feline_area:
		case R.id.freeze_fragment_measure_canine_area:
		case R.id.freeze_fragment_measure_bovine_area:
		case R.id.freeze_fragment_measure_equine_area:
		case R.id.freeze_fragment_measure_ovine_area: {
			// 测量面积
			if (!BaseScanView.currentView.supportsZoom()) {
				return;
			}

			measure = new AreaMark();
			break;
		}
		case R.id.freeze_fragment_measure_trace1:
		case R.id.freeze_fragment_measure_trace2:
			
		case R.id.freeze_fragment_measure_feline_trace:
		case R.id.freeze_fragment_measure_canine_trace:
		case R.id.freeze_fragment_measure_bovine_trace:
		case R.id.freeze_fragment_measure_equine_trace:
		case R.id.freeze_fragment_measure_ovine_trace: {
			// 测量周长
			if (!BaseScanView.currentView.supportsZoom()) {
				return;
				
			}

			// The trace buttons of every panel create a BodyMark.
			measure = new BodyMark();
			break;
		}
		case R.id.freeze_fragment_measure_depth1:
		case R.id.freeze_fragment_measure_depth2:

		case R.id.freeze_fragment_measure_feline_depth:
		case R.id.freeze_fragment_measure_canine_depth:
		case R.id.freeze_fragment_measure_bovine_depth:
		case R.id.freeze_fragment_measure_equine_depth:
		case R.id.freeze_fragment_measure_ovine_depth: {
			// 测量深度
			if (!BaseScanView.currentView.supportsZoom()) {
				return;
			}

			// Depth from a general-style panel is a measure tool, whereas the PW and biopsy depth
			// buttons pass a DepthMark as paint.
			measure = new DepthMark();
			break;
		}
		// Every clear button lands here. A zoom-capable view is reinitialized, and the return
		// skips the shared dispatch.
		case R.id.freeze_fragment_measure_clear1:
		case R.id.freeze_fragment_measure_clear2:
			
		case R.id.freeze_fragment_measure_feline_clear:
		case R.id.freeze_fragment_measure_canine_clear:
		case R.id.freeze_fragment_measure_bovine_clear:
		case R.id.freeze_fragment_measure_equine_clear:
		case R.id.freeze_fragment_measure_ovine_clear:
		case R.id.freeze_fragment_measure_double_clear:
		case R.id.freeze_fragment_measure_bm_clear:
		case R.id.freeze_fragment_measure_pw_clear: {
			// 清除
			BaseScanView view = BaseScanView.currentView;
			if (view.supportsZoom()) {
				view.initialize();
				
			}
			
			return;
		}
		// The obstetric cases below build their tool only when zoom is supported, leaving measure
		// null otherwise.
		case R.id.freeze_fragment_measure_gs: {
			if (BaseScanView.currentView.supportsZoom()) {
				measure = new GsMark();
				
			}
			break;
		}
		case R.id.freeze_fragment_measure_fl: {
			if (BaseScanView.currentView.supportsZoom()) {
				measure = new FlMark();
				
			}
			break;
		}
		case R.id.freeze_fragment_measure_hc: {
			if (BaseScanView.currentView.supportsZoom()) {
				measure = new GestationInfo();
				
			}
			break;
		}
		case R.id.freeze_fragment_measure_ac: {
			if (BaseScanView.currentView.supportsZoom()) {
				measure = new AcMark();
				
			}
			break;
		}
		case R.id.freeze_fragment_measure_crl: {
			if (BaseScanView.currentView.supportsZoom()) {
				measure = new CrlMark();
				
			}
			break;
		}
		case R.id.freeze_fragment_measure_efw_bpd: {
			if (BaseScanView.currentView.supportsZoom()) {
				measure = new EfwBpdMark();
				
			}
			break;
		}
		case R.id.freeze_fragment_measure_efw_fl: {
			if (BaseScanView.currentView.supportsZoom()) {
				measure = new EfwFlMark();
				
			}
			break;
		}
		// The BPD button creates a FetalAgeLabel, as the ovine BPD button does later with a
		// species value set.
		case R.id.freeze_fragment_measure_bpd: {
			if (BaseScanView.currentView.supportsZoom()) {
				measure = new FetalAgeLabel();
				
			}
			break;
		}
		// PW panel tools are created without a zoom check and always passed as paint.
		case R.id.freeze_fragment_measure_pw_diam: {
			paint = new TraceMark();
			break;
		}
		case R.id.freeze_fragment_measure_pw_speed: {
			paint = new PwSingleCursorTool();
			break;
		}
		case R.id.freeze_fragment_measure_pw_depth: {
			paint = new DepthMark();
			break;
		}
		case R.id.freeze_fragment_measure_pw_heart: {
			paint = new HeartRateMeasure();
			break;
		}
		// TAMEAN dispatches its CaliperMark itself, but only for a zoom-capable view, and then
		// returns, skipping the shared dispatch.
		case R.id.freeze_fragment_measure_pw_tamean: {
			paint = new CaliperMark();
			if (BaseScanView.currentView.supportsZoom()) {
				BaseScanView.currentView.onSignalReceived(paint);
				
			}
			return;
		}
		// Builds a dual-cursor spectrum tool. The current Doppler samples are reordered and turned
		// into a curve by the native VesselFlow library, and the native peak and SD indexes are
		// attached.
		case R.id.freeze_fragment_measure_pw_sd: {
			PwDualCursorTool paint2 = new PwDualCursorTool();
			// 获取曲线和峰值
			DisplayItem state = MainActivity.scanState.item;

			// Stays null when the current display item is not DopplerData or the native curve is
			// null; the tool then gets a null spectrum.
			int[] curvePoints = null;

			if (state instanceof DopplerData) {
				DopplerData dop = (DopplerData) state;

				// 转为无符号
				int[] data = new int[dop.params.samples.length];

				for (int i = 0; i < data.length; i++) {
					// Masking with 0xff reads each signed byte as unsigned: byte -1 becomes 255
					// and -128 becomes 128.
					data[i] = dop.params.samples[i] & 0xff;
				}

				// data2 is filled block by block. Samples past the last full 128-sample block are
				// not copied and stay 0; for example, 300 samples give 2 blocks and 44 zero
				// entries.
				int[] data2 = new int[data.length];

				int width = 128;

				// 每128个点中前后两半各自倒序
				for (int i = 0; i < data.length / width; i++) {
					for (int k = 0; k <= width / 2 - 1; k++) {
						// Within block i, positions 0 to 63 take the first half backwards: k 0
						// reads index 63 and k 63 reads index 0.
						data2[i * width + k] = data[i * width + width / 2 - 1
								- k];
					}

					for (int l = width / 2; l <= width - 1; l++) {
						// Positions 64 to 127 take the second half backwards: l 64 reads index 127
						// and l 127 reads index 64.
						data2[i * width + l] = data[i * width + width - 1
								- (l - width / 2)];
					}
				}

				// 基线
				int baseLine = (BaseScanView.currentView
						.getDefaultMode()) * 32;

				// The baseline is the view's default mode times 32, so modes 0 to 3 give 0, 32, 64
				// and 96. Mode 4 would give 128, which is lowered to 127.
				if (baseLine == 128) {
					baseLine--;
				}

				int[] points = VesselFlow.GenCurve(data2, data2.length, baseLine);

				// The native array is copied into curvePoints before being attached to the tool.
				if (points != null) {
					// 拷贝一份数据
					curvePoints = new int[points.length];
					System.arraycopy(points, 0, curvePoints, 0, points.length);
				}
			}

			paint2.spectrum = curvePoints;
			// These two native calls run even when no curve was generated in this click.
			paint2.rangeIndices = VesselFlow.findPeak();
			paint2.curveIndices = VesselFlow.findSD();

			paint = paint2;

			break;
		}

		// 介入测量
		case R.id.freeze_fragment_measure_bm_time: {
			// Biopsy panel tools, like the PW tools, are passed as paint with no zoom check.
			paint = new TimeMark();
			break;
		}
		case R.id.freeze_fragment_measure_bm_depth: {
			paint = new DepthMark();
			break;
		}
		case R.id.freeze_fragment_measure_bm_heart: {
			paint = new HeartRateMeasure();
			break;
		}
		case R.id.freeze_fragment_measure_bm_lvid: {
			paint = new LvidMark();
			break;
		}
		// 牛科
		case R.id.freeze_fragment_measure_bovine_crl: {
			// The species-specific marks below take a species number through their field after
			// construction, passed through unchanged. Each is built only for zoom-capable views.
			if (BaseScanView.currentView.supportsZoom()) {
				paint = new CrlMark();
				((CrlMark) paint).species = 2;
				
			}
			break;
		}
		case R.id.freeze_fragment_measure_bovine_hd: {
			if (BaseScanView.currentView.supportsZoom()) {
				paint = new HdMark();
				((HdMark) paint).species = 2;
				
			}
			break;
		}
		case R.id.freeze_fragment_measure_bovine_td: {
			if (BaseScanView.currentView.supportsZoom()) {
				paint = new TdMark();
				((TdMark) paint).species = 0;
				
			}
			break;
		}
		// 猫科
		case R.id.freeze_fragment_measure_feline_bd: {
			if (BaseScanView.currentView.supportsZoom()) {
				paint = new BdMark();
				((BdMark) paint).species = 0;
				
			}
			break;
		}
		case R.id.freeze_fragment_measure_feline_hd: {
			if (BaseScanView.currentView.supportsZoom()) {
				paint = new HdMark();
				((HdMark) paint).species = 0;
				
			}
			break;
		}
		// 犬科
		case R.id.freeze_fragment_measure_canine_bd: {
			if (BaseScanView.currentView.supportsZoom()) {
				// The canine BD tool goes into measure and so through the GeneralViewer cast,
				// while the feline BD tool above goes as paint.
				measure = new BdMark();
				((BdMark) measure).species = 1;
				
			}
			break;
		}
		case R.id.freeze_fragment_measure_canine_crl: {
			if (BaseScanView.currentView.supportsZoom()) {
				paint = new CrlMark();
				((CrlMark) paint).species = 1;
				
			}
			break;
		}
		case R.id.freeze_fragment_measure_canine_gsd: {
			if (BaseScanView.currentView.supportsZoom()) {
				paint = new GsdMark();
				((GsdMark) paint).species = 0;
				
			}
			break;
		}
		case R.id.freeze_fragment_measure_canine_hd: {
			if (BaseScanView.currentView.supportsZoom()) {
				paint = new HdMark();
				((HdMark) paint).species = 1;
				
			}
			break;
		}
		// 马科
		case R.id.freeze_fragment_measure_equine_gsd_h: {
			if (BaseScanView.currentView.supportsZoom()) {
				paint = new GsdHMark();
				((GsdHMark) paint).species = 0;
				
			}
			break;
		}
		case R.id.freeze_fragment_measure_equine_gsd_v: {
			if (BaseScanView.currentView.supportsZoom()) {
				paint = new GsdVMark();
				((GsdVMark) paint).species = 0;
				
			}
			break;
		}
		// 羊科
		case R.id.freeze_fragment_measure_ovine_bpd: {
			if (BaseScanView.currentView.supportsZoom()) {
				paint = new FetalAgeLabel();
				((FetalAgeLabel) paint).species = 1;

			}
			break;
		}
		case R.id.freeze_fragment_measure_ovine_crl: {
			if (BaseScanView.currentView.supportsZoom()) {
				paint = new CrlMark();
				((CrlMark) paint).species = 3;
				
			}
			break;
		}
		// Steps the Doppler correction angle by 5 degrees, wrapping from the top back to -85. The
		// new angle is applied to the current Doppler item, and any DscorView recomputes its
		// measurements.
		case R.id.freeze_fragment_angle_btn : {
			// 角度校正
			// 获取当前的振动角度
			MainScanState state = MainActivity.scanState;
			if (state == null) {
				return;
			}
						
			DeviceMonitor m = DeviceMonitor.getInstance(null);
			
			if (m == null || m.currentDevice == null) {
				return;
			}
			
			// Assumes the session is a BModeState and, further down, that the current item is
			// DopplerData; other types throw ClassCastException.
			BModeState animState = (BModeState) m.session;
			int align = animState.getAngle();
			
			// Rounds toward zero to a multiple of 5, then steps up. 42 becomes 40 then 45, and -43
			// becomes -40 then -35. 87 becomes 85, which is not below 85, so it wraps to -85.
			align = (align / 5) * 5;
			if (align < 85) {
				align += 5;
			} else {
				align = -85;
			}

			animState.setAngle(align);
			
			DisplayItem item = state.item;
			// The tool manager held before the change is passed to refreshMeasurements below.
			ToolManager old = state.toolManager;
			new ToolManager();
			DopplerData doppler = (DopplerData) item;
			doppler.params.angle = align;

			// The angle is written into the Doppler parameters before applyParams, so the view
			// receives the changed value.
			BaseScanView.currentView.applyParams(doppler);

			BaseScanView view = BaseScanView.currentView;
			
			if (view instanceof DscorView) {
				((DscorView) view).refreshMeasurements(old);
			} else if (view instanceof DoubleViewer) {
				// For dual views only the active half is refreshed, and only when it is a
				// DscorView.
				BaseScanView sub = ((DoubleViewer) view).activeViewer;
				
				if (sub instanceof DscorView) {
					((DscorView) sub).refreshMeasurements(old);
				}
				
			}

			return;
		}
		// Builds and shows the DICOM popup. It fills the fields from saved filter values, wires
		// the worklist and local-file tabs, both list adapters and item selection, and sets the
		// save-on-dismiss rule.
		case R.id.freeze_fragment_dcm : {
			// 创建DCM菜单
			dcmView = View.inflate(getContext(), R.layout.dcm_view, null);
			// The popup is 350 dp wide by default; a phone not in layoutMode 2 gets the horizontal
			// layout at 500 dp instead.
			int dcmW = (int) (350 * MyApplication.dpUnit);
			if (!MyApplication.isTablet && MainActivity.layoutMode != 2) {
				dcmView = View.inflate(getContext(), R.layout.dcm_view_h, null);
				dcmW = (int) (500 * MyApplication.dpUnit);
			}
			dcmWindow = new PopupWindow(dcmView, dcmW, -2, true);
			dcmWindow.setTouchable(true);
			dcmWindow.setBackgroundDrawable(new BitmapDrawable());
			dcmWindow.setOutsideTouchable(true);
			dcmWindow.setTouchInterceptor(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					int[] location = new int[2];
					dcmView.getLocationInWindow(location);
					// A touch outside the bounds derived from dcmView's window location and size
					// is consumed by returning true, and the keyboard for nameEt is hidden when
					// AppUtils.toggleKeyboard reports true. Touches inside return false and
					// proceed normally.
					if (event.getX() < location[0]
							|| event.getX() > location[0] + dcmView.getWidth()
							|| event.getY() < location[1]
							|| event.getY() > location[1] + dcmView.getHeight()) {
						
						if (AppUtils.toggleKeyboard(getContext(), dcmView)) {
							AppUtils.hideKeyboard(nameEt, getContext());
						}
						
						return true;
					}
					return false;
				}
			});
			dcmWindow.showAtLocation(saveImageLay, Gravity.CENTER, 0, 0);

			ListView lv = dcmView.findViewById(R.id.dcm_list);

			TextView close = dcmView.findViewById(R.id.dcm_close);
			close.setOnClickListener(this);
			// These views are fields so the handler, the dismiss listener and the list reloads can
			// read the filter text later; they are replaced each time the popup opens.
			endDateLay = dcmView.findViewById(R.id.end_date_ly);
			dateLabel = dcmView.findViewById(R.id.tx_dcm_date);
			startDateLabel = dcmView.findViewById(R.id.tx_dcm_start_date);
			
			nameEt = dcmView.findViewById(R.id.et_dcm_name);
			idEt = dcmView.findViewById(R.id.et_dcm_id);
			startDateEt = dcmView.findViewById(R.id.et_dcm_start_date);
			endDateEt = dcmView.findViewById(R.id.et_dcm_end_date);
			physicianEt = dcmView.findViewById(R.id.et_dcm_physician);

			// 检查配置信息，如果设置，PatientName/ID/StudyDate/Physician
			nameEt.setText(AppUtils.dcmPatientName);
			// The popup opens in worklist mode, so its fields start from the worklist value set;
			// the tab listeners below swap between that set and the store set.
			idEt.setText(AppUtils.dcmPatientId);
			startDateEt.setText(AppUtils.startDate);
			endDateEt.setText(AppUtils.endDate);
			physicianEt.setText(AppUtils.physician);

			TextView refresh = dcmView.findViewById(R.id.dcm_refresh);
			refresh.setOnClickListener(this);
			TextView upload = dcmView.findViewById(R.id.dcm_upload);
			upload.setOnClickListener(this);
			
			// 请求列表
			TextView request_worklist = dcmView.findViewById(R.id.request_worklist);
			request_worklist.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clears earlier results before a new query, then checks the host, shows the
					// loading popup and runs the ping and query on a worker thread.
					workListItems.clear();
					
					// 检查配置信息，如果设置，PatientName/ID/StudyDate/Physician
					final String name = nameEt.getText().toString();
					final String patientId = idEt.getText().toString();
					final String startDate = startDateEt.getText().toString();
					final String endDate = endDateEt.getText().toString();
					final String physician = physicianEt.getText().toString();
					
					// An empty worklist host stops here with a toast and no loading popup.
					if (AppUtils.mwlIp.isEmpty()) {
						Toast.makeText(getContext(),
								getResources().getString(R.string.ip_null),
								Toast.LENGTH_LONG).show();
						
						return;
					}
					
					loadingView = View.inflate(getContext(), R.layout.loading_view, null);
					loadingWindow = new PopupWindow(loadingView, -2, -2, false);
					loadingWindow.showAtLocation(saveImageLay, Gravity.CENTER, 0, 0);

					int port = 0;
					try {
						// A missing or non-numeric port leaves 0 instead of failing, and the query
						// is still sent with it.
						port = Integer.parseInt(AppUtils.mwlPort);
					} catch (Exception e) {
					}
					final int port2 = port;
					
					// 先进行PING测试，耗时操作。
					Thread thread = new Thread() {
						// The ping runs first. On failure, 10011 shows the failure popup and no
						// query is sent. On success, a WorkListTask starts with a WorkListCallback
						// whose results arrive as messages 10014 and 10016.
						public void run() {
							super.run();

							// Set inside the thread, so it becomes true only once the thread is
							// running.
							pinging = true;

							// CMD 命令 ping 地址
							UploadResult result = PingUtil.ping(AppUtils.mwlIp);
							
							boolean success;
							if (result.exitCode != 0
									&& (result.output.isEmpty()
											|| result.output.indexOf("100% packet loss") != -1)) {
								success = false;
							} else {
								success = true;
							}
							
							pinging = false;
							
							if (!success) {
								Message msg = new Message();
								msg.what = 10011;
								msg.obj = result;
								handler.sendMessage(msg);
								
								return;
							}

							getContext();

							// Worklist 请求
							WorkListTask task = new WorkListTask(name, patientId, startDate, endDate, physician,
									AppUtils.mwlIp, port2, AppUtils.mwlAeTitle, AppUtils.dcm1AeTitle,
									new WorkListCallback());

							task.start();
						}
					};

					thread.start();
					
				}
			});
			// The use button is visible only in worklist mode and is handled by the work_list_use
			// case.
			TextView ok = dcmView.findViewById(R.id.work_list_use);
			ok.setOnClickListener(this);
			
			final TextView workList = dcmView.findViewById(R.id.select_work_list);
			final TextView dcm = dcmView.findViewById(R.id.select_dicom);
			
			// Switching to worklist saves the current field text to the store set and loads the
			// worklist set. It also shows the end-date row, clears all selections and puts the
			// worklist adapter on the list.
			workList.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					workListMode = true;
					
					// 选中态
					workList.setBackgroundResource(R.drawable.white_shape);
					dcm.setBackgroundResource(R.drawable.gray_shape);
					
					refresh.setVisibility(View.GONE);
					upload.setVisibility(View.GONE);
					request_worklist.setVisibility(View.VISIBLE);
					ok.setVisibility(View.VISIBLE);
					
					// Saving must come before loading the other set, because the same EditText
					// fields serve both modes.
					AppUtils.setStoreStudyDate(startDateEt.getText().toString());
					AppUtils.setStorePatientId(idEt.getText().toString());
					AppUtils.setStorePatientName(nameEt.getText().toString());
					AppUtils.setStorePhysician(physicianEt.getText().toString());
					
					dateLabel.setText("Date Scheduled");
					
					endDateLay.setVisibility(View.VISIBLE);
					startDateLabel.setVisibility(View.VISIBLE);
					
					startDateEt.setText(AppUtils.startDate);
					endDateEt.setText(AppUtils.endDate);
					idEt.setText(AppUtils.dcmPatientId);
					nameEt.setText(AppUtils.dcmPatientName);
					physicianEt.setText(AppUtils.physician);
					
					// 取消选中状态
					for (int i = 0; i < workListItems.size(); i++) {
						workListItems.get(i).selected = false;
					}
					
					lv.setAdapter(workListAdapter);
					workListAdapter.notifyDataSetChanged();
				}
			});
			
			// Switching to local files mirrors the worklist tab. It saves the fields to the
			// worklist set, loads the store set, hides the end-date row and reloads files with the
			// new filters.
			dcm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					workListMode = false;
					
					// 选中态
					workList.setBackgroundResource(R.drawable.gray_shape);
					dcm.setBackgroundResource(R.drawable.white_shape);
					
					refresh.setVisibility(View.VISIBLE);
					upload.setVisibility(View.VISIBLE);
					
					request_worklist.setVisibility(View.GONE);
					ok.setVisibility(View.GONE);
					
					AppUtils.setStartDate(startDateEt.getText().toString());
					AppUtils.setEndDate(endDateEt.getText().toString());
					AppUtils.setDcmPatientId(idEt.getText().toString());
					AppUtils.setDcmPatientName(nameEt.getText().toString());
					AppUtils.setPhysician(physicianEt.getText().toString());
					
					dateLabel.setText("Study Date");
					// 将两个日期隐藏起来
					endDateLay.setVisibility(View.INVISIBLE);
					startDateLabel.setVisibility(View.INVISIBLE);
					
					startDateEt.setText(AppUtils.storeStudyDate);
					idEt.setText(AppUtils.storePatientId);
					nameEt.setText(AppUtils.storePatientName);
					physicianEt.setText(AppUtils.storePhysician);
					
					loadDicomFiles(startDateEt.getText().toString(), idEt.getText().toString(),
							nameEt.getText().toString(), physicianEt.getText().toString());
					
					// The files are reloaded from disk before this adapter is put on the list.
					lv.setAdapter(dicomAdapter);
					dicomAdapter.notifyDataSetChanged();
				}
			});
			
			// DICOM文件列表
			dicomAdapter = new ListAdapter<DicomItem>(getContext()) {
				// Shows the part of the path after the last "/" and the check image only for
				// selected items; a null path leaves both texts unset.
				@Override
				public void bindView(ViewHolder holder, Object obj) {
					DicomItem data = (DicomItem) obj;
					String path = data.path;
					if (path != null) {
						// 文件名
						holder.setText(R.id.item_text,
								path.substring(path.lastIndexOf("/") + 1));
						holder.setText(R.id.item_text2, "");
					}

					boolean select = data.selected;
					holder.findView(R.id.item_image).setVisibility(
							select ? View.VISIBLE : View.INVISIBLE);
				}
			};

			// The adapter holds the same list object that loadDicomFiles and the upload thread
			// use, so notifyDataSetChanged reflects changes made to it in place.
			dicomAdapter.items = dicomItems;
			
			// Worklist列表
			workListAdapter = new ListAdapter<WorkListItem>(getContext()) {
				// Entries without attributes show no text. Otherwise the row text joins, with "_",
				// values from the first item of a sequence and from the top-level attributes.
				@Override
				public void bindView(ViewHolder holder, Object obj) {
					WorkListItem data = (WorkListItem) obj;
					
					if (data != null && data.attributes != null) {
						Attributes workList = data.attributes;
						// 开始日期_病人ID_病人姓名_执行医生
						Attributes stepItem = workList.getSequence(4194560).get(0);
						
						// The first sequence item is read directly, so each worklist entry must
						// carry at least one item in that sequence.
						holder.setText(R.id.item_text, stepItem.getString(4194306) + "_" + workList.getString(1048608)
						+ "_" + workList.getString(1048592) + "_" + stepItem.getString(4194310));
					}
					
					if (data != null && data.selected) {
						holder.findView(R.id.item_image).setVisibility(View.VISIBLE);
					} else {
						holder.findView(R.id.item_image).setVisibility(View.INVISIBLE);
					}
				}
			};
			
			workListAdapter.items = workListItems;

			// Item clicks start in worklist mode, matching the adapter set just below.
			workListMode = true;
			lv.setAdapter(workListAdapter);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					
					// In worklist mode a click toggles one entry and keeps the selection single by
					// clearing the others. A second click on the same row within 500 ms opens its
					// detail popup instead.
					if (workListMode) {
						if (position > workListItems.size()) {
							return;
						}
						
						if (lastClickPosition == position) {
							long curTime = System.currentTimeMillis();

							// Example: clicks at 1000 ms and 1400 ms on the same row open the
							// detail; a 600 ms gap toggles the row again.
							if (curTime - lastClickTime < 500) {
								// 双击显示详情
								showWorkListDetail(workListItems.get(position));
								return;
							}
							
						}
						
						lastClickPosition = position;

						workListItems.get(position).selected = !workListItems.get(position).selected;
						
						// The other entries are cleared only when the clicked entry has
						// attributes.
						if (workListItems.get(position).attributes != null) {
							for (int i = 0; i < workListItems.size(); i++) {
								if (i == position) {
									continue;
								}
								
								workListItems.get(i).selected = false;
							}
						}
						
						lastClickTime = System.currentTimeMillis();

						workListAdapter.notifyDataSetChanged();
					} else {
						// In file mode several files can be selected at once; each click toggles
						// only the clicked file.
						if (position > dicomItems.size()) {
							return;
						}
						
						dicomItems.get(position).selected = !dicomItems.get(position).selected;

						dicomAdapter.notifyDataSetChanged();
					}
					
				}
			});

			// Whatever mode the popup closes in, the field text is saved to that mode's value set,
			// and any loading popup closes too.
			dcmWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					final String startDate = startDateEt.getText().toString();
					final String endDate = endDateEt.getText().toString();
					
					final String patientId = idEt.getText().toString();
					final String name = nameEt.getText().toString();
					final String physician = physicianEt.getText().toString();
					
					if (workListMode) {
						AppUtils.setStartDate(startDate);
						AppUtils.setEndDate(endDate);
						AppUtils.setDcmPatientId(patientId);
						AppUtils.setDcmPatientName(name);
						AppUtils.setPhysician(physician);
					} else {
						AppUtils.setStoreStudyDate(startDate);
						AppUtils.setStorePatientId(patientId);
						AppUtils.setStorePatientName(name);
						AppUtils.setStorePhysician(physician);
					}
					
					if (loadingWindow != null) {
						loadingWindow.dismiss();
						loadingWindow = null;
					}
				}
			});
			break;
		}
		// Opens the detail for the first selected worklist entry; with none selected, a centered
		// toast appears.
		case R.id.work_list_use : {
			// 使用Worklist
			for (int i = 0; i < workListItems.size(); i++) {
				if (workListItems.get(i).selected) {
					// 生成PROCEDURE数据
					showWorkListDetail(workListItems.get(i));
					
					return;
				}
			}

			// 没有选中的项
			Toast toast = Toast.makeText(getContext(), getResources().getString(R.string.no_content_selected),
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			break;
		}
		// Pushes each selected local file to the configured store server after a ping. The guards
		// stop a second start while either flag is set.
		case R.id.dcm_upload: {
			// 如果正在推送，则停止
			if (pinging) {
				return;
			}
			if (uploading) {
				return;
			}
			// 将DICOM文件推送至服务器
			final String host = AppUtils.dcm2Ip;
			String portStr = AppUtils.dcm2Port;
			final String localAet = AppUtils.dcm1AeTitle;

			// The condition reduces to an empty host, so an empty port alone still goes ahead and
			// parses to 0.
			if (host.isEmpty() && portStr.isEmpty() || host.isEmpty()) {
				Toast.makeText(getContext(), getResources().getString(R.string.ip_null),
						Toast.LENGTH_LONG).show();
				
				return;
			}
			
			loadingView = View.inflate(getContext(), R.layout.loading_view, null);
			loadingWindow = new PopupWindow(loadingView, -2, -2, false);
			loadingWindow.showAtLocation(saveImageLay, Gravity.CENTER, 0, 0);

			int port = 0;
			try {
				port = Integer.parseInt(portStr);
			} catch (Exception e) {
			}
			
			final String storeAet = AppUtils.dcm2AeTitle;
			final int port2 = port;
			
			// The counters are reset on the click thread before the worker starts; after that only
			// the worker increments them.
			uploadCount = 0;
			uploadSuccessCount = 0;
			
			// 先进行PING测试，耗时操作。
			Thread thread = new Thread() {
				public void run() {
					super.run();

					pinging = true;

					// CMD 命令 ping 地址
					UploadResult result = PingUtil.ping(host);
					
					boolean success;
					if (result.exitCode != 0
							&& (result.output.isEmpty()
									|| result.output.indexOf("100% packet loss") != -1)) {
						success = false;
					} else {
						success = true;
					}
					
					pinging = false;
					
					if (!success) {
						Message msg = new Message();
						msg.what = 10011;
						msg.obj = result;
						handler.sendMessage(msg);
						
						return;
					}
					
					// Set only after a successful ping, so a failed ping never blocks later
					// uploads.
					uploading = true;
					
					// 进行推送
					for (int i = 0; i < dicomItems.size(); i++) {
						// Unselected files are skipped; the worker reads the same dicomItems list
						// the adapter shows.
						DicomItem item = dicomItems.get(i);
						if (!item.selected) {
							continue;
						}
						
						uploadCount++;
						
						// Only the file name is sent. DcmSender gets the .dcm folder under the
						// app's external files directory.
						String name = item.path.substring(item.path.lastIndexOf("/") + 1);

						boolean success2 = false;

						DcmSender sender = new DcmSender(host, port2, storeAet,
								new File(getContext().getExternalFilesDir(null), ".dcm"));

						try {
							// A send succeeds only when the returned result reports zero warnings.
							// Any of the caught exceptions leaves it false, and the file counts as
							// failed.
							success2 = (sender.send(localAet, name).getWarnings() == 0);
						} catch (IOException e) {
							e.printStackTrace();
						} catch (InterruptedException e) {
							e.printStackTrace();
						} catch (IncompatibleConnectionException e) {
							e.printStackTrace();
						} catch (GeneralSecurityException e) {
							e.printStackTrace();
						}

						if (!success2) {
							continue;
						}
						
						// With dcm2Delete on, the sent name is recorded in DcmStore, and
						// loadDicomFiles then leaves the file out of the list.
						if (AppUtils.dcm2Delete) {
							DcmStore.getInstance(null).markSent(name);
						}
						
						uploadSuccessCount++;
					}

					UploadSummary us = new UploadSummary();
					us.total = uploadCount;
					us.succeeded = uploadSuccessCount;
					// Example: 3 selected files with 2 successes gives total 3, succeeded 2,
					// failed 1. With nothing selected all three are 0, which 10010 reports as no
					// content selected.
					us.failed = uploadCount - uploadSuccessCount;

					Message msg = new Message();
					msg.what = 10010;
					msg.obj = us;
					handler.sendMessage(msg);
				}
			};

			thread.start();
			
			break;
		}
		case R.id.dcm_refresh: {
			// 重新刷新，相当于重新查找更新
			dicomItems.clear();
			// The list is cleared and redrawn first so old entries vanish at once, then reloaded
			// with the current filter fields.
			dicomAdapter.notifyDataSetChanged();
			
			loadDicomFiles(startDateEt.getText().toString(), idEt.getText().toString(),
					nameEt.getText().toString(), physicianEt.getText().toString());
			
			break;
		}
		case R.id.dcm_close: {
			// 关闭
			if (dcmWindow != null) {
				// Dismissing fires the dismiss listener, which saves the fields for the current
				// mode.
				dcmWindow.dismiss();
				dcmWindow = null;
			}
			
			break;
		}
		// Unknown ids do nothing and skip the tool dispatch.
		default:
			return;
		}
		
		// Shared dispatch for the cases that break. When a zoom guard left both tools null,
		// nothing is sent.
		if (paint != null) {
			BaseScanView.currentView.onSignalReceived(paint);
		}
		if (measure != null) {
			((GeneralViewer) BaseScanView.currentView).onSignalReceived(measure);
		}
	}

	/**
	 * The loading popup covers ping and network work, and the result popup is closed by 10012.
	 * Both are set to null when dismissed so the handler can test them.
	 */
	public PopupWindow loadingWindow, resultWindow;

	public View resultView;
	
	public View loadingView;
	
	public EditText nameEt, idEt, startDateEt, endDateEt, physicianEt;

	public LinearLayout endDateLay;

	public PopupWindow dcmWindow;

	public View dcmView;
	
	public TextView dateLabel, startDateLabel;

	public ListAdapter<DicomItem> dicomAdapter;
	/**
	 * Filled by loadDicomFiles and shown by dicomAdapter; the upload thread reads its selection
	 * flags.
	 */
	public List<DicomItem> dicomItems = new ArrayList<>();

	/**
	 * Counts for the running upload batch, reported through UploadSummary.
	 */
	public int uploadCount = 0;
	public int uploadSuccessCount = 0;
	
	/**
	 * Rebuilds dicomItems from the .dcm files in the app's external files folder. Files marked as
	 * sent are skipped, and prefix filters apply to names split into four "_" fields.
	 */
	public final void loadDicomFiles(String date, String id, String name, String physician) {
		// 加载文件
		File folder = new File(getContext().getExternalFilesDir(null), ".dcm");
		
		List<String> list = AppUtils.findFilesBySuffix(folder, ".dcm");
		
		List<String> sentList = DcmStore.getInstance(null).getSentList();
		
		dicomItems.clear();
		
		for (String item : list) {
			// Keeps the name after the last "/", the same form the upload thread records through
			// DcmStore.markSent.
			String path = item.substring(item.lastIndexOf("/") + 1);

			if (sentList.contains(path)) {
				continue;
			}
			// 文件名按"_"分成4段时按条件过滤
			String[] value = path.split("_");
			// Only names with exactly four fields are filtered; any other name is always listed.
			// Each non-empty filter must be a prefix of its field: "A_B_C_D.dcm" matches date "A"
			// and id "B". The fourth field includes ".dcm", and an empty filter matches anything.
			if (value != null && value.length == 4) {
				boolean show = true;

				if (!date.isEmpty()) {
					if (!value[0].startsWith(date)) {
						show = false;
					}
				}

				if (show && !id.isEmpty()) {
					if (!value[1].startsWith(id)) {
						show = false;
					}
				}

				if (show && !name.isEmpty()) {
					if (!value[2].startsWith(name)) {
						show = false;
					}
				}

				if (show && !physician.isEmpty()) {
					if (!value[3].startsWith(physician)) {
						show = false;
					}
				}
				
				if (!show) {
					continue;
				}
			}
			// Each reload starts with nothing selected, so earlier selections are lost.
			DicomItem data = new DicomItem();
			data.path = item;
			data.selected = false;

			dicomItems.add(data);
		}

		// dicomAdapter must exist, which is so only after the DICOM popup has been opened.
		dicomAdapter.notifyDataSetChanged();
	}

	/**
	 * Worklist results. WorkListCallback appends to this list and the request button clears it.
	 */
	public List<WorkListItem> workListItems = new ArrayList<>();
	public ListAdapter<WorkListItem> workListAdapter;

	/**
	 * True while the worklist tab is active. It decides the item-click behaviour and which value
	 * set the dismiss listener saves to.
	 */
	public boolean workListMode = true;

	/**
	 * Receives worklist query results. Each non-null attribute set becomes an unselected entry,
	 * and every call, null included, posts 10014 so the list redraws and the loading popup closes.
	 */
	public class WorkListCallback implements WorkListListener {

		@Override
		public void onResult(Attributes e) {
			if (e != null) {
				WorkListItem data = new WorkListItem();
				data.selected = false;
				data.attributes = e;

				// 依次显示列表，需要更新主线程UI
				workListItems.add(data);
			}

			// The list was changed on the callback's thread; only the redraw is moved to the
			// handler.
			Message msg = handler.obtainMessage();
			msg.what = 10014;
			handler.sendMessage(msg);
		}

		@Override
		public void onError(Exception e) {
			Message msg = handler.obtainMessage();
			msg.what = 10016;
			// Only the localized message text reaches the toast.
			msg.obj = e.getLocalizedMessage();

			handler.sendMessage(msg);
		}
	}

	/**
	 * Last clicked worklist row and click time, used for the 500 ms double-click check.
	 */
	public int lastClickPosition;
	public long lastClickTime;

	/**
	 * Shows every field of one worklist entry in a popup the size of the DICOM popup, and lets the
	 * user copy its patient data into MainActivity.
	 */
	public final void showWorkListDetail(final WorkListItem data) {

		View view = View.inflate(context, R.layout.work_list_item_view, null);
		
		// dcmView must already be laid out, because its width and height set this popup's size.
		final PopupWindow window = new PopupWindow(view, dcmView.getWidth(), dcmView.getHeight(), true);
		window.showAtLocation(saveImageLay, Gravity.CENTER, 0, 0);
		
		view.findViewById(R.id.work_list_item_view_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});
		
		view.findViewById(R.id.work_list_item_view_use).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 将值填充至对应的界面上
				Attributes item = data.attributes;
				
				// Patient values come by tag from the top-level attributes, and the modality comes
				// from the first step item.
				String name = item.getString(1048592);
				String sex = item.getString(1048640);
				String id = item.getString(1048608);
				String brithDate = item.getString(1048624);
				
				Attributes stepItem = item.getSequence(4194560).get(0);
				
				String accessionNumber = item.getString(524368);
				String referringPhysician = item.getString(524432);
				
				String modality = stepItem.getString(524384);

				SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
				// If the birth date fails to parse as yyyyMMdd, the current date and time stays as
				// the value.
				Date birthDate2 = new Date();
				try {
					birthDate2 = format.parse(brithDate);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			
				SessionInfo data2 = new SessionInfo();
				data2.name = name;
				data2.patientId = id;
				// Sex is coded 1 for values starting with "M" and 0 for anything else.
				if (sex.startsWith("M")) {
					data2.sex = 1;
				} else {
					data2.sex = 0;
				}
				data2.birthDate = birthDate2;
				data2.physicianName = referringPhysician;
				data2.accessionNumber = accessionNumber;
				data2.modality = modality;

				MainActivity activity = ((MainActivity.FreezeCallback) freezeListener).mainActivity;
				activity.patientInfo = data2;
				// The patient data becomes MainActivity's patientInfo and the patient button is
				// clicked programmatically; both popups then close.
				activity.patientButton.performClick();
				
				window.dismiss();
				if (dcmWindow != null) {
					dcmWindow.dismiss();
					dcmWindow = null;
				}
			}
		});

		// Rows follow the order of the addView calls: patient fields, a spacer row, a "Scheduled
		// Procedure" heading, then fields from the first step item.
		LinearLayout lay = (LinearLayout) view.findViewById(R.id.item_lay);

		Attributes item = data.attributes;
		// 填充具体项
		lay.addView(createItemView("AccessNumber", item.getString(524368)));
		lay.addView(createItemView("PatientName", item.getString(1048592)));
		lay.addView(createItemView("PatientID", item.getString(1048608)));
		lay.addView(createItemView("BirthDate", item.getString(1048624)));
		lay.addView(createItemView("Sex", item.getString(1048640)));
		lay.addView(createItemView("RequestingPhysician", item.getString(3280946)));
		lay.addView(createItemView("MedicalAlerts", item.getString(1056768)));
		lay.addView(createItemView("Allergies", item.getString(1057040)));
		// An empty title and value make a blank spacer row.
		lay.addView(createItemView("", ""));
		lay.addView(createItemView("Scheduled Procedure", ""));
		// 包含对象
		Attributes stepItem = item.getSequence(4194560).get(0);
		
		lay.addView(createItemView("Modality", stepItem.getString(524384)));
		lay.addView(createItemView("PerformingPhysicianName", stepItem.getString(4194310)));
		lay.addView(createItemView("StepStartDate", stepItem.getString(4194306)));
		lay.addView(createItemView("StepStartTime", stepItem.getString(4194307)));
		lay.addView(createItemView("StepDescription", stepItem.getString(4194311)));
		lay.addView(createItemView("StepID", stepItem.getString(4194313)));
		lay.addView(createItemView("StationName", stepItem.getString(4194320)));

	}

	/**
	 * Inflates one label-and-value row; a null title or value leaves that text view as inflated.
	 */
	public final View createItemView(String title, String value) {
		View view = View.inflate(context, R.layout.work_list_item, null);
		
		if (title != null) {
			TextView text1 = view.findViewById(R.id.tx1);
			text1.setText(title);
		}
		
		if (value != null) {
			TextView text2 = view.findViewById(R.id.tx2);
			text2.setText(value);
		}
		
		return view;
	}

	/**
	 * 隐藏所有测量布局，只显示指定的布局
	 */
	public final void showOnlyLayout(View view) {
		// Called with null to collapse every panel.
		generalLay.setVisibility(View.GONE);
		obstetricLay.setVisibility(View.GONE);
		pwLay.setVisibility(View.GONE);
		biopsyLay.setVisibility(View.GONE);
		doubleLay.setVisibility(View.GONE);
		felineLay.setVisibility(View.GONE);
		canineLay.setVisibility(View.GONE);
		bovineLay.setVisibility(View.GONE);
		equineLay.setVisibility(View.GONE);
		ovineLay.setVisibility(View.GONE);
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}
	}
}
