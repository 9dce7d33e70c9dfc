/*
 * Progress dialog made and shown by createAndShow, with cancelling disabled so back cannot close
 * it. When created, its content is replaced by LayoutResIds.layoutResId.
 */
package com.dranorex.control;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import com.velrevo.activity.LayoutResIds;

public final class LoadingDialog extends ProgressDialog {

    public static LoadingDialog createAndShow(Context context) {
        LoadingDialog loadingdialog = new LoadingDialog(context);
        loadingdialog.setCancelable(false);
        loadingdialog.show();
        return loadingdialog;
    }

    private LoadingDialog(Context context) {
        super(context);
    }

    @Override
    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(LayoutResIds.layoutResId);
    }
}
