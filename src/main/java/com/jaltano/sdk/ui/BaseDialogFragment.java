package com.jaltano.sdk.ui;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the SDK's dialogs: inflates getLayoutId() into contentView, then, once the dialog
 * exists, calls initDialog() and init(). A positive getStyleId() is applied as the dialog style.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    protected View contentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getStyleId() > 0) {
            setStyle(DialogFragment.STYLE_NORMAL, getStyleId());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(getLayoutId(), container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The dialog gets contentView in super.onActivityCreated, so it is ready from here on.
        super.onActivityCreated(savedInstanceState);
        initDialog();
        init();
    }

    protected abstract int getLayoutId();

    protected void initDialog() {
    }

    protected void init() {
    }

    protected int getStyleId() {
        return -1;
    }

    protected void onClose() {
        dismissAllowingStateLoss();
    }
}
