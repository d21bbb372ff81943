package com.galtelio.edu.ddmath;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galtelio.edu.ddmath.MVPModel.RequestListener;
import com.galtelio.edu.ddmath.bean.LoginInfo;
import com.galtelio.edu.ddmath.bean.UserDetailinfo;
import com.galtelio.edu.ddmath.commons.http.HttpResponse;
import com.galtelio.edu.ddmath.module.login.LoginModel;
import com.galtelio.edu.ddmath.util.AccountUtils;

import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.junit.rules.ExternalResource;

import stubserver.StubServer;

/**
 * A rule that runs the stand-in server on its default seed around each test; it also waits for replies on the
 * paused main looper.
 */
public class TestServer extends ExternalResource {
    public StubServer server;

    @Override
    protected void before() throws Throwable {
        // A new server per test, so data changes made by one test do not carry over.
        server = StubServer.startDefault();
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (replies arrive from a background thread). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // After 10 seconds fail throws and ends the test.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Replies are posted to the paused main looper, so it must be idled for callbacks to
            // run before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting");
            // The short sleep lets the background thread progress between checks.
            Thread.sleep(10);
        }
    }

    /** The whole page at the URL, as the stand-in serves it. */
    public static String fetch(String url) throws Exception {
        // The \A delimiter makes next() return the whole stream as one token. An empty stream
        // throws NoSuchElementException.
        return new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
    }

    /** Logs the seeded account in through the app's own model and keeps its LoginInfo and UserDetailinfo. */
    public static void login(String account, String password) throws Exception {
        final LoginModel model = new LoginModel();
        // A one-element array so the listeners can set it. It holds the detail or an exception and
        // stays null until one of them arrives.
        final Object[] done = {null};
        model.login(account, password, new RequestListener<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo info) {
                // Login is stored before the detail query is sent. A failure in either request
                // ends the wait but does not fail the test here.
                AccountUtils.setLoginUser(info);
                model.queryUserdetailInfo(info.getAccessToken(), info.getAccountId(), new RequestListener<UserDetailinfo>() {
                    @Override
                    public void onSuccess(UserDetailinfo res) {
                        AccountUtils.setUserdetailInfo(res);
                        done[0] = res;
                    }

                    @Override
                    public void onFail(HttpResponse<UserDetailinfo> r, Exception ex) {
                        done[0] = ex;
                    }
                });
            }

            @Override
            public void onFail(HttpResponse<LoginInfo> r, Exception ex) {
                done[0] = ex;
            }
        });
        waitFor(() -> done[0] != null);
    }
}
