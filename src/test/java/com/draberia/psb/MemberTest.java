package com.draberia.psb;

import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.draberia.psb.Bean.Getcompanyschool;
import com.draberia.psb.Tools.PreferenceUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import server.State;

/** Tests of screens reached after the workbench: the preferences WorkbenchFragment and MineFragment write. */
public abstract class MemberTest extends AppTest {

    /** Logs in as uid, then writes the organisations (getcompanyschool, first one chosen), relStatus and level. */
    protected String enter(String uid) throws Exception {
        String token = loginAs(uid);
        String response = call("s=User.Appuser.getcompanyschool&token=" + token);
        PreferenceUtil.write(app, "getcompanyschool_response", response);
        PreferenceUtil.write(app, "getcompanyschool_tag", 0);
        Getcompanyschool orgs = new Gson().fromJson(response, Getcompanyschool.class);
        Getcompanyschool.DataBean org = orgs.getData().isEmpty() ? null : orgs.getData().get(0);
        PreferenceUtil.write(app, "TID", org == null ? "" : org.getTid());
        PreferenceUtil.write(app, "TYPE", org == null ? "" : org.getType());
        PreferenceUtil.write(app, "JC", org == null ? "" : org.getName_jc());
        PreferenceUtil.write(app, "NAME", org == null ? "" : org.getName());
        PreferenceUtil.write(app, "flag", org == null ? "" : org.getUbumen().get(0).getUtype());
        JsonObject user = srv.state().byId("users", uid);
        PreferenceUtil.write(app, "relStatus", State.str(user, "rel_status"));
        PreferenceUtil.write(app, "level", State.str(user, "level"));
        return token;
    }

    /** Asks the server directly (for what another user did before): query is "s=...&token=...&...". */
    protected String call(String query) throws Exception {
        return new String(new URL(srv.url() + "/?" + query).openStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** In the option picker now shown, chooses the row at index and confirms. */
    protected static void pick(int index) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ArrayList<View> ok = new ArrayList<>();
        root.findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT);
        wheel(root).setValue(index);
        ok.get(0).performClick();
    }

    private static NumberPicker wheel(View v) {
        if (v instanceof NumberPicker) {
            return (NumberPicker) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            NumberPicker n = wheel(((ViewGroup) v).getChildAt(i));
            if (n != null) {
                return n;
            }
        }
        return null;
    }
}
