/*
 * Drives the login flow through real activities under Robolectric against the server held by the
 * TestServer rule, checking both the screens and what AccountUtils saves. The first test starts
 * with no saved login and tries empty, wrong and right credentials in turn. The second starts from
 * a saved login and then reports a logout. The third calls LoginModel directly with a token the
 * server refuses. Replies arrive asynchronously, so any check that depends on one first waits on a
 * condition through TestServer.waitFor.
 */
package com.galtelio.edu.ddmath.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.galtelio.edu.ddmath.MVPModel.RequestListener;
import com.galtelio.edu.ddmath.R;
import com.galtelio.edu.ddmath.TestServer;
import com.galtelio.edu.ddmath.activity.MainActivity;
import com.galtelio.edu.ddmath.bean.UserDetailinfo;
import com.galtelio.edu.ddmath.commons.http.HttpResponse;
import com.galtelio.edu.ddmath.module.login.view.LoginActivity;
import com.galtelio.edu.ddmath.util.AccountUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * JUnit builds a new test instance for each test method, so every test gets its own TestServer
     * rule object.
     */
    @Rule
    public final TestServer running = new TestServer();

    @Test
    public void startWithNobodyLoggedInLogsInThroughTheLoginScreen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // getNextStartedActivity takes the intent off the shadow's queue, so it can be read only
        // once. With nothing saved, MainActivity is expected to open the login screen and finish
        // itself.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());

        // LoginActivity is built from the intent MainActivity started, as the system would do.
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        EditText account = (EditText) login.findViewById(R.id.et_account);
        EditText password = (EditText) login.findViewById(R.id.et_password);
        // The first click has both fields empty and expects an error on the account field.
        login.findViewById(R.id.bt_login).performClick();
        assertNotNull(account.getError());

        account.setText("13800000001");
        password.setText("wrong");
        login.findViewById(R.id.bt_login).performClick();
        // The reply arrives asynchronously, so the test waits for the toast before reading it. A
        // refused login must leave no saved user.
        TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(AccountUtils.getLoginUser());

        password.setText("123456");
        login.findViewById(R.id.bt_login).performClick();
        TestServer.waitFor(login::isFinishing);
        // A successful login is expected to save the account, its detail and a current class, all
        // filled from the server's record for account 1001. The screen then finishes and reopens
        // MainActivity.
        assertEquals("1001", AccountUtils.getLoginUser().getAccountId());
        assertEquals("小明", AccountUtils.getUserdetailInfo().getNickName());
        assertEquals("301", AccountUtils.getCurrentClassInfo().getClassId());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void keptLoginSurvivesARestartAndLogoutReturnsToLogin() throws Exception {
        // The login is saved before MainActivity exists, so MainActivity is expected to stay open
        // with no redirect.
        TestServer.login("13800000001", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(main.isFinishing());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(main.isLoginSuccess());

        // Reporting a logged-out state through the shared LoginState instance is expected to make
        // the open MainActivity start the login screen.
        LoginState.getInstance().setLoginListener(false);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedTokenReachesOnFailWithTheServersMessage() throws Exception {
        // A one-element array lets the anonymous listener hand its result back. onSuccess stores a
        // String, so a success makes the HttpResponse cast below throw and the test fail.
        final Object[] failure = {null};
        new LoginModel().queryUserdetailInfo("ended-token", "1001", new RequestListener<UserDetailinfo>() {
            @Override
            public void onSuccess(UserDetailinfo res) {
                failure[0] = "success";
            }

            @Override
            public void onFail(HttpResponse<UserDetailinfo> response, Exception ex) {
                failure[0] = response;
            }
        });
        TestServer.waitFor(() -> failure[0] != null);
        HttpResponse response = (HttpResponse) failure[0];
        assertEquals(401, response.getCode());
        assertEquals("登录已失效，请重新登录", response.getMsg());
    }
}
