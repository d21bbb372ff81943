package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * The stand-in's user-center calls: personal info, school search, password, head images and the class pages.
 */
class MycenterCalls {

    static void register(final StubServer server) throws IOException {
        server.on("/user/editinfo", params -> {
            JsonObject account = server.account(params);
            account.addProperty("nickName", params.get("nickname"));
            account.addProperty("reallyName", params.get("reallyname"));
            account.addProperty("serial", params.get("encollyears"));
            account.addProperty("sex", "female".equals(params.get("gender")) ? "女" : "男");
            account.addProperty("schoolId", params.get("schoolId"));
            return null;
        });
        server.on("/school/blur", params -> {
            JsonArray schools = new JsonArray();
            for (JsonElement school : server.list("schools")) {
                if (school.getAsJsonObject().get("name").getAsString().contains(params.get("schoolname"))) {
                    schools.add(school);
                }
            }
            JsonObject info = new JsonObject();
            info.add("data", schools);
            return info;
        });
        server.on("/user/password", params -> {
            JsonObject account = server.account(params);
            if (!account.get("password").getAsString().equals(params.get("oldpassword"))) {
                throw new StubServer.Refused(1002, "原密码错误");
            }
            account.addProperty("password", params.get("newpassword"));
            return null;
        });
        // Uploaded head images, kept by name and served below /headimage/
        final Map<String, byte[]> images = new HashMap<>();
        final String imageUrl = StubServer.baseUrl() + "/headimage/";
        server.on("/user/headimage", params -> {
            JsonObject account = server.account(params);
            String name = account.get("accountId").getAsString() + "-" + images.size();
            images.put(name, Base64.getDecoder().decode(params.get("image")));
            account.addProperty("headImage", imageUrl + name);
            return imageUrl + name;
        });
        server.on("/headimage/", params -> {
            byte[] image = images.get(params.get("_path").substring("/headimage/".length()));
            if (image == null) throw new StubServer.Refused(404, "图片不存在");
            return new StubServer.Raw("application/octet-stream", image);
        });
        server.on("/class/evaluation", params -> page(server, params.get("classId"), "入学评测"));
        server.on("/class/quality", params -> page(server, params.get("classId"), "素质分析"));
    }

    /** A class's page: its name, the page's kind and its teachers. */
    private static StubServer.Raw page(StubServer server, String classId, String kind) throws StubServer.Refused {
        for (JsonElement account : server.list("accounts")) {
            JsonObject c = StubServer.find(account.getAsJsonObject().getAsJsonArray("classes"), "classId", classId);
            if (c != null) {
                StringBuilder html = new StringBuilder("<html><body><h1>" + c.get("className").getAsString() + " " + kind + "</h1>");
                for (JsonElement teacher : c.getAsJsonArray("teachers")) {
                    html.append("<p>").append(teacher.getAsJsonObject().get("teacherName").getAsString()).append("</p>");
                }
                return new StubServer.Raw("text/html; charset=utf-8", html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        throw new StubServer.Refused(404, "班级不存在");
    }
}
