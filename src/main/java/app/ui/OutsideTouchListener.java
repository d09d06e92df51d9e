/*
 * Treats a touch outside the DICOM settings panel's on-screen rectangle as a tap-away. In that
 * case the keyboard may be hidden and the event is consumed, while touches inside the rectangle
 * return false and reach other handlers.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

import com.mimero.pvus_android.MainActivity;

public class OutsideTouchListener implements View.OnTouchListener {
    public final MainActivity activity;

    public OutsideTouchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 获取 dicomSettingsView 的位置和尺寸
        int[] location = new int[2];
        // The panel's rectangle comes from its window position and size, and edges count as
        // inside. For a panel at (100, 200) sized 300x400, a touch at (50, 250) is consumed, while
        // one at (400, 600) passes through.
        activity.dicomSettingsView.getLocationInWindow(location);
        int x = location[0];
        int y = location[1];
        int width = activity.dicomSettingsView.getWidth();
        int height = activity.dicomSettingsView.getHeight();

        // 判断触摸事件是否发生在 dicomSettingsView 外部
        if (event.getX() < x || event.getX() > x + width || event.getY() < y || event.getY() > y + height) {
            // The keyboard is hidden only when toggleKeyboard returns true, using the DCM1 AE
            // title field as the view to hide from.
            if (AppUtils.toggleKeyboard(activity, activity.dicomSettingsView)) {
                AppUtils.hideKeyboard(activity.dcm1AeTitleEdit, activity);
            }
            // 拦截事件
            return true;
        }
        // 允许其他点击事件通过
        return false;
    }
}
