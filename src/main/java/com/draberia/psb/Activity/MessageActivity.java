/*
 * Shows the user's push messages in a pull-to-refresh list and acts on unread ones according to
 * their type. initPost loads the list by form POST, refills the shared data list and rebuilds the
 * adapter. Tapping an unread "user" message leads one of two ways. When LEVEL is "2", a confirm
 * dialog posts the message's relation id and, on success, initRead marks the message read, which
 * triggers initPost again. For any other LEVEL, the dialog leads to RealNameActivity. An unread
 * "notice" opens TellActivity; already-read messages only show a toast. token, id, LEVEL, context,
 * ivBack and tvTitle come from BaseActivity.
 */
package com.draberia.psb.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.draberia.psb.Adapter.AdapterMessage;
import com.draberia.psb.Bean.Push_selApp;
import com.draberia.psb.Common.BaseActivity;
import com.draberia.psb.Listener.ClickDialog;
import com.draberia.psb.R;
import com.draberia.psb.Tools.LogUtil;
import com.draberia.psb.Tools.ShowDialog;
import com.draberia.psb.Tools.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class MessageActivity extends BaseActivity {


    @BindView(R.id.rv_message)
    RecyclerView rvMessage;
    @BindView(R.id.swipe_ly)
    SmartRefreshLayout swipeLy;
    private AdapterMessage adapterMessage;
    /**
     * Shared between the load callback and the click handler. The adapter is built over this same
     * list, so it must only be changed on the UI thread.
     */
    private List<Push_selApp.DataBean> data = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        ButterKnife.bind(this);
    // initrecyclerview first attaches an adapter over the still-empty list. The asynchronous
    // initPost response later refills data and rebuilds the adapter.
    initView();
    initPost();
    initrecyclerview();
    }

    /**
     * Sends token and uid, with 60-second connect, read and write timeouts. Success is a "ret"
     * field equal to "200"; any other ret shows the server's "msg". Parse failures are only
     * logged.
     */
    private void initPost() {
        LogUtil.e("MessageActivity", "http://api.example/?s=Push.Push.selApp"+"&uid="+id);
        PostFormBuilder params = OkHttpUtils.post().url("https://api.example/?s=Push.Push.selApp")
                .addParams("token", token)
                .addParams("uid", id);
        params.build().connTimeOut(60*1000).readTimeOut(60*1000).writeTimeOut(60*1000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        cancelProgressDialog();
                        ToastUtil.toast(context,"网络错误");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        cancelProgressDialog();
                        LogUtil.e("MessageActivity", response);
                    try {
                        JSONObject object=new JSONObject(response);
                        if ("200".equals(object.getString("ret"))){
                            Gson gson = new Gson();
                            Push_selApp push_selApp = gson.fromJson(response, new TypeToken<Push_selApp>(){}.getType());
                            // Clearing first keeps a refresh from duplicating entries. If getData
                            // returns null, addAll throws after the clear and the catch only logs
                            // it, so the list is left empty and no adapter is rebuilt.
                            data.clear();
                            data.addAll(push_selApp.getData());
                            initrecyclerview();
                        }else {
                            ToastUtil.toast(context,object.getString("msg"));
                        }
                    }catch (Exception e){
                        LogUtil.e("getMsg_error",e.getMessage());
                    }

                    }
                });
    }

    private void initView() {
        ivBack.setVisibility(View.VISIBLE);

        tvTitle.setText("消息");
        swipeLy.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
               // finishRefresh runs right after the request is started, not when it completes, so
               // the spinner stops before the new data arrives.
               initPost();
                refreshlayout.finishRefresh();
            }
        });
    }

    /**
     * Creates a new layout manager and adapter on every call. It runs once at startup and again
     * after each successful load.
     */
    private void initrecyclerview() {
    LinearLayoutManager linearLayoutManager=new LinearLayoutManager(context);
    rvMessage.setLayoutManager(linearLayoutManager);
    adapterMessage=new AdapterMessage(context,data);
    adapterMessage.setOnChildClickListener(new AdapterMessage.OnChildClickListener() {
        @Override
        public void onChildClick(RecyclerView parent, View view, int position, Push_selApp.DataBean data1) {
            Log.e("adapterMessage","adapterMessage==="+data.get(position).getRead_res());
            // A read_res of "0" takes the unread path; any other value only shows the read toast.
            // The switch keys on the clicked item's types field.
            if (data.get(position).getRead_res().equals("0")){
        switch (data1.getTypes()){
            case "user":
                // Only users with LEVEL "2" may confirm; the others are offered the
                // RealNameActivity screen instead.
                if (LEVEL.equals("2")){
                    ShowDialog.showCancelSureDialog("确认同意", context, new ClickDialog() {
                        @Override
                        public void onConfirm(String string) {
                            // The server receives the message's relation id, but the read flag is
                            // set afterwards with the message's own id (getId).
                            PostFormBuilder params = OkHttpUtils.post().url("https://api.example/?s=Team.User.qrjr")
                                    .addParams("token", token)
                                    .addParams("id", data1.getRelation_id());
                            params.build().connTimeOut(60*1000).readTimeOut(60*1000).writeTimeOut(60*1000)
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onError(Call call, Exception e, int id) {
                                            ToastUtil.toast(context,"网络错误");
                                        }

                                        @Override
                                        public void onResponse(String response, int id) {
                                            Log.e("onResponse",response);
                                            try {
                                                JSONObject object=new JSONObject(response);
                                                if ("200".equals(object.getString("ret"))){
                                                    ToastUtil.toast(context,"成功");
                                                    initRead(data1.getId());
                                                }else {
                                                    ToastUtil.toast(context,object.getString("msg"));
                                                }
                                            }catch (Exception e){
                                                Log.e("onResponse",e.getMessage());
                                            }

                                        }
                                    });


                        }
                    });
                }else {
                    ShowDialog.showCancelSureDialog("请先实名认证",context, new ClickDialog() {
                        @Override
                        public void onConfirm(String string) {
                            startActivity(new Intent(context, RealNameActivity.class));
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_to_right);
                        }
                    });
                }


                break;
            // These message types currently have no action when tapped.
            case "examine":

                break;
            case "notice":
                Intent intent = new Intent(context, TellActivity.class);
                intent.putExtra("id", data1.getRelation_id());
                // The notice's relation id is passed on as the "id" extra, with request code 101.
                startActivityForResult(intent, 101);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_to_right);
                break;
            case "usersc":

                break;
            case "rzbtg":

                break;
            case "jygx":

                break;
            case "zjtg":

                break;
            case "gzhb":

                break;
        }
    }else {
        ToastUtil.toast(context,"已读");
            }
        }
    });
    rvMessage.setAdapter(adapterMessage);
    adapterMessage.notifyDataSetChanged();
    }

    /**
     * Marks one message read by GET, sending message_id and read=1. On success initPost reloads
     * the whole list so the new read state appears.
     */
    private void initRead(String id) {

        // The logged address leaves out the token, which is still sent as a parameter.
        Log.e("onResponse", "http://api.example/?s=Push.Push.Ydupd"+"&message_id="+id+"&read=1");
        GetBuilder params = OkHttpUtils.get().url("https://api.example/?s=Push.Push.Ydupd")
                .addParams("token", token)
                .addParams("message_id", id)
                .addParams("read", "1");
        params.build().connTimeOut(60*1000).readTimeOut(60*1000).writeTimeOut(60*1000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.toast(context,"网络错误");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("onResponse",response);
                        try {
                            JSONObject object=new JSONObject(response);
                            if ("200".equals(object.getString("ret"))){
                                ToastUtil.toast(context,"成功");
                                initPost();
                            }else {
                                ToastUtil.toast(context,object.getString("msg"));
                            }
                        }catch (Exception e){
                            Log.e("onResponse",e.getMessage());
                        }

                    }
                });
    }
}
