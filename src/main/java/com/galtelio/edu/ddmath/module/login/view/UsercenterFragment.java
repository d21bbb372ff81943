/*
 * Shows the logged-in user's profile, joined classes and an evaluation entry, and offers avatar
 * change, profile editing, password change and logout. onCreateView picks a tablet or phone
 * layout; onViewCreated wires listeners and registers a class-update receiver that onDestroyView
 * unregisters. onResume reads UserDetailinfo again from AccountUtils and redraws the header,
 * fields and class list, and the receiver redraws the class list whenever a class update is
 * broadcast. showClassInfo fills classFlagMap by class type, and evaluateOnclick later reads that
 * map to pick the evaluation screen. Logout callbacks check isFinishing so they do nothing after
 * the view is destroyed.
 */
package com.galtelio.edu.ddmath.module.login.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.galtelio.edu.ddmath.MVPModel.RequestListener;
import com.galtelio.edu.ddmath.R;
import com.galtelio.edu.ddmath.activity.MainActivity;
import com.galtelio.edu.ddmath.adapter.TutorClassLvAdapter;
import com.galtelio.edu.ddmath.bean.LoginInfo;
import com.galtelio.edu.ddmath.bean.MyTutorClassInfo;
import com.galtelio.edu.ddmath.bean.QueryTutorClassInfo;
import com.galtelio.edu.ddmath.bean.TeacherBean;
import com.galtelio.edu.ddmath.bean.UserDetailinfo;
import com.galtelio.edu.ddmath.commons.http.HttpResponse;
import com.galtelio.edu.ddmath.fragment.MyBaseFragment;
import com.galtelio.edu.ddmath.module.entrance.EntranceEvaluationActivity;
import com.galtelio.edu.ddmath.module.entrance.QualityAnalysisWebviewActivity;
import com.galtelio.edu.ddmath.module.login.LoginModel;
import com.galtelio.edu.ddmath.module.login.LoginState;
import com.galtelio.edu.ddmath.module.mycenter.EditPersonalinfoActivity;
import com.galtelio.edu.ddmath.module.mycenter.EditUserHeaderActivity;
import com.galtelio.edu.ddmath.module.mycenter.SetHeadImage;
import com.galtelio.edu.ddmath.module.mylearn.UploadManager;
import com.galtelio.edu.ddmath.requestHandler.MycenterReqService;
import com.galtelio.edu.ddmath.requestHandler.requestImpl.MycenterReqImpl;
import com.galtelio.edu.ddmath.util.AccountUtils;
import com.galtelio.edu.ddmath.util.AlertManager;
import com.galtelio.edu.ddmath.util.AppLog;
import com.galtelio.edu.ddmath.util.GlobalData;
import com.galtelio.edu.ddmath.util.PreferencesUtils;
import com.galtelio.edu.ddmath.util.ValidatorUtils;
import com.galtelio.edu.ddmath.view.CircleImageView;
import com.galtelio.edu.ddmath.view.MyProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import roboguice.inject.InjectView;

/**个人中心
 */
public class UsercenterFragment extends MyBaseFragment implements View.OnClickListener {

    private static final String TAG = "UsercenterFragment";

    /**
     * Values for editState; the field starts at EDIT.
     */
    public static final int EDIT=1;
    public static final int ADD_PERSONALINFO=2;
    private View root;

    @InjectView(R.id.civ_head)
    private CircleImageView civHead;

    @InjectView(R.id.tv_name)
    private TextView tvName;
    @InjectView(R.id.tv_gender)
    private TextView tvGender;
    @InjectView(R.id.tv_genderv)
    private TextView tvGenderv;
    @InjectView(R.id.tv_encrollyears)
    private TextView tvEncrollyears;
    @InjectView(R.id.tv_encrollyearsv)
    private TextView tvEncrollyearsv;

    @InjectView(R.id.tv_reallyname)
    private TextView tvReallyname;

    @InjectView(R.id.tv_reallynamev)
    private TextView tvReallynamev;


