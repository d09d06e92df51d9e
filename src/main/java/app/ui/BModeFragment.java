/*
 * Drives the B-mode control panel by mirroring and editing the shared BModeSettings session held
 * by the DeviceMonitor singleton. onCreateView inflates the buttons and registers this fragment as
 * the click and seek-bar listener for every control. refreshState reads the current program and
 * session to dim or enable controls, fill value labels, load the eight gain bars and show the lung
 * and biopsy rows. onClick cycles or toggles one setting and, when the scan view is not live, asks
 * the current view to update. Bar moves write gain bands back to the session, and onResume reloads
 * them. The expand flags and a handler for the compound row sit on one shared instance from
 * getInstance.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.lanrelor.BaseScanView;
import app.lanrelor.DoubleViewer;
import app.lanrelor.EnhanceViewer;
import app.lanrelor.GeneralViewer;
import app.device.profile.BModeSettings;
import app.device.profile.DeviceMonitor;
import app.device.profile.BaseProfile;
import app.device.profile.Program;
import app.device.profile.Session;
import app.ui.prefs.PrefsInstance;
import app.util.format.FormatUtils;

import com.contec.CMS1600VET.R;
import com.mimero.pvus_android.view.USBiopsyView;
import com.mimero.pvus_android.view.USImageView;

/**
 * One listener serves all controls, so onClick and onProgressChanged dispatch on the view id and
 * must gain a case for any new control.
 */
public class BModeFragment extends BaseFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {


    public LinearLayout drLayout;//灰阶效果
    public LinearLayout hLayout;//谐波后处理LAyOUT和H和H10布局
    public LinearLayout enhLayout;//边缘效果
    public LinearLayout focusLayout;//焦点
    public LinearLayout compoundLayout;//复合成像布局和ON/OFF布局
    public LinearLayout bLineLayout;//lung模式的B-Line布局
    public LinearLayout tgcLayout;//VGAIN调节布局
    public LinearLayout biopsyLayoutButton;//穿刺管布局
    public TextView drValue;//显示DR参数
    public TextView hValue;//显示H参数
    public TextView h10Value;//显示H10参数
    public TextView enhValue;//显示ENH参数
    public TextView focusValue;//显示focus参数
    public TextView compoundValue;//显示compound参数
    public LinearLayout vgainLayout;//vgain8个Seekbar布局
    /**
     * vgain1Bar to vgain8Bar map in order to gain indexes 0 to 7 in onProgressChanged, onResume
     * and refreshState, and the reset button sets all eight together.
     */
    public SeekBar vgain1Bar;//vgain模式1
    public SeekBar vgain2Bar;//vgain模式2
    public SeekBar vgain3Bar;//vgain模式3
    public SeekBar vgain4Bar;//vgain模式4
    public SeekBar vgain5Bar;//vgain模式5
    public SeekBar vgain6Bar;//vgain模式6
    public SeekBar vgain7Bar;//vgain模式7
    public SeekBar vgain8Bar;//vgain模式8
    public Button  vgainResetButton;//VGAIN恢复的button
    public ImageView tgcImage;//VGAIN的上下箭头
    public TextView bLineValue;//lung模式B-Line参数Option On/Off
    public LinearLayout biopsyLayout;//穿刺管布局
    public ImageView biopsyImage;//穿刺管左右箭头
    public TextView biopsyInText;//Biopsy  IN
    public TextView biopsyOutText;//Biopsy  OUT
    public TextView biopsyClearText;//Biopsy  CLEAR


