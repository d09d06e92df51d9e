/*
 * Process-wide setup: the saved locale is forced onto the application context before any resources
 * are used. onCreate then copies saved network and study settings into AppUtils static fields,
 * computes pixels per dp, mm and sp, creates the storage folder, and hands context and scales to
 * the measurement kit. lifecycleCallbacks re-applies the saved locale to each new activity whose
 * current locale differs from it. Marker bitmaps are decoded on a background thread and published
 * to USMarkView, so those fields stay null until that thread finishes.
 */
package com.mimero.pvus_android;

import app.support.locale.LocaleHelper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.TypedValue;

import app.ui.AppUtils;
import app.measure.BaseTool;
import app.device.profile.DeviceMonitor;
import app.device.profile.PreferenceStore;
import app.device.profile.Program;
import app.ui.prefs.PrefsInstance;

import com.contec.CMS1600VET.R;
import com.mimero.measurekit.USMarkView;

import java.io.File;
import java.util.Locale;

public class MyApplication extends Application {
    public static Context appContext;
    /**
     * Defaults to true and is replaced in onCreate by the stored MEASURE_MAGNIFY value; isReady
     * returns it.
     */
    public static boolean ready = true;
    public static Resources resources;
    /**
     * Pixels per unit on this display, zero until onCreate runs; LoginActivity sizes its popup as
     * a multiple of dpUnit.
     */
    public static float dpUnit;
    public static float mmUnit;
    public static float spUnit;
    /**
     * Null until the decode thread in onCreate assigns them.
     */
    public static Bitmap shiIcon, quanIcon, miIcon, chaIcon, anchorAreaIcon, shiLiangIcon, quanLiangIcon,
            miLiangIcon, chaLiangIcon, traceIcon;

    public static boolean isTablet;

    public static String storagePath;

    public static boolean localeOverridden = false;

    /**
     * For every created activity, if a language has been saved and the activity's locale differs
     * from the saved language or country, setLocale is called. For example, a saved en/US and an
     * activity in zh/CN leads to setLocale with en_US.
     */
    public ActivityLifecycleCallbacks lifecycleCallbacks = new ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // 检测现有设置
            String language = LocaleHelper.getString(getApplicationContext(), "locale_language");
            String country = LocaleHelper.getString(getApplicationContext(), "locale_country");

