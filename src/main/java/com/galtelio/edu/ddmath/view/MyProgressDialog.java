/*
 * A progress dialog the user cannot cancel with the back key or an outside tap, so code must
 * dismiss it.
 */
package com.galtelio.edu.ddmath.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载中对话框
 */
public class MyProgressDialog extends ProgressDialog {
    public MyProgressDialog(Context context) {
        super(context);
        setCancelable(false);
    }
}