    /**
     * Every view field is fetched again here, so the fields always point at the latest inflated
     * layout; refreshState, onClick and onResume dereference them and need this to have run first.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_b_button, container, false);
        drLayout = (LinearLayout) view.findViewById(R.id.b_fragment_dr);//灰阶效果
        drLayout.setOnClickListener(this);
        hLayout = (LinearLayout) view.findViewById(R.id.b_fragment_h);//谐波后处理LAyOUT和H和H10布局
        hLayout.setOnClickListener(this);
        enhLayout = (LinearLayout) view.findViewById(R.id.b_fragment_enh);//边缘效果
        enhLayout.setOnClickListener(this);
        focusLayout = (LinearLayout) view.findViewById(R.id.b_fragment_focus);//焦点
        focusLayout.setOnClickListener(this);
        compoundLayout = (LinearLayout) view.findViewById(R.id.b_fragment_compound);//复合成像布局和ON/OFF布局
        compoundLayout.setOnClickListener(this);
        bLineLayout = (LinearLayout) view.findViewById(R.id.b_fragment_b_line);//lung模式B_Line布局
        bLineLayout.setOnClickListener(this);
        tgcLayout = (LinearLayout) view.findViewById(R.id.b_fragment_tgc);//VGAIN调节布局
        tgcLayout.setOnClickListener(this);
        biopsyLayoutButton = (LinearLayout) view.findViewById(R.id.b_fragment_biopsy);//穿刺管布局
        biopsyLayoutButton.setOnClickListener(this);
        drValue = (TextView) view.findViewById(R.id.b_fragment_dr_value);//显示DR参数
        hValue = (TextView) view.findViewById(R.id.b_fragment_h_value);//显示H参数
        h10Value = (TextView) view.findViewById(R.id.b_fragment_h_10);//显示H10参数
        enhValue = (TextView) view.findViewById(R.id.b_fragment_enh_value);//显示ENH参数
        focusValue = (TextView) view.findViewById(R.id.b_fragment_focus_value);//显示focus参数
        compoundValue = (TextView) view.findViewById(R.id.b_fragment_compound_value);//显示compound参数
        bLineValue = (TextView) view.findViewById(R.id.b_fragment_b_line_value);//lung模式B-Line参数Option On/Off
        tgcImage = (ImageView) view.findViewById(R.id.b_fragment_tgc_image);
        vgainLayout = (LinearLayout) view.findViewById(R.id.b_fragment_vgain_lay);//VGAIN布局
        biopsyLayout = (LinearLayout) view.findViewById(R.id.b_fragment_biopsy_lay);//穿刺管布局
        vgain1Bar = (SeekBar) view.findViewById(R.id.b_fragment_vgain1);
        vgain1Bar.setOnSeekBarChangeListener(this);
        vgain2Bar = (SeekBar) view.findViewById(R.id.b_fragment_vgain2);
        vgain2Bar.setOnSeekBarChangeListener(this);
        vgain3Bar = (SeekBar) view.findViewById(R.id.b_fragment_vgain3);
        vgain3Bar.setOnSeekBarChangeListener(this);
        vgain4Bar = (SeekBar) view.findViewById(R.id.b_fragment_vgain4);
        vgain4Bar.setOnSeekBarChangeListener(this);
        vgain5Bar = (SeekBar) view.findViewById(R.id.b_fragment_vgain5);
        vgain5Bar.setOnSeekBarChangeListener(this);
        vgain6Bar = (SeekBar) view.findViewById(R.id.b_fragment_vgain6);
        vgain6Bar.setOnSeekBarChangeListener(this);
        vgain7Bar = (SeekBar) view.findViewById(R.id.b_fragment_vgain7);
        vgain7Bar.setOnSeekBarChangeListener(this);
        vgain8Bar = (SeekBar) view.findViewById(R.id.b_fragment_vgain8);
        vgain8Bar.setOnSeekBarChangeListener(this);
        vgainResetButton = (Button) view.findViewById(R.id.b_fragment_vgain_reset);
        vgainResetButton.setOnClickListener(this);
        biopsyImage = (ImageView) view.findViewById(R.id.b_fragment_biopsy_image);
        biopsyInText = (TextView) view.findViewById(R.id.b_fragment_biopsy_in);
        biopsyInText.setOnClickListener(this);
        biopsyOutText = (TextView) view.findViewById(R.id.b_fragment_biopsy_out);
        biopsyOutText.setOnClickListener(this);
        biopsyClearText = (TextView) view.findViewById(R.id.b_fragment_biopsy_clear);
        biopsyClearText.setOnClickListener(this);

        // When no program is selected yet, the lung check below is skipped and bLineLayout keeps
        // the visibility defined in the layout file.
        Program cp = DeviceMonitor.getInstance((Context) null).currentDevice;
        // Applies the remembered expand flags so a recreated view opens the gain and biopsy panels
        // as the user left them; the arrow images are not reset here.
        if (tgcExpanded)
            vgainLayout.setVisibility(View.VISIBLE);
        else
            vgainLayout.setVisibility(View.GONE);

        if (biopsyExpanded)
            biopsyLayout.setVisibility(View.VISIBLE);
        else
            biopsyLayout.setVisibility(View.GONE);

        if (cp != null) {
            // The exam mode is looked up by the program prefix, and only the value "lung" shows
            // the B-line row, whose On/Off text follows the static USImageView.bLineEnabled flag.
            String appMode = PrefsInstance.getInstance((Context) null).getExamMode(cp.getPrefix());
            if (appMode.equals("lung")) {
                bLineLayout.setVisibility(View.VISIBLE);
                if (USImageView.bLineEnabled) {
                    bLineValue.setText(getResources().getString(R.string.switch_on));
                } else {
                    bLineValue.setText(getResources().getString(R.string.switch_off));
                }
            } else {
                bLineLayout.setVisibility(View.GONE);
            }
        }



        return view;
    }


    /**
     * Returns without touching any view when no program is selected. Otherwise controls are dimmed
     * to 0.5 alpha and disabled when cp.hasGps() is false, or made opaque, enabled and filled from
     * the session when it is true; panel, lung and biopsy visibility are applied in both cases.
     */
    @Override
    public void refreshState(boolean isScan) {
        Program cp = DeviceMonitor.getInstance((Context) null).currentDevice;//当前的探头信息
        if (cp == null) return;
        // 10001 is the only message the handler acts on; the compound row visibility is therefore
        // set later on the handler's looper, not inside this call.
        handler.sendEmptyMessage(10001);
        if (!cp.hasGps()) {
            drLayout.setAlpha(0.5f);//设置透明度
            drLayout.setEnabled(false);//设置不可点击
            hLayout.setAlpha(0.5f);//设置透明度
            hLayout.setEnabled(false);//设置不可点击
            enhLayout.setAlpha(0.5f);//设置透明度
            enhLayout.setEnabled(false);//设置不可点击
            focusLayout.setAlpha(0.5f);//设置透明度
            focusLayout.setEnabled(false);//设置不可点击
            compoundLayout.setAlpha(0.5f);//设置透明度
            compoundLayout.setEnabled(false);//设置不可点击
            tgcLayout.setAlpha(0.5f);//设置透明度
            tgcLayout.setEnabled(false);//设置不可点击
        } else {
            drLayout.setAlpha(1.0f);//设置不透明度
            drLayout.setEnabled(true);//设置可点击
            hLayout.setAlpha(1.0f);//设置不透明度
            hLayout.setEnabled(true);//设置可点击
            enhLayout.setAlpha(1.0f);//设置不透明度
            enhLayout.setEnabled(true);//设置可点击
            focusLayout.setAlpha(1.0f);//设置不透明度
            focusLayout.setEnabled(true);//设置可点击
            compoundLayout.setAlpha(1.0f);//设置不透明度
            compoundLayout.setEnabled(true);//设置可点击
            tgcLayout.setAlpha(1.0f);//设置不透明度
            tgcLayout.setEnabled(true);//设置可点击

            // devParams is the same current program as cp, cast to BaseProfile; both frequency
            // labels use its prefix, with false passed for H and true for H10.
            BaseProfile devParams = (BaseProfile) DeviceMonitor.getInstance((Context) null).currentDevice;//探头信息
            hValue.setText(FormatUtils.newBuilder("").append(Units.formatFrequency(devParams.getPrefix(), false)).append(" MHz").toString());//设置H的字体
            h10Value.setText(Units.formatFrequency(devParams.getPrefix(), true) + " MHz");//设置H的字体
            // isHOn stays false unless the monitor has a session and the program hasGps, so the H
            // label carries the outline when no session exists.
            boolean isHOn;//是否谐波打开了
            DeviceMonitor monitor = DeviceMonitor.getInstance((Context) null);
            if (monitor != null) {
                Session mode = monitor.session;//B模式的参数
                Program cp1 = monitor.currentDevice;//当前的音头信息
                if (mode != null && cp1.hasGps())
                    isHOn = ((BModeSettings) mode).isHOn();
                else
                    isHOn = false;
            } else {
                isHOn = false;
            }
            // Only one of the two frequency labels carries the stroke drawable: h10Value when
            // isHOn is true, hValue otherwise; onClick applies the same rule after a toggle.
            int h_bgid;
            if (isHOn) {
                hValue.setBackground(null);
                h_bgid = R.drawable.bg_shape_black_stroke;
                h10Value.setBackgroundResource(h_bgid);
            } else {
                h_bgid = R.drawable.bg_shape_black_stroke;
                hValue.setBackgroundResource(h_bgid);
                h10Value.setBackground(null);
            }
            // enh falls back to -1 when there is no session or the program lacks hasGps, and that
            // value is still handed to FormatUtils.setTextInt.
            int enh;
            DeviceMonitor enhMonitor = DeviceMonitor.getInstance((Context) null);
            if (enhMonitor != null) {
                Session mode = enhMonitor.session;
                Program cp1 = enhMonitor.currentDevice;
                if (mode != null && cp1.hasGps())
                    enh = ((BModeSettings) mode).enh;
                else
                    enh = -1;
            } else {
                enh = -1;
            }
            FormatUtils.setTextInt(FormatUtils.newBuilder(""), enh, enhValue);
            int focus;
            DeviceMonitor focusMonitor = DeviceMonitor.getInstance((Context) null);
            if (focusMonitor != null) {
                Session mode = focusMonitor.session;
                Program cp1 = focusMonitor.currentDevice;
                if (mode != null && cp1.hasGps())
                    focus = ((BModeSettings) mode).getFocus();
                else
                    focus = -1;
            } else {
                focus = -1;
            }
            FormatUtils.setTextInt(FormatUtils.newBuilder(""), focus, focusValue);
            // dr keeps its -1 start value unless a session exists and the program hasGps.
            int dr = -1;
            DeviceMonitor drMonitor = DeviceMonitor.getInstance((Context) null);
            if (drMonitor != null) {
                Session mode = DeviceMonitor.getInstance((Context) null).session;
                Program cp1 = drMonitor.currentDevice;
                if (mode != null && cp1.hasGps())
                    dr = ((BModeSettings) mode).getDr();
            }
            drValue.setText( FormatUtils.newBuilder("").append(dr).toString());//设置DR的字体
            boolean compound;
            DeviceMonitor compoundMonitor = DeviceMonitor.getInstance((Context) null);
            if (compoundMonitor != null) {
                Session bModeSettings = compoundMonitor.session;//参数
                Program cp1 = compoundMonitor.currentDevice;//当前的设备信息
                // Compound needs a session plus both hasGps and hasHeartRate; hasHeartRate is also
                // the test the handler uses to show the compound row.
                if (bModeSettings == null || !cp1.hasGps() || !cp1.hasHeartRate()) {
                    compound = false;
                } else {
                    compound = ((BModeSettings) bModeSettings).isCompound();
                }

            } else {
                compound = false;
            }
            // On pairs with the stroke drawable and Off with the plain black drawable, the same
            // pairing onClick uses.
            int compoundBgid;//背景
            if (compound) {
                compoundValue.setText(FormatUtils.newBuilder("").append(getResources().getString(R.string.switch_on)).toString());
                compoundBgid = R.drawable.bg_shape_black_stroke;
            } else {
                compoundValue.setText(FormatUtils.newBuilder("").append(getResources().getString(R.string.switch_off)).toString());
                compoundBgid = R.drawable.bg_shape_black;
            }
            compoundValue.setBackgroundResource(compoundBgid);
            //vgain的数值设置
            int gain1 = Units.getGainProgress(0);
            // Each bar gets Units.getGainProgress for its band index; setProgress fires
            // onProgressChanged when the value differs, which writes the same value back into the
            // session.
            vgain1Bar.setProgress(gain1);

            int gain2 = Units.getGainProgress(1);
            vgain2Bar.setProgress(gain2);

            int gain3 = Units.getGainProgress(2);
            vgain3Bar.setProgress(gain3);

            int gain4 = Units.getGainProgress(3);
            vgain4Bar.setProgress(gain4);

            int gain5 = Units.getGainProgress(4);
            vgain5Bar.setProgress(gain5);

            int gain6 = Units.getGainProgress(5);
            vgain6Bar.setProgress(gain6);

            int gain7 = Units.getGainProgress(6);
            vgain7Bar.setProgress(gain7);

            int gain8 = Units.getGainProgress(7);
            vgain8Bar.setProgress(gain8);
        }

        // Applied after the hasGps branch so the panels match the flags even while controls are
        // dimmed.
        if (tgcExpanded)
            vgainLayout.setVisibility(View.VISIBLE);
        else
            vgainLayout.setVisibility(View.GONE);

        if (biopsyExpanded)
            biopsyLayout.setVisibility(View.VISIBLE);
        else
            biopsyLayout.setVisibility(View.GONE);

        // Same lung check as in onCreateView, except that a null exam mode hides the row.
        String appMode = PrefsInstance.getInstance((Context) null).getExamMode(cp.getPrefix());
        if (appMode != null && appMode.equals("lung")) {
            bLineLayout.setVisibility(View.VISIBLE);//B_line和锁可见
            if (USImageView.bLineEnabled) {
                bLineValue.setText(getResources().getString(R.string.switch_on));
            } else {
                bLineValue.setText(getResources().getString(R.string.switch_off));
            }
        } else {
            bLineLayout.setVisibility(View.GONE);//B_line和锁gone
        }

        // The biopsy button is hidden while the session state is 1, and onClick ignores the biopsy
        // row in that state too.
        if (DeviceMonitor.getInstance((Context) null).session.state() == 1) {
            biopsyLayoutButton.setVisibility(View.GONE);
        } else {
            biopsyLayoutButton.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Each case reads the session from DeviceMonitor again, and the settings cases call
        // updateLiveState(true, false) on BaseScanView.currentView only when liveMode is false.
        switch (v.getId()) {
            /*
            当前出于不同模式的灰阶效果，与上面交互
             */
            case R.id.b_fragment_dr:
                BModeSettings bModeSettings = (BModeSettings) DeviceMonitor.getInstance((Context) null).session;
                if (bModeSettings != null) {
                    // DR steps by 10 and wraps above 110 back to 40: 100 gives 110, and 110 gives
                    // 120, which becomes 40, so a value on the tens cycles through 40 to 110.
                    int temp = bModeSettings.getDr();
                    temp += 10;
                    if (temp > 110)
                        temp = 40;
                    bModeSettings.setDr(temp);
                }
                drValue.setText(FormatUtils.newBuilder("").append(bModeSettings.getDr()).toString());//灰阶效果
                if (!BaseScanView.liveMode)
                    BaseScanView.currentView.updateLiveState(true, false);
                break;
            case R.id.b_fragment_h://谐波后处理
                BModeSettings bModeSettings1 = (BModeSettings) DeviceMonitor.getInstance((Context) null).session;
                BaseProfile devParams = (BaseProfile) DeviceMonitor.getInstance((Context) null).currentDevice;
                if (bModeSettings1 != null) {
                    // Toggles harmonic on or off; the label outline then moves as in refreshState,
                    // so H10 is outlined after turning it on.
                    if (bModeSettings1.isHOn()) {//谐波后退理开了
                        bModeSettings1.setHOn(false);
                    } else {
                        bModeSettings1.setHOn(true);
                    }
                }
                if (bModeSettings1.isHOn()) {
                    hValue.setBackground(null);
                    h10Value.setBackgroundResource(R.drawable.bg_shape_black_stroke);
                } else {
                    hValue.setBackgroundResource(R.drawable.bg_shape_black_stroke);
                    h10Value.setBackground(null);
                }
                if (!BaseScanView.liveMode)
                    BaseScanView.currentView.updateLiveState(true, false);
                break;
            case R.id.b_fragment_enh:
                BModeSettings bModeSettings4 = (BModeSettings) DeviceMonitor.getInstance((Context) null).session;//B模式的参数
                if (bModeSettings4 != null) {
                    // Edge enhancement cycles 0 to 4: 3 gives 4, and 4 gives 5, which wraps to 0.
                    int temp = bModeSettings4.enh;
                    temp += 1;
                    if (temp > 4) temp = 0;
                    bModeSettings4.setEnh(temp);
                }
                FormatUtils.setTextInt(FormatUtils.newBuilder(""), bModeSettings4.enh, enhValue);//设置当前新模式下的边缘效果
                if (!BaseScanView.liveMode)
                    BaseScanView.currentView.updateLiveState(true, false);
                break;
            case R.id.b_fragment_focus:
                BModeSettings bModeSettings5 = (BModeSettings) DeviceMonitor.getInstance((Context) null).session;
                if (bModeSettings5 != null) {
                    // Focus cycles 0 to 3 with 3 wrapping to 0; the label is written only when a
                    // session exists.
                    int temp = bModeSettings5.getFocus();
                    temp += 1;
                    if (temp > 3) temp = 0;
                    bModeSettings5.setFocus(temp);
                    focusValue.setText(FormatUtils.newBuilder("").append(bModeSettings5.getFocus()).toString());//设置当前新模式下的焦点
                }
                if (!BaseScanView.liveMode)
                    BaseScanView.currentView.updateLiveState(true, false);
                break;
            case R.id.b_fragment_compound:// 复合成像ON/OFF
                BModeSettings bModeSettings2 = (BModeSettings) DeviceMonitor.getInstance((Context) null).session;
                if (bModeSettings2 != null) {
                    // Compound flips its session flag, then the label text and drawable follow the
                    // new state.
                    if (bModeSettings2.isCompound())
                        bModeSettings2.setCompound(false);
                    else
                        bModeSettings2.setCompound(true);
                }
                if (bModeSettings2.isCompound()) {
                    compoundValue.setText(FormatUtils.newBuilder("").append(getResources().getString(R.string.switch_on)).toString());
                    compoundValue.setBackgroundResource(R.drawable.bg_shape_black_stroke);
                } else {
                    compoundValue.setText(FormatUtils.newBuilder("").append(getResources().getString(R.string.switch_off)).toString());
                    compoundValue.setBackgroundResource(R.drawable.bg_shape_black);
                }
                if (!BaseScanView.liveMode)
                    BaseScanView.currentView.updateLiveState(true, false);

                break;

            case R.id.b_fragment_b_line:
                // Flips the static B-line flag and relabels from the flag as read back; unlike the
                // other settings, no updateLiveState call follows.
                USImageView.setEnableBLine(!USImageView.bLineEnabled);//当前B-Line按键
                if (USImageView.bLineEnabled) {
                    bLineValue.setText(getResources().getString(R.string.switch_on));
                } else {
                    bLineValue.setText(getResources().getString(R.string.switch_off));
                }
                break;
            case R.id.b_fragment_tgc:
                // Visibility and arrow image are chosen from the old flag before it is flipped:
                // collapsing shows xiala and expanding shows shangla.
                if (tgcExpanded)
                {
                    vgainLayout.setVisibility(View.GONE);
                    tgcImage.setBackgroundResource(R.drawable.xiala);
                }
                else
                {
                    vgainLayout.setVisibility(View.VISIBLE);
                    tgcImage.setBackgroundResource(R.drawable.shangla);
                }
                tgcExpanded = !tgcExpanded;
                break;
            case R.id.b_fragment_vgain_reset:
                // Resets all eight bars to 127; session gains change only through
                // onProgressChanged, which fires for each bar whose progress actually changes.
                vgain1Bar.setProgress(127);
                vgain2Bar.setProgress(127);
                vgain3Bar.setProgress(127);
                vgain4Bar.setProgress(127);
                vgain5Bar.setProgress(127);
                vgain6Bar.setProgress(127);
                vgain7Bar.setProgress(127);
                vgain8Bar.setProgress(127);
                break;
            case R.id.b_fragment_biopsy:
                // Ignored while session state is 1, matching refreshState, which hides this button
                // in that state.
                if (DeviceMonitor.getInstance((Context) null).session.state() == 1) {
                    return;
                }
                if (biopsyExpanded)
                {
                    biopsyLayout.setVisibility(View.GONE);
                    biopsyImage.setBackgroundResource(R.drawable.xiala);
                }
                else
                {
                    biopsyLayout.setVisibility(View.VISIBLE);
                    biopsyImage.setBackgroundResource(R.drawable.shangla);
                }
                biopsyExpanded = !biopsyExpanded;
                break;
            // IN, OUT and CLEAR pass 1, 2 and 0 to setBiopsy on the GeneralViewer, taking a
            // DoubleViewer's activeViewer in place of the double view itself.
            case R.id.b_fragment_biopsy_in:
                // a double view forwards the biopsy mode to its inner viewer
                BaseScanView inScanView = BaseScanView.currentView;
                ((GeneralViewer) (inScanView instanceof DoubleViewer ? ((DoubleViewer) inScanView).activeViewer : inScanView)).setBiopsy(1);
                break;
            case R.id.b_fragment_biopsy_out:
                BaseScanView outScanView = BaseScanView.currentView;
                ((GeneralViewer) (outScanView instanceof DoubleViewer ? ((DoubleViewer) outScanView).activeViewer : outScanView)).setBiopsy(2);
                break;
            case R.id.b_fragment_biopsy_clear:
                BaseScanView clearScanView = BaseScanView.currentView;
                ((GeneralViewer) (clearScanView instanceof DoubleViewer ? ((DoubleViewer) clearScanView).activeViewer : clearScanView)).setBiopsy(0);
                // After clearing, a program with both hasGps and hasAltitude also resets the
                // EnhanceViewer's frozenFlag to false and passes it to its biopsy view, skipped
                // when biopsyView is null.
                Program cprogram = DeviceMonitor.getInstance((Context) null).currentDevice;
                if (cprogram.hasGps() && cprogram.hasAltitude()) {
                    BaseScanView view = (EnhanceViewer) BaseScanView.currentView;
                    USBiopsyView biopsyView = view.biopsyView;
                    if (biopsyView != null) {
                        view.frozenFlag = false;
                        biopsyView.setBiopsyEnhance(view.frozenFlag);
                    }
                }
                break;
        }
    }




    /**
     * fromUser is not checked, so programmatic setProgress calls from refreshState, onResume and
     * the reset button also write gains. Bars 1 and 2 need a non-null session whose program hasGps
     * before the cast; bars 3 to 8 need only a session that is a BModeSettings.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Session session = DeviceMonitor.getInstance((Context) null).session;
        switch (seekBar.getId()) {
            case R.id.b_fragment_vgain1:
                if (session != null && session.program.hasGps()) {
                    BModeSettings mode = (BModeSettings) session;
                    mode.setVgain(progress, 0);
                }
                break;
            case R.id.b_fragment_vgain2:
                if (session != null && session.program.hasGps()) {
                    BModeSettings mode = (BModeSettings) session;
                    mode.setVgain(progress, 1);
                }
                break;
            case R.id.b_fragment_vgain3:
                if (session instanceof BModeSettings) {
                    BModeSettings mode = (BModeSettings) session;
                    mode.setVgain(progress, 2);
                }
                break;
            case R.id.b_fragment_vgain4:
                if (session instanceof BModeSettings) {
                    BModeSettings mode = (BModeSettings) session;
                    mode.setVgain(progress, 3);
                }
                break;
            case R.id.b_fragment_vgain5:
                if (session instanceof BModeSettings) {
                    BModeSettings mode = (BModeSettings) session;
                    mode.setVgain(progress, 4);
                }
                break;
            case R.id.b_fragment_vgain6:
                if (session instanceof BModeSettings) {
                    BModeSettings mode = (BModeSettings) session;
                    mode.setVgain(progress, 5);
                }
                break;
            case R.id.b_fragment_vgain7:
                if (session instanceof BModeSettings) {
                    BModeSettings mode = (BModeSettings) session;
                    mode.setVgain(progress, 6);
                }
                break;
            case R.id.b_fragment_vgain8:
                if (session instanceof BModeSettings) {
                    BModeSettings mode = (BModeSettings) session;
                    mode.setVgain(progress, 7);
                }
                break;
        }
    }

    /**
     * Gain is written continuously in onProgressChanged, so nothing is done at touch start or end.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Loads the bars from the session's stored gains for indexes 0 to 7; the session check guards
     * the short gap between program and session.
     */
    @Override
    public void onResume() {
        super.onResume();
        Program cp = DeviceMonitor.getInstance((Context) null).currentDevice;
        // (the monitor names the probe a moment before its session is made)
        if (cp != null && cp.hasGps() && DeviceMonitor.getInstance((Context) null).session != null) {
            BModeSettings mode = (BModeSettings) DeviceMonitor.getInstance((Context) null).session;
            // Each setProgress echoes through onProgressChanged, which writes the same value back,
            // leaving the session unchanged.
            int gain1 = mode.getVgain(0);
            vgain1Bar.setProgress(gain1);

            int gain2 = mode.getVgain(1);
            vgain2Bar.setProgress(gain2);

            int gain3 = mode.getVgain(2);
            vgain3Bar.setProgress(gain3);

            int gain4 = mode.getVgain(3);
            vgain4Bar.setProgress(gain4);

            int gain5 = mode.getVgain(4);
            vgain5Bar.setProgress(gain5);

            int gain6 = mode.getVgain(5);
            vgain6Bar.setProgress(gain6);

            int gain7 = mode.getVgain(6);
            vgain7Bar.setProgress(gain7);

            int gain8 = mode.getVgain(7);
            vgain8Bar.setProgress(gain8);
        }

    }

    /**
     * These flags live on the fragment object, not the view, so they survive view recreation and
     * are applied in onCreateView and refreshState.
     */
    public boolean tgcExpanded = false;
    public boolean biopsyExpanded = false;

    public Handler handler;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * that thread needs a looper, and views are touched on it.
     */
    public BModeFragment() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // shows the compound option only when the current device supports it
                if (msg.what == 10001) {
                    if (DeviceMonitor.getInstance((Context) null).currentDevice.hasHeartRate()) {
                        compoundLayout.setVisibility(View.VISIBLE);
                    } else
                        compoundLayout.setVisibility(View.GONE);
                }

            }
        };
    }

    public static BModeFragment instance;

    /**
     * Lazily creates one fragment and returns it on every later call, so the expand flags, view
     * fields and handler are shared by all callers.
     */
    public static BModeFragment getInstance() {
        if (instance == null)
            instance = new BModeFragment();
        return instance;
    }
}
