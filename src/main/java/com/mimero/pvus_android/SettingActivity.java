/*
 * Presents a settings screen that a caller opens for a result, and reports the user's choice back
 * to it. onCreate builds the wireless channel list from launch extras and device state, hands it
 * to the LoopView, and seeds the switches and side buttons from state held by MainActivity and the
 * preference singletons. onClick then does one of three things: it changes shared state in place
 * (side layout, image count, reset of stored exams), or it writes result extras onto the launching
 * Intent and finishes, or it switches the app language and restarts. Each of the five result paths
 * sets its unused keys among channel, DCM_SETTING, LOGIN_METHOD and advanced to -1, leaving one
 * meaningful value.
 */
package com.mimero.pvus_android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Process;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import app.device.profile.Session;
import app.device.profile.DeviceMonitor;
import app.device.profile.PreferenceStore;
import app.support.locale.LocaleHelper;
import app.ui.AnimalModeListener;
import app.ui.MagnifyListener;
import app.ui.SettingsHolder;
import app.ui.prefs.PrefsInstance;
import app.util.format.FormatUtils;

import com.contec.CMS1600VET.R;
import com.mimero.pvus_android.loop_view.LoopView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Listens to its own views: every button, including those inside the reset and language popups, is
 * routed through onClick by view id.
 */
public class SettingActivity extends Activity implements View.OnClickListener {

    /**
     * Wheel picker for the channel; its selection callbacks go to a SettingsHolder that wraps this
     * activity.
     */
    public LoopView wirelessChannelLoopView;

    public TextView adminButton;
    public TextView operatorButton;
    public LinearLayout userControlLayout;
    public LinearLayout topLayout;
    public LinearLayout wirelessChannelLayout;
    public TextView showWirelessChannelButton;
    public TextView dcmSettingButton;
    /**
     * Whether the channel panel is showing. It starts false and flips on each permitted press of
     * the show-wireless-channel button.
     */
    public boolean wirelessChannelVisible;

    public TextView closeButton;
    public TextView selectButton;

    public TextView leftButton;
    public TextView rightButton;
    public TextView verticalButton;

    public TextView imageCountText;
    public TextView imageCountMinusButton;
    public TextView imageCountAddButton;
    public Button resetButton;

    /**
     * Login method from the launch extra, or -1 when absent. It and reviserIndex must both equal
     * 101 before the channel panel can open.
     */
    public int loginMethod;
    public int reviserIndex;
    public TextView languageButton;

    /**
     * Channel number returned by the select action. It starts at 1 and is not changed anywhere in
     * this class.
     */
    public int selectedChannel = 1;
    /**
     * Mirrors MainActivity.layoutMode; 0, 1 and 2 map to the left, right and vertical buttons.
     */
    public int selectedSide = 0;
    public TextView advancedButton;

    // 用于选择channel使用
    public int channelIndex;
    /**
     * Read from the launch extra. When true, the 5G channels are listed and the incoming channel
     * number is converted to a list position.
     */
    public boolean is5g;

    /**
     * Picker labels, in this order: the optional 5G 36 entry, then 5G 40 to 165 when is5g is set,
     * then 2.4G 1 to 13.
     */
    public ArrayList<String> channelList;

