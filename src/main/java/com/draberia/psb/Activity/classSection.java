/*
 * Supplies one section of a sectioned RecyclerView adapter: a header showing title and one row per
 * class in classX. Each row shows the class name, the first teacher's name and the total head
 * count, and a tap on the row toggles a selection flag. The flag lives on the ClassBean objects
 * themselves through isClick and setClick. The list passed to the constructor therefore carries
 * the choices back to whoever holds it. SectionParameters fixes the header and item layouts that
 * the adapter inflates before calling the holder factories here.
 */
package com.draberia.psb.Activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draberia.psb.Bean.GetClass;
import com.draberia.psb.R;
import com.draberia.psb.Tools.LogUtil;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

import java.util.ArrayList;
import java.util.List;

public class classSection  extends StatelessSection  {

    private Context mContext;

    private String title;
    /**
     * The empty list is replaced by the constructor argument, and getContentItemsTotal needs that
     * argument to be non-null.
     */
    private List<GetClass.DataBean.ClassBean> classX =new ArrayList<GetClass.DataBean.ClassBean>();

    public classSection(Context mContext, String title, List<GetClass.DataBean.ClassBean> classX) {
        super(SectionParameters.builder()
                .itemResourceId(R.layout.item_class_select)
                .headerResourceId(R.layout.recycle_content_header)
                .build());
        this.mContext = mContext;
        this.title = title;
        this.classX = classX;

    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new HeaderHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        HeaderHolder headerHolder = (HeaderHolder) holder;


        headerHolder.title.setText( title);
    }

    @Override
    public int getContentItemsTotal() {
        // The section contributes exactly one row per class, plus its header.
        return classX.size();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {

        return new ItemHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ItemHolder itemHolder = (ItemHolder) holder;



        itemHolder.tvRealName .setText(classX.get(position).getName());
        // Only the first teacher is shown, and a null or empty teacher list sets empty text so a
        // reused row loses its old name.
        if (classX.get(position).getAll_teacher()!=null&&!classX.get(position).getAll_teacher().isEmpty()){

            LogUtil.e("ThreePickerView",(classX.get(position).getAll_teacher().get(0).getTeacher_name()));
            itemHolder.tvCall .setText(classX.get(position).getAll_teacher().get(0).getTeacher_name());

        } else {
            itemHolder.tvCall.setText("");
        }
        // A reused row shows this entry's selection, not the one it was bound to before.
        itemHolder.rl.setBackgroundResource(classX.get(position).isClick() ? R.drawable.icon_frame_small : R.drawable.text_shape_white_radius);

        // The two counts are added as numbers before the suffix is appended, for example 12 and 15
        // give "27人".
        itemHolder.tvType.setText(Integer.valueOf(classX.get(position).getNannum())+Integer.valueOf(classX.get(position).getNvnum())+"人");


        // The tap changes the item's flag and the background in place without notifying the
        // adapter, using the position captured at bind time.
        itemHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LogUtil.e("ThreePickerView","=="+position);
                if (classX.get(position).isClick()){
                    classX.get(position).setClick(false);
                    itemHolder.rl.setBackgroundResource(R.drawable.text_shape_white_radius);
                }else {
                    classX.get(position).setClick(true);
                    itemHolder.rl.setBackgroundResource(R.drawable.icon_frame_small);
                }

            }
        });
    }

    /**
     * Holds the header's title view for onBindHeaderViewHolder.
     */
    private class HeaderHolder extends RecyclerView.ViewHolder {

        private TextView title;

        HeaderHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.m_tv_name);

        }
    }


    /**
     * Caches the row views once per inflated row so binding does not repeat the lookups.
     */
    private class ItemHolder extends RecyclerView.ViewHolder {

        private View rootView;
        private RelativeLayout rl;
        private LinearLayout llName;
        private TextView tvRealName,tvCall,tvType;




        ItemHolder(View itemView) {
            super(itemView);

            rootView = itemView;
            rl=itemView.findViewById(R.id.rl);
            llName=itemView.findViewById(R.id.ll_name);
            tvRealName = itemView.findViewById(R.id.tv_real_name);
            tvCall =itemView.findViewById(R.id.tv_call);
            tvType=itemView.findViewById(R.id.tv_type);



        }
    }
}
