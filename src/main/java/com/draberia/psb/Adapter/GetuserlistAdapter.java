/*
 * Shows departments as rows that each expand into a list of that department's users, fetched from
 * the server. Tapping a row's header llTeach toggles its nested rvTeach. Opening it sends a form
 * POST with the stored token, the department's utid and page -1; a reply whose ret is 200 is
 * parsed with Gson into json and installed on that row through a new GetuserChildlistAdapter.
 * Tapping a user starts UserInfoActivity with that user's uid and tid, while taps elsewhere on a
 * row go to OnChildClickListener with the department. The json and adapter fields are shared by
 * all rows and replaced by each response.
 */
package com.draberia.psb.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.draberia.psb.Activity.UserInfoActivity;
import com.draberia.psb.Bean.Getcompanyschool;
import com.draberia.psb.Bean.Getuserlist;
import com.draberia.psb.R;
import com.draberia.psb.Tools.PreferenceUtil;
import com.draberia.psb.Tools.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class GetuserlistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{
    /**
     * The constructor assigns the caller's own list, so the row count follows whatever that list
     * holds.
     */
    private List<Getcompanyschool.DataBean.UbumenBean> Ubname = new ArrayList<>();
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Nested adapter from the latest successful fetch; each response replaces it.
     */
    private GetuserChildlistAdapter adapter;
    /**
     * Each fetch puts its users in a new list and hands it to the nested adapter that
     * initGetuserlistData creates, so rows opened before keep their users.
     */
    private List<Getuserlist.DataBean> json = new ArrayList<>();

    private RecyclerView recyclerView;
    private OnChildClickListener listener;
    private int position;
    /**
     * Shared by all rows, so the click handler recomputes it from the tapped row's rvTeach before
     * using it.
     */
    private boolean isVisibility = false;

    public void setOnChildClickListener(OnChildClickListener listener) {
        this.listener = listener;
    }

    public interface OnChildClickListener {
        /**
         * data is the Ubname entry at position.
         */
        void onChildClick(RecyclerView recyclerView, View view, int position, Getcompanyschool.DataBean.UbumenBean data);
    }

    public GetuserlistAdapter(Context context, List<Getcompanyschool.DataBean.UbumenBean> data){
        this.mContext = context;
        Ubname = data;

        inflater = LayoutInflater.from(mContext);
    }

    public void IsClick(int i){
        this.position = i;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;

    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_recyclerview_getuserlist, parent, false);
        GetuserlistAdapter.ViewHolder viewHolder = new ViewHolder(itemView);
        // Header taps go to the llTeach listener set in onBindViewHolder, because setting that
        // listener makes the header consume its own clicks; this listener receives taps elsewhere
        // on the row.
        itemView.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ViewHolder myViewHolder = (ViewHolder) holder;
        myViewHolder.tvTeachTitle.setText(Ubname.get(position).getUbuname());
        myViewHolder.llTeach.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onClick(View v) {
                //控制三角形旋转
                // each row opens and closes on its own
                isVisibility = myViewHolder.rvTeach.getVisibility() == View.VISIBLE;
                // Rotation is absolute: 90 degrees when closed and -90 when open, whatever it was
                // before.
                if (isVisibility){
                    myViewHolder.rvTeach.setVisibility(View.GONE);
                    myViewHolder.ivArrow.setRotation(90);
                    isVisibility = false;
                }else {
                    // The list is shown at once and keeps any earlier users, or stays empty, until
                    // the response installs the new ones; every opening fetches again.
                    initList(myViewHolder, position);
                    myViewHolder.rvTeach.setVisibility(View.VISIBLE);
                    myViewHolder.ivArrow.setRotation(-90);
                    isVisibility = true;
                }
            }
        });
    }

    private void initList(final ViewHolder myViewHolder, int position){
        //初始化数据
        String utid = Ubname.get(position).getUtid();
        Log.e("PostFormBuilder", "https://api.example/?s=User.Appuser.getuserlist");

        // page -1 is sent as a string like the other form fields, and the token is read from
        // preferences under TOKEN at each call.
        PostFormBuilder builder = OkHttpUtils
                .post()
                .url("https://api.example/?s=User.Appuser.getuserlist")
                .addParams("token", PreferenceUtil.readString(mContext, "TOKEN"))
                .addParams("tid",utid)
                .addParams("page","-1")
                ;
        // 60000 ms gives each of connect, read and write sixty seconds.
        builder.build()
                .connTimeOut(60000)
                .readTimeOut(60000)
                .writeTimeOut(60000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request only shows a toast; the opened list keeps what it
                        // showed before.
                        ToastUtil.toast(mContext,"网络错误");
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("onResponse",response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String ret = jsonObject.getString("ret");
                            if ("200".equals(ret)){
                                Gson gson = new Gson();
                                Getuserlist getuserlist = gson.fromJson(response, new TypeToken<Getuserlist>() {}.getType());
                                json = new ArrayList<>();
                                json.addAll(getuserlist.getData());
                                // myViewHolder is the holder captured when the row was opened, so
                                // the users go to that holder's rvTeach.
                                initGetuserlistData(myViewHolder);

                            }else{
                                // Any other ret shows the server's msg and leaves the nested list
                                // as it is.
                                ToastUtil.toast(mContext,jsonObject.getString("msg"));
                            }

                        }catch (Exception e){

                        }
                    }
                })
        ;
    }

    private void initGetuserlistData(final ViewHolder myViewHolder) {
        // A span count of 1 lays the users out as a single column.
        GridLayoutManager manager = new GridLayoutManager(mContext, 1);
        myViewHolder.rvTeach.setLayoutManager(manager);
        adapter = new GetuserChildlistAdapter(mContext, json);
        adapter.setOnChildClickListener(new GetuserChildlistAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View view, int position, Getuserlist.DataBean data) {
                // The tapped user's uid and tid become extras of the new activity.
                Intent intent = new Intent(mContext,UserInfoActivity.class);
                intent.putExtra("uid",data.getUid());
                intent.putExtra("tid",data.getTid());
                mContext.startActivity(intent);
            }
        });
        myViewHolder.rvTeach.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return Ubname.size();
    }

    @Override
    public void onClick(View view) {
        if (recyclerView != null && listener != null) {
            int position = recyclerView.getChildAdapterPosition(view);
            // Maps the tapped row view back to its adapter position and passes the department at
            // that index.
            listener.onChildClick(recyclerView, view, position, Ubname.get(position));
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.tv_teach_title)
        TextView tvTeachTitle;
        @BindView(R.id.ll_teach)
        LinearLayout llTeach;
        @BindView(R.id.rv_teach)
        RecyclerView rvTeach;
        @BindView(R.id.img_arrow)
        ImageView ivArrow;

        ViewHolder(View view){
            super(view);
            ButterKnife.bind(this,view);
        }
    }



}
