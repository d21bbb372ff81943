package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The stand-in's study-report calls: a student's reports of a type page by page, the new-report flag of
 * each type, and each report's page (which marks it opened). A seed entry with "count" stands for that
 * many reports, numbered into its "title" and "date" patterns; they are made into single reports on load.
 * A report keeps the examId its seed entry gives (a homework report names its work's id); others get e1, e2...
 * Types: 3 homework, 2 exam, 1 knowledge, 0 allround.
 */
class ReportCalls {

    static void register(final StubServer server) {
        JsonArray reports = new JsonArray();
        for (JsonElement e : server.list("reports")) {
            JsonObject seed = e.getAsJsonObject();
            int count = seed.has("count") ? seed.remove("count").getAsInt() : 1;
            for (int i = 1; i <= count; i++) {
                JsonObject r = seed.deepCopy();
                int n = reports.size() + 1;
                r.addProperty("reportId", "r" + n);
                if (!seed.has("examId")) r.addProperty("examId", "e" + n);
                r.addProperty("lastExamId", i > 1 ? "e" + (n - 1) : "");
                r.addProperty("title", String.format(seed.get("title").getAsString(), i));
                r.addProperty("date", String.format(seed.get("date").getAsString(), i));
                if (!r.has("readStatus")) r.addProperty("readStatus", 0);
                reports.add(r);
            }
        }
        server.data.add("reports", reports);

        server.on("/report/list", params -> {
            server.account(params);
            JsonArray items = reports(server, params.get("studentId"), params.get("type"));
            int page = Integer.parseInt(params.get("page")), size = Integer.parseInt(params.get("pageSize"));
            JsonArray pageItems = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(page * size, items.size()); i++) {
                pageItems.add(items.get(i));
            }
            JsonObject info = new JsonObject();
            info.addProperty("pageNum", page);
            info.addProperty("totalCount", (items.size() + size - 1) / size);
            info.add("items", pageItems);
            return info;
        });
        server.on("/report/new", params -> {
            server.account(params);
            JsonObject info = new JsonObject();
            String[] flags = {"newIntegratedReport", "newKnowledgeReport", "newExamReport", "newExerhomeReport"};
            for (int type = 0; type < flags.length; type++) {
                boolean unread = false;
                for (JsonElement e : reports(server, params.get("studentId"), "" + type)) {
                    unread |= e.getAsJsonObject().get("readStatus").getAsInt() == 0;
                }
                info.addProperty(flags[type], unread);
            }
            return info;
        });
        // Report pages: path, type, the params that find the report
        String[][] pages = {{"homework", "3", "examId", "studentId", "classId"}, {"exam", "2", "examId", "studentId", "classId"},
                {"knowledge", "1", "examId", "studentId", "lastExamId"}, {"allround", "0", "reportId"}};
        for (String[] p : pages) {
            server.on("/report/" + p[0], params -> page(server, params, p));
        }
    }

    /** The student's reports of the type, newest first. */
    private static JsonArray reports(StubServer server, String studentId, String type) {
        JsonArray items = new JsonArray();
        JsonArray all = server.list("reports");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject r = all.get(i).getAsJsonObject();
            if (r.get("type").getAsString().equals(type) && r.has("studentId") && r.get("studentId").getAsString().equals(studentId)) {
                items.add(r);
            }
        }
        return items;
    }

    private static StubServer.Raw page(StubServer server, Map<String, String> params, String[] p) {
        String html = "<p>报告不存在（404）</p>";
        for (JsonElement e : server.list("reports")) {
            JsonObject r = e.getAsJsonObject();
            boolean match = r.get("type").getAsString().equals(p[1]);
            for (int i = 2; i < p.length; i++) {
                match &= r.has(p[i]) && r.get(p[i]).getAsString().equals(params.get(p[i]));
            }
            if (match) {
                r.addProperty("readStatus", 1);
                html = "<h1>" + r.get("title").getAsString() + "</h1><p>" + r.get("date").getAsString() + "</p>";
                break;
            }
        }
        return new StubServer.Raw("text/html; charset=utf-8",
                ("<html><head><meta charset=\"utf-8\"></head><body>" + html + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }
}
