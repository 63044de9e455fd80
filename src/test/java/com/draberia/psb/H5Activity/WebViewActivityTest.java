/*
 * Opens WebViewActivity with a url and title in the intent and checks the page it loads and the
 * JSON user data that its JavaScript interface, registered as "android", gives the page. The user
 * data is built from the h5Map preference written beforehand, plus the optional activity extras.
 */
package com.draberia.psb.H5Activity;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.draberia.psb.AppTest;
import com.draberia.psb.R;
import com.draberia.psb.Tools.PreferenceUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class WebViewActivityTest extends AppTest {

    /**
     * Builds the activity from the intent, checks the title bar shows the title extra, and returns
     * the web view's shadow for inspecting loads and interfaces.
     */
    private ShadowWebView open(Intent intent) {
        WebViewActivity a = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals(intent.getStringExtra("title"), ((TextView) a.findViewById(R.id.base_tv_title)).getText().toString());
        return shadowOf((WebView) a.findViewById(R.id.web_view_wv));
    }

    /**
     * Calls getUserInfo on the object registered under the name "android" and parses its string
     * result as JSON.
     */
    private static JSONObject userInfo(ShadowWebView web) throws Exception {
        return new JSONObject(((WebViewActivity.H5Interface) web.getJavascriptInterface("android")).getUserInfo());
    }

    @Test
    public void loadsTheUrlUnderItsTitleAndGivesThePageTheUserData() throws Exception {
        String token = loginAs("1003");
        PreferenceUtil.write(app, "h5Map", "{\"Id\":\"1003\",\"token\":\"" + token + "\",\"company\":\"启明艺术培训中心\",\"pid\":\"2002\"}");
        ShadowWebView web = open(new Intent(app, WebViewActivity.class)
                .putExtra("url", "http://h5.example/exaa/index.html").putExtra("title", "流程审批"));
        assertEquals("http://h5.example/exaa/index.html", web.getLastLoadedUrl());
        JSONObject user = userInfo(web);
        // The token handed to the page must resolve back to user 1003 on the server.
        assertEquals("1003", srv.state().userByToken(user.getString("token")).get("id").getAsString());
        assertEquals("2002", user.getString("pid"));
        // Without the activity extras the user data carries no activityName key.
        assertFalse(user.has("activityName"));

        // With activityIntegral and activityName extras, both appear in the user data next to the
        // pid from h5Map.
        JSONObject withActivity = userInfo(open(new Intent(app, WebViewActivity.class)
                .putExtra("url", "http://h5.example/integral/index.html").putExtra("title", "积分申报")
                .putExtra("activityIntegral", "5").putExtra("activityName", "六一汇演排练")));
        assertEquals("5", withActivity.getString("activityIntegral"));
        assertEquals("六一汇演排练", withActivity.getString("activityName"));
        assertEquals("2002", withActivity.getString("pid"));
    }
}
