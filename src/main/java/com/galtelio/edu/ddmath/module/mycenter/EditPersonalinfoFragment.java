/*
 * Lets the signed-in user edit their profile (nickname, real name, school, enrollment year,
 * gender), starting from the cached detail record. Each change to the school field starts a
 * background fuzzy school query. Its results fill the dropdown suggestions and are also the only
 * source for turning the typed school name into an id on submit. Submitting checks the year, sends
 * the edit, then re-reads the detail record into the cache before closing. Tearing down the view
 * always opens the user center screen.
 */
package com.galtelio.edu.ddmath.module.mycenter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import com.galtelio.edu.ddmath.MVPModel.RequestListener;
import com.galtelio.edu.ddmath.R;
import com.galtelio.edu.ddmath.bean.LoginInfo;
import com.galtelio.edu.ddmath.bean.School;
import com.galtelio.edu.ddmath.bean.UserDetailinfo;
import com.galtelio.edu.ddmath.commons.http.AppAsyncTask;
import com.galtelio.edu.ddmath.commons.http.HttpResponse;
import com.galtelio.edu.ddmath.fragment.MyBaseFragment;
import com.galtelio.edu.ddmath.module.login.LoginModel;
import com.galtelio.edu.ddmath.module.login.view.UsercenterFragment;
import com.galtelio.edu.ddmath.requestHandler.LoginReqService;
import com.galtelio.edu.ddmath.requestHandler.requestImpl.LoginReqImpl;
import com.galtelio.edu.ddmath.util.AccountUtils;
import com.galtelio.edu.ddmath.util.AlertManager;
import com.galtelio.edu.ddmath.util.ValidatorUtils;
import com.galtelio.edu.ddmath.view.FragmentActionbarView;
import com.galtelio.edu.ddmath.view.GenderSelectorView;
import com.galtelio.edu.ddmath.view.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

@Deprecated
public class EditPersonalinfoFragment extends MyBaseFragment implements View.OnClickListener {

    private View root;
    @InjectView(R.id.et_nickname)
    private EditText etNickname;
    @InjectView(R.id.et_reallyname)
    private EditText etReallyname;
    @InjectView(R.id.et_school)
    private AutoCompleteTextView etSchool;
    @InjectView(R.id.et_encrollyears)
    private EditText etEnrollyears;
    @InjectView(R.id.genderview)
    private GenderSelectorView genderSelectorView;

    @InjectView(R.id.bt_done)
    private Button btDone;

    private FragmentActionbarView fragmentActionbarView;
    /**
     * Replaced with a fresh adapter on every refresh. The backing schoolNames list stays the same
     * object throughout.
     */
    private ArrayAdapter schoolAdapter;
    /**
     * Holds the result of the latest completed school query, or null before any query returns. It
     * feeds both the suggestions and getSchoolId, so a school id can only be found for names from
     * that latest result.
     */
    private List<School> schoolList;
    private List<String> schoolNames;

