/*
 * Radio-group handler inside a dialog that switches the camera link through MainActivity, then
 * closes the dialog: Wi-Fi maps to selection 1 and peer-to-peer to selection 2.
 */
package app.ui;

import android.widget.RadioGroup;

import app.device.profile.CameraController;
import app.device.profile.DeviceMonitor;

import com.contec.CMS1600VET.R;
import com.mimero.pvus_android.MainActivity;

public class ConnectionModeListener implements RadioGroup.OnCheckedChangeListener {
    public final MainActivity activity;
    public final androidx.appcompat.app.AlertDialog dialog;

    public ConnectionModeListener(MainActivity activity, androidx.appcompat.app.AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        DeviceMonitor monitor = DeviceMonitor.getInstance(null);
        CameraController controller = (CameraController) monitor.session;
        // With no CameraController session the handler returns at once and leaves the dialog open.
        if (controller == null) {
            return;
        }

        int selection = -1;
        if (checkedId == R.id.radio_wifi) {
            selection = 1;
        } else if (checkedId == R.id.radio_p2p) {
            selection = 2;
        } else {
            dialog.dismiss();
            return;
        }

        // On the ntPlatform variant the selection is also stored as a pending value with its flag
        // set, before the switch is made.
        if (controller.ntPlatform) {
            controller.pendingTilt = selection;
            controller.hasPendingTilt = true;
        }

        MainActivity.switchConnectionMode(activity, selection);
        dialog.dismiss();
    }
}
