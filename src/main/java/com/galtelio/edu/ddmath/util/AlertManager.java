/*
 * Shows user feedback: short toasts, an error toast chosen by exception type, and a two-button
 * AlertDialog whose right button can be restyled once it is on screen.
 */
package com.galtelio.edu.ddmath.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

import com.galtelio.edu.ddmath.commons.http.HttpException;

public class AlertManager {

    public static void toast(Context context, String message) {
        ToastUtils.showShort(context, message);
    }

    /**
     * 显示错误信息：服务器的提示，没有时显示通用提示
     */
    public static void showErrorInfo(Context context, Exception ex) {
        // Only an HttpException's own message reaches the user; every other exception gets the
        // fixed generic text.
        toast(context, ex instanceof HttpException ? ex.getMessage() : "网络异常，请稍后重试");
    }

    /**
     * 两个按钮的对话框：右边按钮执行 rightListener，左边按钮（或监听为 null）只关闭对话框
     */
    public static CustomDialog showCustomDialog(Context context, String title, String rightText, String leftText,
                                                DialogInterface.OnClickListener rightListener,
                                                DialogInterface.OnClickListener leftListener) {
        CustomDialog dialog = new CustomDialog(context);
        dialog.setTitle(title);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, rightText, rightListener);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, leftText, leftListener);
        // The dialog is shown before it is returned because AlertDialog creates its buttons only
        // then, and setRightBtnAttr depends on that.
        dialog.show();
        return dialog;
    }

    public static class CustomDialog extends AlertDialog {
        /**
         * Package-private, so code outside this package gets dialogs through showCustomDialog.
         */
        CustomDialog(Context context) {
            super(context);
        }

        //右边按钮的背景和文字颜色
        public void setRightBtnAttr(int drawableId, int colorId) {
            // getButton returns null until the dialog has been shown, so call this only on a
            // dialog from showCustomDialog.
            Button button = getButton(BUTTON_POSITIVE);
            button.setBackgroundResource(drawableId);
            button.setTextColor(getContext().getResources().getColor(colorId));
        }
    }
}
