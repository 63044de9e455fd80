/*
 * Opens the url passed in the intent and titles the screen from the intent. When the page calls
 * getUserInfo, it gets the stored h5Map JSON merged with the activity extras. Each of the four
 * extras is copied only when the intent carries it, so an ordinary page gets h5Map alone.
 */
package com.draberia.psb.H5Activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.draberia.psb.Common.BaseActivity;
import com.draberia.psb.R;
import com.draberia.psb.Tools.PreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网页：extra url、title。页面通过 window.android.getUserInfo() 取用户资料（偏好 h5Map 的 JSON），
 * 积分申报时还带 activityIntegral、activityName、activityTime、activityId
 */
public class WebViewActivity extends BaseActivity {

    /**
     * Intent extras copied into the getUserInfo reply under the same names.
     */
    private static final String[] ACTIVITY_EXTRAS = {"activityIntegral", "activityName", "activityTime", "activityId"};

    private WebView webView;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        tvTitle.setText(getIntent().getStringExtra("title"));
        ivBack.setVisibility(View.VISIBLE);
        webView = findViewById(R.id.web_view_wv);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new H5Interface(), "android");
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    public class H5Interface {

        @JavascriptInterface
        public String getUserInfo() {
            String h5Map = PreferenceUtil.readString(context, "h5Map");
            try {
                // An empty preference counts as an empty object, so the reply can be the extras
                // alone, e.g. {"activityId":"7"}.
                JSONObject json = new JSONObject(h5Map.isEmpty() ? "{}" : h5Map);
                for (String key : ACTIVITY_EXTRAS) {
                    if (getIntent().getStringExtra(key) != null) {
                        // A key already present in h5Map is overwritten by the extra of the same
                        // name.
                        json.put(key, getIntent().getStringExtra(key));
                    }
                }
                return json.toString();
            } catch (JSONException e) {
                // When the stored text is not a JSON object, the raw text is returned and the
                // extras are left out.
                return h5Map;
            }
        }
    }
}
