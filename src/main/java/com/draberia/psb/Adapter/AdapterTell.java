/*
 * Binds a company's notices to rows showing theme, time, content, and a member count that comes
 * from the constructor and is the same on every row. Row taps go through the adapter's own click
 * handler, which finds the position in the attached RecyclerView and reports it with the bean to
 * OnChildClickListener. Each row's delete text instead passes the notice id and bound position to
 * AdapterToActivity.
 */
package com.draberia.psb.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draberia.psb.Bean.TEllList;
import com.draberia.psb.R;

import java.util.List;

/**
 * The notices of a company (Notice.sel): theme, time, content and the number of members they go
 * to. A row tap opens the notice through OnChildClickListener; the delete text hands the notice id
 * to AdapterToActivity.
 */
public class AdapterTell extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private Context mContext;
    private LayoutInflater inflater;
    private List<TEllList.DataBean> data;
    /**
     * One count for the whole list; changing it means building a new adapter.
     */
    private int unum;
    private RecyclerView recyclerView;
    private OnChildClickListener listener;
    private AdapterToActivity adapterToActivity;

    public AdapterTell(Context context, List<TEllList.DataBean> data, int unum) {
        this.mContext = context;
        // Kept by reference, so the caller can change this list and notify the adapter.
        this.data = data;
        this.unum = unum;
        inflater = LayoutInflater.from(mContext);
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        this.listener = listener;
    }

    public interface OnChildClickListener {
        void onChildClick(RecyclerView parent, View view, int position, TEllList.DataBean data);
    }

    /**
     * Registers the delete callback; until it is set, delete taps do nothing.
     */
    public void onGetData(AdapterToActivity adapterToActivity) {
        this.adapterToActivity = adapterToActivity;
    }

    public interface AdapterToActivity {
        /**
         * Gets the position captured at bind time and the notice's id.
         */
        void onClick(RecyclerView parent, int position, String id);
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
        View view = inflater.inflate(R.layout.item_tell, parent, false);
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ViewHolder myViewHolder = (ViewHolder) holder;
        final TEllList.DataBean bean = data.get(position);
        myViewHolder.tvTheme.setText(bean.getNotice_theme());
        myViewHolder.tvTime.setText(bean.getNotice_tjtime());
        myViewHolder.tvContent.setText(bean.getNotice_content());
        // For example, unum 12 shows as 全员 12人.
        myViewHolder.tvNum.setText("全员 " + unum + "人");
        // A new delete listener is set on every bind and replaces the one from the row's previous
        // item, so a reused row reports its current notice.
        myViewHolder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapterToActivity != null) {
                    // recyclerView is null if the adapter has been detached; the id is passed
                    // either way.
                    adapterToActivity.onClick(recyclerView, position, bean.getId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public void onClick(View v) {
        // Taps before attach, or with no listener set, are ignored.
        if (recyclerView != null && listener != null) {
            int position = recyclerView.getChildAdapterPosition(v);
            // NO_POSITION means the view is being removed or is not laid out yet, so data.get is
            // never called with -1.
            if (position != RecyclerView.NO_POSITION) {
                listener.onChildClick(recyclerView, v, position, data.get(position));
            }
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTheme;
        TextView tvTime;
        TextView tvContent;
        TextView tvNum;
        TextView tvDelete;

        ViewHolder(View view) {
            super(view);
            tvTheme = view.findViewById(R.id.tv_tell_theme);
            tvTime = view.findViewById(R.id.tv_tell_time);
            tvContent = view.findViewById(R.id.tv_tell_content);
            tvNum = view.findViewById(R.id.tv_tell_num);
            tvDelete = view.findViewById(R.id.tv_tell_delete);
        }
    }
}
