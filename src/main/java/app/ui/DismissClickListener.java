package app.ui;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener{

    public DismissClickListener(a.a.k.g dialog){
        this.dialog = dialog;
    }

    public final a.a.k.g dialog;

    @Override
    public void onClick(View view) {

        dialog.dismiss();
    }
}
