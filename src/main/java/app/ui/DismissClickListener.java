/*
 * Closes the AlertDialog given at construction whenever the view this listener is attached to is
 * clicked.
 */
package app.ui;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener{

    public DismissClickListener(androidx.appcompat.app.AlertDialog dialog){
        this.dialog = dialog;
    }

    public final androidx.appcompat.app.AlertDialog dialog;

    @Override
    public void onClick(View view) {

        dialog.dismiss();
    }
}
