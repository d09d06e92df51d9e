/*
 * Drives the button panel for the pulsed-wave Doppler gate: sample volume, steer, correction
 * angles, PRF, baseline, flow mode and gain. Every handler reads the live session from
 * DeviceMonitor. A BModeState session is changed through its own setters, while a ColorSettings
 * session is routed to onColourGateClick. After a change, the handlers update the matching label
 * and, when BaseScanView is not in live mode, ask the current view to refresh. The display treats
 * PRF indices below 4 as flow off and 4 or above as flow on, and keeps flowOn and
 * PrefsInstance.flowEnabled in step with that.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.lanrelor.BaseScanView;
import app.lanrelor.DoubleViewer;
import app.lanrelor.PwExViewer;
import app.device.profile.BModeState;
import app.device.profile.BaseColorMode;
import app.device.profile.BaseProfile;
import app.device.profile.ColorSettings;
import app.device.profile.DeviceMonitor;
import app.ui.prefs.PrefsInstance;
import app.device.profile.Session;
import app.device.profile.ViewRenderer;
import app.util.format.FormatUtils;

import com.contec.CMS1600VET.R;
import com.mimero.pvus_android.MainActivity;
import com.mimero.pvus_android.PickerView;
import com.mimero.pvus_android.USButton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PwexButtonFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Shared instance handed out by getInstance. It is created on first request and reused after
     * that.
     */
    public static PwexButtonFragment instance;
    public LinearLayout volumeLayout;
    public LinearLayout steerLayout;
    public USButton angleButton;
    public LinearLayout prfLayout;
    public LinearLayout angleELayout;
    public LinearLayout baselineLayout;
    public LinearLayout flowLayout;


    public TextView volumeText;
    public TextView steerText;
    public TextView angleText;
    public TextView prfText;
    public TextView flowOnText;
    /**
     * Whether the flow option shows as on. The paths that change it also leave
     * PrefsInstance.flowEnabled equal to it.
     */
    public boolean flowOn = false;
    /**
     * Gain picker. Its choices are 0 to 99 after creation, and 0 to 199 once refreshState has seen
     * a colour session.
     */
    public PickerView gainPicker;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pwex_button, container, false);

        volumeLayout = (LinearLayout) view.findViewById(R.id.pwex_fragment_volume);
        volumeLayout.setOnClickListener(this);

        steerLayout = (LinearLayout) view.findViewById(R.id.pwex_fragment_steer);
        steerLayout.setOnClickListener(this);

        angleButton = (USButton) view.findViewById(R.id.pwex_fragment_angle);
        angleButton.setOnClickListener(this);

        angleELayout = (LinearLayout) view.findViewById(R.id.pwex_fragment_angle_e);
        angleELayout.setOnClickListener(this);

        prfLayout = (LinearLayout) view.findViewById(R.id.pwex_fragment_prf);
        prfLayout.setOnClickListener(this);

        baselineLayout = (LinearLayout) view.findViewById(R.id.pwex_fragment_baseline);
        baselineLayout.setOnClickListener(this);

        flowLayout = (LinearLayout) view.findViewById(R.id.pwex_fragment_flow);
        flowLayout.setOnClickListener(this);

        volumeText = (TextView) view.findViewById(R.id.pwex_fragment_volume_value);
        steerText = (TextView) view.findViewById(R.id.pwex_fragment_steer_value);
        angleText = (TextView) view.findViewById(R.id.pwex_fragment_angle_value);
        prfText = (TextView) view.findViewById(R.id.pwex_fragment_prf_value);
        flowOnText = (TextView) view.findViewById(R.id.pwex_fragment_flow_on);

        // The session is read once here. The gain listener below therefore keeps using this
        // captured BModeState even if the session is replaced later.
        final DeviceMonitor monitor = DeviceMonitor.getInstance(null);
        // the colour family (ColorSettings) runs its own PW gate: refreshState and onColourGateClick serve it
        final BModeState bMode = monitor.session instanceof BModeState ? (BModeState) monitor.session : null;

        if (bMode != null) {
            BaseProfile profile = (BaseProfile) DeviceMonitor.getInstance(null).currentDevice;
            // samples / sample rate * sound speed, halved for the round trip, in millimetres
            float depth = bMode.getGateSize() / profile.settings.getRate(bMode.getZoom()) * 1560.0f / 2.0f * 1000.0f;
            // Adding 0.5 before the int cast rounds to the nearest millimetre for positive values,
            // so 1.95 becomes 2 and 1.45 becomes 1.
            int Width = (int) (depth + 0.5);
            volumeText.setText(FormatUtils.newBuilder("").append(Width).append("mm").toString());
            steerText.setText(FormatUtils.newBuilder("").append(bMode.getSteerAngle()).toString());
            angleText.setText(FormatUtils.newBuilder("").append(bMode.getAngle()).toString());
            // getPrf is divided by 1000 and printed with a K suffix, so 4000 shows as 4.0K and
            // 1500 as 1.5K.
            float prf = (float) bMode.getPrf();
            prf /= 1000;
            prfText.setText(prf + "K");

            // The steer button is dimmed and disabled unless the session's program lists at least
            // two PW steering angles.
            int num = ((BaseProfile) bMode.program).advancedSettings.pwSteeringCount;

            if (num < 2) {
                steerLayout.setAlpha(0.5f);
                steerLayout.setEnabled(false);
            } else {
                steerLayout.setAlpha(1.0f);
                steerLayout.setEnabled(true);
            }

            // && binds tighter than ||. The flow row is therefore hidden when the device is
            // neither mode 8 nor a code starting with "UL-1E ", or when the saved exam mode for
            // this prefix is not VesselFlow.
            if (profile.advancedSettings.mode != 8 && !profile.code.startsWith("UL-1E ")
                    || !PrefsInstance.getInstance(null).getExamMode(profile.getPrefix()).equals("VesselFlow")) {
                flowLayout.setVisibility(View.GONE);
            } else {
                // Flow state is taken from the PRF index: 0 to 3 means off and 4 or above means
                // on. The shared preference flag is set to match.
                if (bMode.getPrfIndex() < 4) {
                    flowOn = false;

                    flowOnText.setBackground(null);
                    flowOnText.setText(getString(R.string.switch_off));
                    PrefsInstance.getInstance(null).flowEnabled = false;
                } else {
                    flowOn = true;
                    flowOnText.setBackgroundResource(R.drawable.bg_shape_black_stroke);
                    flowOnText.setText(getString(R.string.switch_on));
                    PrefsInstance.getInstance(null).flowEnabled = true;
                }
                flowLayout.setVisibility(View.VISIBLE);
            }
        }

        gainPicker = (PickerView) view.findViewById(R.id.pwex_fragment_gain_pic);
        List<String> data = new ArrayList<>();
        // Labels are the strings 0 to 99, and the select callback parses them back, so a label's
        // text is its gain value.
        for (int i = 0; i < 100; i++) {
            data.add("" + i);
        }
        gainPicker.setData(data);
        gainPicker.setOnSelectListener(new PickerView.SelectListener() {

            @Override
            public void onSelect(String text, int index) {
                // When this view was built without a BModeState, the live session is checked
                // instead, and a colour session gets its gate gain set.
                if (bMode != null) {
                    int gain = Integer.parseInt(text);
                    bMode.setGain(gain);
                } else if (DeviceMonitor.getInstance(null).session instanceof ColorSettings) {
                    ((ColorSettings) DeviceMonitor.getInstance(null).session).setBdGain(Integer.parseInt(text));
                }
            }
        });

        return view;
    }

    @Override
    public void refreshState(boolean force) {
        Session session = DeviceMonitor.getInstance(null).session;
        if (session == null) {
            return;
        }

        if (session instanceof BModeState) {
            prfLayout.setVisibility(View.VISIBLE);

            DeviceMonitor monitor = DeviceMonitor.getInstance(null);
            BaseProfile profile = (BaseProfile) monitor.currentDevice;
            BModeState bMode = ((BModeState) session);
            // Same samples-to-millimetres formula as onCreateView, rounded half up inside one
            // expression.
            int displayWidth = (int) (bMode.getGateSize() / profile.settings.getRate(bMode.getZoom()) * 1560.0f / 2.0f * 1000.0f + 0.5f);
            volumeText.setText(displayWidth + "mm");
            steerText.setText(FormatUtils.newBuilder("").append(bMode.getSteerAngle()).toString());

            float prf = (float) bMode.getPrf();
            prf /= 1000;
            prfText.setText(prf + "K");

            // Unlike onCreateView, the row is hidden here when Units.getSteerCount() is 4 or less
            // and the code does not start with "UL-1E" (no trailing space), or when the exam mode
            // is not VesselFlow.
            if (Units.getSteerCount() <= 4 && !profile.code.startsWith("UL-1E")
                    || !PrefsInstance.getInstance(null).getExamMode(profile.getPrefix()).equals("VesselFlow")) {
                flowLayout.setVisibility(View.GONE);
            } else {
                if (bMode.getPrfIndex() < 4) {
                    flowOn = false;

                    flowOnText.setBackground(null);
                    flowOnText.setText(getString(R.string.switch_off));
                    PrefsInstance.getInstance(null).flowEnabled = false;
                } else {
                    flowOn = true;
                    flowOnText.setBackgroundResource(R.drawable.bg_shape_black_stroke);
                    flowOnText.setText(getString(R.string.switch_on));
                    PrefsInstance.getInstance(null).flowEnabled = true;
                }
                flowLayout.setVisibility(View.VISIBLE);
            }
            // Here the steering count comes from the current device profile, whereas onCreateView
            // reads it from the session's program.
            int count = profile.advancedSettings.pwSteeringCount;
            if (count < 2) {
                steerLayout.setAlpha(0.5f);
                steerLayout.setEnabled(false);
            } else {
                steerLayout.setAlpha(1.0f);
                steerLayout.setEnabled(true);
            }
        } else {
            // Any session that is not a BModeState is treated as ColorSettings, and the PRF and
            // flow rows are hidden for it.
            prfLayout.setVisibility(View.GONE);
            flowLayout.setVisibility(View.GONE);

            ColorSettings state = (ColorSettings) session;
            BaseColorMode mode = (BaseColorMode) session.program;
            // getStepIndex takes the place of the gate size in the same millimetre formula, with
            // the rate taken from the colour program's settings.
            float depth = state.getStepIndex() / mode.settings.getRate(state.getZoom()) * 1560.0f / 2.0f * 1000.0f;

            volumeText.setText((int) (depth + 0.5f) + "mm");
            steerText.setText(FormatUtils.newBuilder("").append(state.getBdSteerValue()).toString());
            angleText.setText(FormatUtils.newBuilder("").append(state.bdParams.angle).toString());

            List<String> items = new ArrayList<>();
            // The colour gain range is wider, so the picker is refilled with 0 to 199 on every
            // colour refresh.
            for (int i = 0; i < 200; i++) {
                items.add("" + i);
            }
            gainPicker.setData(items);
        }
        // Both branches end by selecting Units.getGain() in the picker.
        int gain = Units.getGain();
        gainPicker.setSelected(gain);
    }

    @Override
    public void onClick(View v) {
        DeviceMonitor monitor;
        BModeState bMode;
        float prf;
        TextView textView;
        int angle;
        int prfIndex;
        int step;

        // Colour sessions go to onColourGateClick for every button except baseline, which acts on
        // the viewer rather than the session.
        if (DeviceMonitor.getInstance(null).session instanceof ColorSettings && v.getId() != R.id.pwex_fragment_baseline) {
            onColourGateClick((ColorSettings) DeviceMonitor.getInstance(null).session, v.getId());
            return;
        }
        switch (v.getId()) {
            case R.id.pwex_fragment_volume:
                monitor = DeviceMonitor.getInstance(null);
                if (monitor != null && monitor.currentDevice != null) {
                    bMode = (BModeState) monitor.session;
                    // The current sample-volume index is the low byte of commandPacket.stopByte,
                    // read as unsigned. It advances by one and wraps at getVolumeCount, so with 5
                    // volumes, index 4 goes to 0.
                    int currentVolume = bMode.commandPacket.stopByte & 0xff;
                    currentVolume = currentVolume + 1;
                    int count = ((BaseProfile) bMode.program).getVolumeCount();
                    currentVolume = currentVolume % count;
                    bMode.setGateSizeIndex(currentVolume);
                    // When BaseScanView is not live, updateLiveState(true, false) makes the
                    // current view pick up the change. The other buttons do the same.
                    if (!BaseScanView.liveMode) {
                        BaseScanView.currentView.updateLiveState(true, false);
                    }
                    BaseProfile device = (BaseProfile) DeviceMonitor.getInstance(null).currentDevice;
                    float finalValue = bMode.getGateSize() / device.settings.getRate(bMode.getZoom()) * 1560.0f / 2.0f * 1000.0f;
                    int displayValue = (int) (finalValue + 0.5);
                    volumeText.setText(FormatUtils.newBuilder("").append(displayValue).append("mm").toString());
                    return;
                }
                return;
            case R.id.pwex_fragment_steer:
                monitor = DeviceMonitor.getInstance(null);
                if (monitor != null && monitor.currentDevice != null) {
                    bMode = (BModeState) monitor.session;
                    int currentMode = bMode.getMode();
                    // Steering is cycled only in mode 7. In any other mode the click only leads to
                    // the refresh below.
                    if (currentMode == 7) {
                        int count = bMode.getSteerIndex();
                        count = count + 1;
                        int maxMode = ((BaseProfile) bMode.program).advancedSettings.pwSteeringCount;
                        // The next steering index wraps at pwSteeringCount, so with 3 angles,
                        // index 2 goes to 0. Its angle is then looked up in pwSteeringAngles.
                        count = count % maxMode;

                        BaseProfile device = (BaseProfile) bMode.program;

                        int direction = device.advancedSettings.pwSteeringAngles[count];
                        int steer = bMode.getSteerAngle();
                        int depth = bMode.getGateDepth();
                        int width = bMode.getGateSize();
                        float depthValue = (float) bMode.getGateLine();
                        int imageWidth = device.getWidth();
                        int imageHeight = device.settings.frameSize;
                        // The gate centre (gate line, depth plus half the gate size) is mapped to
                        // screen space at the current steer and rotated to the new angle, so the
                        // gate position follows the new steering.
                        float depthBase = (float) (depth + width / 2.0);
                        ViewRenderer.FloatPoint src = new ViewRenderer.FloatPoint(depthValue, depthBase);
                        ViewRenderer renderer = BaseScanView.currentView.getState();
                        ViewRenderer.FloatPoint pt = renderer.rotatePoint(renderer.toScreenPointRotated(src, steer), direction);
                        int adjustedX = (int) (pt.posX + 0.5d);
                        // Y is moved back from the centre to the gate's top edge by subtracting
                        // half the gate size, then rounded.
                        int adjustedY = (int) ((((double) pt.posY) - (((double) ((float) width)) / 2.0d)) + 0.5d);
                        // X is clamped to the range 0 to imageWidth - 1.
                        if (adjustedX < 0) {
                            adjustedX = 0;
                        } else if (adjustedX >= imageWidth) {
                            adjustedX = imageWidth - 1;
                        }
                        int adjustedYValue;
                        // The top edge is kept at 0 or more and at most imageHeight - width, so
                        // the whole gate fits in the frame height.
                        if (adjustedY < 0) {
                            adjustedYValue = 0;
                        } else {
                            adjustedYValue = adjustedY + width < imageHeight ? adjustedY : imageHeight - width;
                        }

                        bMode.setSteerIndex(count);
                        bMode.setGateDepth(adjustedYValue);
                        bMode.setGateLine(adjustedX);

                        steerText.setText(FormatUtils.newBuilder("").append(bMode.getSteerAngle()).toString());
                    }
                    if (BaseScanView.liveMode) {
                        return;
                    }
                    BaseScanView.currentView.updateLiveState(true, false);
                    return;
                }
                return;
            case R.id.pwex_fragment_angle:
                monitor = DeviceMonitor.getInstance(null);
                if (monitor != null && monitor.currentDevice != null) {
                    bMode = (BModeState) monitor.session;
                    angle = bMode.getAngle();
                    // Integer division rounds toward zero, then 5 is added. So 83 gives 85, -7
                    // gives 0, and 85 would give 90, which wraps to -85.
                    int adjustedAngle = (angle / 5) * 5 + 5;
                    if (adjustedAngle > 85) {
                        adjustedAngle = -85;
                    }
                    bMode.setAngle(adjustedAngle);
                    angleText.setText(FormatUtils.newBuilder("").append(bMode.getAngle()).toString());
                    if (BaseScanView.liveMode) {
                        return;
                    }
                    BaseScanView.currentView.updateLiveState(true, false);
                    return;
                }
                return;
            case R.id.pwex_fragment_angle_e:
                monitor = DeviceMonitor.getInstance(null);
                if (monitor != null && monitor.currentDevice != null) {
                    bMode = (BModeState) monitor.session;
                    angle = bMode.getAngle();
                    // Cycles 0 to 60, then to -60, then back to 0. Any angle from 0 to 59 jumps to
                    // 60, 60 or more goes to -60, and any negative angle goes to 0.
                    if (angle < 0 || angle >= 60) {
                        angle = angle >= 60 ? -60 : 0;
                    } else {
                        angle = 60;
                    }
                    bMode.setAngle(angle);
                    if (!BaseScanView.liveMode) {
                        BaseScanView.currentView.updateLiveState(true, false);
                    }
                    textView = angleText;
                    StringBuilder sb = FormatUtils.newBuilder("");
                    sb.append(bMode.getAngle());
                    textView.setText(sb.toString());
                    return;
                }
                return;
            case R.id.pwex_fragment_prf: {
                monitor = DeviceMonitor.getInstance(null);
                bMode = (BModeState) monitor.session;
                if (bMode != null) {
                    BaseProfile device = (BaseProfile) monitor.currentDevice;
                    // Outside mode 8, or with flow off, the PRF index cycles 0 to 3.
                    if (device.advancedSettings.mode != 8 || !flowOn) {
                        step = (bMode.getPrfIndex() + 1) % 4;
                        bMode.setPrfIndex(step);
                    } else if (PrefsInstance.getInstance(null).getExamMode(device.getPrefix()).equals("VesselFlow")) {
                        // In VesselFlow with flow on, the index wraps at getPrfCount and is lifted
                        // by 4 if it falls below 4, so it stays in the flow range. With 7 PRFs, 6
                        // goes to 0 and then to 4.
                        prfIndex = (bMode.getPrfIndex() + 1) % device.getPrfCount();
                        if (prfIndex < 4) {
                            prfIndex += 4;
                        }
                        bMode.setPrfIndex(prfIndex);
                    } else {
                        step = (bMode.getPrfIndex() + 1) % 4;
                        bMode.setPrfIndex(step);
                    }
                }
                if (!BaseScanView.liveMode) {
                    BaseScanView.currentView.updateLiveState(true, false);
                }
                prf = (float) bMode.getPrf();
                prf /= 1000;
                textView = prfText;
                StringBuilder sb = new StringBuilder();
                sb.append("");
                sb.append(prf);
                sb.append("K");
                textView.setText(sb.toString());
                return;
            }
            case R.id.pwex_fragment_baseline: {
                // The baseline belongs to a PwExViewer, which is either the current view or the
                // active half of a DoubleViewer. Any other view ignores the click.
                BaseScanView currentView1 = BaseScanView.currentView;
                if (!(currentView1 instanceof PwExViewer)) {
                    if (!(currentView1 instanceof DoubleViewer)) {
                        return;
                    }
                    currentView1 = ((DoubleViewer) currentView1).activeViewer;
                    if (!(currentView1 instanceof PwExViewer)) {
                        return;
                    }
                }
                PwExViewer viewer = (PwExViewer) currentView1;
                // cycles through five baseline positions
                int baseLineIndex = (viewer.getDefaultMode() + 1) % 5;
                viewer.motionView.setBaseLineIndex(baseLineIndex);
                return;
            }
            case R.id.pwex_fragment_flow:
                monitor = DeviceMonitor.getInstance(null);
                bMode = (BModeState) monitor.session;

                if (bMode != null) {
                    BaseProfile deviceInfo = (BaseProfile) monitor.currentDevice;
                    String saveMode = PrefsInstance.getInstance(null).getExamMode(deviceInfo.getPrefix());
                    // In VesselFlow on a mode-8 device, the click toggles flow. The PRF index
                    // range, not flowOn, decides the current state.
                    if (saveMode.equals("VesselFlow")) {
                        if (deviceInfo.advancedSettings.mode == 8) {
                            if (bMode.getPrfIndex() < 4) {
                                flowOn = true;
                                flowOnText.setBackgroundResource(R.drawable.bg_shape_black_stroke);
                                flowOnText.setText(getString(R.string.switch_on));
                                // Turning flow on also asks the PW viewer, whether direct or
                                // inside a DoubleViewer, to detect the vessel.
                                BaseScanView currentView2 = BaseScanView.currentView;
                                if (currentView2 instanceof PwExViewer) {
                                    ((PwExViewer) currentView2).detectVessel();
                                } else if (currentView2 instanceof DoubleViewer) {
                                    currentView2 = ((DoubleViewer) currentView2).activeViewer;
                                    if (currentView2 instanceof PwExViewer) {
                                        ((PwExViewer) currentView2).detectVessel();
                                    }
                                }
                                PrefsInstance.getInstance(null).flowEnabled = true;

                                // The flow PRF index comes from the bd_PRF_flow entry of the saved
                                // exam settings. A JSONException, such as a missing key, leaves
                                // the default of 6.
                                JSONObject json = PrefsInstance.getInstance(null).getExamSettings(deviceInfo.getPrefix(),
                                        saveMode);
                                int varStep = 6;

                                try {
                                    String prfVar = json.getString("bd_PRF_flow");
                                    varStep = Integer.parseInt(prfVar);
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }

                                bMode.setPrfIndex(varStep);
                                bMode.setFlowEnabled(true);

                            } else {
                                flowOn = false;

                                flowOnText.setBackground(null);
                                flowOnText.setText(getString(R.string.switch_off));
                                PrefsInstance.getInstance(null).flowEnabled = false;

                                // Turning flow off restores bd_PRF from the same settings, default
                                // 3. It is capped at 3 so the index always leaves the flow range.
                                JSONObject json = PrefsInstance.getInstance(null).getExamSettings(deviceInfo.getPrefix(),
                                        saveMode);
                                int varStep = 3;
                                try {
                                    String prfVar = json.getString("bd_PRF");
                                    varStep = Integer.parseInt(prfVar);
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }

                                if (varStep > 3) {
                                    varStep = 3;
                                }
                                bMode.setPrfIndex(varStep);
                            }
                        } else {
                            // On a non-mode-8 device in VesselFlow, a code starting with "UL-1E "
                            // toggles flow. Switching on sets MainActivity's flow mode to 5 and
                            // its index to 0, sets PRF index 2, and enables flow and tracking.
                            if (deviceInfo.code.startsWith("UL-1E ")) {
                                if (!flowOn) {
                                    flowOn = true;
                                    flowOnText.setBackgroundResource(R.drawable.bg_shape_black_stroke);
                                    flowOnText.setText(getString(R.string.switch_on));
                                    MainActivity.flowMode = 5;
                                    MainActivity.flowModeIndex = 0;
                                    bMode.setPrfIndex(2);
                                    bMode.setFlowEnabled(true);
                                    bMode.setFlowTracking(true);
                                } else {
                                    flowOn = false;

                                    flowOnText.setBackground(null);
                                    flowOnText.setText(getString(R.string.switch_off));
                                }
                            }
                            // Every such click then advances the PRF index, wrapping at
                            // getPrfCount. When a UL-1E device switches on, the 2 just set becomes
                            // 3.
                            int varStep = (bMode.getPrfIndex() + 1) % deviceInfo.getPrfCount();
                            bMode.setPrfIndex(varStep);
                        }
                    } else {
                        // Outside VesselFlow, the PRF index just cycles 0 to 3.
                        int varStep = (bMode.getPrfIndex() + 1) % 4;
                        bMode.setPrfIndex(varStep);
                    }

                    // The shared flag is synced to flowOn whichever branch ran, including the
                    // UL-1E switch-off, which does not set it itself.
                    PrefsInstance.getInstance(null).flowEnabled = flowOn;

                    prf = (float) bMode.getPrf();
                    prf /= 1000;
                    textView = prfText;

                    StringBuilder sb = new StringBuilder();
                    sb.append("");
                    sb.append(prf);
                    sb.append("K");

                    textView.setText(sb.toString());
                    return;
                } else {
                    return;
                }
            default:
                return;
        }
    }

    /** SV, Steer and the angles on the colour family's own PW gate (bdParams); its PRF follows the depth zone. */
    public void onColourGateClick(ColorSettings state, int id) {
        // The angle is read before any change, so both angle buttons compute from the current
        // value.
        BaseColorMode mode = (BaseColorMode) state.program;
        int angle = state.bdParams.angle;
        if (id == R.id.pwex_fragment_volume) {
            // The start point's low byte and the program's bdVolume are each doubled, but a
            // bdVolume of 128 or more gives 16 instead. So a bdVolume of 10 passes 20 and one of
            // 130 passes 16.
            state.setBdStartVolume((state.bdParams.startPoint & 255) * 2, mode.bdVolume < 128 ? mode.bdVolume * 2 : 16);
        } else if (id == R.id.pwex_fragment_steer) {
            // The next steering index wraps at getSteerCount, so with 3 angles, 2 goes to 0. The
            // value passed on is the program's getSteerAngle for that index.
            state.setBdSteerIndex(mode.getSteerAngle((state.bdParams.steer + 1) % mode.getSteerCount()));
        } else if (id == R.id.pwex_fragment_angle) {
            // Both angle buttons follow the B-mode rules: step to the next multiple of 5, with
            // anything above 85 wrapping to -85; or cycle 0, 60, -60.
            state.setBdAngle((angle / 5) * 5 + 5 > 85 ? -85 : (angle / 5) * 5 + 5);
        } else if (id == R.id.pwex_fragment_angle_e) {
            state.setBdAngle(angle < 0 || angle >= 60 ? (angle >= 60 ? -60 : 0) : 60);
        }
        // refreshState rewrites all labels from the colour session, so no single label is set
        // here.
        refreshState(true);
        if (!BaseScanView.liveMode) {
            BaseScanView.currentView.updateLiveState(true, false);
        }
    }

    @Override
    public void onModeChanged(String modeName) {
        // Only mode-8 devices and codes starting with "UL-1E " carry the flow row. For them the
        // session is cast to BModeState.
        BaseProfile deviceInfo = (BaseProfile) DeviceMonitor.getInstance(null).currentDevice;
        if (deviceInfo.advancedSettings.mode == 8 ||
                ((deviceInfo.code.startsWith("UL-1E ")))) {
            BModeState bMode = (BModeState) DeviceMonitor.getInstance(null).session;

            int step = bMode.getPrfIndex();

            // Entering VesselFlow shows the row with flow off and caps a PRF index above 4 at 3.
            // Leaving it hides the row and moves an index above 4 down by 4. So 6 becomes 3 on
            // entry and 2 on exit, while exactly 4 is kept either way.
            if (modeName.equals("VesselFlow")) {

                if (step > 4) {
                    step = 3;
                }
                flowLayout.setVisibility(View.VISIBLE);

                flowOn = false;

                flowOnText.setBackground(null);
                flowOnText.setText(getString(R.string.switch_off));
                PrefsInstance.getInstance(null).flowEnabled = false;
            } else {
                if (step > 4) {
                    step = step - 4;
                }
                flowLayout.setVisibility(View.GONE);
            }

            bMode.setPrfIndex(step);
            float prf = (float) bMode.getPrf();
            prf /= 1000;
            prfText.setText(prf + "K");
        } else {
            flowLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void applyConfig(JSONObject json) {
        // Each key is read in its own try block, so a missing bd_PRF does not stop the gain from
        // being applied.
        BaseProfile deviceInfo = (BaseProfile) DeviceMonitor.getInstance(null).currentDevice;
        try {
            int value = json.getInt("bd_PRF");

            // bd_PRF is an index into the device's pwPrfs table. The label shows that PRF divided
            // by 1000, as elsewhere.
            float prf = (float) deviceInfo.advancedSettings.pwPrfs[value];
            prf /= 1000;
            prfText.setText(prf + "K");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            int gain = json.getInt("COLOR_BD_GAIN");
            gainPicker.setSelected(gain);
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Returns the shared instance, creating it on the first call. Later calls return the same
     * object until instance is reassigned.
     */
    public static PwexButtonFragment getInstance() {
        if (instance == null) {
            instance = new PwexButtonFragment();
        }
        return instance;
    }
}
