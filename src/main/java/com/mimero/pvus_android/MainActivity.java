package com.mimero.pvus_android;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.core.ui.data.ImageRecord;
import app.core.ui.data.RecordDatabase;
import app.core.ui.media.MediaScanner;
import app.device.profile.AudioOutput;
import app.device.profile.BModeState;
import app.device.profile.ModeBase;
import app.device.profile.CameraController;
import app.device.profile.DeviceMonitor;
import app.device.profile.DisplayItem;
import app.device.profile.DopplerData;
import app.device.profile.PreferenceStore;
import app.device.profile.Program;
import app.device.profile.ScanLine;
import app.device.profile.Session;
import app.device.profile.UsbProbeManager;
import app.lanrelor.BaseScanView;
import app.lanrelor.BmViewer;
import app.lanrelor.ColorViewer;
import app.lanrelor.DoubleViewer;
import app.lanrelor.DscorView;
import app.lanrelor.EnhanceViewer;
import app.lanrelor.GeneralViewer;
import app.lanrelor.LanreLorViewer;
import app.lanrelor.NullViewer;
import app.lanrelor.PwExViewer;
import app.lanrelor.PwViewer;
import app.measure.ToolManager;
import app.ui.AppUtils;
import app.ui.BModeFragment;
import app.ui.BaseFragment;
import app.ui.CloseDialogClickListener;
import app.ui.ConnectionModeListener;
import app.ui.Dcm2DeleteCheckListener;
import app.ui.Dcm2IpFocusListener;
import app.ui.DismissClickListener;
import app.ui.ExamAdapter;
import app.ui.FreezeFragment;
import app.ui.LanreLorFragment;
import app.ui.LocationSettingsClickListener;
import app.ui.MainScanState;
import app.ui.MwlIpFocusListener;
import app.ui.OutsideTouchListener;
import app.ui.PopupDismissListener;
import app.ui.PwexButtonFragment;
import app.ui.ScanSettings;
import app.ui.SendMessageTask;
import app.ui.SessionInfo;
import app.ui.SnCheckClickListener;
import app.ui.VideoRecorder;
import app.ui.dicom.DcmFile;
import app.ui.dicom.DcmStore;
import app.ui.prefs.PrefsInstance;

import com.contec.CMS1600VET.R;

import org.dcm4che3.data.Attributes;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;