    public View resetView;
    /**
     * The current reset confirmation popup. It is nulled on every dismissal, so a later dismissal
     * path finds nothing to close.
     */
    public PopupWindow resetPopup;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.setting_view);
        wirelessChannelLoopView = findViewById(R.id.wireless_channel_loopview);
        loginMethod = getIntent().getIntExtra("LOGIN_METHOD", -1);
        reviserIndex = getIntent().getIntExtra("reviser_index", -1);

        // Incoming channel, defaulting to 1; from here on it is used as a 1-based picker position.
        channelIndex = getIntent().getIntExtra("channel",1);
        channelList = new ArrayList<>();

        advancedButton = findViewById(R.id.setting_advanced);
        advancedButton.setOnClickListener(this);

        // The advanced button and the "5G CHANNEL 36" entry appear only while a device session
        // exists and reports paused. The entry is added first, so it comes before all other
        // channels.
        Session usDevice = DeviceMonitor.getInstance((Context)null).session;
        if (usDevice != null && usDevice.isPaused()) {
            channelList.add(new String("5G CHANNEL 36"));
            advancedButton.setVisibility(View.VISIBLE);
        } else {
            advancedButton.setVisibility(View.GONE);
        }

        is5g = getIntent().getBooleanExtra("is5g",false);
        if (is5g) {
            channelList.add(new String("5G CHANNEL 40"));
            channelList.add(new String("5G CHANNEL 44"));
            channelList.add(new String("5G CHANNEL 48"));
            channelList.add(new String("5G CHANNEL 149"));
            channelList.add(new String("5G CHANNEL 153"));
            channelList.add(new String("5G CHANNEL 157"));
            channelList.add(new String("5G CHANNEL 161"));
            channelList.add(new String("5G CHANNEL 165"));
        }

        // The thirteen 2.4G channels always end the list. With is5g false and no paused session,
        // the list holds 13 items and positions 1-13 equal the channel numbers.
        for (int i = 1; i <= 13; i++) {
            channelList.add(new String("2.4G CHANNEL " + i));
        }

        // Turns a 5G channel number into a 1-based list position by finding the first label that
        // ends with its digits. Example without the 36 entry: channel 44 matches "5G CHANNEL 44"
        // at index 1, so channelIndex becomes 2. If no label matches, channelIndex keeps the raw
        // number.
        if (is5g) {
            for (int i = 0; i < channelList.size(); i++) {
                String str = channelList.get(i);
                String channelIndexString = "" + channelIndex;
                if (str.endsWith(channelIndexString)) {
                    channelIndex = i + 1;
                    break;
                }
            }
        }

        // The picker is filled, prepared and told the channel mode, then positioned at the 0-based
        // index channelIndex - 1.
        wirelessChannelLoopView.setListener(new SettingsHolder(this));
        wirelessChannelLoopView.setItems(channelList);
        wirelessChannelLoopView.setTextSize(18);
        wirelessChannelLoopView.prepare();
        wirelessChannelLoopView.setChannelInfo(is5g, channelIndex);
        wirelessChannelLoopView.setInitPosition(channelIndex - 1);

        topLayout = findViewById(R.id.setting_top_lay);
        showWirelessChannelButton = findViewById(R.id.show_wireless_channel);
        showWirelessChannelButton.setOnClickListener(this);

        wirelessChannelLayout = findViewById(R.id.wireless_channel_ly);
        dcmSettingButton = findViewById(R.id.dcm_setting);
        dcmSettingButton.setOnClickListener(this);

        userControlLayout = findViewById(R.id.user_control_lay);

        adminButton = findViewById(R.id.setting_admin);
        adminButton.setOnClickListener(this);
        operatorButton = findViewById(R.id.setting_operator);
        operatorButton.setOnClickListener(this);

        closeButton = findViewById(R.id.setting_close);
        closeButton.setOnClickListener(this);
        selectButton = findViewById(R.id.setting_select);
        selectButton.setOnClickListener(this);

        leftButton = findViewById(R.id.setting_left);
        leftButton.setOnClickListener(this);
        rightButton = findViewById(R.id.setting_right);
        rightButton.setOnClickListener(this);
        verticalButton = findViewById(R.id.setting_vertical);
        verticalButton.setOnClickListener(this);

        imageCountText = findViewById(R.id.setting_image_count);
        // Shows the static image count; the plus and minus buttons step this same value.
        imageCountText.setText("" + MainActivity.imageCount);

        imageCountMinusButton = findViewById(R.id.setting_image_count_minus);
        imageCountMinusButton.setOnClickListener(this);
        imageCountAddButton = findViewById(R.id.setting_image_count_add);
        imageCountAddButton.setOnClickListener(this);

        resetButton = findViewById(R.id.setting_reset);
        resetButton.setOnClickListener(this);

        // Highlights the side button that matches the current layout mode. Any other value leaves
        // the three buttons as the layout draws them.
        selectedSide = MainActivity.layoutMode;

        switch (selectedSide) {
            case 0:
                selectSideButton(leftButton);
                break;
            case 1:
                selectSideButton(rightButton);
                break;
            case 2:
                selectSideButton(verticalButton);
                break;
            default:
                break;
        }

        animalSwitch = findViewById(R.id.setting_animal_switch);

        // The animal switch is on only when the stored animal mode equals 2. Its listener is
        // attached after the state is set, so this initial setChecked does not reach
        // AnimalModeListener.
        PrefsInstance prefWrapper = PrefsInstance.getInstance((Context)null);
        if (prefWrapper.animalMode == 2) {
            animalSwitch.setChecked(true);
        } else {
            animalSwitch.setChecked(false);
        }

        animalSwitch.setOnCheckedChangeListener(new AnimalModeListener(this));

        magnifySwitch = findViewById(R.id.setting_measure_magnify);
        // The magnify switch reflects MyApplication.isReady(). It is also set before its listener
        // is attached, so no callback fires here.
        if (MyApplication.isReady()) {
            magnifySwitch.setChecked(true);
        } else {
            magnifySwitch.setChecked(false);
        }

        magnifySwitch.setOnCheckedChangeListener(new MagnifyListener(this));

        // Hides the admin/operator row unless the resource configuration's language starts with
        // "zh".
        Configuration cfg = getResources().getConfiguration();
        if (!cfg.locale.getLanguage().startsWith("zh")) {
            userControlLayout.setVisibility(View.GONE);
        }

        languageButton = findViewById(R.id.set_language);
        languageButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.show_wireless_channel:
                // The channel panel toggles only when both launch extras equal 101; otherwise a
                // centered toast refuses the action.
                if (loginMethod == 101 && reviserIndex == 101) {
                    if (wirelessChannelVisible) {
                        wirelessChannelLayout.setVisibility(View.GONE);
                        dcmSettingButton.setVisibility(View.VISIBLE);
                        topLayout.setVisibility(View.VISIBLE);
                        // Closing the panel brings the user control row back unless
                        // LoginActivity.localeMode is 104. This test differs from the locale check
                        // in onCreate, so after closing, the row's visibility follows localeMode
                        // alone.
                        if(LoginActivity.localeMode != 104){
                            userControlLayout.setVisibility(View.VISIBLE);
                        }else {
                            userControlLayout.setVisibility(View.GONE);
                        }


                    } else {
                        // Opening the panel hides the top, DCM and user control areas, leaving the
                        // channel picker in view.
                        wirelessChannelLayout.setVisibility(View.VISIBLE);
                        dcmSettingButton.setVisibility(View.GONE);
                        topLayout.setVisibility(View.GONE);
                        userControlLayout.setVisibility(View.GONE);

                    }
                    wirelessChannelVisible = !wirelessChannelVisible;
                } else {
                    Toast toast = Toast.makeText(this, "没有操作权限", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                break;

            case R.id.dcm_setting:
                // Results reuse the launching Intent, so its original extras, such as is5g and
                // reviser_index, travel back along with the new ones.
                Intent dcmSettingIntent = getIntent();
                // DCM request: DCM_SETTING is 1, and channel, LOGIN_METHOD and advanced are all
                // -1.
                dcmSettingIntent.putExtra("DCM_SETTING", 1);
                dcmSettingIntent.putExtra("channel", -1);
                dcmSettingIntent.putExtra("LOGIN_METHOD", -1);
                dcmSettingIntent.putExtra("advanced", -1);
                setResult(Activity.RESULT_OK,dcmSettingIntent);
                finish();
                break;

            case R.id.setting_close:
                finish();
                break;

            case R.id.setting_advanced:
                // Advanced request: channel and DCM_SETTING are -1 and advanced is 1. The bundle
                // values are merged into the Intent by putExtras.
                Intent advancedIntent = getIntent();
                Bundle advancedBundle = new Bundle();
                advancedBundle.putInt("channel",-1);
                advancedIntent.putExtra("DCM_SETTING", -1);
                advancedIntent.putExtra("LOGIN_METHOD", -1);
                advancedBundle.putInt("advanced", 1);
                advancedIntent.putExtras(advancedBundle);

                setResult(Activity.RESULT_OK,advancedIntent);
                finish();
                break;

            case R.id.setting_select:
                Intent selectIntent = getIntent();
                Bundle bundle = new Bundle();
                // Sends back selectedChannel, with every other result key at -1.
                bundle.putInt("channel",selectedChannel);
                selectIntent.putExtra("DCM_SETTING", -1);
                selectIntent.putExtra("LOGIN_METHOD", -1);
                bundle.putInt("advanced", -1);
                selectIntent.putExtras(bundle);

                setResult(Activity.RESULT_OK,selectIntent);
                finish();
                break;

            case R.id.setting_admin:
                Intent adminIntent = getIntent();
                // The admin choice returns LOGIN_METHOD 101 and the operator choice 102. The
                // remaining keys are written onto the same Intent object after setResult is
                // called.
                adminIntent.putExtra("LOGIN_METHOD", 101);
                setResult(Activity.RESULT_OK,adminIntent);
                adminIntent.putExtra("channel",-1);
                adminIntent.putExtra("DCM_SETTING", -1);
                adminIntent.putExtra("advanced", -1);
                finish();
                break;

            case R.id.setting_operator:
                Intent operatorIntent = getIntent();
                operatorIntent.putExtra("LOGIN_METHOD", 102);
                setResult(Activity.RESULT_OK,operatorIntent);
                operatorIntent.putExtra("channel",-1);
                operatorIntent.putExtra("DCM_SETTING", -1);
                operatorIntent.putExtra("advanced", -1);
                finish();
                break;

            case R.id.setting_left:
                // Each side button highlights itself, pushes the mode to MainActivity.setSide and
                // records it locally.
                selectSideButton(leftButton);
                MainActivity.setSide(0);
                selectedSide = 0;
                break;

            case R.id.setting_right:
                selectSideButton(rightButton);
                MainActivity.setSide(1);
                selectedSide = 1;
                break;

            case R.id.setting_vertical:
                selectSideButton(verticalButton);
                MainActivity.setSide(2);
                selectedSide = 2;
                break;

            case R.id.setting_image_count_minus:
                // Minus steps 1000 to 500, 500 to 200 and 200 to 100, and wraps 100 to 1000. Any
                // value outside these four becomes 100.
                switch (MainActivity.imageCount) {
                    case 100:
                        imageCountText.setText("" + 1000);
                        MainActivity.imageCount = 1000;
                        break;

                    case 200:
                    default:
                        imageCountText.setText("" + 100);
                        MainActivity.imageCount = 100;
                        break;

                    case 500:
                        imageCountText.setText("" + 200);
                        MainActivity.imageCount = 200;
                        break;

                    case 1000:
                        imageCountText.setText("" + 500);
                        MainActivity.imageCount = 500;
                        break;
                }
                break;

            case R.id.setting_image_count_add:
                // Plus cycles 100, 200, 500, 1000 and back to 100; an unknown value also becomes
                // 100. The text and the static count change together, so they stay equal.
                switch (MainActivity.imageCount) {
                    case 100:
                        imageCountText.setText("" + 200);
                        MainActivity.imageCount = 200;
                        break;

                    case 200:
                        imageCountText.setText("" + 500);
                        MainActivity.imageCount = 500;
                        break;

                    case 500:
                        imageCountText.setText("" + 1000);
                        MainActivity.imageCount = 1000;
                        break;

                    case 1000:
                    default:
                        imageCountText.setText("" + 100);
                        MainActivity.imageCount = 100;
                        break;
                }
                break;

            case R.id.setting_reset:
                // Builds a focusable confirmation popup 300 dp wide (scaled by
                // MyApplication.dpUnit) and centres it over the reset button. Each press creates a
                // new popup and stores it in the field.
                resetView = View.inflate(MyApplication.appContext, R.layout.reset_view, (ViewGroup) null);
                resetPopup = new PopupWindow(resetView, (int) (300 * MyApplication.dpUnit), LinearLayout.LayoutParams.WRAP_CONTENT, true);
                resetPopup.showAtLocation(resetButton, Gravity.CENTER, 0, 0);

                // A touch on the popup's root view dismisses it. Returning false leaves the touch
                // unconsumed.
                resetView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (resetPopup != null) {
                            if (resetPopup.isShowing()) {
                                resetPopup.dismiss();
                                resetPopup = null;
                            }
                        }
                        return false;
                    }
                });

                TextView yesButton = resetView.findViewById(R.id.reset_yes);
                // Both popup buttons use this activity as their listener, so their clicks land in
                // the reset_yes and reset_cancel cases below.
                yesButton.setOnClickListener(this);

                TextView cancelButton = resetView.findViewById(R.id.reset_cancel);
                cancelButton.setOnClickListener(this);
                break;

            case R.id.reset_cancel:
                if (resetPopup != null) {
                    if (resetPopup.isShowing()) {
                        resetPopup.dismiss();
                        resetPopup = null;
                    }
                }
                break;

            case R.id.reset_yes:
                PrefsInstance prefWrapper = PrefsInstance.getInstance((Context)null);
                // Confirming writes empty strings over the four stored exam entries. It then lets
                // any registered exam callback react before animal mode is unchecked.
                FormatUtils.savePreference(PreferenceStore.getInstance(prefWrapper.context).prefs, "MIMERO_US_EXAM", "");
                FormatUtils.savePreference(PreferenceStore.getInstance(prefWrapper.context).prefs, "MIMERO_US_EXAM_ANIMAL", "");
                FormatUtils.savePreference(PreferenceStore.getInstance(prefWrapper.context).prefs, "US_default_exam_name", "");
                FormatUtils.savePreference(PreferenceStore.getInstance(prefWrapper.context).prefs, "US_default_animal_exam_name", "");

                PrefsInstance.ExamCallback listener = prefWrapper.listener;
                if (listener != null) {
                    listener.onExamsReset();
                }

                // The switch's listener is attached, so unchecking it here goes through
                // AnimalModeListener when the switch was on.
                animalSwitch.setChecked(false);

                if (resetPopup != null) {
                    if (resetPopup.isShowing()) {
                        resetPopup.dismiss();
                        resetPopup = null;
                    }
                }
                break;
            case R.id.set_language:
                // Builds a language popup 80 dp wide. It is placed at the button's window
                // coordinates, shifted down by the popup view's current height, the button height
                // and 5 pixels.
                View languageView = View.inflate(this, R.layout.language_view, (ViewGroup) null);
                PopupWindow languagePopup = new PopupWindow(languageView, (int) (80 * MyApplication.dpUnit), LinearLayout.LayoutParams.WRAP_CONTENT, true);

                int[] location = new int[2];
                languageButton.getLocationInWindow(location); //获取在当前窗口内的绝对坐标

                languagePopup.showAtLocation(languageButton, Gravity.NO_GRAVITY, location[0], location[1] + languageView.getHeight() + languageButton.getHeight() + 5);
                TextView chineseButton = languageView.findViewById(R.id.language_zh);
                TextView englishButton = languageView.findViewById(R.id.language_en);
                TextView russianButton = languageView.findViewById(R.id.language_ru);
                TextView spanishtButton = languageView.findViewById(R.id.language_es);
                TextView frenchButton = languageView.findViewById(R.id.language_fr);

                chineseButton.setOnClickListener(this);
                englishButton.setOnClickListener(this);
                russianButton.setOnClickListener(this);
                spanishtButton.setOnClickListener(this);
                frenchButton.setOnClickListener(this);

                // The language stored under "locale_language" is matched by prefix, then dimmed
                // and disabled so it cannot be picked again. An unmatched value leaves all five
                // entries enabled.
                String currentLanguage = LocaleHelper.getString(MyApplication.appContext, "locale_language");
                if (currentLanguage.startsWith("zh")) {
                    chineseButton.setAlpha(0.5f);
                    chineseButton.setEnabled(false);

                } else if (currentLanguage.startsWith("en")) {
                    englishButton.setAlpha(0.5f);
                    englishButton.setEnabled(false);

                } else if (currentLanguage.startsWith("ru")) {
                    russianButton.setAlpha(0.5f);
                    russianButton.setEnabled(false);

                } else if (currentLanguage.startsWith("es")) {
                    spanishtButton.setAlpha(0.5f);
                    spanishtButton.setEnabled(false);

                } else if (currentLanguage.startsWith("fr")) {
                    frenchButton.setAlpha(0.5f);
                    frenchButton.setEnabled(false);
                }
                break;

            case R.id.language_zh:
                // Each language entry stores the chosen locale and relaunches MainActivity in a
                // fresh task from the application context, which requires FLAG_ACTIVITY_NEW_TASK.
                // It then kills this process, so nothing of the old process carries into the
                // relaunch.
                LocaleHelper.setLocale(MyApplication.appContext, Locale.SIMPLIFIED_CHINESE,true);
                Intent zhIntent = new Intent(MyApplication.appContext, MainActivity.class);
                zhIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                MyApplication.appContext.startActivity(zhIntent);
                Process.killProcess(Process.myPid());
                break;

            case R.id.language_en:
                LocaleHelper.setLocale(MyApplication.appContext, Locale.ENGLISH,true);
                Intent enIntent = new Intent(MyApplication.appContext, MainActivity.class);
                enIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                MyApplication.appContext.startActivity(enIntent);
                Process.killProcess(Process.myPid());
                break;

            case R.id.language_ru:
                LocaleHelper.setLocale(MyApplication.appContext, Locale.forLanguageTag("ru-*"),true);
                Intent ruIntent = new Intent(MyApplication.appContext, MainActivity.class);
                ruIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                MyApplication.appContext.startActivity(ruIntent);
                Process.killProcess(Process.myPid());
                break;

            case R.id.language_es:
                LocaleHelper.setLocale(MyApplication.appContext, Locale.forLanguageTag("es-*"), true);
                Intent esIntent = new Intent(MyApplication.appContext, MainActivity.class);
                esIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                MyApplication.appContext.startActivity(esIntent);
                Process.killProcess(Process.myPid());
                break;

            case R.id.language_fr:
                LocaleHelper.setLocale(MyApplication.appContext, Locale.FRANCE, true);
                Intent frIntent = new Intent(MyApplication.appContext, MainActivity.class);
                frIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                MyApplication.appContext.startActivity(frIntent);
                Process.killProcess(Process.myPid());
                break;
        }
    }

    /**
     * Clears the background of all three side buttons, then gives only the passed view the white
     * shape, so exactly one appears selected. Passing any other view leaves all three cleared.
     */
    public final void selectSideButton(View v) {
        leftButton.setBackground(null);
        rightButton.setBackground(null);
        verticalButton.setBackground(null);

        v.setBackground(getResources().getDrawable(R.drawable.bg_shape_white));
    }

    /**
     * Bound in onCreate. The reset confirmation also unchecks animalSwitch.
     */
    public Switch animalSwitch;
    public Switch magnifySwitch;
}