    /**
     * Not read in this class.
     */
    private Bitmap mHeadImage;
    @InjectView(R.id.tv_edit)
    private TextView tvEdit;
    /**
     * Starts as EDIT; no code here changes it.
     */
    private int editState = EDIT;
    /**
     * Re-read in onResume; the other display methods read this cached copy.
     */
    private UserDetailinfo userDetailinfo;
    @InjectView(R.id.tv_quit)
    private TextView tvQuit;
    private MainActivity mainActivity;
    private MyProgressDialog progressDialog;
    @InjectView(R.id.explist_class)
    private ListView expandListClass;
    private TutorClassLvAdapter tutorClassLvAdapter;
    private MycenterReqService mycenterReqService=new MycenterReqImpl();
    /**
     * Cleared together with isBeforeJoinclass whenever the class-update broadcast arrives.
     */
    private String beforeJoinedClassId;
    boolean isBeforeJoinclass=false;
    boolean isJoinNormalclass=false;
    /**
     * Registered in startReceiver on each view creation and unregistered in onDestroyView, so
     * every view registers exactly once.
     */
    private ClassUpadateReceiver mClassUpadateReceiver;
    @InjectView(R.id.bt_evaluate)
    private Button btEvaluate;
    @InjectView(R.id.ll_evaluate_enter)
    private View llEvaluateEnter;
    @InjectView(R.id.tv_modify_password)
    private TextView tvModifyPassword;
    @InjectView(R.id.tv_evaluatedesc)
    private TextView tvEvaluateDesc;

    @InjectView(R.id.empty_layout)
    private View emptyLayout;

    @InjectView(R.id.ll_class)
    private View classLayout;

    /**
     * Checked by the logout callbacks, which can return after this view is gone.
     */
    private boolean isFinishing;

    /**
     * The activity, used to register and unregister the receiver, so both calls go to the same
     * context.
     */
    private Context mContext;

    private String NormalClassId;

