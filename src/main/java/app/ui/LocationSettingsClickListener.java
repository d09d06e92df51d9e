/*
 * Opens the system location source settings screen for a result with request code 1315, which the
 * activity can match in onActivityResult, then dismisses the dialog given at construction.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

public final class LocationSettingsClickListener implements View.OnClickListener{

    public LocationSettingsClickListener(Activity activity , androidx.appcompat.app.AlertDialog dialog){
        this.activity = activity;
        this.dialog = dialog;
    }

    public final Activity activity;

    public final androidx.appcompat.app.AlertDialog dialog;

    @Override
    public void onClick(View view) {

        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivityForResult(intent,1315);
        dialog.dismiss();
    }
}
