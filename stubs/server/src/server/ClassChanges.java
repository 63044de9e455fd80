// Part of the stand-in for the app's backend server: the class change endpoints.
package server;

import com.google.gson.JsonObject;

import static server.State.str;

final class ClassChanges {
    private ClassChanges() {
    }

    static void register(Api api) {
        api.add("Curriculum.hourese.adjustData", ClassChanges::adjustData);
    }

    /** The newest class change asked for the lesson hour former_hid (table adjusts). */
    static Object adjustData(Req req) {
        req.user();
        String hid = req.need("former_hid", "课时不存在");
        JsonObject found = null;
        for (JsonObject a : req.state.where("adjusts", "former_hid", hid)) {
            found = a;
        }
        if (found == null) {
            throw Api.fail("暂无调课申请");
        }
        return State.pick(found, "id", "lid", "proposer", "sponsor", "former_time", "former_quantum", "former_teaName",
                "time", "timeQuantum", "cause", "receive_name", "create_time");
    }
}
