/*
 * Keeps one app-wide login flag and the listeners that are told each time it is set.
 */
package com.galtelio.edu.ddmath.module.login;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录状态，状态改变时通知注册的监听
 */
public class LoginState {

    public interface LoginStateListener {
        void onLoginStateChanged(boolean isLogin);
    }

    /**
     * Eager singleton, created when the class loads.
     */
    private static final LoginState instance = new LoginState();
    private final List<LoginStateListener> listeners = new ArrayList<>();
    private boolean isLogin;

    public static LoginState getInstance() {
        return instance;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void addListener(LoginStateListener listener) {
        listeners.add(listener);
    }

    public void removeListener(LoginStateListener listener) {
        listeners.remove(listener);
    }

    public void setLoginListener(boolean isLogin) {
        this.isLogin = isLogin;
        // Loops over a copy, so a listener may add or remove listeners during its callback;
        // listeners are called even when the flag did not change.
        for (LoginStateListener listener : new ArrayList<>(listeners)) {
            listener.onLoginStateChanged(isLogin);
        }
    }
}
