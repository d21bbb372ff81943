/*
 * Sets the user's head image: on start it asks the system for an image, reads the chosen content
 * into bytes, uploads them, and then fetches fresh user details. The upload and the detail query
 * run as one task in UploadManager, so stored details change only when both succeed. Every
 * outcome, whether cancel, read failure, request failure or success, ends by finishing the
 * activity.
 */
package com.galtelio.edu.ddmath.module.mycenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galtelio.edu.ddmath.MVPModel.RequestListener;
import com.galtelio.edu.ddmath.bean.LoginInfo;
import com.galtelio.edu.ddmath.bean.UserDetailinfo;
import com.galtelio.edu.ddmath.commons.http.HttpHelper;
import com.galtelio.edu.ddmath.commons.http.HttpResponse;
import com.galtelio.edu.ddmath.module.mylearn.UploadManager;
import com.galtelio.edu.ddmath.requestHandler.requestImpl.LoginReqImpl;
import com.galtelio.edu.ddmath.requestHandler.requestImpl.MycenterReqImpl;
import com.galtelio.edu.ddmath.util.AccountUtils;
import com.galtelio.edu.ddmath.util.AlertManager;
import com.galtelio.edu.ddmath.view.MyProgressDialog;

import java.io.IOException;
import java.io.InputStream;

/**
 * 设置头像：打开系统相册选一张图片上传，成功后重新读取用户详情
 */
public class EditUserHeaderActivity extends Activity {
    /**
     * This is the only request the activity starts, so onActivityResult does not compare the code.
     */
    private static final int PICK_IMAGE = 1;

    private MyProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("设置头像");
        progressDialog = new MyProgressDialog(this);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or missing data closes the screen without uploading.
        if (resultCode != RESULT_OK || data == null) {
            finish();
            return;
        }
        byte[] image;
        // try-with-resources closes the stream even when reading fails.
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            image = HttpHelper.readAll(in);
        } catch (IOException e) {
            AlertManager.toast(this, "读取图片失败");
            finish();
            return;
        }
        upload(image);
    }

    private void upload(final byte[] image) {
        // Read once before the task starts, so both requests use the same token and account id.
        final LoginInfo info = AccountUtils.getLoginUser();
        progressDialog.setMessage("上传头像中...");
        progressDialog.show();
        UploadManager.getUploadManager().upload(() -> {
            // If the upload throws, the lambda ends there and the detail query never runs.
            new MycenterReqImpl().uploadHeadImage(info.getAccessToken(), info.getAccountId(), image);
            return new LoginReqImpl().queryUserdetailInfo(info.getAccessToken(), info.getAccountId());
        }, new RequestListener<UserDetailinfo>() {
            @Override
            public void onSuccess(UserDetailinfo uinfo) {
                progressDialog.dismiss();
                AccountUtils.setUserdetailInfo(uinfo);
                AlertManager.toast(EditUserHeaderActivity.this, "头像设置成功");
                finish();
            }

            @Override
            public void onFail(HttpResponse<UserDetailinfo> response, Exception ex) {
                progressDialog.dismiss();
                AlertManager.showErrorInfo(EditUserHeaderActivity.this, ex);
                finish();
            }
        });
    }
}
