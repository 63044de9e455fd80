/*
 * Binds a list of Push_selApp.DataBean to message rows, each showing the kind, named by typeName,
 * and a red unread or gray read label. Rows share this adapter as their click listener. onClick
 * looks up the clicked view's position through the attached RecyclerView and passes the position
 * and bean to the registered OnChildClickListener.
 */
package com.draberia.psb.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draberia.psb.Bean.Push_selApp;
import com.draberia.psb.R;

import java.util.List;

/**
 * The messages of MessageActivity (Push.selApp): one row per message with its kind and whether it
 * is read. A row tap reports the message to the listener.
 */
public class AdapterMessage extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private Context mContext;
    private LayoutInflater inflater;
    private List<Push_selApp.DataBean> data;
    /**
     * Set while attached; onClick needs it to find a clicked view's position.
     */
    private RecyclerView recyclerView;
    private OnChildClickListener listener;

    public AdapterMessage(Context context, List<Push_selApp.DataBean> data) {
        this.mContext = context;
        // Kept by reference: the activity refills the same list.
        this.data = data;
        inflater = LayoutInflater.from(mContext);
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        this.listener = listener;
    }

    public interface OnChildClickListener {
        void onChildClick(RecyclerView parent, View view, int position, Push_selApp.DataBean data);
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
        View view = inflater.inflate(R.layout.item_message, parent, false);
        // The adapter listens to every row, so binding sets no per-row listener.
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder myViewHolder = (ViewHolder) holder;
        Push_selApp.DataBean bean = data.get(position);
        myViewHolder.tvType.setText(typeName(bean.getTypes()));
        // read_res "0" is an unread message; MessageActivity acts only on those.
        if ("0".equals(bean.getRead_res())) {
            myViewHolder.tvRead.setText("未读");
            // getColor is read from the adapter's context every bind.
            myViewHolder.tvRead.setTextColor(mContext.getResources().getColor(R.color.wrong_red));
        } else {
            myViewHolder.tvRead.setText("已读");
            myViewHolder.tvRead.setTextColor(mContext.getResources().getColor(R.color.gray_dark_light));
        }
    }

    // The kinds MessageActivity handles get a name; any other kind shows its code.
    private String typeName(String types) {
        if ("user".equals(types)) {
            return "加入申请";
        }
        if ("notice".equals(types)) {
            return "公告";
        }
        // Other codes show as they are, for example "abc" shows abc; null shows empty text.
        return types == null ? "" : types;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return data == null ? 0 : data.size();
    }

    @Override
    public void onClick(View v) {
        // Taps before attach, or with no listener set, are ignored.
        if (recyclerView != null && listener != null) {
            int position = recyclerView.getChildAdapterPosition(v);
            // NO_POSITION covers a view that is being removed or not yet laid out, so data.get
            // never gets -1.
            if (position != RecyclerView.NO_POSITION) {
                listener.onChildClick(recyclerView, v, position, data.get(position));
            }
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvType;
        TextView tvRead;

        ViewHolder(View view) {
            super(view);
            tvType = view.findViewById(R.id.tv_message_type);
            tvRead = view.findViewById(R.id.tv_message_read);
        }
    }
}
