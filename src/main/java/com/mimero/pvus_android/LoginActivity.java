/*
 * Gates entry to MainActivity behind one of two locally stored accounts, and shows product details
 * for whatever probe the device monitor reports. onCreate sends non-Chinese locales straight to
 * MainActivity. Otherwise it reads or seeds the LOGIN_ADMIN and LOGIN_OPERATOR JSON entries, may
 * auto-login, and starts a polling thread. The admin and operator buttons open a password popup
 * through showPasswordPopup, which records loginMethod; the popup's cancel and confirm buttons
 * come back into onClick, which checks the typed password against the matching entry. The poll
 * thread hands each new device id to updateDeviceInfo on the UI thread.
 */
package com.mimero.pvus_android;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.util.format.FormatUtils;
import app.device.profile.DeviceMonitor;
import app.device.profile.PreferenceStore;

import com.contec.CMS1600VET.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the click listener for both account buttons and for the popup's cancel and
 * confirm buttons, so onClick dispatches on the clicked view's id.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static, so it lives for the whole process; this class only ever changes it from 103 to 104,
     * in onCreate, when the language is not Chinese.
     */
    public static int localeMode = 103;
    public LinearLayout loginLayout;
    public TextView registrationView;
    public TextView productNameView;
    public TextView productTypeView;
    public TextView adminButton;
    public TextView operatorButton;
    public PopupWindow popupWindow;
    public View popupView;
    public EditText passwordInput;
    /**
     * Set to 101 by the admin button and 102 by the operator button through showPasswordPopup;
     * onClick reads LOGIN_ADMIN for 101 and LOGIN_OPERATOR for any other value.
     */
    public int loginMethod = 101;
    /**
     * Mirrors the popup's switch and is written into the account entry only after a correct
     * password.
     */
    public boolean autoLogin;

    public StatusPollThread statusThread;
    /**
     * Last device id pushed to the screen, written by the poll thread; starting empty means the
     * first non-empty id always triggers an update.
     */
    public String lastStatus = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        loginLayout = (LinearLayout) findViewById(R.id.login_lay);
        // 设置按钮1
        adminButton = (TextView) findViewById(R.id.login_admin);
        adminButton.setOnClickListener(this);
        // 设置按钮2
        operatorButton = (TextView) findViewById(R.id.login_operator);
        operatorButton.setOnClickListener(this);
        // 设置文本
        registrationView = (TextView) findViewById(R.id.registration);
        TextView appName = (TextView) findViewById(R.id.the_app_name);
        productNameView = (TextView) findViewById(R.id.product_name);
        productTypeView = (TextView) findViewById(R.id.product_type);

        String language = getResources().getConfiguration().locale.getLanguage();
        // Any language code not beginning with zh skips the login flow entirely: MainActivity
        // starts with loginMethod still at its default 101, the login layout is never made visible
        // here, and no poll thread is started.
        if (!language.startsWith("zh")) {
            localeMode = 104;
            // 为英文版本
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("LOGIN_METHOD", loginMethod);
            startActivity(intent);
            return;
        }
        loginLayout.setVisibility(View.VISIBLE);
        // 自动登录
        PreferenceStore prefStore = PreferenceStore.getInstance(this);
        // Each account is a JSON string with password and auto_login keys; an empty string means
        // the entry has never been seeded.
        String jsonStr_1 = prefStore.prefs.getString("LOGIN_ADMIN", "");
        String jsonStr_2 = prefStore.prefs.getString("LOGIN_OPERATOR", "");
        // 第一个账号密码数据
        if (!jsonStr_1.isEmpty()) {
            try {
                JSONObject info_1 = new JSONObject(jsonStr_1);
                // getBoolean throws if the key is missing or not a boolean; the catch only prints,
                // so a malformed entry just leaves the user on the login screen.
                if (info_1.getBoolean("auto_login")) {
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("LOGIN_METHOD", loginMethod);
                    startActivity(intent);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        } else {
            // 初始化
            JSONObject info_1 = new JSONObject();
            try {
                info_1.put("password", "888888");
                info_1.put("auto_login", false);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String str = info_1.toString();
            FormatUtils.savePreference(prefStore.prefs, "LOGIN_ADMIN", str);
        }
        // 第二个账号密码数据
        if (!jsonStr_2.isEmpty()) {
            try {
                JSONObject info_2 = new JSONObject(jsonStr_2);

                if (info_2.getBoolean("auto_login")) {
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("LOGIN_METHOD", 102);
                    startActivity(intent);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            JSONObject info_2 = new JSONObject();
            try {
                info_2.put("password", "123456");
                info_2.put("auto_login", false);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String str = info_2.toString();
            FormatUtils.savePreference(prefStore.prefs, "LOGIN_OPERATOR", str);
        }
        // Reached only on the Chinese-locale path; onDestroy asks the thread to stop.
        statusThread = new StatusPollThread();
        statusThread.start();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // 清理线程
        if (statusThread != null) {
            statusThread.stopRequested = true;
            statusThread = null;
        }
    }

    /**
     * Inner (non-static) thread so it can read and write lastStatus and post to the enclosing
     * activity through runOnUiThread.
     */
    public class StatusPollThread extends Thread {
        public boolean stopRequested = false;

        @Override
        public void run() {
            while (!stopRequested) {
                // Poll the device id every 500 ms
                try {
                    sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Passes no context; MyApplication.onCreate has already obtained the monitor with
                // the application context before any activity is created. An empty id means no
                // probe, and repeats of the last id are ignored.
                String newStatus = DeviceMonitor.getInstance((Context) null).deviceId;
                if (!newStatus.isEmpty() && !newStatus.equals(lastStatus)) {

                    // The anonymous Runnable can only capture a final local; lastStatus itself is
                    // updated on this thread right after posting.
                    final String status = newStatus;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateDeviceInfo(status);
                        }
                    });
                    lastStatus = newStatus;
                }
            }
        }
    }

    /**
     * Turns a device id into three label lines and must run on the UI thread because it sets
     * TextViews. Prefixes are tested in order with startsWith and the first match wins: an id
     * beginning SL-5C takes that branch and sets the model line to the label followed by
     * H5L、H6L、H5C、H6C. Several branches append an empty registration value, leaving just the
     * label.
     */
    public void updateDeviceInfo(String deviceId) {
        final String tplStrReg = "注册证：";
        final String tplStrProdName = "产品名称：";
        final String tplStrProdModel = "产品型号：";
        String reg = "";
        String prodName = "";
        String prodModel = "";

        if (deviceId.startsWith("UL-1C")) {
            reg = tplStrReg + "粤械注准20212060226";
            prodName = tplStrProdName + "掌上彩色多普勒超声显像仪";
            prodModel = tplStrProdModel + "P5L、P6L、P5C、P6C";
        } else if (deviceId.startsWith("US-1C")) {
            reg = tplStrReg + "粤械注准20212060226";
            prodName = tplStrProdName + "掌上彩色多普勒超声显像仪";
            prodModel = tplStrProdModel + "P5L、P6L、P5C、P6C";
        } else if (deviceId.startsWith("UL-1H")) {
            reg = tplStrReg + "粤械注准20212060226";
            prodName = tplStrProdName + "掌上彩色多普勒超声显像仪";
            prodModel = tplStrProdModel + "P5L、P6L、P5C、P6C";
        } else if (deviceId.startsWith("SL-5C")) {
            reg = tplStrReg + "粤械注准20212060093";
            prodName = tplStrProdName + "无线掌上彩色多普勒超声显像仪";
            prodModel = tplStrProdModel + "H5L、H6L、H5C、H6C";
        } else if (deviceId.startsWith("SL-5H")) {
            reg = tplStrReg + "粤械注准20212060093";
            prodName = tplStrProdName + "无线掌上彩色多普勒超声显像仪";
            prodModel = tplStrProdModel + "H5L、H6L、H5C、H6C";
        } else if (deviceId.startsWith("SS-5C")) {
            reg = tplStrReg + "粤械注准20212060093";
            prodName = tplStrProdName + "无线掌上彩色多普勒超声显像仪";
            prodModel = tplStrProdModel + "H5L、H6L、H5C、H6C";
        } else if (deviceId.startsWith("SS-5H")) {
            reg = tplStrReg + "粤械注准20212060093";
            prodName = tplStrProdName + "无线掌上彩色多普勒超声显像仪";
            prodModel = tplStrProdModel + "H5L、H6L、H5C、H6C";
        } else if (deviceId.startsWith("SS-5HS")) {
            reg = tplStrReg + "粤械注准20212060093";
            prodName = tplStrProdName + "无线掌上彩色多普勒超声显像仪";
            prodModel = tplStrProdModel + "H5L、H6L、H5C、H6C";
        } else if (deviceId.startsWith("SX-1CT")) {
            reg = tplStrReg + "粤械注准20212060227";
            prodName = tplStrProdName + "双探头无线掌上彩色多普勒超声显像仪";
            prodModel = tplStrProdModel + "D5CL、D6CL、D5CE、D6CE";
        } else if (deviceId.startsWith("SX-2CT")) {
            reg = tplStrReg + "粤械注准20212060227";
            prodName = tplStrProdName + "双探头无线掌上彩色多普勒超声显像仪";
            prodModel = tplStrProdModel + "D5CL、D6CL、D5CE、D6CE";
        } else if (deviceId.startsWith("US-2T")) {
            reg = tplStrReg + "粤械注准20212061137";
            prodName = tplStrProdName + "腔内无线掌上彩色多普勒超声显像仪";
            prodModel = tplStrProdModel + "P5E、P6E";
        } else if (deviceId.startsWith("UL-1E")) {
            reg = tplStrReg + "";
            prodName = tplStrProdName + "掌上彩色多普勒超声显像仪";
            prodModel = tplStrProdModel + "P1L、P2L、P1C、P2C";
        } else if (deviceId.startsWith("US-1E")) {
            reg = tplStrReg + "";
            prodName = tplStrProdName + "掌上彩色多普勒超声显像仪";
            prodModel = tplStrProdModel + "P1L、P2L、P1C、P2C";
        } else if (deviceId.startsWith("PA-2C")) {
            reg = tplStrReg + "";
            prodName = tplStrProdName + "相控掌上彩色多普勒超声显像仪";
            prodModel = tplStrProdModel + "P3H、P4H";
        } else if (deviceId.startsWith("UX-8C")) {
            reg = tplStrReg + "粤械注准20212061136";
            prodName = tplStrProdName + "双探头无线掌上彩色多普勒超声显像仪";
            prodModel = tplStrProdModel + "D2CL、D3CL";
        } else if (deviceId.startsWith("UX-8P")) {
            reg = tplStrReg + "";
            prodName = tplStrProdName + "双探头无线掌上彩色多普勒超声显像仪";
            prodModel = tplStrProdModel + "D1CP、D2CP、D3CP";
        } else {
            reg = tplStrReg + "";
            prodName = tplStrProdName + "";
            prodModel = tplStrProdModel + "";
        }
        registrationView.setText(reg);
        productNameView.setText(prodName);
        productTypeView.setText(prodModel);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Dismissing fires the listener set in showPasswordPopup, which shows the login layout
            // again; dropping the reference lets a later popup replace it.
            case R.id.login_cancel:
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                break;
            case R.id.login_sure:

                // passwordInput is assigned in showPasswordPopup, and the confirm button exists
                // only inside that popup, so it is set by the time this runs.
                String passwordStr = passwordInput.getText().toString();

                // No context is passed; the store was already obtained with a context in this
                // activity's onCreate and in MyApplication.onCreate.
                PreferenceStore prefStore = PreferenceStore.getInstance(null);
                if (loginMethod == 101) {
                    String jsonStr = prefStore.prefs.getString("LOGIN_ADMIN", "");
                    if (!jsonStr.isEmpty()) {
                        try {
                            JSONObject info = new JSONObject(jsonStr);
                            String password = info.getString("password");
                            // Only an exact match saves the switch state as auto_login; commit
                            // writes synchronously, so the flag is stored before MainActivity
                            // starts and the next onCreate can auto-login.
                            if (passwordStr.equals(password)) {
                                info.put("auto_login", autoLogin);
                                String str = info.toString();
                                SharedPreferences.Editor editor = prefStore.prefs.edit();
                                editor.putString("LOGIN_ADMIN", str);
                                editor.commit();

                                Intent intent = new Intent(this, MainActivity.class);
                                intent.putExtra("LOGIN_METHOD", loginMethod);
                                startActivity(intent);
                            } else {
                                Toast toast = Toast.makeText(this, "密码错误", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    String jsonStr = prefStore.prefs.getString("LOGIN_OPERATOR", "");
                    if (!jsonStr.isEmpty()) {
                        try {
                            JSONObject info = new JSONObject(jsonStr);
                            String password = info.getString("password");
                            if (passwordStr.equals(password)) {
                                info.put("auto_login", autoLogin);
                                String str = info.toString();
                                SharedPreferences.Editor editor = prefStore.prefs.edit();
                                editor.putString("LOGIN_OPERATOR", str);
                                editor.commit();

                                Intent intent = new Intent(this, MainActivity.class);
                                // Here loginMethod is 102 when the operator button opened the
                                // popup.
                                intent.putExtra("LOGIN_METHOD", loginMethod);
                                startActivity(intent);
                            } else {
                                Toast toast = Toast.makeText(this, "密码错误", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }


                break;
            case R.id.login_admin:
                showPasswordPopup(101);

                break;
            case R.id.login_operator:

                showPasswordPopup(102);

                break;
        }
    }

    /**
     * Records which account is logging in, hides the login layout, and shows a focusable popup 300
     * dp wide; at a dpUnit of 2.0 that is 600 px. Focusable lets the password field take keyboard
     * input, and dismissal restores the layout.
     */
    public final void showPasswordPopup(int loginMethod) {
        this.loginMethod = loginMethod;
        loginLayout.setVisibility(View.GONE);
        popupView = View.inflate(LoginActivity.this, R.layout.admin_password_view, null);
        popupWindow = new PopupWindow(popupView, (int) (300 * MyApplication.dpUnit),
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.showAtLocation(adminButton, Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                loginLayout.setVisibility(View.VISIBLE);
            }
        });
        TextView headerTitle = popupView.findViewById(R.id.login_title);
        passwordInput = popupView.findViewById(R.id.login_password_input);
        // The listener is attached before the setChecked call at the end, so if that call changes
        // the switch state, autoLogin is updated too.
        final Switch autoLoginSwitch = popupView.findViewById(R.id.login_switch);
        autoLoginSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                autoLogin = isChecked;
            }
        });
        TextView cancel = popupView.findViewById(R.id.login_cancel);
        TextView sure = popupView.findViewById(R.id.login_sure);
        cancel.setOnClickListener(this);
        sure.setOnClickListener(this);

        boolean autoLoginChecked = false;

        // The admin flag is read for both accounts; on the operator path it is then overwritten by
        // the operator's own flag, unless that parse fails.
        PreferenceStore prefStore = PreferenceStore.getInstance(null);
        String jsonStr_1 = prefStore.prefs.getString("LOGIN_ADMIN", "");
        try {
            JSONObject info_1 = new JSONObject(jsonStr_1);
            autoLoginChecked = info_1.getBoolean("auto_login");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (this.loginMethod == 101) {
            headerTitle.setText("管理员密码");
        } else {
            String jsonStr_2 = prefStore.prefs.getString("LOGIN_OPERATOR", "");

            try {
                JSONObject info_2 = new JSONObject(jsonStr_2);
                autoLoginChecked = info_2.getBoolean("auto_login");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            headerTitle.setText("操作员密码");
        }
        autoLoginSwitch.setChecked(autoLoginChecked);
    }
}