    /**
     * Holds at most one class per type, keyed by that class's own type; filled by showClassInfo
     * and read by evaluateOnclick.
     */
    Map<String,MyTutorClassInfo> classFlagMap=new HashMap<>();


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Tablets and phones inflate different layouts; both must contain every id injected above.
        if(GlobalData.isPad()){
            root = inflater.inflate(R.layout.fragment_usercenter, container, false);
        }else{
            root = inflater.inflate(R.layout.fragment_usercenter_mobile, container, false);
        }
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A view created again, e.g. from the back stack, takes logout callbacks again.
        isFinishing = false;
        initView();
        initData();

    }

    private void initView() {
        mContext = getActivity();
        // The cast requires this fragment to be hosted by MainActivity; later code calls setHead
        // and goActivity on it.
        mainActivity= (MainActivity) getActivity();
        userDetailinfo=AccountUtils.getUserdetailInfo();
        progressDialog = new MyProgressDialog(getContext());
        civHead.setOnClickListener(this);
        tvQuit.setOnClickListener(this);
        tvEdit.setOnClickListener(this);
        tvModifyPassword.setOnClickListener(this);
        btEvaluate.setOnClickListener(this);



        tutorClassLvAdapter=new TutorClassLvAdapter(mContext);
        // The adapter starts empty and is filled by showClassInfo.
        expandListClass.setAdapter(tutorClassLvAdapter);
    }

    private void showClassInfo(){

        // Requires cached detail info, because getQueryTutorClassInfo is called on it directly.
        QueryTutorClassInfo res= AccountUtils.getUserdetailInfo().getQueryTutorClassInfo();
        // A null result, a null class list or an empty list all show the empty layout and skip the
        // evaluation setup.
        if(res==null||res.getClassInfos()==null||res.getClassInfos().size()==0){
            showEmptyLayout(true);
        }else{
            showEmptyLayout(false);
            // Cleared first so a class that is no longer in the cache does not keep its entry in
            // the map.
            classFlagMap.clear();
            List<MyTutorClassInfo> classInfos=res.getClassInfos();
            MyTutorClassInfo classInfo= AccountUtils.getFirstClassInfo("2");
            if(classInfo!=null){
                classFlagMap.put(classInfo.getType(),classInfo);
            }
            classInfo= AccountUtils.getFirstClassInfo("1");
            if(classInfo!=null){
                classFlagMap.put(classInfo.getType(),classInfo);
            }

            llEvaluateEnter.setVisibility(View.VISIBLE);
            // Type "2" wins when both are present. Example: classes of type "1" and "2" give the
            // entrance-evaluation label; only type "1" gives the quality-analysis label; neither
            // hides the evaluation entry.
            if(classFlagMap.containsKey("2")){
                btEvaluate.setText("入学评测");
                tvEvaluateDesc.setText("测试一下，获得权威的入学评测报告");
                tvEvaluateDesc.setVisibility(View.VISIBLE);
            }else if(classFlagMap.containsKey("1")){
                btEvaluate.setText("素质分析");
                tvEvaluateDesc.setText("测试一下，获得权威的素质分析报告");
                tvEvaluateDesc.setVisibility(View.VISIBLE);
            }else{
                llEvaluateEnter.setVisibility(View.GONE);
            }
            tutorClassLvAdapter.set(classInfos);

        }
    }

    /**
     * 测试数据
     */
    private void getclassData() {
        // Builds two type "1" classes, each with one teacher, then stores them in the cached
        // detail info so showClassInfo can render them.
        QueryTutorClassInfo info=new QueryTutorClassInfo();
        List<MyTutorClassInfo> classinfos=new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            MyTutorClassInfo c=new MyTutorClassInfo();
            c.setType("1");
            c.setClassName("七年级数学春季提分班"+i);
            List<TeacherBean> ts=new ArrayList<>();
            for (int j = 0; j < 1; j++) {
                TeacherBean t=new TeacherBean();
                t.setTeacherName("测试老师"+i+j);
                t.setHeadImage("http://pic41.nipic.com/20140518/18521768_133448822000_2.jpg");
                ts.add(t);
            }
            c.setTeachers(ts);
            classinfos.add(c);
        }
        info.setClassInfos(classinfos);
        UserDetailinfo us=AccountUtils.getUserdetailInfo();
        us.setQueryTutorClassInfo(info);
        AccountUtils.setUserdetailInfo(us);
    }

    private void showDetailInfo() {
        if(userDetailinfo!=null){
            tvName.setText(userDetailinfo.getNickName());
            tvGenderv.setText(userDetailinfo.getSex());
            // The getSerial value is what appears in the enrollment-year field.
            tvEncrollyearsv.setText(userDetailinfo.getSerial());
            tvReallynamev.setText(userDetailinfo.getReallyName());

        }
    }

    private void showEmptyLayout(boolean isshow){
        if(isshow){
            emptyLayout.setVisibility(View.VISIBLE);
            classLayout.setVisibility(View.GONE);
        }else{
            emptyLayout.setVisibility(View.GONE);
            classLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 姓名是空或者不是真实姓名的时候返回true
     * @return
     */
    private boolean isRealnameEmpty() {
        // Requires userDetailinfo to be non-null. A name that validateMobile accepts counts as
        // missing, the same as an empty one.
        if(TextUtils.isEmpty(userDetailinfo.getReallyName())
                ||ValidatorUtils.validateMobile(userDetailinfo.getReallyName())){
                return true;
        }
        return false;
    }

    private void showExtraInfo(boolean isshow) {
        if(isshow) {
            tvReallyname.setVisibility(View.VISIBLE);
            tvReallynamev.setVisibility(View.VISIBLE);

            tvEncrollyears.setVisibility(View.VISIBLE);
            tvEncrollyearsv.setVisibility(View.VISIBLE);

            tvReallynamev.setText(userDetailinfo.getReallyName());
            tvEncrollyearsv.setText(userDetailinfo.getSerial());
            return;
        }
        // INVISIBLE keeps the rows' space in the layout, unlike GONE.
        tvReallyname.setVisibility(View.INVISIBLE);
        tvReallynamev.setVisibility(View.INVISIBLE);
        tvEncrollyears.setVisibility(View.INVISIBLE);
        tvEncrollyearsv.setVisibility(View.INVISIBLE);
    }

    private void initData() {
        // Registration happens here, on every view creation, to match the unregister call in
        // onDestroyView.
        startReceiver();
    }



    @Override
    public void onClick(View v) {
       switch (v.getId()){
           case R.id.civ_head:
               //设置头像
               Intent intent = new Intent(getContext(), EditUserHeaderActivity.class);
               startActivity(intent);
               break;
           case R.id.tv_edit:
               edit();
               break;
           case R.id.tv_modify_password:
               Intent passIntent =new Intent(mainActivity, ModifyPassActivity.class);
               startActivity(passIntent);

               break;
           case R.id.tv_quit:
               quitApp();
               break;

           case R.id.bt_evaluate:
               evaluateOnclick();
               break;
       }
    }

    private void evaluateOnclick() {
        // A type "2" class in the map opens the entrance evaluation with that class's id; in every
        // other case the quality-analysis page opens.
        if(classFlagMap.containsKey("2")){
            Bundle bundle=new Bundle();
            bundle.putString("classid",classFlagMap.get("2").getClassId());
            mainActivity.goActivity(EntranceEvaluationActivity.class,bundle);
        }else{
            Intent intent =new Intent(mContext,QualityAnalysisWebviewActivity.class);
            intent.putExtra("msgtitle","我的素质分析");
            String currClassid="";
            try{
                // If getCurrentClassInfo gives null, the exception is caught and the id stays "",
                // which is what the page receives.
                currClassid=AccountUtils.getCurrentClassInfo().getClassId();
            }catch(NullPointerException e){

            }
            intent.putExtra("classid",currClassid);
            intent.putExtra("editstauts",1);
            intent.putExtra("source",1);
            startActivity(intent);
        }
    }

    private void quitApp() {
        AlertManager.showCustomDialog(getContext(), "退出登录？", "退出", "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                final LoginInfo loginInfo = AccountUtils.getLoginUser();
                // With no login info cached, the dialog closes without any request.
                if (loginInfo != null) {
                    progressDialog.setMessage("正在退出...");
                    progressDialog.show();
                    LoginModel loginModel = new LoginModel();
                    loginModel.logout(loginInfo.getAccessToken(), new RequestListener() {
                        @Override
                        public void onSuccess(Object res) {
                            // After onDestroyView, the result does not change the UI or clear
                            // local state.
                            if (isFinishing) {
                                return;
                            }
                            AppLog.d("dffgfgfgf logout 000 ");
                            UploadManager uploadManager=UploadManager.getUploadManager();
                            // Uploads are stopped before the account is cleared.
                            if(uploadManager!=null) uploadManager.stopAllUploadTask();
                            AppLog.d("dffgfgfgf logout 111 ");
                            progressDialog.dismiss();
                            Log.d(TAG, "onSuccess: ");
                            AccountUtils.clear();
                            mainActivity.setHead(null);
                            AppLog.d("dffgfgfgf logout 222 ");
                            LoginState.getInstance().setLoginListener(false);
                            // The "isshowusercenter" flag is removed so it does not carry over to
                            // the next login.
                            PreferencesUtils.removeSharedPreferenceByKey(mainActivity, "isshowusercenter");



                            AppLog.d("dffgfgfgf logout 999 ");
                        }

                        @Override
                        public void onFail(HttpResponse response, Exception ex) {
                            if (isFinishing) {
                                return;
                            }
                            progressDialog.dismiss();
                            // Local account state is cleared and listeners are told of logout even
                            // when the server call fails.
                            AccountUtils.clear();
                            mainActivity.setHead(null);
                            LoginState.getInstance().setLoginListener(false);
                        }
                    });
                }
            }
        }, null).setRightBtnAttr(R.drawable.bg_rect_blue_r24, R.color.white);
    }

    private void edit() {

        startActivity(new Intent(getContext(), EditPersonalinfoActivity.class));
    }

    private void startReceiver() {
        mClassUpadateReceiver=new ClassUpadateReceiver();
        // The same action string is checked again in the receiver before it redraws.
        IntentFilter classFilter=new IntentFilter("android.action.update.classinfo");
        mContext.registerReceiver(mClassUpadateReceiver,classFilter);
    }



    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");

        // Re-read on every resume, so edits made in the profile or avatar screens show on return;
        // nothing is drawn when no detail info is cached.
        userDetailinfo = AccountUtils.getUserdetailInfo();
        if(userDetailinfo != null){
            SetHeadImage.setHeadImage(getContext(),civHead,userDetailinfo);
            mainActivity.setHead(userDetailinfo);
            showDetailInfo();
            showClassInfo();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Set before unregistering, so logout callbacks that arrive before a new view return early.
        isFinishing = true;
        mContext.unregisterReceiver(mClassUpadateReceiver);
        Log.d(TAG, "onDestroyView: us");
    }


    //班级更新广播接收器
    class ClassUpadateReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // Resets the before-join state, then rebuilds the list from the cached detail info,
            // not from the intent.
            if("android.action.update.classinfo".equals(intent.getAction())){
                isBeforeJoinclass=false;
                beforeJoinedClassId="";
                showClassInfo();
            }
        }
    }



}
