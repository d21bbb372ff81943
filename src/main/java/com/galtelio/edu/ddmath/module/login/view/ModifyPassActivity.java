/*
 * Password change screen: it checks the three fields, then sends the old and new passwords with
 * the stored login's token and account id through MycenterModel. The screen closes only on
 * success; on failure it shows the error and keeps the form for another try.
 */
package com.galtelio.edu.ddmath.module.login.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.galtelio.edu.ddmath.MVPModel.RequestListener;
import com.galtelio.edu.ddmath.R;
import com.galtelio.edu.ddmath.activity.RoboForToolBarActivity;
import com.galtelio.edu.ddmath.bean.LoginInfo;
import com.galtelio.edu.ddmath.commons.http.HttpResponse;
import com.galtelio.edu.ddmath.module.mycenter.MycenterModel;
import com.galtelio.edu.ddmath.util.AccountUtils;
import com.galtelio.edu.ddmath.util.AlertManager;
import com.galtelio.edu.ddmath.view.MyProgressDialog;

import roboguice.inject.InjectView;

/**
 * 修改密码：原密码和两次新密码
 */
public class ModifyPassActivity extends RoboForToolBarActivity implements View.OnClickListener {

    @InjectView(R.id.et_old_password)
    private EditText etOldPassword;
    @InjectView(R.id.et_new_password)
    private EditText etNewPassword;
    @InjectView(R.id.et_confirm_password)
    private EditText etConfirmPassword;
    @InjectView(R.id.bt_confirm)
    private View btConfirm;
    private MyProgressDialog progressDialog;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_modify_pass;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("修改密码");
        progressDialog = new MyProgressDialog(this);
        btConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Passwords are compared and sent untrimmed, so spaces count as characters.
        String oldPassword = etOldPassword.getText().toString();
        String newPassword = etNewPassword.getText().toString();
        // Checks run in order and stop at the first failure; for example, old 'a', new 'b' and
        // confirm 'c' fail only the match check, which marks the confirm field.
        if (TextUtils.isEmpty(oldPassword)) {
            etOldPassword.setError("请输入原密码");
            return;
        }
        if (TextUtils.isEmpty(newPassword)) {
            etNewPassword.setError("请输入新密码");
            return;
        }
        // An empty confirm field fails here, since the new password was already found to be
        // non-empty.
        if (!newPassword.equals(etConfirmPassword.getText().toString())) {
            etConfirmPassword.setError("两次输入的新密码不一致");
            return;
        }
        // The token and account id come from the login stored at sign-in.
        LoginInfo info = AccountUtils.getLoginUser();
        progressDialog.setMessage("修改密码中...");
        progressDialog.show();
        // A new model is made on each click, and each model builds its own request service.
        new MycenterModel().modifyPassword(info.getAccessToken(), info.getAccountId(), oldPassword, newPassword,
                new RequestListener<Object>() {
                    @Override
                    public void onSuccess(Object res) {
                        progressDialog.dismiss();
                        AlertManager.toast(ModifyPassActivity.this, "密码修改成功");
                        finish();
                    }

                    @Override
                    public void onFail(HttpResponse<Object> response, Exception ex) {
                        progressDialog.dismiss();
                        AlertManager.showErrorInfo(ModifyPassActivity.this, ex);
                    }
                });
    }
}
