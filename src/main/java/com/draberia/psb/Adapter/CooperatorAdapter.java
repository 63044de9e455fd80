/*
 * Binds each partner unit to its name and a coloured state label chosen by its statuid, and routes
 * row taps through one handler set on every row view. The tapped position is looked up in the
 * attached RecyclerView at click time, so taps while detached, or on rows with no adapter
 * position, are dropped. Mode chooses the route: "111" reports to the listener, and any other
 * value, null included, opens the agreement screen for pending rows only.
 */
package com.draberia.psb.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draberia.psb.Activity.CooperatorAgreeActivity;
import com.draberia.psb.Bean.GetFriends;
import com.draberia.psb.R;

import java.util.List;

/**
 * The partner units of User.Relation.gethezuo: name and state of the cooperation (statuid). With
 * mode "111" (ClassListActivity) a row tap goes to OnChildClickListener. Otherwise (CooperatorActivity)
 * a row whose joint application is pending (statuid "0") opens CooperatorAgreeActivity with "tid" =
 * the partner's id.
 */
public class CooperatorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /** statuid of a joint application that waits for this unit's answer. */
    private static final String PENDING = "0";

    private Context mContext;
    private LayoutInflater inflater;
    private List<GetFriends.DataBean> data;
    /**
     * Compared only with "111"; any other value, null included, means the agreement-screen
     * behaviour.
     */
    private String mode;
    /**
     * Set only while attached; onClick needs it to turn a row view into a position.
     */
    private RecyclerView recyclerView;
    private OnChildClickListener listener;

    public CooperatorAdapter(Context context, List<GetFriends.DataBean> data, String mode) {
        this.mContext = context;
        // Kept by reference: CooperatorActivity appends pages to the same list.
        this.data = data;
        this.mode = mode;
        inflater = LayoutInflater.from(mContext);
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        this.listener = listener;
    }

    public interface OnChildClickListener {
        void onChildClick(RecyclerView parent, View view, int position);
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
        View view = inflater.inflate(R.layout.item_cooperator, parent, false);
        // The adapter itself handles every row tap; onClick works out the position.
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder myViewHolder = (ViewHolder) holder;
        GetFriends.DataBean bean = data.get(position);
        myViewHolder.tvName.setText(bean.getName());
        String statuid = bean.getStatuid();
        if (PENDING.equals(statuid)) {
            myViewHolder.tvState.setText("联名申请待处理");
            myViewHolder.tvState.setTextColor(mContext.getResources().getColor(R.color.wrong_red));
        } else if ("3".equals(statuid) || "5".equals(statuid)) {
            myViewHolder.tvState.setText("合作中");
            myViewHolder.tvState.setTextColor(mContext.getResources().getColor(R.color.blue));
        } else if ("-1".equals(statuid)) {
            myViewHolder.tvState.setText("已拒绝");
            myViewHolder.tvState.setTextColor(mContext.getResources().getColor(R.color.gray_dark_light));
        } else {
            // Any other statuid, null included, shows no state text.
            myViewHolder.tvState.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public void onClick(View v) {
        // Taps before attach or after detach are ignored.
        if (recyclerView == null) {
            return;
        }
        int position = recyclerView.getChildAdapterPosition(v);
        // NO_POSITION is returned for a row that is being removed or not yet laid out.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        if ("111".equals(mode)) {
            // In list mode a tap with no listener set does nothing.
            if (listener != null) {
                listener.onChildClick(recyclerView, v, position);
            }
        } else if (PENDING.equals(data.get(position).getStatuid())) {
            Intent intent = new Intent(mContext, CooperatorAgreeActivity.class);
            intent.putExtra("tid", data.get(position).getTid());
            mContext.startActivity(intent);
            // The transition needs an Activity; with another Context the screen still opens, with
            // the default animation.
            if (mContext instanceof Activity) {
                ((Activity) mContext).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_to_right);
            }
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvState;

        ViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_cooperator_name);
            tvState = view.findViewById(R.id.tv_cooperator_state);
        }
    }
}