            // An empty saved language means the user never chose one, so the system locale is left
            // alone.
            if (!TextUtils.isEmpty(language)) {
                Locale curLocale = LocaleHelper.getCurrentLocale(activity);
                // 比较现有语言
                String curLanguage = curLocale.getLanguage();
                String curCountry = curLocale.getCountry();
                // 已保存的语言
                String presetLanguage = LocaleHelper.getString(activity, "locale_language");
                String presetCountry = LocaleHelper.getString(activity, "locale_country");

                boolean bUp2Date = curLanguage.equals(presetLanguage) && curCountry.equals(presetCountry);
                if (!bUp2Date) {
                    Locale locale = new Locale(language, country);
                    LocaleHelper.setLocale(activity, locale, true);
                }
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    @Override
    public void attachBaseContext(Context base) {
        int sdkVersion = Build.VERSION.SDK_INT;
        Configuration configuration = base.getResources().getConfiguration();
        Locale curLocale = LocaleHelper.getCurrentLocale(base);
        // 1. 获取当前保存的地区
        // 2. 获取配置Context
        // 2.1. 设置地区
        // 2.2. 设置配置
        // 3. 返回上下文;

        // 加载保存的语言
        String language = LocaleHelper.getString(base, "locale_language");
        String country = LocaleHelper.getString(base, "locale_country");
        Locale preLocale = curLocale;
        // 如果没有设置，就使用当前地区
        if (!TextUtils.isEmpty(language) && !TextUtils.isEmpty(country)) {
            // 上次使用的语言不是当前语言
            boolean bUp2Date = LocaleHelper.isSameLocale(curLocale, language, country);
            if (!bUp2Date) {
                preLocale = new Locale(language, country);
            }
        }
        configuration.setLocale(preLocale);
        // Replaces the whole locale list with this single entry, so resource lookup considers no
        // other system locale.
        configuration.setLocales(new LocaleList(preLocale));

        // The application's resources now come from a context built with the chosen configuration.
        super.attachBaseContext(base.createConfigurationContext(configuration));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        // Registered in onCreate, before any activity is created, so the first screen also gets
        // the locale check.
        this.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        DeviceMonitor deviceMonitor = DeviceMonitor.getInstance(appContext);
        // the announce of a probe is heard from the start (login screen shows its name)
        deviceMonitor.setPolling(true);
        // each setting a model changes is kept in the probe's current exam
        Program.sink = PrefsInstance.getInstance(appContext);
        // Each setting is copied once here into AppUtils statics; the two getString calls whose
        // results are not assigned have no effect on these fields.
        PreferenceStore sp = PreferenceStore.getInstance(appContext);
        // 获取配置信息
        // MWL
        sp.prefs.getString("MWL_THE_AE_TITLE", "");
        AppUtils.mwlAeTitle = sp.prefs.getString("MWL_AE_TITLE", "");
        AppUtils.mwlIp = sp.prefs.getString("MWL_IP", "");
        AppUtils.mwlPort = sp.prefs.getString("MWL_PORT", "");
        // dcm1
        AppUtils.dcm1AeTitle = sp.prefs.getString("DCM1_THE_AE_TITLE", "");
        AppUtils.dcm1Hospital = sp.prefs.getString("DCM1_HOSPITAL", "");
        AppUtils.dcm1Ip = sp.prefs.getString("DCM1_IP", "");
        AppUtils.dcm1Physician = sp.prefs.getString("DCM1_PHYSICIAN","");
        // dcm2
        sp.prefs.getString("DCM2_THE_AE_TITLE", "");
        AppUtils.dcm2AeTitle = sp.prefs
                .getString("DCM2_AE_TITLE","");
        AppUtils.dcm2Ip = sp.prefs
                .getString("DCM2_IP","");
        AppUtils.dcm2Port = sp.prefs
                .getString("DCM2_PORT","");
        AppUtils.dcm2Delete = sp.prefs.getBoolean("DCM2_DELETE",
                false);
        AppUtils.startDate = sp.prefs.getString("START_DATE", "");
        AppUtils.endDate = sp.prefs.getString("END_DATE", "");
        AppUtils.dcmPatientId = sp.prefs.getString("DCM_PATIENT_ID",
                "");
        AppUtils.dcmPatientName = sp.prefs.getString(
                "DCM_PATIENT_NAME", "");
        AppUtils.physician = sp.prefs.getString("PHYSICIAN", "");
        AppUtils.storeStudyDate = sp.prefs
                .getString("STORE_STUDY_DATE","");
        AppUtils.storePatientId = sp.prefs.getString(
                "STORE_PATIENT_ID","");
        AppUtils.storePatientName = sp.prefs.getString(
                "STORE_PATIENT_NAME","");
        AppUtils.storePhysician = sp.prefs
                .getString("STORE_PHYSICIAN","");
        // The current value of ready, true, is the default when nothing is stored.
        ready = sp.prefs.getBoolean("MEASURE_MAGNIFY", ready);


        resources = appContext.getResources();
        // Converting 1 unit gives the pixel size of that unit; for millimetres that is xdpi
        // divided by 25.4, so about 12.6 px at 320 xdpi.
        dpUnit = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                resources.getDisplayMetrics());
        mmUnit = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 1,
                resources.getDisplayMetrics());
        spUnit = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1,
                resources.getDisplayMetrics());
        // The folder is named after the app_name string on the external storage root; storagePath
        // holds its path whether or not it had to be created.
        File path = new File(Environment.getExternalStorageDirectory(),
                appContext.getResources().getString(R.string.app_name));
        if (!path.exists()) {
            path.mkdirs();
        }
        storagePath = path.getPath();
        // the measurement kit keeps its own context and screen units
        BaseTool.appContext = appContext;
        BaseTool.heightScale = dpUnit;
        BaseTool.velocityScale = dpUnit;
        BaseTool.timeScale = spUnit;
        // Five millimetres in pixels, about 63 px at 320 xdpi.
        BaseTool.widthScale = 5 * mmUnit;
        // The mask isolates the size bucket from the other screenLayout flags; large and xlarge
        // count as tablet.
        isTablet = (appContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;

        // Decoding is kept off the main thread; USMarkView only receives its arrays after every
        // bitmap is decoded.
        new Thread() {
            @Override
            public void run() {
                super.run();
                shiIcon = BitmapFactory.decodeResource(resources, R.drawable.shi);
                quanIcon = BitmapFactory.decodeResource(resources, R.drawable.quan);
                miIcon = BitmapFactory.decodeResource(resources, R.drawable.mi);
                chaIcon = BitmapFactory.decodeResource(resources, R.drawable.cha);
                anchorAreaIcon = BitmapFactory.decodeResource(resources, R.drawable.anchor_area);

                shiLiangIcon = BitmapFactory.decodeResource(resources, R.drawable.shi_liang);
                quanLiangIcon = BitmapFactory.decodeResource(resources, R.drawable.quan_liang);
                miLiangIcon = BitmapFactory.decodeResource(resources, R.drawable.mi_liang);
                chaLiangIcon = BitmapFactory.decodeResource(resources, R.drawable.cha_liang);

                traceIcon = BitmapFactory.decodeResource(resources, R.drawable.traceh);

                USMarkView.normalBitmaps = new Bitmap[]{chaIcon, miIcon, quanIcon, shiIcon, anchorAreaIcon};
                // The first four slots hold the same markers in the same order as normalBitmaps,
                // using the liang variants; the fifth slot holds traceIcon where the other array
                // holds anchorAreaIcon.
                USMarkView.reversedBitmaps = new Bitmap[]{chaLiangIcon, miLiangIcon, quanLiangIcon, shiLiangIcon, traceIcon};
            }
        }.start();
    }

    public static boolean isReady() {
        return ready;
    }
}
