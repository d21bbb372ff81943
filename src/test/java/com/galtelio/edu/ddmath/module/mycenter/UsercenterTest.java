/*
 * Exercises the personal-center tab of MainActivity and the screens it opens. Each change is
 * checked both on screen and in the server's stored JSON, reached through running.server. The
 * helpers carry the shared steps: usercenter saves a login and opens the tab, click runs queued
 * main-thread work after each tap, started follows the intent a tap produced into a new activity,
 * page fetches the HTML a WebView was pointed at, and account reads or edits an account record on
 * the server. The MainActivity controller is kept in a field so tests can drive its lifecycle and
 * tearDown can destroy it.
 */
package com.galtelio.edu.ddmath.module.mycenter;

import static com.galtelio.edu.ddmath.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.*;

import com.galtelio.edu.ddmath.R;
import com.galtelio.edu.ddmath.TestServer;
import com.galtelio.edu.ddmath.activity.MainActivity;
import com.galtelio.edu.ddmath.bean.UserDetailinfo;
import com.galtelio.edu.ddmath.module.entrance.*;
import com.galtelio.edu.ddmath.module.login.view.*;
import com.galtelio.edu.ddmath.util.*;
import com.galtelio.edu.ddmath.view.GenderSelectorView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.ByteArrayInputStream;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UsercenterTest {
    @Rule
    public final TestServer running = new TestServer();
    /**
     * Set by usercenter and null until then, which tearDown allows for.
     */
    private ActivityController<MainActivity> main;

    @After
    public void tearDown() {
        if (main != null) main.destroy();
    }

    /** Logs in and opens MainActivity's 个人中心 tab. */
    private MainActivity usercenter(String account, String password) throws Exception {
        // The login is saved before the activity is built, so MainActivity stays open instead of
        // redirecting to the login screen.
        TestServer.login(account, password);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        click(main.get(), tv_tab_usercenter);
        return main.get();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Runs the tasks a click posted to the main looper, such as fragment transactions and
        // broadcasts, so their effects are visible to the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static EditText et(Activity a, int id) {
        return (EditText) a.findViewById(id);
    }

    private static String text(Activity a, int... ids) {
        String s = "";
        // Each text gets a leading space and the first one is trimmed, so texts "a" and "b" give
        // "a b". An empty text in the middle leaves two spaces.
        for (int id : ids) s += " " + ((TextView) a.findViewById(id)).getText();
        return s.trim();
    }

    private JsonObject account(String id) {
        // Tests change server data by editing the object this returns, as
        // showsUserClassesAndEvaluationEntry does with the class list.
        return StubServer.find(running.server.list("accounts"), "accountId", id);
    }

    /** The account's fields on the server, joined by spaces. */
    private String account(String id, String... fields) {
        String s = "";
        // The account is looked up again for each field, so every value reflects current server
        // data. A missing field makes JsonObject.get return null, and getAsString then throws.
        for (String f : fields) s += " " + account(id).get(f).getAsString();
        return s.trim();
    }

    /** Clicks the view, then runs the activity the click started. */
    private static <T extends Activity> T started(Activity from, int id, Class<T> cls) {
        click(from, id);
        // The target class is checked before building, so a tap that opens the wrong screen fails
        // here with both class names.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static String page(Activity a) throws Exception {
        // Fetches the URL the content WebView last loaded, so tests check the served HTML without
        // rendering it.
        return TestServer.fetch(shadowOf((WebView) a.findViewById(wv_content)).getLastLoadedUrl());
    }

    @Test
    public void showsUserClassesAndEvaluationEntry() throws Exception {
        // Adding a second class of type 2 to account 1001 on the server is expected to give the
        // tab two class rows. It should also give an entrance-evaluation entry that points at that
        // class's page.
        account("1001").getAsJsonArray("classes").add(JsonParser.parseString(
                "{classId:'302',type:'2',className:'入学测试班',teachers:[{teacherName:'张老师',headImage:''}]}"));
        MainActivity a = usercenter("13800000001", "123456");
        assertEquals("小明 男 2016 王小明 入学评测", text(a, tv_name, tv_genderv, tv_encrollyearsv, tv_reallynamev, bt_evaluate));
        assertEquals(2, ((ListView) a.findViewById(explist_class)).getAdapter().getCount());
        assertEquals(View.GONE, a.findViewById(empty_layout).getVisibility());
        assertTrue(page(started(a, bt_evaluate, EntranceEvaluationActivity.class)).contains("<h1>入学测试班 入学评测</h1><p>张老师</p>"));

        // 班级更新广播按保存的用户详情重画：只有类型 1 给素质分析，都没有时不显示入口
        UserDetailinfo detail = AccountUtils.getUserdetailInfo();
        // Index 1 is the class added above, so only one class is left to retype before each
        // broadcast.
        detail.getQueryTutorClassInfo().getClassInfos().remove(1);
        for (String type : new String[]{"1", "3"}) {
            detail.getQueryTutorClassInfo().getClassInfos().get(0).setType(type);
            AccountUtils.setUserdetailInfo(detail);
            // Idling the main looper after the broadcast lets registered receivers redraw before
            // the checks.
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.action.update.classinfo"));
            shadowOf(Looper.getMainLooper()).idle();
            if (type.equals("1")) {
                assertEquals("素质分析", text(a, bt_evaluate));
                assertTrue(page(started(a, bt_evaluate, QualityAnalysisWebviewActivity.class)).contains("七年级数学春季提分班 素质分析"));
            }
        }
        // Checked after the loop, so this covers the last type tried, 3.
        assertEquals(View.GONE, a.findViewById(ll_evaluate_enter).getVisibility());
    }

    @Test
    public void editSavesThroughTheServerAndShowsInTheUsercenter() throws Exception {
        MainActivity a = usercenter("13800000001", "123456");
        click(a, tv_edit);
        ActivityController<EditPersonalinfoActivity> edit = Robolectric.buildActivity(EditPersonalinfoActivity.class,
                shadowOf(a).getNextStartedActivity()).setup();
        Activity e = edit.get();
        // 转动设备：两个界面都不重建
        RuntimeEnvironment.setQualifiers("+land");
        // Robolectric recreates an activity on configurationChange unless the activity handles the
        // change itself. The assertSame calls below would therefore catch a recreation.
        edit.configurationChange();
        main.configurationChange();
        assertSame(e, edit.get());
        assertSame(a, main.get());
        GenderSelectorView gender = (GenderSelectorView) e.findViewById(genderview);
        // The edit form is expected to start filled from the saved detail.
        assertEquals("小明 王小明 2016 2", text(e, et_nickname, et_reallyname, et_encrollyears) + " " + gender.getSelGender());
        // A year of 1999 is rejected on the form, and the server keeps 2016.
        et(e, et_encrollyears).setText("1999");
        click(e, bt_done);
        assertNotNull(et(e, et_encrollyears).getError());
        assertEquals("2016", account("1001", "serial"));

        AutoCompleteTextView school = (AutoCompleteTextView) e.findViewById(et_school);
        // The server matches school names by substring, so the partial name is expected to bring
        // two suggestions and the full name only one.
        school.setText("北京");
        TestServer.waitFor(() -> school.getAdapter().getCount() == 2);
        assertEquals("北京市第二中学", school.getAdapter().getItem(1));
        school.setText("北京市第二中学");
        TestServer.waitFor(() -> school.getAdapter().getCount() == 1);

        // 登录失效：显示服务器的提示
        JsonObject tokens = running.server.data.getAsJsonObject("tokens");
        // The original tokens object stays in the local variable while an empty one replaces it,
        // so the current token is unknown to the server until it is put back.
        running.server.data.add("tokens", new JsonObject());
        et(e, et_encrollyears).setText("2017");
        click(e, bt_done);
        TestServer.waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));

        // Restoring the same object makes the saved token valid again, so this save goes through.
        running.server.data.add("tokens", tokens);
        et(e, et_nickname).setText("明明");
        // Clicks the second option of the gender selector; after saving, the server holds 女 for
        // it.
        gender.getChildAt(1).performClick();
        click(e, bt_done);
        TestServer.waitFor(e::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // schoolId 502 is expected to be the id of the school chosen from the suggestions above,
        // which was still in the field.
        assertEquals("明明 女 2017 502", account("1001", "nickName", "sex", "serial", "schoolId"));
        edit.destroy();
        // Pausing and resuming is expected to refresh the tab from the saved detail.
        main.pause().resume();
        assertEquals("明明 女 2017", text(a, tv_name, tv_genderv, tv_encrollyearsv));
    }

    @Test
    public void headImageIsUploadedAndShown() throws Exception {
        MainActivity a = usercenter("13800000001", "123456");
        // The head image sits inside the fragment shown in fl_main_content, not directly in the
        // activity's layout.
        ImageView head = (ImageView) a.getSupportFragmentManager().findFragmentById(fl_main_content).getView().findViewById(civ_head);
        assertEquals(R.drawable.ic_default_head, shadowOf(head.getDrawable()).getCreatedFromResId());
        head.performClick();
        EditUserHeaderActivity e = Robolectric.buildActivity(EditUserHeaderActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        // The head editor opens a picker for a result, and the test answers that request itself
        // below.
        Intent pick = shadowOf(e).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT + " image/*", pick.getAction() + " " + pick.getType());
        Uri uri = Uri.parse("content://media/external/images/1");
        // Registering bytes for the URI lets the activity read them through its ContentResolver as
        // if they were a picked image.
        shadowOf(e.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream("head+image/".getBytes()));
        shadowOf(e).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        TestServer.waitFor(e::isFinishing);
        String url = AccountUtils.getUserdetailInfo().getHeadImage();
        // The uploaded image's URL is expected to be saved both locally and on the server.
        // Fetching that URL returns the picked bytes unchanged.
        assertEquals(url, account("1001", "headImage"));
        assertEquals("head+image/", TestServer.fetch(url));
        main.pause().resume();
        // The head is loaded from that URL asynchronously, so the test waits for a bitmap to
        // replace the default drawable.
        TestServer.waitFor(() -> head.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void modifyPasswordChecksFieldsAndTheOldPassword() throws Exception {
        Activity p = started(usercenter("13800000001", "123456"), tv_modify_password, ModifyPassActivity.class);
        // Each click checks one rule in turn: empty fields, then a mismatched confirmation, then a
        // wrong old password answered by the server, then the right one.
        click(p, bt_confirm);
        assertNotNull(et(p, et_old_password).getError());
        et(p, et_old_password).setText("000000");
        et(p, et_new_password).setText("abcdef");
        et(p, et_confirm_password).setText("abcdeg");
        click(p, bt_confirm);
        assertNotNull(et(p, et_confirm_password).getError());
        et(p, et_confirm_password).setText("abcdef");
        click(p, bt_confirm);
        TestServer.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        et(p, et_old_password).setText("123456");
        click(p, bt_confirm);
        TestServer.waitFor(p::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("abcdef", account("1001", "password"));
    }

    @Test
    public void quitAsksThenEndsTheLogin() throws Exception {
        MainActivity a = usercenter("13800000001", "123456");
        // Set here so the test can check that quitting removes it.
        PreferencesUtils.putString(a, "isshowusercenter", "1");
        click(a, tv_quit);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("退出", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        assertEquals("取消", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        // Cancelling closes the dialog and must leave the login in place.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNotNull(AccountUtils.getLoginUser());

        String token = AccountUtils.getLoginUser().getAccessToken();
        // 视图重建（如从返回栈回来）后退出照常
        Fragment f = a.getSupportFragmentManager().findFragmentById(fl_main_content);
        // Detaching and reattaching with commitNow rebuilds the fragment's view at once, so the
        // next click reaches the new tv_quit.
        a.getSupportFragmentManager().beginTransaction().detach(f).commitNow();
        a.getSupportFragmentManager().beginTransaction().attach(f).commitNow();
        click(a, tv_quit);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(() -> AccountUtils.getLoginUser() == null);
        // Quitting is expected to log out on the server too, which removes the token from the
        // server's tokens object.
        assertFalse(running.server.data.getAsJsonObject("tokens").has(token));
        assertNull(PreferencesUtils.getString(a, "isshowusercenter"));
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    private static void suplement(MainActivity a, String name, String year) {
        // Shows the supplement form through MainActivity.add. Idling lets the transaction run, so
        // the form's fields exist before they are filled.
        a.add(new UserInfoSuplementFragment());
        shadowOf(Looper.getMainLooper()).idle();
        et(a, et_reallyname).setText(name);
        et(a, et_encrollyears).setText(year);
        click(a, bt_enterdoudou);
    }

    @Test
    public void suplementChecksTheYearAndUpdatesTheServer() throws Exception {
        MainActivity a = usercenter("13800000002", "654321");
        // Account 1002 is expected to have no classes, so the empty layout shows and the
        // evaluation entry is hidden.
        assertEquals(View.VISIBLE, a.findViewById(empty_layout).getVisibility());
        assertEquals(View.GONE, a.findViewById(ll_evaluate_enter).getVisibility());
        // Setting a known name on the server lets the test see whether an empty submission sent a
        // request.
        account("1002").addProperty("reallyName", "旧名");
        suplement(a, "", "1999");
        assertNotNull(et(a, et_encrollyears).getError());
        // 姓名、年份都空：不发请求，服务器仍是旧名
        et(a, et_encrollyears).setText("");
        click(a, bt_enterdoudou);
        // With both fields empty, the tab comes back at once without waiting on the server.
        assertTrue(a.getSupportFragmentManager().findFragmentById(fl_main_content) instanceof UsercenterFragment);
        assertEquals("旧名", account("1002", "reallyName"));
        suplement(a, "李小红", "2017");
        // The valid submission returns asynchronously, so the test waits for the tab before
        // reading the server's record.
        TestServer.waitFor(() -> a.getSupportFragmentManager().findFragmentById(fl_main_content) instanceof UsercenterFragment);
        assertEquals("李小红 2017", account("1002", "reallyName", "serial"));
        View top = a.getSupportFragmentManager().findFragmentById(fl_main_content).getView();
        // The rebuilt tab is expected to show the values just saved.
        assertEquals("李小红 2017", ((TextView) top.findViewById(tv_reallynamev)).getText() + " " + ((TextView) top.findViewById(tv_encrollyearsv)).getText());
    }
}
