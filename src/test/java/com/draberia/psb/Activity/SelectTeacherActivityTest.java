/*
 * Drives SelectTeacherActivity under Robolectric as a logged-in teacher of institution 2002. It
 * checks that picking a colleague from the grid and confirming hands that colleague back to the
 * caller. The helper open writes the login and the TID preference before the activity is built.
 * The test then waits for the server-backed group count before it touches the grid.
 */
package com.draberia.psb.Activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.draberia.psb.AppTest;
import com.draberia.psb.R;
import com.draberia.psb.Tools.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;
import java.util.Arrays;

import static com.draberia.psb.Activity.SetClassActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SelectTeacherActivityTest extends AppTest {

    /** ChangeClass3Activity opens it with the day and half-day of the new lesson, for result 101. */
    private SelectTeacherActivity open(String uid, int days, String half) {
        loginAs(uid);
        // Written before buildActivity so the value is already stored when setup() runs the
        // activity's create, start and resume steps.
        PreferenceUtil.write(app, "TID", "2002");
        // The date is LocalDate.toString of today plus days, in yyyy-MM-dd form; for example, days
        // 0 gives today's date.
        Intent intent = new Intent(app, SelectTeacherActivity.class)
                .putExtra("time", LocalDate.now().plusDays(days).toString()).putExtra("timeQuanTum", half);
        return Robolectric.buildActivity(SelectTeacherActivity.class, intent).setup().get();
    }

    @Test
    public void teacherPicksAColleagueFreeThenAsSubstitute() throws Exception {
        final SelectTeacherActivity screen = open("1003", 0, "上午");
        // The teacher list arrives asynchronously, so the test polls until the group count is
        // shown before reading any row.
        waitFor(() -> texts(screen).contains("本组共1个老师"));
        assertTrue(texts(screen).containsAll(Arrays.asList("申请调课", "确定", "赵静")));
        RecyclerView grid = screen.findViewById(R.id.rv_select_teacher);
        click(row(grid, 0));
        assertEquals(View.VISIBLE, row(grid, 0).findViewById(R.id.tv_select_teacher_mark).getVisibility());
        click(screen.findViewById(R.id.base_tv_right_msg));
        // Confirming through the title bar's right text finishes with result 103, and the chosen
        // teacher's id and name go in the result intent.
        assertEquals(103, shadowOf(screen).getResultCode());
        assertEquals("1004", shadowOf(screen).getResultIntent().getStringExtra("tecId"));
        assertEquals("赵静", shadowOf(screen).getResultIntent().getStringExtra("tecName"));
    }
}
