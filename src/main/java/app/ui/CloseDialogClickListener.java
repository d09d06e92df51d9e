package app.ui;

import android.view.View;

import com.mimero.pvus_android.MainActivity;

public class CloseDialogClickListener implements View.OnClickListener {
    public final a.a.k.g dialog;

    public CloseDialogClickListener(MainActivity activity, a.a.k.g dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
