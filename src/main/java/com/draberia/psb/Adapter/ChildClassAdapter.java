/*
 * Shows a list of departments, each row with a male count, a female count and a total, and lets
 * the user expand a row to load that department's users from a server into a nested list. A
 * management flag set through Mangage swaps a row's arrow for edit and delete icons when the row
 * is bound. Editing runs through a dialog, and deleting through a confirm dialog and a POST; the
 * edit dialog's confirm callback and a successful delete both bring MainActivity back with tag 0.
 * Expanding calls initList, whose response replaces the json field and hands it to
 * initGetuserlistData, which builds a fresh child adapter for that row. Tapping a user opens
 * UserInfoActivity.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.draberia.psb.Activity.MainActivity;
import com.draberia.psb.Activity.UserInfoActivity;
import com.draberia.psb.Bean.Getuserlist;
import com.draberia.psb.Bean.TeamTree;
import com.draberia.psb.Listener.ClickDialog;
import com.draberia.psb.R;
import com.draberia.psb.Tools.LogUtil;
import com.draberia.psb.Tools.PreferenceUtil;
import com.draberia.psb.Tools.ShowDialog;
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

public class ChildClassAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        View.OnClickListener {


    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Scratch flag for the expand click; every click recomputes it from that row's own rvTeach
     * visibility, so its value between clicks has no effect.
     */
    private boolean isVisibility = false;

    /**
     * Read only in onBindViewHolder, so a change made through Mangage reaches visible rows only
     * when they are bound again.
     */
    private boolean isMangage = false;
    private List<TeamTree.DataBean.ChildrenBean> children = new ArrayList<>();

    /**
     * Users of the row that loaded most recently; each successful load replaces it with a new
     * list.
     */
    private List<Getuserlist.DataBean> json = new ArrayList<>();
    /**
     * Refers only to the child adapter created last.
     */
    private GetuserChildlistAdapter adapter;
    /**
     * NJname and NJid are passed unchanged to the edit dialog.
     */
    private String NJname;
    private String NJid;

    /**
     * children is kept by reference, so getItemCount and binding follow any change the caller
     * makes to that same list.
     */
    public ChildClassAdapter(Context mContext, List<TeamTree.DataBean.ChildrenBean> children, String NJname, String NJId) {
        this.mContext = mContext;
        this.children = children;
        this.NJname = NJname;
        this.NJid = NJId;
        inflater = LayoutInflater.from(mContext);
    }


    public void Mangage(boolean isMangage) {
        this.isMangage = isMangage;
    }


    private RecyclerView recyclerView;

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
        // attachToRoot is false because RecyclerView adds the item view to itself.
        View itemView = inflater.inflate(R.layout.item_recyclerview_child_class, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        itemView.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder myViewHolder = (ViewHolder) holder;
        myViewHolder.tvDepartmentName.setText(children.get(position).getName() + "(");
        // Rows are recycled, so both branches set all three icons; otherwise a row bound in one
        // mode would keep the icons of the other.
        if (isMangage) {
            myViewHolder.imgArrow.setVisibility(View.GONE);
            myViewHolder.ivDelete.setVisibility(View.VISIBLE);
            myViewHolder.ivEditor.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.imgArrow.setVisibility(View.VISIBLE);
            myViewHolder.ivDelete.setVisibility(View.GONE);
            myViewHolder.ivEditor.setVisibility(View.GONE);
        }
        //编辑
        myViewHolder.ivEditor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e("tvRightMsg", NJname + "++++" + NJid);
                // Passes the row's id, name and both counts plus NJname and NJid. On confirm,
                // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing MainActivity in
                // the task, and the extra tag is 0.
                ShowDialog.showotherCenterDialogClass1(mContext, children.get(position).getId(), children.get(position).getName(), children.get(position).getNannum(), children.get(position).getNvnum(), new ClickDialog() {
                    @Override
                    public void onConfirm(String class_add) {
                        Intent intent = new Intent(mContext, MainActivity.class);
                        intent.putExtra("tag", 0);
                        mContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        ToastUtil.toast(mContext, "修改成功");
                    }
                }, NJname, NJid);
            }
        });

        //删除部门
        myViewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowDialog.showCancelSureDialog("确认删除", mContext, new ClickDialog() {
                    @Override
                    public void onConfirm(String class_add) {
                        // Sends the stored TOKEN and the department id as tid, with connect, read
                        // and write timeouts of 60 seconds each.
                        PostFormBuilder params = OkHttpUtils.post()
                                .url("https://formapi.app.example/?s=Team.team.deldepartment")
                                .addParams("token", PreferenceUtil.readString(mContext, "TOKEN"))
                                .addParams("tid", children.get(position).getId());
                        params.build()
                                .connTimeOut(60000)
                                .readTimeOut(60000)
                                .writeTimeOut(60000)
                                .execute(new StringCallback() {

                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        ToastUtil.toast(mContext, "网络错误");
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        Log.e("onResponse", response);
                                        try {
                                            JSONObject json = new JSONObject(response);
                                            String ret = json.getString("ret");
                                            // Success means ret equals the string "200"; any other
                                            // ret toasts the server's msg. A body that is not JSON
                                            // or lacks ret is caught below and shows nothing.
                                            if ("200".equals(ret)) {
                                                Intent intent = new Intent(mContext, MainActivity.class);
                                                intent.putExtra("tag", 0);
                                                mContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                                ToastUtil.toast(mContext, "删除成功");
                                            } else {
                                                ToastUtil.toast(mContext, json.getString("msg"));
                                            }
                                        } catch (Exception e) {

                                        }
                                    }
                                });
                    }
                });
            }
        });


        // Example: nannum "3" and nvnum "4" give tvNan "3人", tvNv "4人" and a total of "7" with no
        // suffix. If only nannum "3" is present, the total shows "3人". If both are null, none of
        // these three views is set here.
        if (children.get(position).getNannum() != null) {
            myViewHolder.tvNan.setText(children.get(position).getNannum() + "人");
            if (children.get(position).getNvnum() != null) {
                LogUtil.e("getNvnum", children.get(position).getNannum() + "==" + children.get(position).getNvnum());
                // Integer.valueOf parses the count strings, so a count that is not a number throws
                // NumberFormatException here.
                myViewHolder.tvDepartmentNameNum.setText((Integer.valueOf(children.get(position).getNannum()) + Integer.valueOf(children.get(position).getNvnum())) + "");
            } else {
                myViewHolder.tvDepartmentNameNum.setText(children.get(position).getNannum() + "人");
            }
        }
        // When both counts exist, this block writes the same sum to the total a second time.
        if (children.get(position).getNvnum() != null) {
            myViewHolder.tvNv.setText(children.get(position).getNvnum() + "人");
            if (children.get(position).getNannum() != null) {
                myViewHolder.tvDepartmentNameNum.setText((Integer.valueOf(children.get(position).getNannum()) + Integer.valueOf(children.get(position).getNvnum())) + "");
            } else {
                myViewHolder.tvDepartmentNameNum.setText(children.get(position).getNvnum() + "人");
            }
        }

        myViewHolder.rlClass.setOnClickListener(new View.OnClickListener() {

            @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onClick(View v) {
                // each row opens and closes on its own
                isVisibility = myViewHolder.rvTeach.getVisibility() == View.VISIBLE;
                // Collapsing only hides the nested list, while expanding asks the server for the
                // users again on every open.
                if (isVisibility) {
                    myViewHolder.rvTeach.setVisibility(View.GONE);
                    // The arrow is turned to 90 degrees when the row is closed and to -90 when it
                    // is open.
                    myViewHolder.imgArrow.setRotation(90);
                    isVisibility = false;

                } else {

                    // initList is asynchronous, so the nested list becomes visible at once and is
                    // filled only when the response arrives.
                    initList(myViewHolder, children.get(position).getId());
                    myViewHolder.rvTeach.setVisibility(View.VISIBLE);
                    myViewHolder.imgArrow.setRotation(-90);
                    isVisibility = true;

                }


            }
        });

    }

    //加载该部门下的用户列表
    private void initList(final ViewHolder myViewHolder, String id) {
        Log.e("PostFormBuilder", "http://formapi.app.example/?s=User.Appuser.getuserlist");
        // The page value is sent as the string "-1", together with the department id and the
        // stored token.
        PostFormBuilder params = OkHttpUtils.post()
                .url("https://formapi.app.example/?s=User.Appuser.getuserlist")
                .addParams("token", PreferenceUtil.readString(mContext, "TOKEN"))
                .addParams("tid", id)
                .addParams("page", "-1");
        params.build()
                .connTimeOut(60000)
                .readTimeOut(60000)
                .writeTimeOut(60000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.toast(mContext, "网络错误");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("onResponse", response);
                        try {
                            JSONObject json = new JSONObject(response);
                            String ret = json.getString("ret");
                            if ("200".equals(ret)) {
                                Gson gson = new Gson();
                                // Gson maps the whole response into Getuserlist; only its data
                                // list is used.
                                Getuserlist getuserlist = gson.fromJson(response, new TypeToken<Getuserlist>() {
                                }.getType());
                                // a list of its own for this row, so rows opened before keep their users
                                ChildClassAdapter.this.json = new ArrayList<>();
                                ChildClassAdapter.this.json.addAll(getuserlist.getData());
                                initGetuserlistData(myViewHolder);
                                // The toast comes after the empty adapter has already been set, so
                                // the expanded row shows no users.
                                if (ChildClassAdapter.this.json == null || ChildClassAdapter.this.json.size() == 0) {
                                    ToastUtil.toast(mContext, "无下属");
                                }
                            } else {
                                ToastUtil.toast(mContext, json.getString("msg"));
                            }
                        } catch (Exception e) {

                        }
                    }
                });
    }

    /**
     * Each call builds a one-column grid, which lays out like a vertical list, and a new
     * GetuserChildlistAdapter over the current json list, then installs both on this row's
     * rvTeach.
     */
    private void initGetuserlistData(final ViewHolder myViewHolder) {


        GridLayoutManager layoutmanagers = new GridLayoutManager(mContext, 1);
        myViewHolder.rvTeach.setLayoutManager(layoutmanagers);
        adapter = new GetuserChildlistAdapter(mContext, json);

        // A tapped user's uid and tid go to UserInfoActivity as extras.
        adapter.setOnChildClickListener(new GetuserChildlistAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView parent, View view, int position, Getuserlist.DataBean mData) {
                Intent intent = new Intent(mContext, UserInfoActivity.class);
                intent.putExtra("uid", mData.getUid());
                intent.putExtra("tid", mData.getTid());
                mContext.startActivity(intent);
            }
        });

        myViewHolder.rvTeach.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One row per department in children.
        return children.size();
    }

    @Override
    public void onClick(View v) {

    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_delete)
        ImageView ivDelete;
        @BindView(R.id.tv_department_name)
        TextView tvDepartmentName;
        @BindView(R.id.tv_department_name_num)
        TextView tvDepartmentNameNum;
        @BindView(R.id.tv_nan)
        TextView tvNan;
        @BindView(R.id.tv_nv)
        TextView tvNv;
        @BindView(R.id.img_arrow)
        ImageView imgArrow;
        @BindView(R.id.iv_editor)
        ImageView ivEditor;
        @BindView(R.id.rl_class)
        RelativeLayout rlClass;
        @BindView(R.id.rv_teach)
        RecyclerView rvTeach;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
