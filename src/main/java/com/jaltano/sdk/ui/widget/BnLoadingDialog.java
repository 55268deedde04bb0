package com.jaltano.sdk.ui.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * One shared loading dialog (a ProgressDialog with a message). Showing and closing run on the
 * main thread in call order; show replaces a dialog that is still open.
 */
public class BnLoadingDialog {

    private static final BnLoadingDialog instance = new BnLoadingDialog();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ProgressDialog dialog;

    private BnLoadingDialog() {
    }

    public static BnLoadingDialog getInstance() {
        return instance;
    }

    public void show(final Context context, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                close();
                dialog = new ProgressDialog(context);
                dialog.setMessage(msg);
                dialog.show();
            }
        });
    }

    public void finish() {
        dismiss();
    }

    public void dismiss() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                close();
            }
        });
    }

    private void close() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }
}
