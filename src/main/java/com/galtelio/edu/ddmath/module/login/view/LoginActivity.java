/*
 * Login screen: it checks the inputs, logs in, and then loads the user's details before opening
 * the main screen. The two requests run one after the other, and the progress dialog stays up
 * across both until whichever step ends the chain dismisses it. The login is stored after the
 * first step and removed through AccountUtils.clear if the detail request fails.
 */
package com.galtelio.edu.ddmath.module.login.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.galtelio.edu.ddmath.MVPModel.RequestListener;
import com.galtelio.edu.ddmath.R;
import com.galtelio.edu.ddmath.activity.MainActivity;
import com.galtelio.edu.ddmath.activity.RoboForToolBarActivity;
import com.galtelio.edu.ddmath.bean.LoginInfo;
import com.galtelio.edu.ddmath.bean.UserDetailinfo;
import com.galtelio.edu.ddmath.commons.http.HttpResponse;
import com.galtelio.edu.ddmath.module.login.LoginModel;
import com.galtelio.edu.ddmath.module.login.LoginState;
import com.galtelio.edu.ddmath.util.AccountUtils;
import com.galtelio.edu.ddmath.util.AlertManager;
import com.galtelio.edu.ddmath.view.MyProgressDialog;

import roboguice.inject.InjectView;

/**
 * 登录界面
 */
public class LoginActivity extends RoboForToolBarActivity implements View.OnClickListener {

    @InjectView(R.id.et_account)
    private EditText etAccount;
    @InjectView(R.id.et_password)
    private EditText etPassword;
    @InjectView(R.id.bt_login)
    private View btLogin;

    private MyProgressDialog progressDialog;
    private LoginModel loginModel = new LoginModel();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("登录");
        setBarTextcolor(R.color.white);
        setUserBarBackgroud(true);
        progressDialog = new MyProgressDialog(this);
        btLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the account is trimmed; the password is sent exactly as typed, spaces included.
        String account = etAccount.getText().toString().trim();
        String password = etPassword.getText().toString();
        // Checks stop at the first empty field, so only one error shows at a time and no request
        // starts.
        if (TextUtils.isEmpty(account)) {
            etAccount.setError("请输入账号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            etPassword.setError("请输入密码");
            return;
        }
        progressDialog.setMessage("登录中...");
        progressDialog.show();
        loginModel.login(account, password, new RequestListener<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                // Stored before the detail request, which reads its token from loginInfo; the
                // dialog is left open for that next step.
                AccountUtils.setLoginUser(loginInfo);
                queryUserdetailInfo(loginInfo);
            }

            @Override
            public void onFail(HttpResponse<LoginInfo> response, Exception ex) {
                progressDialog.dismiss();
                AlertManager.showErrorInfo(LoginActivity.this, ex);
            }
        });
    }

    private void queryUserdetailInfo(LoginInfo loginInfo) {
        loginModel.queryUserdetailInfo(loginInfo.getAccessToken(), loginInfo.getAccountId(), new RequestListener<UserDetailinfo>() {
            @Override
            public void onSuccess(UserDetailinfo userDetailinfo) {
                progressDialog.dismiss();
                AccountUtils.setUserdetailInfo(userDetailinfo);
                // Listeners learn of the login only after the details have been stored.
                LoginState.getInstance().setLoginListener(true);
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                // Finishing removes the login screen, so Back from the main screen does not come
                // back here.
                finish();
            }

            @Override
            public void onFail(HttpResponse<UserDetailinfo> response, Exception ex) {
                progressDialog.dismiss();
                AccountUtils.clear();
                AlertManager.showErrorInfo(LoginActivity.this, ex);
            }
        });
    }
}
