/*
 * A panel fragment that shows PRF, wall filter, a colour-bar toggle, steer angle and a gain picker
 * for whichever session DeviceMonitor holds, a BModeState or a ColorSettings. onCreateView binds
 * the views and fills them from that session, onHiddenChanged refreshes them on each show or hide,
 * and applyConfig fills them from a JSON object. Clicks step the session's PRF, wall filter or
 * steer index modulo the profile's count and update the matching label. When the scan view is not
 * live, a click then calls updateLiveState(true, false) on BaseScanView.currentView. getInstance
 * hands out one shared instance.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.lanrelor.BaseScanView;
import app.lanrelor.ColorViewer;
import app.lanrelor.LanreLorViewer;
import app.lanrelor.DoubleViewer;
import app.device.profile.BModeState;
import app.device.profile.BaseProfile;
import app.device.profile.ColorSettings;
import app.device.profile.DeviceMonitor;
import app.device.profile.Session;
import app.device.profile.ViewRenderer;
import app.util.format.FormatUtils;

import com.contec.CMS1600VET.R;
import com.mimero.pvus_android.PickerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LanreLorFragment extends BaseFragment implements View.OnClickListener {

    public TextView prfValue,wfValue;
    public  TextView colorBarFlipValue,colorSteerValue;
    public LinearLayout prfLayout,wfLayout,colorBarFlipLayout,colorSteerLayout;
    public PickerView gainPicker;
    /**
     * Set only by getInstance in this class and never cleared here, so the same fragment object is
     * reused.
     */
    public static LanreLorFragment instance;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lanrelor_button, container, false);

        prfLayout = view.findViewById(R.id.lanrelor_fragment_prf);

        prfLayout.setOnClickListener(this);


        wfLayout = view.findViewById(R.id.lanrelor_fragment_wf);
        wfLayout.setOnClickListener(this);


        colorBarFlipLayout = view.findViewById(R.id.lanrelor_fragment_color_bar_flip);

        colorBarFlipLayout.setOnClickListener(this);

        colorSteerLayout = view.findViewById(R.id.lanrelor_fragment_color_steer);

        colorSteerLayout.setOnClickListener(this);


        prfValue = view.findViewById(R.id.lanrelor_fragment_prf_value);
        wfValue = view.findViewById(R.id.lanrelor_fragment_wf_value);

        colorBarFlipValue = view.findViewById(R.id.lanrelor_fragment_color_bar_flip_value);


        colorSteerValue = view.findViewById(R.id.lanrelor_fragment_color_steer_value);


        DeviceMonitor monitor = DeviceMonitor.getInstance(null);

        // MainActivity makes every panel at start, also while a B-only probe's session (BModeSettings) is connected
        final BModeState bMode = monitor.session instanceof BModeState ? (BModeState) monitor.session : null;



        gainPicker = view.findViewById(R.id.lanrelor_fragment_gain_pic);

        // Position i holds the text of i, from "0" to "99", so a gain value can be passed straight
        // to setSelected as its position.
        List<String> dataList = new ArrayList<String>();
        for (int i = 0; i < 100; i++) {
            dataList.add("" + i);
        }

        gainPicker.setData(dataList);
        // bMode was captured when the view was built, so the listener keeps writing to that
        // object. Only when bMode is null does it look up the current session and apply the gain
        // to a ColorSettings through setBcGain.
        gainPicker.setOnSelectListener(new PickerView.SelectListener() {

            @Override
            public void onSelect(String text,int position) {
                if (bMode != null) {
                    int gain = Integer.parseInt(text);
                    bMode.setGain(gain);
                } else if (DeviceMonitor.getInstance(null).session instanceof ColorSettings) {
                    ((ColorSettings) DeviceMonitor.getInstance(null).session).setBcGain(Integer.parseInt(text));
                }
            }
        });

        if (bMode != null) {



            BaseProfile profile = (BaseProfile) monitor.currentDevice;

            // PRF is shown in kHz and halved when advancedSettings.mode is 1: a PRF of 4000 gives
            // 4.0, then 2.0 in mode 1, shown as "2.0K".
            float kValueF = bMode.getPrf()/1000.0f;
            if (profile.advancedSettings.mode==1)
                kValueF/=2;
            prfValue.setText(kValueF+"K");

            wfValue.setText(FormatUtils.newBuilder("").append(bMode.getWallFilter()).toString());

            colorSteerValue.setText(FormatUtils.newBuilder("").append(bMode.getSteerAngle()).toString());



            int gainProgress = bMode.getGain();
            gainPicker.setSelected(gainProgress);

        }
        // the colour family's colour PRF follows the depth zone and it has no wall filter (as onHiddenChanged shows)
        if (monitor.session instanceof ColorSettings) { prfLayout.setVisibility(View.GONE); wfLayout.setVisibility(View.GONE); }
        BaseScanView baseScanView = BaseScanView.currentView;
        // The toggle shows "on" with a stroked background when the current scan view supports
        // freeze, and "off" otherwise; a null view counts as off.
        if (baseScanView!=null&&baseScanView.supportsFreeze()){

            colorBarFlipValue.setText(getString(R.string.switch_on));

            colorBarFlipValue.setBackgroundResource(R.drawable.bg_shape_black_stroke);
        }
        else{

            colorBarFlipValue.setText(getString(R.string.switch_off));
            colorBarFlipValue.setBackgroundResource(R.drawable.bg_shape_black);
        }


        return view;
    }



    @Override
    public void onHiddenChanged(boolean hidden) {
        if (BaseScanView.currentView.supportsFreeze()){


            colorBarFlipValue.setText(getString(R.string.switch_on));
            colorBarFlipValue.setBackgroundResource(R.drawable.bg_shape_black_stroke);
        }
        else{

            colorBarFlipValue.setText(getString(R.string.switch_off));
            colorBarFlipValue.setBackgroundResource(R.drawable.bg_shape_black);
        }

        // A null session, or one that is neither type, leaves every label except the toggle above
        // unchanged.
        Session session = DeviceMonitor.getInstance(null).session;
        if (session != null) {
            if (session instanceof BModeState){
                BModeState bMode = (BModeState) session;
                prfLayout.setVisibility(View.VISIBLE);
                wfLayout.setVisibility(View.VISIBLE);


                float kValueF = bMode.getPrf()/1000.0f;


                BaseProfile profile = (BaseProfile)DeviceMonitor.getInstance(null).currentDevice;

                String serialName = profile.code;

                // Here the halving needs both mode 1 and a profile code that starts with this
                // prefix, while onCreateView, the PRF click and applyConfig halve on mode 1 alone.
                if (serialName.startsWith("PA-2C ")&&profile.advancedSettings.mode==1)
                    kValueF/=2;

                prfValue.setText(kValueF+"K");



                colorSteerValue.setText(FormatUtils.newBuilder("").append(bMode.getSteerAngle()).toString());
                wfValue.setText(FormatUtils.newBuilder("").append(bMode.getWallFilter()).toString());

                // Here the gain comes from Units.getGain() rather than from the session.
                int current = Units.getGain();

                gainPicker.setSelected(current);
            }
            else if (session instanceof ColorSettings){

                prfLayout.setVisibility(View.GONE);
                wfLayout.setVisibility(View.GONE);
                ColorSettings colorSettings = (ColorSettings) session;
                colorSteerValue.setText(FormatUtils.newBuilder("").append(colorSettings.getSteerAngle()).toString());

                int current =Units.getGain();


                // The colour session gets 200 gain choices, "0" to "199", which replace the 100
                // set in onCreateView; the list is rebuilt on every call.
                List<String> dataList = new ArrayList<String>();
                for (int i = 0; i < 200; i++) {
                    dataList.add("" + i);
                }

                gainPicker.setData(dataList);

                gainPicker.setSelected(current);

            }
            else{
                return;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.lanrelor_fragment_prf:{
                DeviceMonitor monitor = DeviceMonitor.getInstance(null);

                BModeState session = (BModeState) monitor.session;
                if (session != null) {
                    BaseProfile profile = (BaseProfile) DeviceMonitor.getInstance(null).currentDevice;
                    // The PRF index steps by one and wraps at the profile's PRF count: with 5
                    // PRFs, index 4 goes to 0.
                    int index = (session.getPrfIndex() + 1)%profile.getPrfCount();

                    session.setPrfIndex(index);



                    float kValue = session.getPrf()/1000.0f;

                    if (profile.advancedSettings.mode==1)
                        kValue/=2;

                    prfValue.setText(kValue+"K");

                }

                // While the view is live the method returns here; when it is frozen,
                // updateLiveState(true, false) is called on the current scan view after the
                // change. The wall-filter and steer cases end the same way.
                if (BaseScanView.liveMode)
                    return;
                BaseScanView.currentView.updateLiveState(true, false);
                return;
            }
            case R.id.lanrelor_fragment_wf:{
                DeviceMonitor monitor = DeviceMonitor.getInstance(null);


                BModeState session = (BModeState) monitor.session;
                if (session != null) {


                    // Here the wall-filter value itself is stepped by one modulo the program's
                    // wall-filter count, so with 4 filters the value 3 wraps to 0.
                    int index = (session.getWallFilter() + 1)%((BaseProfile)session.program).getWallFilterCount();
                    session.setWallFilter(index);
                    wfValue.setText(FormatUtils.newBuilder("").append(session.getWallFilter()).toString());

                }



                if (BaseScanView.liveMode)
                    return;
                BaseScanView.currentView.updateLiveState(true, false);
                return;
            }
            case R.id.lanrelor_fragment_color_bar_flip:{
                BaseScanView exViewer = BaseScanView.currentView;
                // A DoubleViewer passes the toggle to its active viewer. A LanreLorViewer flips
                // zoomed, a ColorViewer flips flipped, and any other viewer is left unchanged.
                if (BaseScanView.currentView instanceof DoubleViewer){
                    exViewer = ((DoubleViewer) BaseScanView.currentView).activeViewer;
                }


                if (exViewer instanceof LanreLorViewer){




                    ((LanreLorViewer) exViewer).zoomed = !((LanreLorViewer) exViewer).zoomed;
                }
                else if (exViewer instanceof ColorViewer){
                    ((ColorViewer) exViewer).flipped = !((ColorViewer) exViewer).flipped;
                }
                // The label then follows that viewer's supportsFreeze(), not the flag just
                // toggled.
                if (exViewer!=null&&exViewer.supportsFreeze()){

                    colorBarFlipValue.setText(getString(R.string.switch_on));

                    colorBarFlipValue.setBackgroundResource(R.drawable.bg_shape_black_stroke);
                }
                else{
                    colorBarFlipValue.setText(getString(R.string.switch_off));
                    colorBarFlipValue.setBackgroundResource(R.drawable.bg_shape_black);
                }

                return;
            }
            case R.id.lanrelor_fragment_color_steer:{
                DeviceMonitor monitor = DeviceMonitor.getInstance(null);

                // With no monitor or no device, the click ends with no change and no live-state
                // update.
                if (monitor == null || monitor.currentDevice == null)
                    return;
                if (monitor.session instanceof ColorSettings) {   // the colour family steers its own colour frame
                    ColorSettings colorSettings = (ColorSettings) monitor.session;
                    BaseProfile probe = (BaseProfile) colorSettings.program;
                    // Steps the colour steer index by one modulo the probe's steer count and
                    // applies the angle for that index.
                    colorSettings.setBcSteer(probe.getSteerAngle((colorSettings.bcParams.steer + 1) % probe.getSteerCount()));
                    colorSteerValue.setText(FormatUtils.newBuilder("").append(colorSettings.getSteerAngle()).toString());
                }
                BModeState session = monitor.session instanceof BModeState ? (BModeState) monitor.session : null;
                if (session != null) {


                    // newBeam is the next steer index, wrapping at the steer count, and newGroup
                    // is the angle for that index.
                    int newBeam = (session.getSteerIndex() + 1) % ((BaseProfile) session.program).getSteerCount();
                    int newGroup = ((BaseProfile) session.program).getSteerAngle(newBeam);
                  int   steering =  session.getSteerAngle();



                    int startLine = session.getStartLine();
                    int endLine = session.getEndLine();

                    int mWidth = session.getRegionHeight();

                    int yCoord = session.getRegionTop();
                    int count = ((BaseProfile) session.program).getWidth();

                    // Re-center the line range on the box center after rotating it to the new steer angle
                    ViewRenderer renderer = BaseScanView.currentView.getState();
                    ViewRenderer.FloatPoint center_ray = new ViewRenderer.FloatPoint((float) ((startLine + endLine + 1) / 2.0), (float) (yCoord + mWidth / 2.0));
                    center_ray =  renderer.toScreenPointRotated(center_ray, steering);
                    int noff_in_table =endLine -  startLine;
                    // Converts the centre with the current angle and rotates it to the new one.
                    // The range then starts half its span left of the new centre x, rounded by
                    // adding 0.5 and truncating: for x 20.0 and span 19, 20 - 10 + 0.5 = 10.5
                    // gives 10.
                    int starti = (int) (renderer.rotatePoint(center_ray, newGroup).posX - (float)(noff_in_table + 1) / 2.0 + 0.5);

                    int endi = starti + noff_in_table;

                    // Clamping shifts the range rather than shrinking it, so its width is kept: a
                    // start of -4 with span 19 becomes 0 to 19, and with 128 lines a range of 115
                    // to 134 becomes 108 to 127.
                    if (starti < 0) {
                        endi += -starti;
                        starti = 0;
                    }
                    if (endi >= count) {
                        starti -= endi - count + 1;
                        endi = count - 1;
                    }

                    // The steer index and line range are written only after the geometry above has
                    // used the old angle.
                    session.setSteerIndex(newBeam);
                    session.setLineRange(starti, endi);


                    colorSteerValue.setText(FormatUtils.newBuilder("").append(session.getSteerAngle()).toString());
                }

                if (BaseScanView.liveMode)
                    return;
                BaseScanView.currentView.updateLiveState(true, false);

                return;
            }
            default:
                return;
        }


    }

    /**
     * Returns the shared fragment, creating it on the first call.
     */
    public static LanreLorFragment getInstance() {

           if(instance==null) {
               instance = new LanreLorFragment();
           }
           return instance;
    }

    @Override
    public void applyConfig(JSONObject object){
        // Fills the labels from JSON: bc_PRF and COLOR_BC_STEER_INDEX are indexes into the
        // profile's colorPrfs and colorSteeringAngles, bc_WF is shown as given, and bc_gain is
        // used as the picker position.
        BaseProfile profile = (BaseProfile) DeviceMonitor.getInstance(null).currentDevice;

        try {
          int index = object.getInt("bc_PRF");
            float prf = profile.advancedSettings.colorPrfs[index];

            float kValueF = prf/1000.0f;
            if (profile.advancedSettings.mode==1)
                kValueF/=2;
            prfValue.setText(kValueF+"K");

               String wf = object.getString("bc_WF");

              wfValue.setText(wf);

            int gainProgress = object.getInt("bc_gain");
            gainPicker.setSelected(gainProgress);
            int steerIndex = object.getInt("COLOR_BC_STEER_INDEX");
            int steerAngle = profile.advancedSettings.colorSteeringAngles[steerIndex];
            colorSteerValue.setText(steerAngle+"");

        } catch (JSONException e) {
            // A missing or mistyped key stops the updates at that key; labels set before it keep
            // their new values.
            e.printStackTrace();
        }
    }


}
