/*
 * Supplies one titled section of a sectioned RecyclerView, with one grid item per class record
 * from AllClass. The adapter library inflates the header and item layouts given in the constructor
 * and asks this section for holders and bindings. The header shows the section title. Each item
 * shows the last two characters of its time, the time range, the school name and a lesson count.
 * Tapping an item opens UpRemarkActivity with that record as a Serializable extra.
 */
package com.draberia.psb.Activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draberia.psb.Bean.AllClass;
import com.draberia.psb.R;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GridSection extends StatelessSection {

    private Context mContext;
    private String title;
    /**
     * The constructor replaces this list with the caller's, so the caller's list is what the
     * section shows; a null argument would fail in getContentItemsTotal().
     */
    private List<AllClass.DataBean> json = new ArrayList<AllClass.DataBean>();

    public GridSection(Context context, String title, List<AllClass.DataBean> json) {
        // Both layout ids go to the library, which inflates them and passes the views to
        // getHeaderViewHolder and getItemViewHolder.
        super(SectionParameters.builder()
                .itemResourceId(R.layout.item_all_class)
                .headerResourceId(R.layout.recycle_content_header)
                .build());
        this.mContext = context;
        this.title = title;
        this.json = json;


    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new HeaderHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        // The cast holds because this section's getHeaderViewHolder always creates a HeaderHolder.
        GridSection.HeaderHolder headerHolder = (GridSection.HeaderHolder) holder;

        headerHolder.title.setText(title);
    }

    @Override
    public int getContentItemsTotal() {
        // The item count equals the record list's size; an empty list gives a section that shows
        // only its header.
        return json.size();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new ItemHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {

        ItemHolder itemHolder = (ItemHolder) holder;



        if (json.get(position).getTime() != null) {
            String time = json.get(position).getTime();
            // Only the final two characters are shown, so a time ending in "08" shows "08"; a
            // non-null time shorter than two characters throws.
            itemHolder.tvDay.setText(time.substring(time.length()-2,time.length()));
        }


        itemHolder.tvTimeq.setText(json.get(position).getTimeQuantum());
        itemHolder.tvName.setText(json.get(position).getSchool_name());

        // The lesson count is shown inside full-width parentheses with the surrounding Chinese
        // text.
        itemHolder.tvNameNUM.setText("（共"+json.get(position).getLessonsnum()+"节）");
        itemHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The Intent is built from the section's stored context; a context that is not an
                // Activity would need a new-task flag for startActivity.
                Intent mIntent=new Intent(mContext, UpRemarkActivity.class);

                // The record is put in as Serializable, so the cast throws at click time if
                // DataBean does not implement Serializable.
                mIntent.putExtra("data", (Serializable) json.get(position));

                mContext.startActivity(mIntent);
            }
        });

    }

    private class HeaderHolder extends RecyclerView.ViewHolder {

        private TextView title;

        HeaderHolder(View itemView) {
            super(itemView);

            // The header layout's m_tv_name view carries the section title.
            title = itemView.findViewById(R.id.m_tv_name);
        }

    }

    private class ItemHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private TextView tvNameNUM;
        private TextView tvTimeq;
        private TextView tvDay;
        private RelativeLayout rlBg;
        private LinearLayout llTime;
        private View rootView;
        private TextView TVLINE;
        ItemHolder(View itemView) {
            super(itemView);
            // The whole item view is kept so that onBindItemViewHolder can put the click listener
            // on the entire cell.
            rootView = itemView;
            rlBg = itemView.findViewById(R.id.rl_bg);
            llTime = itemView.findViewById(R.id.ll_time);
            tvDay = itemView.findViewById(R.id.tv_day);
            tvTimeq = itemView.findViewById(R.id.tv_timeq);
            TVLINE = itemView.findViewById(R.id.TV_LINE);
            tvName = itemView.findViewById(R.id.tv_name);
            tvNameNUM = itemView.findViewById(R.id.tv_name_NUM);

        }
    }
}
