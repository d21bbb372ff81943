package stubserver;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * The stand-in's tutoring calls: start a coach's session for the token's student and end it normally.
 * A coach's "state" is 0 not started, 1 under way, 2 ended; each call answers the coach's record.
 */
class TutorCalls {

    static void register(final StubServer server) {
        server.on("/tutor/start", params -> move(server, params, 0, 1, "startTime", "辅导已开始"));
        server.on("/tutor/end", params -> move(server, params, 1, 2, "endTime", "辅导未开始"));
    }

    /** Moves the request's coach of the token's student from one state to the next, stamping the time. */
    private static JsonObject move(StubServer server, Map<String, String> params, int from, int to, String time,
                                   String refusal) throws StubServer.Refused {
        JsonObject account = server.account(params);
        JsonObject coach = StubServer.find(server.list("coaches"), "coachId", String.valueOf(params.get("coachId")));
        if (coach == null || !coach.get("studentId").equals(account.get("studentId"))) {
            throw new StubServer.Refused(2001, "辅导不存在");
        }
        if (coach.get("state").getAsInt() != from) throw new StubServer.Refused(2002, refusal);
        coach.addProperty("state", to);
        coach.addProperty(time, System.currentTimeMillis());
        return coach;
    }
}
