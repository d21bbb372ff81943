package stubserver;

import com.google.gson.JsonObject;

/**
 * The stand-in's account calls: log-in, log-out, the user detail and its extra info.
 */
class AccountCalls {

    static void register(final StubServer server) {
        server.on("/login", params -> {
            JsonObject account = StubServer.find(server.list("accounts"), "account", String.valueOf(params.get("account")));
            if (account == null || !account.get("password").getAsString().equals(params.get("password"))) {
                throw new StubServer.Refused(1001, "账号或密码错误");
            }
            JsonObject info = new JsonObject();
            info.addProperty("accessToken", server.newToken(account));
            info.addProperty("accountId", account.get("accountId").getAsString());
            return info;
        });
        server.on("/logout", params -> {
            server.account(params);
            server.data.getAsJsonObject("tokens").remove(params.get("accessToken"));
            return null;
        });
        server.on("/user/detail", params -> detail(server.account(params)));
        server.on("/user/extrainfo", params -> {
            JsonObject account = server.account(params);
            account.addProperty("reallyName", params.get("reallyname"));
            account.addProperty("serial", params.get("encrollyears"));
            return null;
        });
    }

    /** The user detail: the account's stored record with its classes. */
    static JsonObject detail(JsonObject account) {
        JsonObject detail = new JsonObject();
        for (String field : new String[]{"studentId", "nickName", "reallyName", "sex", "serial", "headImage"}) {
            detail.add(field, account.get(field));
        }
        JsonObject classes = new JsonObject();
        classes.add("classInfos", account.get("classes"));
        detail.add("queryTutorClassInfo", classes);
        return detail;
    }
}
