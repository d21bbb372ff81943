/*
 * Collects a student's real name and enrollment year, plus a school field with autocomplete
 * helpers, and saves them before opening the user center. A click on the enter button first checks
 * the year format, then enterDoudou either goes straight to the user center or sends the update
 * through LoginModel. After a successful update it queries the detail info again, caches it in
 * AccountUtils and only then navigates. The school helpers share schoolList: QueryBlurSchoolTask
 * fetches matches, refreshSchoollist turns them into dropdown names, and getSchoolId maps a chosen
 * name back to its id.
 */
package com.galtelio.edu.ddmath.module.login.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import com.galtelio.edu.ddmath.MVPModel.RequestListener;
import com.galtelio.edu.ddmath.R;
import com.galtelio.edu.ddmath.bean.School;
import com.galtelio.edu.ddmath.bean.UserDetailinfo;
import com.galtelio.edu.ddmath.commons.http.AppAsyncTask;
import com.galtelio.edu.ddmath.commons.http.HttpResponse;
import com.galtelio.edu.ddmath.fragment.MyBaseFragment;
import com.galtelio.edu.ddmath.module.login.LoginModel;
import com.galtelio.edu.ddmath.requestHandler.LoginReqService;
import com.galtelio.edu.ddmath.requestHandler.requestImpl.LoginReqImpl;
import com.galtelio.edu.ddmath.util.AccountUtils;
import com.galtelio.edu.ddmath.util.AlertManager;
import com.galtelio.edu.ddmath.util.ValidatorUtils;
import com.galtelio.edu.ddmath.view.FragmentActionbarView;
import com.galtelio.edu.ddmath.view.MyProgressDialog;

import java.util.List;

import roboguice.inject.InjectView;

/**
 * 个人信息完善界面
 */
@Deprecated
public class UserInfoSuplementFragment extends MyBaseFragment implements View.OnClickListener {

    private static final String TAG = "UserInfoSuplementFragment";


    private View root;

    @InjectView(R.id.et_school)
    private AutoCompleteTextView etSchool;

    @InjectView(R.id.et_reallyname)
    private EditText etReallyName;

