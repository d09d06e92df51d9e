/*
 * Dismisses the AlertDialog handed to the constructor each time the view carrying this listener is
 * clicked.
 */
package app.ui;

import android.view.View;

import com.mimero.pvus_android.MainActivity;

public class DismissDialogClickListener implements View.OnClickListener {
    public final androidx.appcompat.app.AlertDialog dialog;

    public DismissDialogClickListener(MainActivity activity, androidx.appcompat.app.AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
