/*
 * Provides a manual test screen for the tutoring calls. It sizes the live frame from the screen
 * height and places the whiteboard fragment in the doodle container. It loads one image into a
 * test view. Two buttons start and end a tutoring session through TutorModel, always with coach id
 * 9 and a fixed token assigned just before each call.
 */
package com.galtelio.edu.ddmath.module.neteaseim.education.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.galtelio.edu.ddmath.MVPModel.RequestListener;
import com.galtelio.edu.ddmath.R;
import com.galtelio.edu.ddmath.commons.http.HttpResponse;
import com.galtelio.edu.ddmath.commons.newbieguide.ScreenUtils;
import com.galtelio.edu.ddmath.module.neteaseim.base.ui.TActivity;
import com.galtelio.edu.ddmath.module.neteaseim.fragment.ChatRoomFragment;
import com.galtelio.edu.ddmath.module.neteaseim.fragment.TestRTSFragment;
import com.galtelio.edu.ddmath.module.onlineTutoring.TutorModel;
import com.galtelio.edu.ddmath.module.onlineTutoring.bean.TutorState;
import com.galtelio.edu.ddmath.util.DensityUtils;
import com.galtelio.edu.ddmath.util.ImageLoaderManager;
import com.galtelio.edu.ddmath.util.ToastUtils;
import com.galtelio.edu.ddmath.view.MyProgressDialog;

public class TestRoomActivity extends TActivity {
    private static final String TAG = TestRoomActivity.class.getSimpleName();
    /**
     * Set to this activity in onCreate, for use in dialogs, toasts and request callbacks.
     */
    private Context context;
    private ImageView ivtest;
    private TestRTSFragment rtsFragment;
    private ChatRoomFragment fragment;
    private AbortableFuture<EnterChatRoomResultData> enterRequest;
    private MyProgressDialog progressDialog;
    private TutorModel mTutorModel = new TutorModel();
    private String mTeacherId;
    private String mStudentId;
    private String mClassId;
    private String mAccessToken;
    /**
     * Stays 0 until the first start or end click assigns it.
     */
    private int mCoachId;

    @Override
    protected int getContentViewId() {
        return R.layout.test_chat_room_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Keeps the screen on while this activity's window is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initView();
    }

    private void initView() {
        setTitle("Test");
        setBarTextcolor(R.color.white);
        setUserBarBackgroud(true);
        FrameLayout flLive = (FrameLayout) findViewById(R.id.fl_live);
        ViewGroup.LayoutParams lp = flLive.getLayoutParams();
        // Frame width is half of the available height (content height minus 104dp), plus 40dp. For
        // example, with a 1800px content height at a density of 2, 104dp is 208px, so flHeight is
        // 1592 and the width is 796 + 80 = 876px.
        int flHeight = ScreenUtils.getScreenContentHeight(this) - DensityUtils.dp2px(TestRoomActivity.this, 104);
        lp.width = flHeight / 2 + DensityUtils.dp2px(this, 40);
        flLive.setLayoutParams(lp);

        rtsFragment = new TestRTSFragment();
        fragment = new ChatRoomFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Only the whiteboard fragment goes into a container here. The transaction is committed,
        // not executed immediately.
        transaction.add(R.id.fl_doodle, rtsFragment).commit();
        progressDialog = new MyProgressDialog(context);
        progressDialog.setMessage("加载中...");
        // The dialog cannot be dismissed by a touch outside it.
        progressDialog.setCanceledOnTouchOutside(false);

        ivtest = (ImageView) findViewById(R.id.imagetest);
        String url = "http://www.images.example/ddmath/M00/00/01/rBAFAVjuA8OIU_4PAAgqg4IGZK0AAAAiQOoHiEACCqb238.jpg?access_token=YOUR_ACCESS_TOKEN";
        ImageLoaderManager.getInstance().loadImage(ivtest, url);

        findViewById(R.id.tv_start).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                startTutor();
            }
        });
        findViewById(R.id.tv_end).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                endTutor();
            }
        });
    }

    private void startTutor() {
        // The log line runs before mCoachId is assigned below, so the first click logs 0.
        Log.i(TAG, "startTutor() mCoachId=" + mCoachId);
        String remark = "remark——startTutor";
        mAccessToken = "YOUR_ACCESS_TOKEN";
        // The token and coach id are overwritten on every click, so each call uses the same fixed
        // values.
        mCoachId = 9;
        mTutorModel.startTutor(mAccessToken, mCoachId, remark, new RequestListener<TutorState>() {
            @Override
            public void onSuccess(TutorState vo) {
                Log.i(TAG, "startTutor onSuccess");
            }

            @Override
            public void onFail(HttpResponse<TutorState> response, Exception ex) {
                Log.i(TAG, "startTutor onFail");
            }
        });
    }

    private void endTutor() {
        Log.i(TAG, "startTutor() mCoachId=" + mCoachId);
        String remark = "remark——endTutor";
        mAccessToken = "YOUR_ACCESS_TOKEN";
        mCoachId = 9;
        // Ends the session with the same fixed token and coach id used to start it. A failure here
        // also shows a server-error toast, while a failed start is only logged.
        mTutorModel.endTutorNormal(mAccessToken, mCoachId, remark, new RequestListener<TutorState>() {
            @Override
            public void onSuccess(TutorState vo) {
                Log.i(TAG, "startTutor onSuccess");
            }

            @Override
            public void onFail(HttpResponse<TutorState> response, Exception ex) {
                Log.i(TAG, "endTutorNormal onFail");
                ToastUtils.showShort(context, R.string.server_error);
            }
        });
    }
}
