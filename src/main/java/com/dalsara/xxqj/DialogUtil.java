/*
 * Turns a title, a message, two button labels and a DialogClickListener into one AlertDialog whose
 * buttons call back into the listener; nothing here keeps a reference to the dialog.
 */
package com.dalsara.xxqj;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

public class DialogUtil {

    /**
     * One method per button: a press calls exactly one of them and the dialog then dismisses
     * itself, while closing it by back or an outside touch calls neither.
     */
    public interface DialogClickListener {
        void confirm();

        void cancel();
    }

    /**
     * Builds, without showing it, a dialog with a cancel and a confirm button.
     */
    public static Dialog showSelectDialog(Activity activity, String title, String message, String cancelText,
                                          String confirmText, final DialogClickListener listener) {
        // listener is first used when a button is pressed, so it must be non-null by then.
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.cancel();
                    }
                })
                .setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.confirm();
                    }
                })
                .create();
    }
}
