/*
 * Serializable holder of the access token and account id, readable through getters only, with no
 * setters.
 */
package com.galtelio.edu.ddmath.bean;

import java.io.Serializable;

public class LoginInfo implements Serializable {
    private String accessToken;
    private String accountId;

    public String getAccessToken() {
        return accessToken;
    }

    public String getAccountId() {
        return accountId;
    }
}
