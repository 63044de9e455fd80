/*
 * Connects a SchedulingActivity to the widgets in its layout through the ButterKnife Unbinder
 * contract. The constructors look up each widget by resource ID and cast it to the declared widget
 * type. Each one is stored in the matching field of the activity. Many of them also get a
 * debouncing click listener that forwards to the activity's single onClick(View). The binding
 * keeps its own reference to every view that received a listener, because unbind() clears the
 * activity's fields first and then needs those references to detach the listeners. Construction is
 * marked for the UI thread, and unbind() may run once per instance; a second call throws.
 */
package com.draberia.psb.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draberia.psb.R;

/**
 * Implements Unbinder so the owner can keep this object and later call unbind() to release the
 * widget references and listeners set up by the constructor.
 */
public class SchedulingActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in. It is set in the constructor and reset to null by
   * unbind(), and that null is how a repeated unbind() is detected.
   */
  private SchedulingActivity target;

  /**
   * Raw View kept for each widget that gets a listener. These duplicate the activity's typed
   * fields on purpose: unbind() nulls the activity fields before it removes listeners, so these
   * are the only handles left for calling setOnClickListener(null). Each one is written once, in
   * the two-argument constructor.
   */
  private View llTeachView;

  private View llTypeView;

  private View llSelectTitleView;

  private View recyclerViewClassDayView;

  private View rlRectorView;

  private View schedulingTvTitleView;

  private View schedulingRlTitleView;

  private View weekRl0View;

  private View weekRl1View;

  private View weekRl2View;

  private View weekRl3View;

  private View weekRl4View;

  private View weekRl5View;

  private View weekRl6View;

  private View schedulingLlWeekView;

  private View rlClassView;

  private View punchCardTvNameView;

  private View punchCardTvTimeView;

  private View punchCardTvAddrView;

  private View schedulingRlPunchCardView;

  private View rlNullView;

  private View imgLink2View;

  private View rlPunchCardView;

  private View modelLessonTvNameView;

  private View modelLessonTvTimeView;

  private View modelLessonTvAddrView;

  private View schedulingRlModelLessonView;

  private View modelLessonTvThemeTitleView;

  private View modelLessonTvThemeInfoView;

  private View modelLessonTvRoleTitleView;

  private View modelLessonTvRoleInfoView;

  private View modelLessonTvActivityTitleView;

  private View modelLessonTvActivityInfoView;

  private View rlModelLessonView;

  private View imgLink3View;

  private View rlTeacherView;

  /**
   * Convenience form that searches the window's decor view, which holds the activity's whole
   * content. The layout must already be in the window when this runs, or the first required lookup
   * throws.
   */
  @UiThread
  public SchedulingActivity_ViewBinding(SchedulingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Does all the binding work against an explicit root view. Widgets are fetched in source order.
   * If an ID is missing from source, or the view under it has an unexpected class, the ButterKnife
   * utility throws IllegalStateException at that point. Fields and listeners set before the
   * failure stay in place, and the rest are never reached.
   */
  @UiThread
  public SchedulingActivity_ViewBinding(final SchedulingActivity target, View source) {
    // Stored before any lookup so unbind() has a target to clear. The parameter is final so the
    // anonymous listeners below can capture the activity.
    this.target = target;

    // Reused scratch holder. Each clickable widget is first fetched as a plain View and then cast
    // for the activity's field, and that same plain reference is saved for removing the listener
    // later.
    View view;
    // Widgets that are only read or written by the activity go through findRequiredViewAsType,
    // which looks up and casts in one step. They get no listener and no binding-side reference, so
    // unbind() only nulls their activity field.
    target.tvTeachTitle = Utils.findRequiredViewAsType(source, R.id.tv_teach_title, "field 'tvTeachTitle'", TextView.class);
    target.ivTeachArrow = Utils.findRequiredViewAsType(source, R.id.iv_teach_arrow, "field 'ivTeachArrow'", ImageView.class);
    // The description names both the field and the onClick method, so a failed lookup reports
    // which binding could not be satisfied.
    view = Utils.findRequiredView(source, R.id.ll_teach, "field 'llTeach' and method 'onClick'");
    // castView checks the found view against LinearLayout and throws with the given description if
    // the layout declares another class under this ID.
    target.llTeach = Utils.castView(view, R.id.ll_teach, "field 'llTeach'", LinearLayout.class);
    llTeachView = view;
    // ButterKnife's DebouncingOnClickListener drops a click that arrives before the main thread
    // has re-enabled clicking after the previous one, then calls doClick for the click it accepts.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener in this class forwards to the same target.onClick with the tapped view,
        // so that argument is the only thing telling the handler which widget was tapped.
        target.onClick(p0);
      }
    });
    // The type row follows the same pattern as the teach row above: the title text and arrow image
    // are plain lookups, and only the enclosing LinearLayout is clickable.
    target.tvTypeTitle = Utils.findRequiredViewAsType(source, R.id.tv_type_title, "field 'tvTypeTitle'", TextView.class);
    target.ivTypeArrow = Utils.findRequiredViewAsType(source, R.id.iv_type_arrow, "field 'ivTypeArrow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_type, "field 'llType' and method 'onClick'");
    target.llType = Utils.castView(view, R.id.ll_type, "field 'llType'", LinearLayout.class);
    llTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Clickable container with no plain child lookups in this class; its listener is set up like
    // the others.
    view = Utils.findRequiredView(source, R.id.ll_select_title, "field 'llSelectTitle' and method 'onClick'");
    target.llSelectTitle = Utils.castView(view, R.id.ll_select_title, "field 'llSelectTitle'", LinearLayout.class);
    llSelectTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The activity field is spelled RecyclerViewClassDay with a leading capital, while the holder
    // here is recyclerViewClassDayView. Renaming either one means changing this lookup, the
    // description string and the matching lines in unbind() together.
    view = Utils.findRequiredView(source, R.id.RecyclerView_class_day, "field 'RecyclerViewClassDay' and method 'onClick'");
    target.RecyclerViewClassDay = Utils.castView(view, R.id.RecyclerView_class_day, "field 'RecyclerViewClassDay'", RecyclerView.class);
    recyclerViewClassDayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Plain lookup between two clickable widgets; this class routes no taps from tvBottomInfo.
    target.tvBottomInfo = Utils.findRequiredViewAsType(source, R.id.tv_bottom_info, "field 'tvBottomInfo'", TextView.class);
    // Same find, cast, store and listen sequence as the teach row, typed as RelativeLayout.
    view = Utils.findRequiredView(source, R.id.rl_rector, "field 'rlRector' and method 'onClick'");
    target.rlRector = Utils.castView(view, R.id.rl_rector, "field 'rlRector'", RelativeLayout.class);
    rlRectorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The title text and its enclosing RelativeLayout each get a listener. Setting a listener
    // makes a view clickable, so a tap on the text is consumed by the text view, and onClick
    // receives the TextView rather than schedulingRlTitle.
    view = Utils.findRequiredView(source, R.id.scheduling_tv_title, "field 'schedulingTvTitle' and method 'onClick'");
    target.schedulingTvTitle = Utils.castView(view, R.id.scheduling_tv_title, "field 'schedulingTvTitle'", TextView.class);
    schedulingTvTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.scheduling_rl_title, "field 'schedulingRlTitle' and method 'onClick'");
    target.schedulingRlTitle = Utils.castView(view, R.id.scheduling_rl_title, "field 'schedulingRlTitle'", RelativeLayout.class);
    schedulingRlTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Seven day cells, indices 0 through 6, each bind a text view, a number view and then a
    // clickable RelativeLayout. The index in the ID matches the suffix of both the activity field
    // and the holder field, for example week_rl_3 goes to weekRl3 and weekRl3View.
    target.weekTvText0 = Utils.findRequiredViewAsType(source, R.id.week_tv_text_0, "field 'weekTvText0'", TextView.class);
    target.weekTvNum0 = Utils.findRequiredViewAsType(source, R.id.week_tv_num_0, "field 'weekTvNum0'", TextView.class);
    view = Utils.findRequiredView(source, R.id.week_rl_0, "field 'weekRl0' and method 'onClick'");
    target.weekRl0 = Utils.castView(view, R.id.week_rl_0, "field 'weekRl0'", RelativeLayout.class);
    weekRl0View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Cell 1, same three-step pattern as cell 0.
    target.weekTvText1 = Utils.findRequiredViewAsType(source, R.id.week_tv_text_1, "field 'weekTvText1'", TextView.class);
    target.weekTvNum1 = Utils.findRequiredViewAsType(source, R.id.week_tv_num_1, "field 'weekTvNum1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.week_rl_1, "field 'weekRl1' and method 'onClick'");
    target.weekRl1 = Utils.castView(view, R.id.week_rl_1, "field 'weekRl1'", RelativeLayout.class);
    weekRl1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.weekTvText2 = Utils.findRequiredViewAsType(source, R.id.week_tv_text_2, "field 'weekTvText2'", TextView.class);
    target.weekTvNum2 = Utils.findRequiredViewAsType(source, R.id.week_tv_num_2, "field 'weekTvNum2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.week_rl_2, "field 'weekRl2' and method 'onClick'");
    target.weekRl2 = Utils.castView(view, R.id.week_rl_2, "field 'weekRl2'", RelativeLayout.class);
    weekRl2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.weekTvText3 = Utils.findRequiredViewAsType(source, R.id.week_tv_text_3, "field 'weekTvText3'", TextView.class);
    target.weekTvNum3 = Utils.findRequiredViewAsType(source, R.id.week_tv_num_3, "field 'weekTvNum3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.week_rl_3, "field 'weekRl3' and method 'onClick'");
    target.weekRl3 = Utils.castView(view, R.id.week_rl_3, "field 'weekRl3'", RelativeLayout.class);
    weekRl3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Cell 4; the cells are independent, so a missing cell ID stops binding before any later cell.
    target.weekTvText4 = Utils.findRequiredViewAsType(source, R.id.week_tv_text_4, "field 'weekTvText4'", TextView.class);
    target.weekTvNum4 = Utils.findRequiredViewAsType(source, R.id.week_tv_num_4, "field 'weekTvNum4'", TextView.class);
    view = Utils.findRequiredView(source, R.id.week_rl_4, "field 'weekRl4' and method 'onClick'");
    target.weekRl4 = Utils.castView(view, R.id.week_rl_4, "field 'weekRl4'", RelativeLayout.class);
    weekRl4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.weekTvText5 = Utils.findRequiredViewAsType(source, R.id.week_tv_text_5, "field 'weekTvText5'", TextView.class);
    target.weekTvNum5 = Utils.findRequiredViewAsType(source, R.id.week_tv_num_5, "field 'weekTvNum5'", TextView.class);
    view = Utils.findRequiredView(source, R.id.week_rl_5, "field 'weekRl5' and method 'onClick'");
    target.weekRl5 = Utils.castView(view, R.id.week_rl_5, "field 'weekRl5'", RelativeLayout.class);
    weekRl5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.weekTvText6 = Utils.findRequiredViewAsType(source, R.id.week_tv_text_6, "field 'weekTvText6'", TextView.class);
    target.weekTvNum6 = Utils.findRequiredViewAsType(source, R.id.week_tv_num_6, "field 'weekTvNum6'", TextView.class);
    view = Utils.findRequiredView(source, R.id.week_rl_6, "field 'weekRl6' and method 'onClick'");
    target.weekRl6 = Utils.castView(view, R.id.week_rl_6, "field 'weekRl6'", RelativeLayout.class);
    weekRl6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The week container also has a listener. A tap inside a day cell is taken by that cell's own
    // listener, so onClick sees schedulingLlWeek only for taps that land in the container outside
    // the seven clickable cells.
    view = Utils.findRequiredView(source, R.id.scheduling_ll_week, "field 'schedulingLlWeek' and method 'onClick'");
    target.schedulingLlWeek = Utils.castView(view, R.id.scheduling_ll_week, "field 'schedulingLlWeek'", LinearLayout.class);
    schedulingLlWeekView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // inRecyclerview is a plain lookup, so this class routes no clicks from it or from its rows.
    target.inRecyclerview = Utils.findRequiredViewAsType(source, R.id.in_recyclerview, "field 'inRecyclerview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rl_class, "field 'rlClass' and method 'onClick'");
    target.rlClass = Utils.castView(view, R.id.rl_class, "field 'rlClass'", RelativeLayout.class);
    rlClassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Second plain RecyclerView lookup, bound between the class layout and the punch card block.
    target.RecyclerViewClassDayOneJg = Utils.findRequiredViewAsType(source, R.id.RecyclerView_class_day_one_jg, "field 'RecyclerViewClassDayOneJg'", RecyclerView.class);
    // The punch card block binds the name, time and address text views, each with its own
    // listener, then the enclosing schedulingRlPunchCard. As with the title pair, a tap on one of
    // the texts reaches onClick as that TextView, not as the container.
    view = Utils.findRequiredView(source, R.id.punch_card_tv_name, "field 'punchCardTvName' and method 'onClick'");
    target.punchCardTvName = Utils.castView(view, R.id.punch_card_tv_name, "field 'punchCardTvName'", TextView.class);
    punchCardTvNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.punch_card_tv_time, "field 'punchCardTvTime' and method 'onClick'");
    target.punchCardTvTime = Utils.castView(view, R.id.punch_card_tv_time, "field 'punchCardTvTime'", TextView.class);
    punchCardTvTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.punch_card_tv_addr, "field 'punchCardTvAddr' and method 'onClick'");
    target.punchCardTvAddr = Utils.castView(view, R.id.punch_card_tv_addr, "field 'punchCardTvAddr'", TextView.class);
    punchCardTvAddrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Container for the three punch card texts above; it receives taps that miss all three.
    view = Utils.findRequiredView(source, R.id.scheduling_rl_punch_card, "field 'schedulingRlPunchCard' and method 'onClick'");
    target.schedulingRlPunchCard = Utils.castView(view, R.id.scheduling_rl_punch_card, "field 'schedulingRlPunchCard'", RelativeLayout.class);
    schedulingRlPunchCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // rlNull gets a listener like any other layout; the binding does nothing to its visibility.
    view = Utils.findRequiredView(source, R.id.rl_null, "field 'rlNull' and method 'onClick'");
    target.rlNull = Utils.castView(view, R.id.rl_null, "field 'rlNull'", RelativeLayout.class);
    rlNullView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // ImageView bound with a listener; the cast fails if the layout declares another class under
    // img_link_2.
    view = Utils.findRequiredView(source, R.id.img_link_2, "field 'imgLink2' and method 'onClick'");
    target.imgLink2 = Utils.castView(view, R.id.img_link_2, "field 'imgLink2'", ImageView.class);
    imgLink2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tvGoToSign is a plain lookup even though it sits among clickable views.
    target.tvGoToSign = Utils.findRequiredViewAsType(source, R.id.tv_go_to_sign, "field 'tvGoToSign'", TextView.class);
    // rlPunchCard is a separate layout from schedulingRlPunchCard, with its own ID, activity field
    // and holder field.
    view = Utils.findRequiredView(source, R.id.rl_punch_card, "field 'rlPunchCard' and method 'onClick'");
    target.rlPunchCard = Utils.castView(view, R.id.rl_punch_card, "field 'rlPunchCard'", RelativeLayout.class);
    rlPunchCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The model lesson block binds three texts and schedulingRlModelLesson, then the theme, role
    // and activity title and info pairs, then rlModelLesson. All nine texts and both layouts get
    // listeners, so onClick can receive any one of those eleven views.
    view = Utils.findRequiredView(source, R.id.model_lesson_tv_name, "field 'modelLessonTvName' and method 'onClick'");
    target.modelLessonTvName = Utils.castView(view, R.id.model_lesson_tv_name, "field 'modelLessonTvName'", TextView.class);
    modelLessonTvNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.model_lesson_tv_time, "field 'modelLessonTvTime' and method 'onClick'");
    target.modelLessonTvTime = Utils.castView(view, R.id.model_lesson_tv_time, "field 'modelLessonTvTime'", TextView.class);
    modelLessonTvTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.model_lesson_tv_addr, "field 'modelLessonTvAddr' and method 'onClick'");
    target.modelLessonTvAddr = Utils.castView(view, R.id.model_lesson_tv_addr, "field 'modelLessonTvAddr'", TextView.class);
    modelLessonTvAddrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Parent of the three model lesson texts above, handled the same way as schedulingRlPunchCard.
    view = Utils.findRequiredView(source, R.id.scheduling_rl_model_lesson, "field 'schedulingRlModelLesson' and method 'onClick'");
    target.schedulingRlModelLesson = Utils.castView(view, R.id.scheduling_rl_model_lesson, "field 'schedulingRlModelLesson'", RelativeLayout.class);
    schedulingRlModelLessonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Theme title and info are separate clickable TextViews, so the handler receives whichever of
    // the two was tapped.
    view = Utils.findRequiredView(source, R.id.model_lesson_tv_theme_title, "field 'modelLessonTvThemeTitle' and method 'onClick'");
    target.modelLessonTvThemeTitle = Utils.castView(view, R.id.model_lesson_tv_theme_title, "field 'modelLessonTvThemeTitle'", TextView.class);
    modelLessonTvThemeTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.model_lesson_tv_theme_info, "field 'modelLessonTvThemeInfo' and method 'onClick'");
    target.modelLessonTvThemeInfo = Utils.castView(view, R.id.model_lesson_tv_theme_info, "field 'modelLessonTvThemeInfo'", TextView.class);
    modelLessonTvThemeInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Role title and info pair, same handling as the theme pair.
    view = Utils.findRequiredView(source, R.id.model_lesson_tv_role_title, "field 'modelLessonTvRoleTitle' and method 'onClick'");
    target.modelLessonTvRoleTitle = Utils.castView(view, R.id.model_lesson_tv_role_title, "field 'modelLessonTvRoleTitle'", TextView.class);
    modelLessonTvRoleTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.model_lesson_tv_role_info, "field 'modelLessonTvRoleInfo' and method 'onClick'");
    target.modelLessonTvRoleInfo = Utils.castView(view, R.id.model_lesson_tv_role_info, "field 'modelLessonTvRoleInfo'", TextView.class);
    modelLessonTvRoleInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Activity title and info pair, the last two texts of the model lesson block.
    view = Utils.findRequiredView(source, R.id.model_lesson_tv_activity_title, "field 'modelLessonTvActivityTitle' and method 'onClick'");
    target.modelLessonTvActivityTitle = Utils.castView(view, R.id.model_lesson_tv_activity_title, "field 'modelLessonTvActivityTitle'", TextView.class);
    modelLessonTvActivityTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.model_lesson_tv_activity_info, "field 'modelLessonTvActivityInfo' and method 'onClick'");
    target.modelLessonTvActivityInfo = Utils.castView(view, R.id.model_lesson_tv_activity_info, "field 'modelLessonTvActivityInfo'", TextView.class);
    modelLessonTvActivityInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Second model lesson layout, distinct from schedulingRlModelLesson.
    view = Utils.findRequiredView(source, R.id.rl_model_lesson, "field 'rlModelLesson' and method 'onClick'");
    target.rlModelLesson = Utils.castView(view, R.id.rl_model_lesson, "field 'rlModelLesson'", RelativeLayout.class);
    rlModelLessonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Second clickable ImageView, set up like imgLink2.
    view = Utils.findRequiredView(source, R.id.img_link_3, "field 'imgLink3' and method 'onClick'");
    target.imgLink3 = Utils.castView(view, R.id.img_link_3, "field 'imgLink3'", ImageView.class);
    imgLink3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Plain ImageView lookup with no listener.
    target.ivWuricheng = Utils.findRequiredViewAsType(source, R.id.iv_wuricheng, "field 'ivWuricheng'", ImageView.class);
    // rlTeacher is the last widget that gets a listener; every lookup after it is plain.
    view = Utils.findRequiredView(source, R.id.rl_teacher, "field 'rlTeacher' and method 'onClick'");
    target.rlTeacher = Utils.castView(view, R.id.rl_teacher, "field 'rlTeacher'", RelativeLayout.class);
    rlTeacherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining thirteen lookups are plain. Giving one of them a listener would also need a
    // holder field here and a matching removal in unbind().
    target.tvImgUser = Utils.findRequiredViewAsType(source, R.id.tv_img_user, "field 'tvImgUser'", TextView.class);
    target.ivImgUser = Utils.findRequiredViewAsType(source, R.id.iv_img_user, "field 'ivImgUser'", ImageView.class);
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'ivSelect'", ImageView.class);
    target.rlImgUser = Utils.findRequiredViewAsType(source, R.id.rl_img_user, "field 'rlImgUser'", RelativeLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.rlSelected = Utils.findRequiredViewAsType(source, R.id.rl_selected, "field 'rlSelected'", RelativeLayout.class);
    target.rvTeachers = Utils.findRequiredViewAsType(source, R.id.rv_teachers, "field 'rvTeachers'", RecyclerView.class);
    target.rlSelectTeacher = Utils.findRequiredViewAsType(source, R.id.rl_select_teacher, "field 'rlSelectTeacher'", RelativeLayout.class);
    target.tvNormal = Utils.findRequiredViewAsType(source, R.id.tv_normal, "field 'tvNormal'", TextView.class);
    target.tvActivityTheme = Utils.findRequiredViewAsType(source, R.id.tv_activity_theme, "field 'tvActivityTheme'", TextView.class);
    target.tvUser = Utils.findRequiredViewAsType(source, R.id.tv_user, "field 'tvUser'", TextView.class);
    target.tvActivityInfo = Utils.findRequiredViewAsType(source, R.id.tv_activity_info, "field 'tvActivityInfo'", TextView.class);
    // Last lookup. If the constructor reaches its end, every activity field it assigns is non-null
    // and every listener is attached.
    target.llActivity = Utils.findRequiredViewAsType(source, R.id.ll_activity, "field 'llActivity'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local so the field can be cleared before the activity's fields are nulled
    // through the local.
    SchedulingActivity target = this.target;
    // A second call finds null here and throws, so the owner must call unbind() at most once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other step, so a repeated call is refused even if a later step in this
    // call throws.
    this.target = null;

    // Drops the activity's reference to every bound widget, in constructor order. Any activity
    // code that reads these fields afterwards gets null.
    target.tvTeachTitle = null;
    target.ivTeachArrow = null;
    target.llTeach = null;
    target.tvTypeTitle = null;
    target.ivTypeArrow = null;
    target.llType = null;
    target.llSelectTitle = null;
    target.RecyclerViewClassDay = null;
    target.tvBottomInfo = null;
    target.rlRector = null;
    target.schedulingTvTitle = null;
    target.schedulingRlTitle = null;
    // Day cell fields are cleared in index order, three per cell.
    target.weekTvText0 = null;
    target.weekTvNum0 = null;
    target.weekRl0 = null;
    target.weekTvText1 = null;
    target.weekTvNum1 = null;
    target.weekRl1 = null;
    target.weekTvText2 = null;
    target.weekTvNum2 = null;
    target.weekRl2 = null;
    target.weekTvText3 = null;
    target.weekTvNum3 = null;
    target.weekRl3 = null;
    target.weekTvText4 = null;
    target.weekTvNum4 = null;
    target.weekRl4 = null;
    target.weekTvText5 = null;
    target.weekTvNum5 = null;
    target.weekRl5 = null;
    target.weekTvText6 = null;
    target.weekTvNum6 = null;
    target.weekRl6 = null;
    target.schedulingLlWeek = null;
    target.inRecyclerview = null;
    target.rlClass = null;
    target.RecyclerViewClassDayOneJg = null;
    target.punchCardTvName = null;
    target.punchCardTvTime = null;
    target.punchCardTvAddr = null;
    target.schedulingRlPunchCard = null;
    target.rlNull = null;
    target.imgLink2 = null;
    target.tvGoToSign = null;
    target.rlPunchCard = null;
    target.modelLessonTvName = null;
    target.modelLessonTvTime = null;
    target.modelLessonTvAddr = null;
    target.schedulingRlModelLesson = null;
    target.modelLessonTvThemeTitle = null;
    target.modelLessonTvThemeInfo = null;
    target.modelLessonTvRoleTitle = null;
    target.modelLessonTvRoleInfo = null;
    target.modelLessonTvActivityTitle = null;
    target.modelLessonTvActivityInfo = null;
    target.rlModelLesson = null;
    target.imgLink3 = null;
    // Plain lookups and clickable ones are cleared alike here; only the clickable ones come back
    // below for listener removal.
    target.ivWuricheng = null;
    target.rlTeacher = null;
    target.tvImgUser = null;
    target.ivImgUser = null;
    target.ivSelect = null;
    target.rlImgUser = null;
    target.tvName = null;
    target.rlSelected = null;
    target.rvTeachers = null;
    target.rlSelectTeacher = null;
    target.tvNormal = null;
    target.tvActivityTheme = null;
    target.tvUser = null;
    target.tvActivityInfo = null;
    target.llActivity = null;

    // Listener removal comes after the activity fields are gone and uses the holder fields. Each
    // listener captured the activity, so detaching it breaks the path from the view back to the
    // activity. Nulling the holder then drops this binding's own reference to the view.
    llTeachView.setOnClickListener(null);
    llTeachView = null;
    llTypeView.setOnClickListener(null);
    llTypeView = null;
    llSelectTitleView.setOnClickListener(null);
    llSelectTitleView = null;
    // The holder for the RecyclerView field is removed here under its lowercase name.
    recyclerViewClassDayView.setOnClickListener(null);
    recyclerViewClassDayView = null;
    rlRectorView.setOnClickListener(null);
    rlRectorView = null;
    schedulingTvTitleView.setOnClickListener(null);
    schedulingTvTitleView = null;
    schedulingRlTitleView.setOnClickListener(null);
    schedulingRlTitleView = null;
    // Day cells are detached in index order, matching the order they were bound.
    weekRl0View.setOnClickListener(null);
    weekRl0View = null;
    weekRl1View.setOnClickListener(null);
    weekRl1View = null;
    weekRl2View.setOnClickListener(null);
    weekRl2View = null;
    weekRl3View.setOnClickListener(null);
    weekRl3View = null;
    weekRl4View.setOnClickListener(null);
    weekRl4View = null;
    weekRl5View.setOnClickListener(null);
    weekRl5View = null;
    weekRl6View.setOnClickListener(null);
    weekRl6View = null;
    // The week container is detached separately from its seven cells.
    schedulingLlWeekView.setOnClickListener(null);
    schedulingLlWeekView = null;
    rlClassView.setOnClickListener(null);
    rlClassView = null;
    // The punch card texts and their containers are detached in the same order they were bound.
    punchCardTvNameView.setOnClickListener(null);
    punchCardTvNameView = null;
    punchCardTvTimeView.setOnClickListener(null);
    punchCardTvTimeView = null;
    punchCardTvAddrView.setOnClickListener(null);
    punchCardTvAddrView = null;
    schedulingRlPunchCardView.setOnClickListener(null);
    schedulingRlPunchCardView = null;
    rlNullView.setOnClickListener(null);
    rlNullView = null;
    imgLink2View.setOnClickListener(null);
    imgLink2View = null;
    rlPunchCardView.setOnClickListener(null);
    rlPunchCardView = null;
    // Model lesson texts and layouts are detached in binding order.
    modelLessonTvNameView.setOnClickListener(null);
    modelLessonTvNameView = null;
    modelLessonTvTimeView.setOnClickListener(null);
    modelLessonTvTimeView = null;
    modelLessonTvAddrView.setOnClickListener(null);
    modelLessonTvAddrView = null;
    schedulingRlModelLessonView.setOnClickListener(null);
    schedulingRlModelLessonView = null;
    modelLessonTvThemeTitleView.setOnClickListener(null);
    modelLessonTvThemeTitleView = null;
    modelLessonTvThemeInfoView.setOnClickListener(null);
    modelLessonTvThemeInfoView = null;
    modelLessonTvRoleTitleView.setOnClickListener(null);
    modelLessonTvRoleTitleView = null;
    modelLessonTvRoleInfoView.setOnClickListener(null);
    modelLessonTvRoleInfoView = null;
    modelLessonTvActivityTitleView.setOnClickListener(null);
    modelLessonTvActivityTitleView = null;
    modelLessonTvActivityInfoView.setOnClickListener(null);
    modelLessonTvActivityInfoView = null;
    rlModelLessonView.setOnClickListener(null);
    rlModelLessonView = null;
    imgLink3View.setOnClickListener(null);
    imgLink3View = null;
    // Last pair. After it, this binding holds no reference to any view or to the activity.
    rlTeacherView.setOnClickListener(null);
    rlTeacherView = null;
  }
}
