/*
 * Robolectric tests of SelectClassActivity, opened with a kindergarten id as tid. In the first
 * test, a partner teacher sees the grades with their classes, teachers and head counts; row taps
 * toggle a class, and the right title button returns every class with its chosen flag as result
 * 103, then closes. The second test shows that an unknown school and a user outside the school and
 * its partners each get only a toast.
 */
package com.draberia.psb.Activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.draberia.psb.AppTest;
import com.draberia.psb.Bean.GetClass;
import com.draberia.psb.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.draberia.psb.Activity.SetClassActivityTest.all;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SelectClassActivityTest extends AppTest {

    /** ClassRemarkActivity opens it with the course's kindergarten, for result 101. */
    private SelectClassActivity open(String uid, String kindergarten) {
        loginAs(uid);
        Intent intent = new Intent(app, SelectClassActivity.class).putExtra("tid", kindergarten);
        return Robolectric.buildActivity(SelectClassActivity.class, intent).setup().get();
    }

    /** The list's row showing this text. */
    private static View rowWith(RecyclerView list, String text) {
        // Only rows laid out as children of the list are searched; the first row holding a
        // TextView with exactly this text is returned.
        for (int i = 0; i < list.getChildCount(); i++) {
            for (View t : all(list.getChildAt(i), TextView.class)) {
                if (text.contentEquals(((TextView) t).getText())) {
                    return list.getChildAt(i);
                }
            }
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void partnerTeacherPicksClassesOfTheKindergartenByGrade() throws Exception {
        // Department 3012's nvnum is changed before the screen loads, so the counts shown come
        // from the edited state.
        srv.state().byId("departments", "3012").addProperty("nvnum", "15");
        final SelectClassActivity screen = open("1003", "2001");
        waitFor(() -> texts(screen).contains("大班"));
        List<String> shown = texts(screen);
        assertTrue(shown.containsAll(Arrays.asList("重选班级老师", "确定", "大班", "大一班", "陈晓", "大二班", "26人", "中班", "中一班", "22人")));
        // 25人 appears in exactly one row.
        assertEquals(1, Collections.frequency(shown, "25人"));
        // Grades and their classes are listed in order, so the last big class comes before the 中班
        // heading.
        assertTrue(shown.indexOf("大二班") < shown.indexOf("中班"));
        RecyclerView list = screen.findViewById(R.id.recyclerView_all_class);
        click(rowWith(list, "大一班"));
        click(rowWith(list, "中一班"));
        // 中一班 is tapped twice, so it ends up not chosen, while 大一班 stays chosen.
        click(rowWith(list, "中一班"));
        // the row of 大一班 (chosen, with a teacher) bound again to 大二班 shows 大二班: no teacher, not chosen
        RecyclerView.ViewHolder reused = list.getChildViewHolder(rowWith(list, "大一班"));
        list.getAdapter().bindViewHolder(reused, list.getChildAdapterPosition(rowWith(list, "大二班")));
        assertEquals("", ((TextView) reused.itemView.findViewById(R.id.tv_call)).getText().toString());
        assertEquals(R.drawable.text_shape_white_radius, shadowOf(reused.itemView.getBackground()).getCreatedFromResId());
        click(screen.findViewById(R.id.base_tv_right_msg));
        assertEquals(103, shadowOf(screen).getResultCode());
        List<GetClass.DataBean.ClassBean> classes =
                (List<GetClass.DataBean.ClassBean>) shadowOf(screen).getResultIntent().getSerializableExtra("classX");
        // Only the first of the three returned classes, 3011, is chosen, and it keeps its teacher
        // 陈晓.
        assertEquals(3, classes.size());
        assertEquals("3011", classes.get(0).getId());
        assertTrue(classes.get(0).isClick());
        assertEquals("陈晓", classes.get(0).getAll_teacher().get(0).getTeacher_name());
        assertFalse(classes.get(1).isClick());
        assertFalse(classes.get(2).isClick());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void refusesAnUnknownSchoolAndUsersOutsideItAndItsPartners() throws Exception {
        // Opening with the unknown school 9999 ends in the 学校不存在 toast.
        open("1003", "9999");
        waitFor(() -> "学校不存在".equals(ShadowToast.getTextOfLatestToast()));
        // User 1005 belongs neither to school 2001 nor to its partners, and gets the 暂无权限 toast.
        open("1005", "2001");
        waitFor(() -> "暂无权限".equals(ShadowToast.getTextOfLatestToast()));
    }
}