    /**
     * Not injected; initView looks it up through root and attaches the click listener.
     */
    private Button btEnterdoudou;
    @InjectView(R.id.et_encrollyears)
    private EditText etEncrollyears;
    @InjectView(R.id.fr_actionbar)
    private FragmentActionbarView fragmentActionbarView;
    private MyProgressDialog progressDialog;
    /**
     * Rebuilt on each refreshSchoollist call and bound to etSchool.
     */
    private ArrayAdapter schoolAdapter;
    /**
     * Search results; both refreshSchoollist and getSchoolId read from it, and a null list is
     * treated as empty.
     */
    private List<School> schoolList;
    /**
     * Kept in the same order as schoolList, one name per school.
     */
    private List<String> schoolNames;
    /**
     * Used inside QueryBlurSchoolTask.doExecute for the fuzzy school search.
     */
    private LoginReqService loginReqService = new LoginReqImpl();


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Stored because initView finds the button and action bar through root, so initView can
        // only run after this method.
        root = inflater.inflate(R.layout.fragment_userinfo_suplement, container, false);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after inflation so root and the injected fields are ready before listeners are
        // wired.
        initView();
        initData();

    }

    private void initView() {
        btEnterdoudou = (Button) root.findViewById(R.id.bt_enterdoudou);
        btEnterdoudou.setOnClickListener(this);


        fragmentActionbarView = (FragmentActionbarView) root.findViewById(R.id.fr_actionbar);
        fragmentActionbarView.setLeftTitle("取消");
        fragmentActionbarView.setTitle("个人信息");

        View.OnClickListener actionbarListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // Both the left icon and the left button close this fragment; clicks on any
                    // other id do nothing.
                    case R.id.left_icon:
                    case R.id.bar_left_btn:
                        finish();
                        break;
                }
            }
        };
        fragmentActionbarView.setListener(actionbarListener);

        // A single dialog per view, reused for the whole update-and-requery sequence in
        // enterDoudou.
        progressDialog = new MyProgressDialog(getContext());
    }

    private void initData() {
    }


    /**
     * Runs the school search in doExecute and passes the list to the listener's onSuccess, or the
     * response and exception to onFail.
     */
    public class QueryBlurSchoolTask extends AppAsyncTask<String, Void, List<School>> {
        private RequestListener reqListener;

        public QueryBlurSchoolTask(RequestListener listener) {
            this.reqListener = listener;
        }

        @Override
        protected List<School> doExecute(String... strings) throws Exception {
            // Needs at least one argument; only the first string is used as the search text.
            String schoolName = strings[0];
            return loginReqService.queryBlurSchool(schoolName);
        }

        @Override
        protected void onResult(List<School> schools) {
            reqListener.onSuccess(schools);
        }

        @Override
        protected void onFailure(HttpResponse<List<School>> response, Exception ex) {
            reqListener.onFail(response, ex);
        }
    }

    /**
     * Example: two schools "A" and "B" in schoolList give a dropdown of "A" then "B"; with a null
     * schoolList the dropdown is emptied.
     */
    public void refreshSchoollist() {

        schoolNames.clear();
        if (schoolList != null) {
            for (School school : schoolList) {
                schoolNames.add(school.getName());
            }
        }
        schoolAdapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_dropdown_item_1line, schoolNames);

        etSchool.setAdapter(schoolAdapter);
        schoolAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the id of the first school whose name exactly equals the text, so duplicate names
     * resolve to the earlier entry. Returns "" when nothing matches or no list is loaded.
     */
    private String getSchoolId(String schoolName) {
        if (schoolList != null) {
            for (School school : schoolList) {
                if (school.getName().equals(schoolName)) {
                    return school.getSchoolId();
                }
            }
        }
        return "";
    }

    /**
     * Held so onDestroyView can cancel a search still running.
     */
    private QueryBlurSchoolTask blurSchoolQueryTask;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (blurSchoolQueryTask != null) {
            // cancel(true) allows interrupting the running work; the field is then cleared so a
            // later destroy does not touch the old task.
            blurSchoolQueryTask.cancel(true);
            blurSchoolQueryTask = null;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_enterdoudou:
                String encrollYears = etEncrollyears.getText().toString().trim();
                // An invalid year sets an error on the field and stops here, so no request is
                // sent.
                if (!ValidatorUtils.validateEncrollYears(encrollYears)) {
                    etEncrollyears.setError("\u8bf7\u6309\u7167\u683c\u5f0f:20**\uff08\u7eaf\u6570\u5b57\uff09\u8f93\u5165\u5165\u5b66\u5e74\u4efd");
                    return;
                }
                enterDoudou();
                break;
        }
    }

    private void enterDoudou() {

        String reallyname = etReallyName.getText().toString().trim();
        String schoolname = etSchool.getText().toString().trim();
        String encrollyears = etEncrollyears.getText().toString().trim();

        // The request is skipped only when both name and year are empty; if either one is filled,
        // both values are sent.
        if (TextUtils.isEmpty(reallyname) && TextUtils.isEmpty(encrollyears)) {
            finish();
            goFragment(new UsercenterFragment());
        } else {
            // Requires a logged-in user in AccountUtils, because the token and account id are read
            // from it.
            String accessToken = AccountUtils.getLoginUser().getAccessToken();
            String accountId = AccountUtils.getLoginUser().getAccountId();

            progressDialog.setMessage("更新信息中...");
            progressDialog.show();
            LoginModel loginModel = new LoginModel();
            // On success the detail info is fetched again before navigating, so the dialog stays
            // up across both requests.
            loginModel.updateExtraPersoninfo(accessToken, accountId, reallyname,encrollyears, new RequestListener() {
                @Override
                public void onSuccess(Object res) {
                    // 重新读取用户详情，个人中心才显示刚保存的值
                    loginModel.queryUserdetailInfo(accessToken, accountId, new RequestListener<UserDetailinfo>() {
                        @Override
                        public void onSuccess(UserDetailinfo uinfo) {
                            // A null result keeps the previously cached detail info but still
                            // moves on to the user center.
                            if (uinfo != null) {
                                AccountUtils.setUserdetailInfo(uinfo);
                            }
                            progressDialog.dismiss();
                            // finish runs before goFragment, so this screen leaves before the user
                            // center is pushed.
                            finish();
                            goFragment(new UsercenterFragment());
                        }

                        @Override
                        public void onFail(HttpResponse response, Exception ex) {
                            AlertManager.showErrorInfo(UserInfoSuplementFragment.this.getContext(), ex);
                            // If only the re-query fails, the update is already saved but the user
                            // stays on this screen with the error shown.
                            progressDialog.dismiss();
                        }
                    });
                }

                @Override
                public void onFail(HttpResponse response, Exception ex) {
                    AlertManager.showErrorInfo(UserInfoSuplementFragment.this.getContext(), ex);
                    progressDialog.dismiss();
                }
            });

        }


    }


}
