/*
 * Loads the "gethezuo" relation entries for the current tid and type and shows them as a tappable
 * list, or a placeholder image when nothing comes back. onCreate binds the views, sets the header,
 * then starts the request. The response callback refills the shared dataFriends list and builds
 * the RecyclerView only when that list is non-empty. Tapping a row opens SchedulingActivity only
 * for entries whose status id allows it.
 */
package com.draberia.psb.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.draberia.psb.Adapter.CooperatorAdapter;
import com.draberia.psb.Bean.GetFriends;
import com.draberia.psb.Common.BaseActivity;
import com.draberia.psb.R;
import com.draberia.psb.Tools.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class ClassListActivity extends BaseActivity {
    @BindView(R.id.rv_coopertor)
    RecyclerView rvCoopertor;

    @BindView(R.id.iv_img)
    ImageView ivImg;

    /**
     * The one list the adapter reads. It is cleared and refilled in place, so an adapter built
     * over it sees the latest response.
     */
    private List<GetFriends.DataBean> dataFriends = new ArrayList<>();


    private CooperatorAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_list);
        ButterKnife.bind(this);
        initview();
        initpost();
    }

    /**
     * Sends token, tid and type as query parameters. The progress dialog opened here is closed in
     * both onError and onResponse, so it never stays up after the call ends. Each timeout is 1000
     * * 60 = 60000 ms, one minute.
     */
    private void initpost() {
        Log.e("response", "http://api.example/?s=User.Relation.gethezuo" + "&tid=" + tid + "&type=" + type);
        showProgressDialog();
        GetBuilder params = OkHttpUtils.get().url("https://api.example/?s=User.Relation.gethezuo")
                .addParams("token", token)
                .addParams("tid", tid)
                .addParams("type", type);
        params.build().connTimeOut(1000 * 60).readTimeOut(1000 * 60).writeTimeOut(1000 * 60)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        cancelProgressDialog();
                        ToastUtil.toast(context, "网络错误");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        cancelProgressDialog();
                        Log.e("response", response);
                        try {
                            JSONObject object = new JSONObject(response);
                            String retStr = object.getString("ret");
                            // Only a "ret" of "200" counts as success. Any other value shows the
                            // server's "msg" in a toast. Parse exceptions are caught after the
                            // dialog has already been cancelled.
                            if ("200".equals(retStr)) {
                                Gson gson = new Gson();
                                GetFriends getFriends = gson.fromJson(response, new TypeToken<GetFriends>() {
                                }.getType());
                                dataFriends.clear();
                                dataFriends.addAll(getFriends.getData());
                                // A non-empty result builds the list and hides ivImg. An empty
                                // result only shows ivImg and leaves any earlier list setup
                                // untouched.
                                if (dataFriends != null && dataFriends.size() != 0) {
                                    initRecyclerview();
                                    ivImg.setVisibility(View.GONE);
                                } else {
                                    ivImg.setVisibility(View.VISIBLE);
                                }

                            } else {
                                ToastUtil.toast(context, object.getString("msg"));
                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }

    /**
     * Creates a fresh layout manager and adapter on every call. The adapter gets dataFriends
     * itself and the literal "111" as its third argument.
     */
    private void initRecyclerview() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        rvCoopertor.setLayoutManager(linearLayoutManager);
        adapter = new CooperatorAdapter(context, dataFriends, "111");
        adapter.setOnChildClickListener(new CooperatorAdapter.OnChildClickListener() {

            @Override
            public void onChildClick(RecyclerView parent, View view, int position) {
                // Only status ids "3" and "5" open the schedule screen, passing the entry's tid as
                // "OID" and its name as "NAME". Any other status shows the "暂无权限" toast.
                if (dataFriends.get(position).getStatuid().equals("3")||dataFriends.get(position).getStatuid().equals("5")){
                    Intent intent = new Intent();
                    intent.setClass(context, SchedulingActivity.class);
                    intent.putExtra("OID", dataFriends.get(position).getTid());
                    intent.putExtra("NAME", dataFriends.get(position).getName());
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_to_right);
                }else {
                    ToastUtil.toast(context, "暂无权限");
                }
            }
        });
        rvCoopertor.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    /**
     * Shows the back button and puts the inherited NAME value in the title bar.
     */
    private void initview() {
        ivBack.setVisibility(View.VISIBLE);
        tvTitle.setText(NAME);
    }

}