/**
 * The main screen: the image viewer on one side, the control panel (fragments) on the other. It hears the probe
 * through DeviceMonitor (messages 8001-8008), shows each frame in the viewer that fits it and keeps the cine buffer.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, PrefsInstance.ExamCallback {
    /** Model codes DeviceMonitor may open (the names it knows). */
    public static final String[] SUPPORTED_MODELS = {
            "UL-1C", "US-1C", "UX-1C", "UW-1C", "UL-3C", "US-3C", "US-2C", "UX-8C", "US-2T", "PL-1C", "UL-1H", "EU-1C",
            "UL-1E", "US-1E", "PA-2C", "UX-2D", "UX-8P", "SV-1", "SV-1S", "SV-1A", "SV-1SA", "SV-2", "HD-1A", "SS-1",
            "SS-2", "SS-1A", "SS-1S", "SS-2S", "SS-3S", "SL-1", "SL-2", "SL-3", "SL-1S", "SL-2S", "SL-3S", "SL-2C",
            "SS-3C", "SL-3V", "SC-1S", "SC-2S", "SF-1", "SF-1A", "SF-1B", "SU-1", "SU-2", "SX-1", "SL-2T", "SL-3T",
            "KL-1", "KL-2", "KC-1", "SS-3T", "SL-2H", "SL-5C", "SX-1C", "SS-5C", "SS-5H", "KL-3C", "KL-4C", "KC-3C",
            "KC-1C", "KC-2C", "SL-3C", "SS-3H", "SX-2C", "SX-3C", "SX-4C", "SX-5C", "SX-1T", "SC-2C", "SS-3HS",
            "KC-3CS", "SX-1CS", "SX-2CS", "SX-1CT", "KW-1C", "PA-1C", "SA-1C", "SW-1C", "SX-8CT", "SL-5V", "DM-1L",
            "KX-1C", "KX-1CT", "SS-3SA", "SR-1C", "SX-4CS", "SX-2CT", "SS-1B", "SX-7C", "SX-7L", "SS-5HS", "SL-5H",
            "UX-2C", "SX-5H", "EQ-1", "SU-3", "SV-3", "HD-2", "SV-1E", "SU-3A", "EQ-2", "SF-2", "EQ-3", "US-3D",
            "ST-1C", "EX-1C", "SX-8CX", "SX-1X", "SS-1SA", "AS200", "EX-32", "MT-50", "SX-7T", "SX-1CSS", "SL-5CS",
            "SS-5CS", "SX-1CTS", "AS600"
    };
    /** Exams offered for human and for animal use (PrefsInstance.animalMode 3 / 2); each is a string resource. */
    public static final String[] HUMAN_EXAMS = {"obstetric", "lung", "VesselFlow", "Others"};
    public static final String[] ANIMAL_EXAMS = {"Canine", "Feline", "Bovine", "Equine", "Ovine", "Others"};
    /** USB product ids of the probes (vendor 1204). */
    public static final int[] USB_PRODUCT_IDS = {48129, 48136, 48140, 48156, 48383};

    /** The frame now on screen and its measurements. */
    public static MainScanState scanState = new MainScanState();
    /** Side of the control panel: 0 left, 1 right, 2 vertical (panel under the image). */
    public static int layoutMode;
    /** Frames kept for cine review (100, 200, 500, 1000; SettingActivity). */
    public static int imageCount = 200;
    /** Vessel-flow mode of UL-1E probes (PwexButtonFragment). */
    public static int flowMode, flowModeIndex;

    public static void setSide(int side) {
        layoutMode = side;
        PreferenceStore.getInstance(null).putInt("US_SIDE", side);
    }

    /** 1 Wi-Fi, 2 Wi-Fi P2P; the probe has been told (ConnectionModeListener), the link is looked up again. */
    public static void switchConnectionMode(MainActivity activity, int mode) {
        PreferenceStore.getInstance(null).putInt("US_CONNECTION_MODE", mode);
        DeviceMonitor monitor = DeviceMonitor.getInstance(null);
        monitor.setPolling(false);
        monitor.setPolling(true);
    }

    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            onMessage(msg);
        }
    };
    public final List<DisplayItem> images = new ArrayList<>();
    public int imageIndex;
    public boolean playing;
    public Timer playTimer;
    public int loginMethod;
    public boolean doubleView;
    public View patientButton;
    public SessionInfo patientInfo = new SessionInfo();
    /** DICOM settings popup and the advanced (serial number) dialog; PopupDismissListener saves the fields. */
    public View dicomSettingsView;
    public EditText dcm1AeTitleEdit, dcm1HospitalEdit, dcm1IpEdit, dcm1PhysicianEdit, dcm2AeTitleEdit, dcm2IpEdit,
            dcm2PortEdit, mwlAeTitleEdit, mwlIpEdit, mwlPortEdit, snInput;
    public LinearLayout viewerContainer;
    public View controlPanel;
    public TextView examButton;
    public ListView examList;
    public List<String> exams = new ArrayList<>();
    public BatteryView batteryView;
    public BaseScanView nullViewer;
    public Fragment shownPanel;
    public Timer tick;

    /** The activity as the cine player sees it (PlaybackTask). */
    public static class PlaybackRunnable {
        public final MainActivity mainActivity;

        public PlaybackRunnable(MainActivity activity) {
            mainActivity = activity;
        }
    }

    /** What FreezeFragment reaches of the activity. */
    public static class FreezeCallback extends PlaybackRunnable implements FreezeFragment.FreezeListener {
        public FreezeCallback(MainActivity activity) {
            super(activity);
        }

        public void showDatabase() {
            mainActivity.startActivity(new Intent(mainActivity, DataActivity.class));
        }
    }

    /** A viewer's full-screen button: the control panel goes away and the viewer is shown in its full-screen form. */
    public class FullScreenHandler implements BaseScanView.FullScreenListener {
        public void onFullScreenChanged(boolean full) {
            controlPanel.setVisibility(full ? View.GONE : View.VISIBLE);
            if (scanState.item != null) {
                showFrame(scanState.item);
            }
        }
    }

    /** Frames for VideoRecorder. */
    public interface VideoFrameProvider {
        Bitmap getFrame(int index, int width, int height);

        void onVideoSaved(String path);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        loginMethod = getIntent().getIntExtra("LOGIN_METHOD", 101);
        AppUtils.loadPatient(patientInfo);
        layoutMode = PreferenceStore.getInstance(this).getInt("US_SIDE", 0);

        viewerContainer = findViewById(R.id.main_viewer_container);
        controlPanel = findViewById(R.id.main_control_panel);
        batteryView = findViewById(R.id.main_battery);
        patientButton = findViewById(R.id.main_patient);
        examButton = findViewById(R.id.main_exam);
        examList = findViewById(R.id.main_exam_list);
        int[] buttons = {R.id.main_patient, R.id.main_settings, R.id.main_exam, R.id.main_freeze,
                R.id.main_mode_b, R.id.main_mode_bm, R.id.main_mode_color, R.id.main_mode_pw, R.id.main_double};
        for (int id : buttons) {
            findViewById(id).setOnClickListener(this);
        }
        examList.setAdapter(new ExamAdapter(this, exams));
        examList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                examList.setVisibility(View.GONE);
                applyPreset(exams.get(position));
            }
        });
        PickerView.setScrollView((MyScrollView) findViewById(R.id.main_scroll));

        BaseScanView.fullScreenListener = new FullScreenHandler();
        ScanSettings.presetHandler = new ScanSettings.PresetHandler() {
            @Override
            public void apply(String examId) {
                applyPreset(examId);
            }
        };
        FreezeFragment.getInstance().freezeListener = new FreezeCallback(this);
        DcmStore.getInstance(this);
        PrefsInstance.getInstance(this).listener = this;

        nullViewer = NullViewer.getInstance(this, "NULL_VIEW");
        attach(nullViewer);

        UsbProbeManager usb = UsbProbeManager.getInstance(this);
        for (int productId : USB_PRODUCT_IDS) {
            UsbProbeManager.UsbDeviceId id = new UsbProbeManager.UsbDeviceId();
            id.vendorId = 1204;
            id.productId = productId;
            usb.knownDevices.add(id);
        }
        DeviceMonitor monitor = DeviceMonitor.getInstance(this);
        monitor.setSupportedModels(SUPPORTED_MODELS);
        monitor.addHandler(handler);
        monitor.setPolling(true);

        tick = new Timer();
        tick.schedule(new SendMessageTask(this), 1000, 1000);
        checkLocation();
    }

    /** The B panel is added once its view can be made; the others when first shown (their views read the session). */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        showPanel(BModeFragment.getInstance());
        loadExams(DeviceMonitor.getInstance(null).currentDevice);   // a probe already connected keeps its exams
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1315) {
            checkLocation();
        }
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == 2001) {
            patientInfo = (SessionInfo) data.getSerializableExtra("Patient");
            AppUtils.savePatient(patientInfo);
        } else if (requestCode == 2002) {
            Session session = DeviceMonitor.getInstance(null).session;
            int channel = data.getIntExtra("channel", -1);
            if (channel > 0 && session instanceof CameraController) {
                session.setCapacity(channel);
            }
            if (data.getIntExtra("DCM_SETTING", -1) == 1) {
                showDicomSettings();
            }
            if (data.getIntExtra("advanced", -1) == 1) {
                showAdvancedDialog();
            }
            int login = data.getIntExtra("LOGIN_METHOD", -1);
            if (login == 101 || login == 102) {
                startActivity(new Intent(this, LoginActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                finish();
            }
        }
    }

    /** The probe's Wi-Fi name is only readable with location services on: offer the system settings (1315). */
    public void checkLocation() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            return;
        }
        View view = View.inflate(this, R.layout.location_prompt_view, null);
        AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
        view.findViewById(R.id.location_prompt_open).setOnClickListener(new LocationSettingsClickListener(this, dialog));
        view.findViewById(R.id.location_prompt_cancel).setOnClickListener(new DismissClickListener(dialog));
        dialog.show();
    }

    /** Local station, PACS and worklist settings; PopupDismissListener keeps them (AppUtils, prefs). */
    public void showDicomSettings() {
        dicomSettingsView = View.inflate(this, R.layout.dicom_settings_view, null);
        dcm1AeTitleEdit = dicomSettingsView.findViewById(R.id.dcm1_ae_title);
        dcm1HospitalEdit = dicomSettingsView.findViewById(R.id.dcm1_hospital);
        dcm1IpEdit = dicomSettingsView.findViewById(R.id.dcm1_ip);
        dcm1PhysicianEdit = dicomSettingsView.findViewById(R.id.dcm1_physician);
        dcm2AeTitleEdit = dicomSettingsView.findViewById(R.id.dcm2_ae_title);
        dcm2IpEdit = dicomSettingsView.findViewById(R.id.dcm2_ip);
        dcm2PortEdit = dicomSettingsView.findViewById(R.id.dcm2_port);
        mwlAeTitleEdit = dicomSettingsView.findViewById(R.id.mwl_ae_title);
        mwlIpEdit = dicomSettingsView.findViewById(R.id.mwl_ip);
        mwlPortEdit = dicomSettingsView.findViewById(R.id.mwl_port);
        dcm1AeTitleEdit.setText(AppUtils.dcm1AeTitle);
        dcm1HospitalEdit.setText(AppUtils.dcm1Hospital);
        dcm1IpEdit.setText(AppUtils.dcm1Ip);
        dcm1PhysicianEdit.setText(AppUtils.dcm1Physician);
        dcm2AeTitleEdit.setText(AppUtils.dcm2AeTitle);
        dcm2IpEdit.setText(AppUtils.dcm2Ip);
        dcm2PortEdit.setText(AppUtils.dcm2Port);
        mwlAeTitleEdit.setText(AppUtils.mwlAeTitle);
        mwlIpEdit.setText(AppUtils.mwlIp);
        mwlPortEdit.setText(AppUtils.mwlPort);
        dcm2IpEdit.setOnFocusChangeListener(new Dcm2IpFocusListener(this));
        mwlIpEdit.setOnFocusChangeListener(new MwlIpFocusListener(this));
        CheckBox delete = dicomSettingsView.findViewById(R.id.dcm2_delete);
        delete.setChecked(AppUtils.dcm2Delete);
        delete.setOnCheckedChangeListener(new Dcm2DeleteCheckListener(this));

        final PopupWindow popup = new PopupWindow(dicomSettingsView, (int) (400 * MyApplication.dpUnit),
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setTouchInterceptor(new OutsideTouchListener(this));
        popup.setOnDismissListener(new PopupDismissListener(this));
        dicomSettingsView.findViewById(R.id.dicom_settings_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        popup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /** Advanced page: opened by the probe's serial number (SnCheckClickListener), then Wi-Fi or Wi-Fi P2P. */
    public void showAdvancedDialog() {
        Program device = DeviceMonitor.getInstance(null).currentDevice;
        if (device == null) {
            return;
        }
        View view = View.inflate(this, R.layout.advanced_view, null);
        AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
        snInput = view.findViewById(R.id.advanced_sn_input);
        view.findViewById(R.id.advanced_sn_check).setOnClickListener(new SnCheckClickListener(this, device,
                (LinearLayout) view.findViewById(R.id.advanced_input_ly), (LinearLayout) view.findViewById(R.id.advanced_result_ly)));
        ((RadioGroup) view.findViewById(R.id.advanced_connection_mode))
                .setOnCheckedChangeListener(new ConnectionModeListener(this, dialog));
        view.findViewById(R.id.advanced_close).setOnClickListener(new CloseDialogClickListener(this, dialog));
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        applySide();
    }

    @Override
    protected void onDestroy() {
        DeviceMonitor.getInstance(null).removeHandler(handler);
        // frames already queued for this activity would make viewers in its dead window
        handler.removeCallbacksAndMessages(null);
        tick.cancel();
        // the viewers live in this activity's window: a new MainActivity makes its own
        GeneralViewer.instances = null;
        EnhanceViewer.instances2 = null;
        ColorViewer.viewerCache = null;
        LanreLorViewer.viewers = null;
        PwExViewer.viewers = null;
        PwViewer.instances = null;
        DscorView.viewCache = null;
        DoubleViewer.instance = null;
        BmViewer.instance = null;
        super.onDestroy();
    }

    public void onMessage(Message msg) {
        switch (msg.what) {
            case 8001: // probe found or gone
                images.clear();
                scanState.item = null;
                attach(nullViewer);
                loadExams((Program) msg.obj);
                refreshModes();
                break;
            case 8002: { // the link to the probe is up (1) or down (0); a linked probe is started
                Session session = DeviceMonitor.getInstance(null).session;
                if (msg.arg1 == 0) {
                    setLive(false);
                } else if (session != null && !session.isReady()) {
                    session.close();
                }
                break;
            }
            case 8003: // the probe runs (1) or is frozen (0)
                setLive(msg.arg1 == 1);
                break;
            case 8004: // battery level
                batteryView.setPower(msg.arg1);
                break;
            case 8006: { // a frame
                DisplayItem item = (DisplayItem) msg.obj;
                if (BaseScanView.liveMode) {
                    images.add(item);
                    while (images.size() > imageCount) {
                        images.remove(0);
                    }
                }
                showFrame(item);
                break;
            }
            case 8007: // the probe switched head or mode
                refreshModes();
                if (shownPanel instanceof BaseFragment && shownPanel != FreezeFragment.getInstance()) {
                    ((BaseFragment) shownPanel).refreshState(true);
                }
                break;
            case 8193: // swipe right: previous cine frame
                showCine(imageIndex - 1, true);
                break;
            case 8194: // swipe left: next cine frame
                showCine(imageIndex + 1, true);
                break;
            case 8196: // double view, left or right side touched
            case 8197:
                if (BaseScanView.currentView instanceof DoubleViewer) {
                    ((DoubleViewer) BaseScanView.currentView).switchSide(msg.what - 8196);
                }
                break;
            case 10001: { // show a cine frame
                Bundle data = msg.getData();
                AudioOutput.instance.setEnabled(data.getBoolean("open_audio"));
                showCine(data.getInt("image_index"), data.getBoolean("update_pick"));
                break;
            }
            case 10002: // playback reached the end
                FreezeFragment.getInstance().requestRedraw();
                break;
        }
    }

    /** Live: the live panel of the viewer; frozen: the cine panel on the last frame. */
    public void setLive(boolean live) {
        BaseScanView view = BaseScanView.currentView;
        if (live) {
            images.clear();
            view.initialize();
            showPanel(panelFor(view));
        } else {
            FreezeFragment freeze = FreezeFragment.getInstance();
            freeze.imageCount = Math.max(1, images.size());
            imageIndex = images.size() - 1;
            freeze.canOperate = !images.isEmpty();
            showPanel(freeze);
            freeze.refreshState(true);
        }
        view.setMode(live ? 1 : 0);
        view.updateLiveState(live, true);
        if (!live) {
            view.updateIndexLabel(images.size(), images.size());
            scanState.toolManager = new ToolManager();
            view.onDataReceived(scanState.toolManager);
        }
    }

    public void showCine(int index, boolean updatePick) {
        if (BaseScanView.liveMode || index < 0 || index >= images.size()) {
            return;
        }
        imageIndex = index;
        showFrame(images.get(index));
        BaseScanView.currentView.updateIndexLabel(index + 1, images.size());
        if (updatePick) {
            FreezeFragment.getInstance().scrollToImage(index);
        }
    }

    /** Picks the viewer for the frame (as DoubleViewer does for each side) and shows the frame in it. */
    public void showFrame(DisplayItem item) {
        scanState.item = item;
        BaseScanView view;
        if (item.isEmpty()) {
            view = nullViewer;
        } else if (doubleView) {
            view = DoubleViewer.getInstance(this, "DOUBLE_VIEW");
        } else if (item.isDopplerData()) {
            if (BaseScanView.liveMode) {
                AudioOutput.instance.setEnabled(true);
            }
            AudioOutput.instance.writeFrame((DopplerData) item);
            view = PwExViewer.getInstance(this, false, false);
        } else if (item.isScanLine()) {
            if (BaseScanView.liveMode) {
                AudioOutput.instance.setEnabled(true);
            }
            AudioOutput.instance.playPacket((ScanLine) item);
            view = PwViewer.getInstance(this, false, false);
        } else if (item.isColorFrame() || item.isMultiData()) {
            view = LanreLorViewer.getInstance(this, false, false);
        } else if (item.isFull() || item.isMark()) {
            view = ColorViewer.getInstance(this, false, false);
        } else if (item.isEnhanced()) {
            view = EnhanceViewer.getInstance(this, false, false);
        } else if (item.isHistory()) {
            view = BmViewer.getInstance(this);
        } else {
            view = GeneralViewer.getInstance(this, false, false);
        }
        boolean attached = view != BaseScanView.currentView;
        if (attached) {
            attach(view);
        }
        view.applyParams(item);   // a DoubleViewer picks its side's viewer here
        if (attached && BaseScanView.liveMode) {
            showPanel(panelFor(view));
        }
        scanState.toolManager = view.markView != null ? view.markView.model : null;
    }

    public void attach(BaseScanView view) {
        view.setUiHandler(handler);
        BaseScanView.attachTo(viewerContainer, view);
        view.setMode(BaseScanView.liveMode ? 1 : 0);
        view.updateLiveState(true, BaseScanView.liveMode);
    }

    /** The live control panel that goes with a viewer. */
    public Fragment panelFor(BaseScanView view) {
        if (view instanceof DoubleViewer) {   // the active side's viewer (activeViewer waits for its second frame)
            DoubleViewer dual = (DoubleViewer) view;
            view = dual.activeSide == 0 ? dual.leftViewer : dual.rightViewer;
        }
        if (view instanceof PwExViewer || view instanceof PwViewer) {
            return PwexButtonFragment.getInstance();
        }
        if (view instanceof LanreLorViewer || view instanceof ColorViewer) {
            return LanreLorFragment.getInstance();
        }
        return BModeFragment.getInstance();
    }

    public void showPanel(Fragment panel) {
        if (panel == shownPanel) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (shownPanel != null) {
            transaction.hide(shownPanel);
        }
        if (panel.isAdded()) {
            transaction.show(panel);
        } else {
            transaction.add(R.id.main_fragment_container, panel);
        }
        transaction.commitNow();
        shownPanel = panel;
        if (panel != FreezeFragment.getInstance() && DeviceMonitor.getInstance(null).session != null) {
            ((BaseFragment) panel).refreshState(true);
        }
    }

    /** The exams of the probe's preset list; the probe's current exam is applied. */
    public void loadExams(Program device) {
        exams.clear();
        examList.setVisibility(View.GONE);
        if (device == null) {
            examButton.setText("");
            return;
        }
        PrefsInstance prefs = PrefsInstance.getInstance(this);
        exams.addAll(Arrays.asList(prefs.animalMode == 2 ? ANIMAL_EXAMS : HUMAN_EXAMS));
        ((ExamAdapter) examList.getAdapter()).notifyDataSetChanged();
        String exam = prefs.getExamMode(device.getPrefix());
        if (exam != null) {
            applyPreset(exam);
        }
    }

    /** Animal mode switched or exams reset in the settings. */
    @Override
    public void onExamsReset() {
        loadExams(DeviceMonitor.getInstance(null).currentDevice);
    }

    /** Makes exam the probe's current exam: its preset goes to the session and the live panel. */
    public void applyPreset(String exam) {
        DeviceMonitor monitor = DeviceMonitor.getInstance(null);
        Session session = monitor.session;
        if (monitor.currentDevice == null || session == null) {
            return;
        }
        PrefsInstance prefs = PrefsInstance.getInstance(this);
        prefs.setExamMode(monitor.currentDevice.getPrefix(), exam);
        JSONObject preset = prefs.getExamSettings(monitor.currentDevice.getPrefix(), exam);
        session.restore(preset);
        int name = getResources().getIdentifier(exam, "string", getPackageName());
        examButton.setText(name != 0 ? getString(name) : exam);
        if (shownPanel != FreezeFragment.getInstance()) {
            BaseFragment panel = (BaseFragment) shownPanel;
            panel.onModeChanged(exam);
            if (preset != null) {
                panel.applyConfig(preset);
            }
            panel.refreshState(true);
        }
    }

    /** Puts the control panel left, right or under the image (layoutMode). */
    public void applySide() {
        LinearLayout root = findViewById(R.id.main_root);
        boolean vertical = layoutMode == 2;
        root.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        root.removeView(controlPanel);
        root.addView(controlPanel, layoutMode == 0 ? 0 : 1, vertical
                ? new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1)
                : new LinearLayout.LayoutParams((int) (200 * MyApplication.dpUnit), LinearLayout.LayoutParams.MATCH_PARENT));
        viewerContainer.setLayoutParams(vertical
                ? new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 2)
                : new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
    }

    /** B (0), colour (5) or PW (7) on a probe that has them; the mode's control panel is shown. */
    public void setScanMode(int mode) {
        Session session = DeviceMonitor.getInstance(null).session;
        if ((session instanceof BModeState || session instanceof ModeBase) && (mode < 5 || session.program.isColorEnabled())) {
            session.setState(mode == 1 ? 1 : 0);   // B/M: the session sends its frames with the samples at the M line
            if (session instanceof ModeBase) ((ModeBase) session).setMode(mode); else ((BModeState) session).setMode(mode);
            showPanel(mode == 5 ? LanreLorFragment.getInstance()
                    : mode == 7 ? PwexButtonFragment.getInstance() : BModeFragment.getInstance());
        }
    }

    /** C and PW are greyed on a probe that doesn't run colour. */
    void refreshModes() {
        Program device = DeviceMonitor.getInstance(null).currentDevice;
        boolean colour = device == null || device.isColorEnabled();
        for (int id : new int[] {R.id.main_mode_color, R.id.main_mode_pw}) {
            findViewById(id).setAlpha(colour ? 1.0f : 0.5f);
            findViewById(id).setEnabled(colour);
        }
    }

    /** Frames per second of the cine buffer, from the first and last frame's time (at least 1). */
    public int getFrameRate() {
        if (images.size() < 2 || images.get(0).timestamp == null || images.get(images.size() - 1).timestamp == null) {
            return 20;
        }
        long ms = images.get(images.size() - 1).timestamp.getTime() - images.get(0).timestamp.getTime();
        return (int) Math.max(1, (images.size() - 1) * 1000L / Math.max(1, ms));
    }

    public void onPlaybackPaused() {
        AudioOutput.instance.setEnabled(false);
        FreezeFragment.getInstance().requestRedraw();
    }

    /**
     * The viewer as JPEG in PICTURES/.yyyy-MM-dd/<date>_<id>_<name>_<physician>.a (behind the HHHAAA555 marker),
     * its DICOM copy in .dcm/ under the same name, and a record with a thumbnail.
     */
    public void saveImage() {
        Bitmap image = AppUtils.captureView(viewerContainer);
        Date now = new Date();
        String name = new SimpleDateFormat("yyyyMMddHHmmss").format(now) + "_" + patientInfo.patientId + "_"
                + patientInfo.name + "_" + AppUtils.dcm1Physician;
        File file = new File(saveDir(now), name + ".a");
        File jpg = new File(getCacheDir(), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(jpg)) {
            image.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        AppUtils.copyFile(jpg, file, 1);
        jpg.delete();

        Attributes info = new Attributes();
        info.setString(0x00100010, "PN", patientInfo.name);
        info.setString(0x00100020, "LO", patientInfo.patientId);
        info.setString(0x00100030, "DA", new SimpleDateFormat("yyyyMMdd").format(patientInfo.birthDate));
        info.setString(0x00100040, "CS", patientInfo.sex == 1 ? "M" : "F");
        info.setString(0x00080050, "SH", patientInfo.accessionNumber);
        info.setString(0x00080090, "PN", patientInfo.physicianName);
        info.setString(0x00080080, "LO", AppUtils.dcm1Hospital);
        info.setString(0x00081050, "PN", AppUtils.dcm1Physician);
        try {
            DcmFile.write(new File(new File(getExternalFilesDir(null), ".dcm"), name + ".dcm"), info, image);
        } catch (IOException e) {
            e.printStackTrace();
        }
        addRecord(file, image, now);
        MediaScanner.scanImage(this, file.getPath(), file.getName());
    }

    /** The cine frames as an MP4 (VideoRecorder); videoProvider gives the frames and keeps the result. */
    public void saveVideo() {
        VideoRecorder.getInstance().start(this, images.size(), getFrameRate(),
                viewerContainer.getWidth() & ~1, viewerContainer.getHeight() & ~1, videoProvider);
    }

    public final VideoFrameProvider videoProvider = new VideoFrameProvider() {
        @Override
        public Bitmap getFrame(int index, int width, int height) {
            showFrame(images.get(index));
            return Bitmap.createScaledBitmap(AppUtils.captureView(viewerContainer), width, height, true);
        }

        /** .mp4 -> .b behind the marker, recorded like an image. */
        @Override
        public void onVideoSaved(String path) {
            File mp4 = new File(path);
            File file = new File(path.substring(0, path.length() - 4) + ".b");
            AppUtils.copyFile(mp4, file, 1);
            mp4.delete();
            addRecord(file, AppUtils.captureView(viewerContainer), new Date());
            MediaScanner.scanVideo(MainActivity.this, file.getPath(), file.getName());
            FreezeFragment.getInstance().requestRedraw();
        }
    };

    public File saveDir(Date day) {
        File dir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                "." + new SimpleDateFormat("yyyy-MM-dd").format(day));
        dir.mkdirs();
        return dir;
    }

    public void addRecord(File file, Bitmap image, Date time) {
        ImageRecord record = new ImageRecord();
        record.patientId = patientInfo.patientId;
        record.name = patientInfo.name;
        Calendar born = Calendar.getInstance(), now = Calendar.getInstance();
        born.setTime(patientInfo.birthDate);
        now.setTime(time);
        record.age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        record.sex = patientInfo.sex;
        record.time = String.valueOf(time.getTime());
        int w = 160, h = Math.max(1, image.getHeight() * w / Math.max(1, image.getWidth()));
        record.thumbnail = AppUtils.bitmapToBase64(Bitmap.createScaledBitmap(image, w, h, true));
        record.path = file.getPath();
        RecordDatabase.getInstance(this).insert(record);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_freeze: {
                Session session = DeviceMonitor.getInstance(null).session;
                if (session != null) {
                    session.close();
                }
                break;
            }
            case R.id.main_patient:
                startActivityForResult(new Intent(this, PatientActivity.class).putExtra("Patient", patientInfo), 2001);
                break;
            case R.id.main_settings:
                startActivityForResult(new Intent(this, SettingActivity.class)
                        .putExtra("LOGIN_METHOD", loginMethod).putExtra("reviser_index", loginMethod)
                        .putExtra("is5g", DeviceMonitor.getInstance(null).currentDevice != null
                                && DeviceMonitor.getInstance(null).currentDevice.hasPower()), 2002);
                break;
            case R.id.main_exam:
                examList.setVisibility(examList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.main_mode_b:
                setScanMode(0);
                break;
            case R.id.main_mode_bm:
                setScanMode(1);
                break;
            case R.id.main_mode_color:
                setScanMode(5);
                break;
            case R.id.main_mode_pw:
                setScanMode(7);
                break;
            case R.id.main_double:
                doubleView = !doubleView;
                if (scanState.item != null) {
                    showFrame(scanState.item);
                }
                break;
        }
    }
}
