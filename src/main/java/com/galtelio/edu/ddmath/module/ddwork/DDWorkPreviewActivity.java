/*
 * Preview screen for a local PDF: it reads a file path and a share link from the intent. Once read
 * permission for storage is held, or granted through the system prompt, loadPdf checks that the
 * file exists and closes the screen if it does not. The toolbar's right button sends the share
 * link as plain text through the system chooser.
 */
package com.galtelio.edu.ddmath.module.ddwork;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.galtelio.edu.ddmath.R;
import com.galtelio.edu.ddmath.activity.RoboForToolBarActivity;
import com.galtelio.edu.ddmath.util.ToastUtils;

import java.io.File;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@Deprecated
public class DDWorkPreviewActivity extends RoboForToolBarActivity  {

    /**
     * Intent extra keys read in parseIntent; both values are required.
     */
    public static final String PARAM_PDFPATH    = "pdfpath";
    public static final String PARAM_SHAREURL   = "shareurl";

    @ViewInject(R.id.ddwork_workpre_pdfView)
    private String      mPdfPath;
    private String      mShareUrl;

    public static final String READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    /**
     * Request code sent with the permission request and matched in onRequestPermissionsResult.
     */
    public static final int PERMISSION_CODE = 42042;

    private static final int REQUEST_CODE = 42;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_ddwork_previewwork;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("作业预览", R.color.white);
        setLeftTitle("返回", R.color.white);
        setRightTitleAndLeftDrawable("分享并打印", R.drawable.ic_share);
        setBarTextcolor(R.color.white);
        setUserBarBackgroud(true);
        x.view().inject(this);
        // Finishes the page with a toast when the path or share link is empty; otherwise checks the file.
        if (!parseIntent()) {
            ToastUtils.showShort(this,"参数错误");
            finish();
            return;
        }
        pickFile();
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {
        shareUrl(mShareUrl);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_CODE: {
                // Goes on only when the single requested permission was granted; a denial or an
                // empty result, such as a cancelled dialog, leaves the screen open with no further
                // action.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    loadPdf();
                }
            }
        }
    }

    void pickFile() {
        // Without the permission the system prompt is shown and its result arrives in
        // onRequestPermissionsResult; otherwise the file is checked at once.
        int permissionCheck = ContextCompat.checkSelfPermission(this, READ_EXTERNAL_STORAGE);

        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{READ_EXTERNAL_STORAGE},
                    PERMISSION_CODE);
            return;
        } else {
            loadPdf();
        }
    }


    private boolean parseIntent() {
        Intent intent = getIntent();
        mPdfPath        = intent.getStringExtra(PARAM_PDFPATH);
        mShareUrl       = intent.getStringExtra(PARAM_SHAREURL);

        return  !TextUtils.isEmpty(mPdfPath) && !TextUtils.isEmpty(mShareUrl);
    }

    private void loadPdf() {
        File file = new File(mPdfPath);
        // A missing file closes the preview with a toast; an existing one passes the check.
        if (!file.exists()) {
            Toast.makeText(this, "文件不存在", Toast.LENGTH_SHORT).show();
            finish();
            return ;
        }
    }

    public void shareUrl(String url) {
        Intent uriIntent = new Intent();
        uriIntent.setAction(Intent.ACTION_SEND);
        uriIntent.putExtra(Intent.EXTRA_TEXT, url);
        uriIntent.setType("text/plain");
        // createChooser makes the user pick the target app each time, with 分享到 as the chooser
        // title.
        startActivity(Intent.createChooser(uriIntent, "分享到"));
    }
}
