/*
 * Shows one row per teacher with an avatar, a shortened name, a full name, a status badge and a
 * selection mark, all read from TeacherHead.DataBean entries. The list is held by reference, and
 * each entry's isClick flag decides whether ivSelect shows, so a selection change appears once
 * that row is bound again. Every row's root view uses this adapter as its click listener. onClick
 * turns the tapped view into an adapter position through the attached RecyclerView and forwards it
 * to the OnChildClickListener from setOnChildClickListener. Clicks before attachment, after
 * detachment or with no listener set are ignored.
 */
package com.draberia.psb.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.draberia.psb.Bean.TeacherHead;
import com.draberia.psb.R;
import com.draberia.psb.Tools.CircleTransform;
import com.draberia.psb.Tools.LogUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class TeacherImgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private Context mContext;
    private RecyclerView recyclerView;
    private OnChildClickListener listener;
    private LayoutInflater inflater;
    private boolean isMangage = false;
    /**
     * The caller's list, kept by reference. Each bind reads the entry at its position.
     */
    private List<TeacherHead.DataBean> dataTeacher = new ArrayList<>();
    private boolean tag = false;


    public TeacherImgAdapter(Context context, List<TeacherHead.DataBean> dataTeacher) {
        mContext = context;
        this.dataTeacher = dataTeacher;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * 设置监听
     *
     * @param listener
     */
    public void setOnChildClickListener(OnChildClickListener listener) {

        this.listener = listener;
    }

    public void Mangage(boolean isMangage) {

        this.isMangage = isMangage;
    }

    /**
     * Stored so onClick can map a tapped view to its position. It is cleared on detach.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {//保存RecyclerView实例对象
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

        View view = inflater.inflate(R.layout.item_recyclerview_teacher_head, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // One listener instance serves every row. The position is looked up at click time, so it
        // stays current after items are inserted or removed.
        view.setOnClickListener(this);//设置监听
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder myViewHolder = (ViewHolder) holder;
        // A null or empty name goes to the else branch and blanks the label, which also clears
        // text left over from a recycled row.
        if (dataTeacher.get(position).getRel_name() != null && !dataTeacher.get(position).getRel_name().isEmpty()) {

            // Drops the first character of the name, so "ABC" shows as "BC" and a one-character
            // name shows as an empty string.
            myViewHolder.tvImgUser.setText(dataTeacher.get(position).getRel_name().substring(1, dataTeacher.get(position).getRel_name().length()));

        } else {
            myViewHolder.tvImgUser.setText("");
        }

        // The avatar is shown only when a URL is present; a recycled view that showed another
        // teacher's avatar hides it otherwise.
        if (dataTeacher.get(position).getHeader_img() != null && !dataTeacher.get(position).getHeader_img().isEmpty()) {
            myViewHolder.ivImgUser.setVisibility(View.VISIBLE);
            Picasso.with(mContext).load(dataTeacher.get(position).getHeader_img()).transform(new CircleTransform()).into(myViewHolder.ivImgUser);

        } else {
            myViewHolder.ivImgUser.setVisibility(View.GONE);
        }

        // With a null name tvName is left unchanged, so a recycled view keeps the previous row's
        // name.
        if (dataTeacher.get(position).getRel_name() != null) {
            myViewHolder.tvName.setText(dataTeacher.get(position).getRel_name());
        }
        // Type codes "1" to "6" map to one-character labels. Codes 1, 2, 4 and 5 set ivSelect from
        // isClick(). Codes 3 and 6 hide ivSelect. Any other code keeps the label's previous text.
        // Only code "3" dims the avatar; every other row shows it at full opacity.
        myViewHolder.rlImgUser.setAlpha(1f);
        // With no type the badge is hidden, and ivSelect still follows isClick just as for codes
        // 1, 2, 4 and 5.
        if (dataTeacher.get(position).getType() != null) {
            myViewHolder.tvTeacherType.setVisibility(View.VISIBLE);
            switch (dataTeacher.get(position).getType()) {
                case "1":
                    myViewHolder.tvTeacherType.setText("休");
                    LogUtil.e("dataTeacher", String.valueOf(position));


                    // For an entry with isClick true the mark shows; with false it is hidden, so
                    // both states are reset on every bind.
                    if (dataTeacher.get(position).isClick()) {
                        myViewHolder.ivSelect.setVisibility(View.VISIBLE);
                    } else {
                        myViewHolder.ivSelect.setVisibility(View.GONE);
                    }


                    break;
                case "2":
                    myViewHolder.tvTeacherType.setText("坐");
                    LogUtil.e("dataTeacher", String.valueOf(position));

                    if (dataTeacher.get(position).isClick()) {
                        myViewHolder.ivSelect.setVisibility(View.VISIBLE);
                    } else {
                        myViewHolder.ivSelect.setVisibility(View.GONE);
                    }

                    break;
                case "3":
                    myViewHolder.rlImgUser.setAlpha(0.5f);
                    myViewHolder.tvTeacherType.setText("课");
                    myViewHolder.ivSelect.setVisibility(View.GONE);


                    break;
                case "4":
                    myViewHolder.tvTeacherType.setText("活");
                    LogUtil.e("dataTeacher", String.valueOf(position));

                    if (dataTeacher.get(position).isClick()) {
                        myViewHolder.ivSelect.setVisibility(View.VISIBLE);
                    } else {
                        myViewHolder.ivSelect.setVisibility(View.GONE);
                    }
                    break;
                case "5":
                    myViewHolder.tvTeacherType.setText("勤");
                    LogUtil.e("dataTeacher", String.valueOf(position));

                    if (dataTeacher.get(position).isClick()) {
                        myViewHolder.ivSelect.setVisibility(View.VISIBLE);
                    } else {
                        myViewHolder.ivSelect.setVisibility(View.GONE);
                    }
                    break;
                case "6":
                    myViewHolder.tvTeacherType.setText("假");
                    myViewHolder.ivSelect.setVisibility(View.GONE);

                    break;

            }
        } else {
            myViewHolder.tvTeacherType.setVisibility(View.GONE);
            LogUtil.e("dataTeacher", String.valueOf(position));

            if (dataTeacher.get(position).isClick()) {
                myViewHolder.ivSelect.setVisibility(View.VISIBLE);
            } else {
                myViewHolder.ivSelect.setVisibility(View.GONE);
            }

        }


    }

    @Override
    public int getItemCount() {
        return dataTeacher.size();
    }

    @Override
    public void onClick(View v) {

        if (recyclerView != null && listener != null) {
            // getChildAdapterPosition returns RecyclerView.NO_POSITION for a view with no current
            // adapter position, and that value reaches the listener unchanged.
            int position = recyclerView.getChildAdapterPosition(v);
            listener.onChildClick(recyclerView, v, position);
        }
    }

    // 接口实现点击
    public interface OnChildClickListener {
        /**
         * Receives the RecyclerView, the tapped row's root view and its adapter position.
         */
        void onChildClick(RecyclerView parent, View view, int position);
    }

    /**
     * The fields are package-private so the binding class can assign them. ButterKnife.bind fills
     * them from item_recyclerview_teacher_head in the constructor.
     */
    static
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_img_user)
        ImageView ivImgUser;
        @BindView(R.id.tv_img_user)
        TextView tvImgUser;
        @BindView(R.id.tv_teacher_type)
        TextView tvTeacherType;
        @BindView(R.id.iv_select)
        ImageView ivSelect;
        @BindView(R.id.rl_img_user)
        RelativeLayout rlImgUser;
        @BindView(R.id.tv_name)
        TextView tvName;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
