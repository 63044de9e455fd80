/*
 * Shows one RecyclerView row per lesson item in the less list, ordered by each item's index. The
 * constructor sorts that list in place; onCreateViewHolder inflates a row and registers the
 * adapter itself as the row's click listener, and onClick turns a click into an adapter position
 * for the OnChildClickListener. onBindViewHolder fills the ordinal, the person count and the
 * joined grade names, then picks the status label from the shared SeeClassdata pay_statu. For
 * pay_statu "1" to "3", initKESHI sets the label from the item's re_statu, but for rows after the
 * first only when the previous item's re_statu is 1 or 2. Clickable labels and the star bar start
 * ClassRemarkActivity or WriteRemarkInfoActivity, passing the item, SeeClassdata and json as
 * extras.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.draberia.psb.Activity.ClassRemarkActivity;
import com.draberia.psb.Activity.WriteRemarkInfoActivity;
import com.draberia.psb.Bean.ClassDay;
import com.draberia.psb.Bean.SeeClassDayAll;
import com.draberia.psb.R;
import com.draberia.psb.Tools.NumberToWord;
import com.example.xlhratingbar_lib.XLHRatingBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ClassDayInZhiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private Context mContext;
    /**
     * Set only while the adapter is attached; onClick needs it to turn a clicked view into a
     * position.
     */
    private RecyclerView recyclerView;
    private OnChildClickListener listener;
    /**
     * The empty list is replaced by the constructor's argument; getItemCount reads its size.
     */
    private List<SeeClassDayAll.DataBean.LessBean> less = new ArrayList<>();
    /**
     * Scratch list reused by every bind; it is cleared before each row's grade names are copied
     * in.
     */
    private List<String> gradeClass = new ArrayList<String>();
    private List<String> terId = new ArrayList<String>();
    /**
     * One object shared by all rows; its pay_statu decides which status branch each row takes.
     */
    private SeeClassDayAll.DataBean SeeClassdata;
    private ClassDay.DataBean json;
    private LayoutInflater inflater;

    public ClassDayInZhiAdapter(Context context, List<SeeClassDayAll.DataBean.LessBean> less, SeeClassDayAll.DataBean SeeClassdata, ClassDay.DataBean json) {
        this.mContext = context;
        this.less = less;
        this.SeeClassdata = SeeClassdata;
        this.json = json;
        // Sorting happens in place on the caller's list, ascending by getIndex; items with indexes
        // 3, 1, 2 end up in the order 1, 2, 3. initKESHI depends on this order, because it reads
        // position - 1 as the lesson before this one.
        Collections.sort(this.less, new PriceComparator());
        inflater = LayoutInflater.from(mContext);
    }


    /**
     * Receives the RecyclerView, the clicked row view and its adapter position.
     */
    public interface OnChildClickListener {
        void onChildClick(RecyclerView parent, View child, int position);
    }

    //供调用的 点击监听 的setting
    public void setOnChildClickListener(OnChildClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so that onClick can ask the attached RecyclerView for the clicked child's adapter
        // position.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Clearing it makes onClick ignore clicks once the adapter is detached.
        this.recyclerView = null;
    }

    //创建ViewHolder和item-view
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false, so the RecyclerView adds the row view itself.
        View view = inflater.inflate(R.layout.item_recyclerview_class_in_day, parent, false);
        ViewHolder holder = new ViewHolder(view);
        //创建view时监听
        view.setOnClickListener(this);

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ViewHolder myViewHolder = (ViewHolder) holder;
        // The ordinal comes from the 1-based position converted by NumberToWord.ToCH, so the first
        // row after sorting gets the first ordinal.
        myViewHolder.tvClass1RankRector.setText("第" + NumberToWord.ToCH((position + 1)) + "节");
        // Holders are recycled, so the label's click target and colour and the star bar of the
        // last row are reset before the branches below set them.
        myViewHolder.tvClass1NoSign.setOnClickListener(null);
        myViewHolder.tvClass1NoSign.setTextColor(mContext.getResources().getColor(R.color.blue));
        myViewHolder.star.setVisibility(View.GONE);
        // With an empty list, getItemCount returns 0; a null list would already fail in the
        // constructor's sort.
        if (less == null || less.size() == 0) {
            myViewHolder.tvClass1NoSign.setVisibility(View.GONE);
        } else {
            Log.e("jsonList", String.valueOf(less.size() + "===" + position));
            // Both shared lists are cleared first, so names from the previous row do not build up.
            gradeClass.clear();
            terId.clear();
            gradeClass.addAll(less.get(position).getGradeName());
            String gradeClassName = "";
            // Names are joined with a trailing comma that is then cut off: ["A", "B"] gives "A,B,"
            // and then "A,B". With no names the string stays empty and the cut is skipped, which
            // avoids substring(0, -1).
            for (int i = 0; i < gradeClass.size(); i++) {
                gradeClassName += gradeClass.get(i) + ",";
            }
            if (!gradeClassName.isEmpty()) {
                gradeClassName = gradeClassName.substring(0, gradeClassName.length() - 1);
            }

            myViewHolder.tvClass1PeopleRector.setVisibility(View.VISIBLE);
            myViewHolder.tvClass1PeopleRector.setText("(" + less.get(position).getPerson() + "人课)");
            myViewHolder.tvClass1ClassRector.setText(gradeClassName);

            // Only pay_statu "0" shows the item's on_statu label. "1", "2" and "3" set the same
            // default text and then go through initKESHI, and any other value hides the label.
            if (SeeClassdata.getPay_statu().equals("0")) {
                myViewHolder.tvClass1NoSign.setVisibility(View.VISIBLE);
                String on_statu = less.get(position).getOn_statu();
                // A null on_statu throws here. A value with no case leaves whatever text this
                // recycled view last had.
                switch (on_statu) {
                    case "0":
                        myViewHolder.tvClass1NoSign.setText("未开课");
                        break;
                    case "1":
                        myViewHolder.tvClass1NoSign.setText("执行中");
                        break;
                    case "2":
                        myViewHolder.tvClass1NoSign.setText("已完成");
                        break;
                    case "3":
                        myViewHolder.tvClass1NoSign.setTextColor(mContext.getResources().getColor(R.color.gray_dark_light));
                        myViewHolder.tvClass1NoSign.setText("调课中");
                        // With the empty handler, this row's label opens nothing.
                        myViewHolder.tvClass1NoSign.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                        break;
                    case "4":
                        myViewHolder.tvClass1NoSign.setText("已调课");
                        break;
                }

            } else if (SeeClassdata.getPay_statu().equals("1")) {
                // This default text stays whenever initKESHI sets no text of its own. One case is
                // position 0 with a re_statu outside -1 to 2; another is a later row whose
                // previous item has re_statu 0 and whose own on_statu is not "3".
                myViewHolder.tvClass1NoSign.setText("未开课");
                initKESHI(position, myViewHolder);
            } else if (SeeClassdata.getPay_statu().equals("2")) {
                myViewHolder.tvClass1NoSign.setText("未开课");
                initKESHI(position, myViewHolder);
            } else if (SeeClassdata.getPay_statu().equals("3")) {
                myViewHolder.tvClass1NoSign.setText("未开课");
                initKESHI(position, myViewHolder);
            } else {
                myViewHolder.tvClass1NoSign.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Picks the label for the pay_statu "1" to "3" paths. The first row goes by its own re_statu
     * alone. Later rows look at their own re_statu only when the previous row's re_statu is 1 or
     * 2. In either path an on_statu of "3" overrides the result afterwards.
     */
    private void initKESHI(final int position, ViewHolder myViewHolder) {
        myViewHolder.tvClass1NoSign.setVisibility(View.VISIBLE);
        if (position == 0) {
            // re_statu -1 makes the label clickable. The handler captures the final position and
            // reads less.get(position) at click time.
            if (less.get(position).getRe_statu() == -1) {
                myViewHolder.tvClass1NoSign.setText("发课评");
                myViewHolder.tvClass1NoSign.setTextColor(mContext.getResources().getColor(R.color.blue));
                myViewHolder.tvClass1NoSign.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, ClassRemarkActivity.class);
                        intent.putExtra("less", less.get(position));
                        intent.putExtra("SeeClassdata", SeeClassdata);
                        intent.putExtra("json", json);
                        mContext.startActivity(intent);
                    }
                });
            } else if (less.get(position).getRe_statu() == 0) {
                // re_statu 0 sets the label's text and red colour but gives it no click handler.
                myViewHolder.tvClass1NoSign.setText("等待回评..");
                myViewHolder.tvClass1NoSign.setTextColor(mContext.getResources().getColor(R.color.wrong_red));
            } else if (less.get(position).getRe_statu() == 1) {
                // For re_statu 1, a stored score shows the star bar instead of the label. With no
                // score the bar stays hidden and the label reads the text set just below.
                if (less.get(position).getAtmosphereScreen() != null) {
                    // A score that is not an integer string makes parseInt throw
                    // NumberFormatException during binding.
                    myViewHolder.star.setCountSelected(Integer.parseInt(less.get(position).getAtmosphereScreen()));
                    myViewHolder.star.setVisibility(View.VISIBLE);
                    myViewHolder.star.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, WriteRemarkInfoActivity.class);
                            intent.putExtra("id", less.get(position).getId());
                            // The "look" extra is passed along with the item's id, the item
                            // itself, json and SeeClassdata.
                            intent.putExtra("look", "look");
                            intent.putExtra("less", less.get(position));
                            intent.putExtra("json", json);
                            intent.putExtra("SeeClassdata", SeeClassdata);
                            mContext.startActivity(intent);
                        }
                    });
                    myViewHolder.tvClass1NoSign.setVisibility(View.GONE);
                } else {
                    myViewHolder.star.setVisibility(View.GONE);
                }
                myViewHolder.tvClass1NoSign.setText("待总结");
            } else if (less.get(position).getRe_statu() == 2) {
                myViewHolder.tvClass1NoSign.setText("已评价");
            }

            // on_statu "3" overrides whatever text and colour the re_statu branch set. Its empty
            // handler also replaces any launch handler, so the label opens nothing.
            String on_statu = less.get(position).getOn_statu();
            switch (on_statu) {
                case "3":
                    myViewHolder.tvClass1NoSign.setTextColor(mContext.getResources().getColor(R.color.gray_dark_light));
                    myViewHolder.tvClass1NoSign.setText("调课中");
                    myViewHolder.tvClass1NoSign.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    break;
            }
        } else {
            // For example, at position 2 this checks item 1. If item 1 has re_statu 0, the else
            // branch runs, and only an on_statu of "3" can change the default text.
            if (less.get(position - 1).getRe_statu() == 1 || less.get(position - 1).getRe_statu() == 2) {
                if (less.get(position).getRe_statu() == -1) {
                    myViewHolder.tvClass1NoSign.setText("发课评");
                    myViewHolder.tvClass1NoSign.setTextColor(mContext.getResources().getColor(R.color.blue));
                    myViewHolder.tvClass1NoSign.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, ClassRemarkActivity.class);
                            intent.putExtra("less", less.get(position));
                            intent.putExtra("SeeClassdata", SeeClassdata);
                            intent.putExtra("json", json);
                            mContext.startActivity(intent);
                        }
                    });
                } else if (less.get(position).getRe_statu() == 0) {
                    myViewHolder.tvClass1NoSign.setText("等待回评..");
                    myViewHolder.tvClass1NoSign.setTextColor(mContext.getResources().getColor(R.color.wrong_red));
                } else if (less.get(position).getRe_statu() == 1) {
                    if (less.get(position).getAtmosphereScreen() != null) {
                        myViewHolder.star.setCountSelected(Integer.parseInt(less.get(position).getAtmosphereScreen()));
                        myViewHolder.star.setVisibility(View.VISIBLE);
                        myViewHolder.star.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, WriteRemarkInfoActivity.class);
                                intent.putExtra("id", less.get(position).getId());
                                intent.putExtra("look", "look");
                                intent.putExtra("less", less.get(position));
                                intent.putExtra("json", json);
                                intent.putExtra("SeeClassdata", SeeClassdata);
                                mContext.startActivity(intent);
                            }
                        });
                        myViewHolder.tvClass1NoSign.setVisibility(View.GONE);
                    } else {
                        myViewHolder.star.setVisibility(View.GONE);
                    }
                } else if (less.get(position).getRe_statu() == 2) {
                    myViewHolder.tvClass1NoSign.setText("已评价");
                }

                String on_statu = less.get(position).getOn_statu();
                switch (on_statu) {
                    case "3":
                        myViewHolder.tvClass1NoSign.setTextColor(mContext.getResources().getColor(R.color.gray_dark_light));
                        myViewHolder.tvClass1NoSign.setText("调课中");
                        myViewHolder.tvClass1NoSign.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                        break;
                }
            } else {
                // Without a finished previous lesson, this row's own re_statu is ignored.
                String on_statu = less.get(position).getOn_statu();
                switch (on_statu) {
                    case "3":
                        myViewHolder.tvClass1NoSign.setTextColor(mContext.getResources().getColor(R.color.gray_dark_light));
                        myViewHolder.tvClass1NoSign.setText("调课中");
                        myViewHolder.tvClass1NoSign.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                        break;
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts the list the constructor sorted.
        return less.size();

    }

    @Override
    public void onClick(View view) {
        // Clicks are dropped when the adapter is detached or no listener is set.
        // getChildAdapterPosition can return RecyclerView.NO_POSITION for a row that is being
        // removed.
        if (recyclerView != null && listener != null) {
            int position = recyclerView.getChildAdapterPosition(view);
            listener.onChildClick(recyclerView, view, position);
        }
    }

    /**
     * Fields are filled by ButterKnife.bind, which the generated ViewHolder_ViewBinding class
     * carries out by id.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_class_1_rank_rector)
        TextView tvClass1RankRector;
        @BindView(R.id.tv_class_1_people_rector)
        TextView tvClass1PeopleRector;
        @BindView(R.id.tv_class_1_class_rector)
        TextView tvClass1ClassRector;
        @BindView(R.id.tv_class_1_teacher_rector)
        TextView tvClass1TeacherRector;
        @BindView(R.id.tv_class_1_type_rector)
        TextView tvClass1TypeRector;
        @BindView(R.id.tv_class_1_send_remark_rector)
        TextView tvClass1SendRemarkRector;
        @BindView(R.id.tv_class_1_wait_rector)
        TextView tvClass1WaitRector;
        @BindView(R.id.tv_class_1_no_sign)
        TextView tvClass1NoSign;
        @BindView(R.id.rl_class_1_rector)
        RelativeLayout rlClass1Rector;
        @BindView(R.id.star)
        XLHRatingBar star;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Uses a raw Comparator, so any element that is not a LessBean throws ClassCastException when
     * sorted.
     */
    static class PriceComparator implements Comparator {
        @Override
        public int compare(Object object1, Object object2) {// 实现接口中的方法
            SeeClassDayAll.DataBean.LessBean p1 = (SeeClassDayAll.DataBean.LessBean) object1; // 强制转换
            SeeClassDayAll.DataBean.LessBean p2 = (SeeClassDayAll.DataBean.LessBean) object2;
            // Orders by index, lowest first: indexes 5 and 2 compare as positive, so the item with
            // index 2 comes first.
            return new Integer(p1.getIndex()).compareTo(new Integer(p2.getIndex()));
        }
    }

}