    private MyProgressDialog progressDialog;
    /**
     * Only the newest suggestion query is kept here, so it can be cancelled when the text changes
     * again or the view is destroyed.
     */
    private QueryBlurSchoolTask blurSchoolQueryTask;
    private UserDetailinfo userDetailinfo;
    private LoginReqService loginReqService = new LoginReqImpl();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_edit_personalinfo, container, false);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
    }

    private void initView() {
         fragmentActionbarView = (FragmentActionbarView) root.findViewById(R.id.fr_actionbar);
        fragmentActionbarView.setLeftTitle("取消");
        fragmentActionbarView.setTitle("个人信息");
        View.OnClickListener actionbarListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.left_icon:
                    case R.id.bar_left_btn:
                        finish();
                        break;
                }
            }
        };
        fragmentActionbarView.setListener(actionbarListener);

        btDone.setOnClickListener(this);

        progressDialog = new MyProgressDialog(getContext());

        etSchool.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The pending query is cancelled before a new one starts for the current text.
                // This keeps at most one lookup running, tied to the latest input.
                if (blurSchoolQueryTask != null) blurSchoolQueryTask.cancel(true);
                blurSchoolQueryTask = new QueryBlurSchoolTask(new RequestListener<List<School>>() {
                    @Override
                    public void onSuccess(List<School> res) {
                        // A null result is stored as is; refreshSchoollist then shows no
                        // suggestions.
                        schoolList = res;
                        refreshSchoollist();
                    }

                    @Override
                    public void onFail(HttpResponse<List<School>> response, Exception ex) {
                    }
                });
                blurSchoolQueryTask.execute(s.toString());
            }
        });
    }

    private void initData() {
        // Fields are filled from the cached record, not from a fresh request.
        userDetailinfo = AccountUtils.getUserdetailInfo();
        etNickname.setText(userDetailinfo.getNickName());
        etReallyname.setText(userDetailinfo.getReallyName());
        // Only the exact value "女" selects 1; any other sex value selects 2. On submit, 1 is sent
        // back as "female" and anything else as "male".
        genderSelectorView.setSelGender(userDetailinfo.getSex().equals("女") ? 1 : 2);
        etEnrollyears.setText(userDetailinfo.getSerial());


        schoolNames = new ArrayList<>();
        // The adapter is bound to schoolNames, so refreshSchoollist can refill that same list in
        // place.
        schoolAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, schoolNames);
        etSchool.setAdapter(schoolAdapter);
    }

    public void refreshSchoollist() {
        // The list is rebuilt from scratch, so names from an earlier query never mix with the
        // current ones. A null schoolList leaves it empty.
        schoolNames.clear();
        if (schoolList != null) {
            for (School s : schoolList) {
                schoolNames.add(s.getName());
            }
        }
        schoolAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, schoolNames);
        etSchool.setAdapter(schoolAdapter);
        schoolAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.bt_done:
                String encrollyears = etEnrollyears.getText().toString().trim();
                // When the year fails validation, the error is shown on the field and nothing is
                // sent. The progress dialog is not opened in that case.
                if (!ValidatorUtils.validateEncrollYears(encrollyears)) {
                    etEnrollyears.setError("请按照格式:20**（纯数字）输入入学年份");
                    return;
                }
                updatePersonalInfo();
                break;
        }
    }

    private void updatePersonalInfo() {
        String accessToken = AccountUtils.getLoginUser().getAccessToken();
        String accountId = AccountUtils.getLoginUser().getAccountId();
        String nickname = etNickname.getText().toString().trim();
        String reallyname = etReallyname.getText().toString().trim();
        String schoolname = etSchool.getText().toString().trim();
        // Any selection other than 1 is sent as "male".
        String gender = genderSelectorView.getSelGender() == 1 ? "female" : "male";
        String encollyears = etEnrollyears.getText().toString().trim();
        // The id of the school picked from the suggestions is sent; an unmatched name sends "".
        String schoolId = getSchoolId(schoolname);

        progressDialog.setMessage("修改个人信息中...");
        progressDialog.show();

        MycenterModel mycenterModel = new MycenterModel();
        // The argument order (real name, year, gender, nickname, school id) must match editPersonalinfo's
        // parameters; the compiler cannot catch a swap of these strings.
        mycenterModel.editPersonalinfo(accessToken, accountId, reallyname
                , encollyears, gender, nickname, schoolId, new RequestListener() {
                    @Override
                    public void onSuccess(Object res) {
                        // Once the edit succeeds, the detail record is fetched again so the cache
                        // (read by initData) reflects the new values.
                        LoginInfo info = AccountUtils.getLoginUser();
                        LoginModel model = new LoginModel();
                        model.queryUserdetailInfo(info.getAccessToken(), info.getAccountId(), new RequestListener<UserDetailinfo>() {
                            @Override
                            public void onSuccess(UserDetailinfo uinfo) {
                                // A null reply keeps the old cached record instead of overwriting
                                // it.
                                if (uinfo != null) {
                                    AccountUtils.setUserdetailInfo(uinfo);
                                }
                                progressDialog.dismiss();
                                AlertManager.toast(getContext(), "修改成功");
                                finish();
                            }

                            @Override
                            public void onFail(HttpResponse response, Exception ex) {
                                // The edit is saved; only the re-read failed, so the old cached record stays.
                                progressDialog.dismiss();
                                AlertManager.toast(getContext(), "修改成功");
                                finish();
                            }
                        });

                    }

                    @Override
                    public void onFail(HttpResponse response, Exception ex) {
                        progressDialog.dismiss();
                        AlertManager.showErrorInfo(getContext(), ex);
                    }
                }
        );
    }

    /**
     * Compares the trimmed text with each school name from the latest query, exactly and
     * case-sensitively. The first match wins, so duplicate names give the first one's id. For
     * example, if the latest query returned a school whose name equals the typed text, its id is
     * returned. With no query result or no match, the result is "".
     */
    private String getSchoolId(String schoolname) {
        if (schoolList != null) {
            for (School s : schoolList) {
                if (s.getName().equals(schoolname)) {
                    return s.getSchoolId();
                }
            }
        }
        return "";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (blurSchoolQueryTask != null) {
            blurSchoolQueryTask.cancel(true);
            blurSchoolQueryTask = null;
        }
        // This runs on every teardown of the view, both when the user cancels and after a
        // successful save. Either way, the user center screen follows.
        goFragment(new UsercenterFragment());
    }

    /**
     * Runs the fuzzy school lookup off the UI thread. Both outcomes are handed to the listener
     * given at construction.
     */
    public class QueryBlurSchoolTask extends AppAsyncTask<String, Void, List<School>> {
        private RequestListener reqListener;

        public QueryBlurSchoolTask(RequestListener reqListener){
            this.reqListener = reqListener;
        }

        @Override
        protected List<School> doExecute(String... params) throws Exception {
            // Only the first parameter is read; execute is called with the school field's text.
            String schoolname = params[0];
            return loginReqService.queryBlurSchool(schoolname);
        }

        @Override
        protected void onResult(List<School> resultInfo) {
            reqListener.onSuccess(resultInfo);
        }

        @Override
        protected void onFailure(HttpResponse<List<School>> response, Exception ex) {
            reqListener.onFail(response, ex);
        }

    }
}
