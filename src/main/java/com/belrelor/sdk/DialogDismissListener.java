/*
 * Click listener that first dismisses the given AlertDialog and then, when a delegate listener was
 * supplied, forwards the same clicked view to it; a null delegate only closes the dialog.
 */
package com.belrelor.sdk;

import android.app.AlertDialog;
import android.view.View;

final class DialogDismissListener implements View.OnClickListener{
    final AlertDialog dialog;
    final View.OnClickListener listener;

    DialogDismissListener(AlertDialog dialog, View.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        if (listener != null) {
            this.listener.onClick(view);
        }
    }
}
