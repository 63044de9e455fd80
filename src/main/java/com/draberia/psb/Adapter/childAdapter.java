/*
 * Lists TeamTree child departments with a name per row. The row switches between an arrow in
 * browse mode and rename/delete icons in manage mode, controlled by Mangage. Row taps are mapped
 * to positions through the attached RecyclerView and reported to the listener. The rename icon
 * opens a ShowDialog form with the row id plus the current parent's pid and name. The delete icon
 * asks for confirmation and then posts a delete request. Each successful outcome goes through
 * backToContacts, which starts MainActivity with extra tag 0 and shows a toast. setParent must be
 * called whenever the shown list changes level, or renames are sent with the old parent.
 */
package com.draberia.psb.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draberia.psb.Activity.MainActivity;
import com.draberia.psb.Bean.TeamTree;
import com.draberia.psb.Listener.ClickDialog;
import com.draberia.psb.R;
import com.draberia.psb.Tools.PreferenceUtil;
import com.draberia.psb.Tools.ShowDialog;
import com.draberia.psb.Tools.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * The sub-departments shown by CompanyFrameworkActivity's tree mode. A row tap reports the
 * department (the activity then descends into it and calls setParent). In manage mode each row offers
 * rename (under the current parent pid/name) and delete; both return to MainActivity's contacts tab.
 */
public class childAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private Context mContext;
    private LayoutInflater inflater;
    private List<TeamTree.DataBean.ChildrenBean> children;
    // The department whose children are listed: its id and name.
    private String pid;
    private String name;
    /**
     * False by default, so rows start in browse mode with the arrow visible and the edit/delete
     * icons hidden.
     */
    private boolean isMangage = false;
    private RecyclerView recyclerView;
    private OnChildClickListener listener;

    public childAdapter(Context context, List<TeamTree.DataBean.ChildrenBean> children, String pid, String name) {
        this.mContext = context;
        // Kept by reference: the activity refills this list when it descends.
        this.children = children;
        this.pid = pid;
        this.name = name;
        inflater = LayoutInflater.from(mContext);
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        this.listener = listener;
    }

    public interface OnChildClickListener {
        void onChildClick(RecyclerView parent, View view, int position, TeamTree.DataBean.ChildrenBean data);
    }

    /**
     * The listed rows are now the children of data, so data becomes the parent for rename.
     */
    public void setParent(TeamTree.DataBean.ChildrenBean data) {
        // Replaces both parent fields together so the pid and name sent on rename always belong to
        // the same department.
        this.pid = data.getId();
        this.name = data.getName();
    }

    /**
     * Only stores the mode; no notify is issued here, so rows already on screen change only after
     * the caller refreshes the adapter.
     */
    public void Mangage(boolean isMangage) {
        this.isMangage = isMangage;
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
        View view = inflater.inflate(R.layout.item_department, parent, false);
        // The whole row reports a navigation tap; the edit and delete icons get their own
        // listeners in onBindViewHolder.
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder myViewHolder = (ViewHolder) holder;
        // Final so the click listeners below can capture the bean of this bind; a recycled holder
        // gets new listeners on its next bind.
        final TeamTree.DataBean.ChildrenBean bean = children.get(position);
        myViewHolder.tvName.setText(bean.getName());
        // Both branches set all three icons because a recycled holder would otherwise keep the
        // other mode's visibility.
        if (isMangage) {
            myViewHolder.imgArrow.setVisibility(View.GONE);
            myViewHolder.ivEditor.setVisibility(View.VISIBLE);
            myViewHolder.ivDelete.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.imgArrow.setVisibility(View.VISIBLE);
            myViewHolder.ivEditor.setVisibility(View.GONE);
            myViewHolder.ivDelete.setVisibility(View.GONE);
        }
        //编辑
        myViewHolder.ivEditor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // name and pid are read when the icon is tapped, not when the row was bound, so
                // they reflect the most recent setParent.
                ShowDialog.showotherCenterDialogClass2(mContext, bean.getId(), name, pid, new ClickDialog() {
                    @Override
                    public void onConfirm(String string) {
                        // Runs when the dialog reports confirmation; the adapter does not update
                        // its own list, it leaves through backToContacts.
                        backToContacts("修改成功");
                    }
                });
            }
        });
        //删除部门
        myViewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete request is sent only from the confirm callback, so cancelling the
                // dialog sends nothing.
                ShowDialog.showCancelSureDialog("确认删除", mContext, new ClickDialog() {
                    @Override
                    public void onConfirm(String string) {
                        delete(bean.getId());
                    }
                });
            }
        });
    }

    private void delete(String id) {
        // Form POST carrying the stored login token and the row's id as tid; the token comes from
        // preferences under key "TOKEN".
        PostFormBuilder params = OkHttpUtils.post()
                .url("https://formapi.app.example/?s=Team.team.deldepartment")
                .addParams("token", PreferenceUtil.readString(mContext, "TOKEN"))
                .addParams("tid", id);
        // Connect, read and write timeouts are each 60000 ms, that is 60 seconds.
        params.build().connTimeOut(60000).readTimeOut(60000).writeTimeOut(60000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Transport failure only shows a toast; the list is left unchanged.
                        ToastUtil.toast(mContext, "网络错误");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("onResponse", response);
                        try {
                            JSONObject json = new JSONObject(response);
                            // ret is read as a string, so both the JSON number 200 and the string
                            // "200" pass; any other ret shows the server's msg instead.
                            if ("200".equals(json.getString("ret"))) {
                                backToContacts("删除成功");
                            } else {
                                ToastUtil.toast(mContext, json.getString("msg"));
                            }
                        } catch (Exception e) {
                            // String.valueOf turns a null exception message into the text "null"
                            // before logging.
                            Log.e("onResponse", String.valueOf(e.getMessage()));
                        }
                    }
                });
    }

    private void backToContacts(String msg) {
        Intent intent = new Intent(mContext, MainActivity.class);
        // Extra "tag" set to 0 is what the started activity receives to choose its view.
        intent.putExtra("tag", 0);
        // FLAG_ACTIVITY_CLEAR_TOP makes an existing MainActivity in the task come forward and
        // closes the activities above it instead of stacking a new copy on top.
        mContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        ToastUtil.toast(mContext, msg);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return children == null ? 0 : children.size();
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored while detached or when no listener is set.
        if (recyclerView != null && listener != null) {
            int position = recyclerView.getChildAdapterPosition(v);
            if (position != RecyclerView.NO_POSITION) {
                // Reports the bean at the clicked position; NO_POSITION views are filtered out
                // just above.
                listener.onChildClick(recyclerView, v, position, children.get(position));
            }
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        ImageView imgArrow;
        ImageView ivEditor;
        ImageView ivDelete;

        ViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_department_title);
            imgArrow = view.findViewById(R.id.iv_department_arrow);
            ivEditor = view.findViewById(R.id.iv_department_editor);
            ivDelete = view.findViewById(R.id.iv_department_delete);
        }
    }
}
