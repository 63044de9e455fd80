/*
 * Checks whether a newer build is published and, if so, offers a dialog whose download button
 * opens the published link. checkUpdate sends a GET for the version entry and compares the
 * versionCode in the reply with the installed one from getVersionCode. It calls showUpdateDialog
 * only when the server's code is greater. With showCurrent false the check stays silent unless
 * there is an update; with true, a toast reports the up-to-date case and the network, server and
 * parsing failures.
 */
package com.draberia.psb.Common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.draberia.psb.Tools.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;

/**
 * Asks the server for the newest version of the app and offers it for download when it is newer than this one.
 */
public class UpdateManager {

    /**
     * Used for toasts, for the dialog and for starting the download; when it is an Activity, the
     * dialog is skipped once that Activity is finishing.
     */
    private Context context;

    public UpdateManager(Context context) {
        this.context = context;
    }

    /**
     * @param showCurrent also tell the user when the app is up to date (or the server cannot be reached)
     */
    public void checkUpdate(final boolean showCurrent) {
        OkHttpUtils.get()
                .url("https://api.example/?s=Configure.Configure.Selone")
                .addParams("type", "version")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (showCurrent) {
                            ToastUtil.toast(context, "网络错误");
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            // ret is read as a string, so a numeric 200 also passes because
                            // getString converts it. Any other value is a refusal from the server,
                            // and its msg is shown.
                            if (!"200".equals(object.getString("ret"))) {
                                if (showCurrent) {
                                    ToastUtil.toast(context, object.getString("msg"));
                                }
                                return;
                            }
                            // data.value: the newest version as JSON text {versionCode, versionName, url, content}
                            JSONObject newest = new JSONObject(object.getJSONObject("data").getString("value"));
                            // Example: a server code of 12 against an installed 11 offers the
                            // update, while 11 or less counts as current. If getVersionCode fails
                            // it returns 0, so any positive server code offers an update.
                            if (newest.getInt("versionCode") > getVersionCode()) {
                                // content is optional and may be empty. versionName and url are
                                // required, and if either is absent the check ends in the JSON
                                // failure branch.
                                showUpdateDialog(newest.getString("versionName"), newest.optString("content"), newest.getString("url"));
                            } else if (showCurrent) {
                                ToastUtil.toast(context, "已是最新版本");
                            }
                        } catch (JSONException e) {
                            if (showCurrent) {
                                ToastUtil.toast(context, "版本信息读取失败");
                            }
                        }
                    }
                });
    }

    private void showUpdateDialog(String version, String content, final String url) {
        // The reply arrives asynchronously, so the screen may already be closing. In that case the
        // offer is dropped, with no toast.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("发现新版本 V" + version)
                .setMessage(content)
                .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The download is left to whichever app handles ACTION_VIEW for the url.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }

    /** The installed app's versionCode, 0 when it cannot be read. */
    private int getVersionCode() {
        try {
            // Looks up this app's own package, so the 0 fallback is reached only if that lookup
            // fails.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
