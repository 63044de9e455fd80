/*
 * Follows a teacher's change request to the principal's decision. Agreeing moves both lessons to a
 * new hour row that carries the requested date, time and substitute, and hour 5201 no longer
 * exists. The second test checks who may open or decide a request, that refusing leaves the
 * lessons in place, and that a decided request is answered as already handled.
 */
package com.draberia.psb.Activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.draberia.psb.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class ChangeClassReadActivityTest extends ClassChangeSteps {

    @Test
    public void principalReviewsATeachersChangeAndAgreeingMovesTheLessons() throws Exception {
        // Teacher 1003 at 2002 asks to move both lessons to substitute 1004, addressed to 1001.
        // Then the login switches to that principal.
        apply(as("1003", "2002"), "[\"6201\",\"6202\"]", "1004", "[\"1001\"]");
        as("1001", "2001");
        SchedulingActivity timetable = timetable(day(14));
        click(card(timetable, day(14)).findViewById(R.id.tv_otherClass_start_rector));

        // With the pending change addressed to 1001, the card's button leads to
        // ChangeClassReadActivity.
        final ChangeClassReadActivity read = start(ChangeClassReadActivity.class, next(timetable));
        waitFor(() -> "王芳".equals(text(read, R.id.change_class3_tv_user)));
        assertEquals(day(14) + "  上午", text(read, R.id.change_class3_tv_time));
        assertEquals("王芳", text(read, R.id.set_class_tv_teacher_name));
        assertEquals(day(20) + "  上午", text(read, R.id.change_class3_tv_time_next));
        assertEquals("赵静", text(read, R.id.set_class_tv_teacher_name_next));
        assertEquals("第一、二节", text(read, R.id.change_class3_tv_number_next));
        assertEquals("外出培训", text(read, R.id.et_info));
        assertEquals("王老师", text(read, R.id.change_class3_tv_user_type));
        // set_class_tv_next leads to the agree screen, and set_class_tv_last there submits.
        click(read, R.id.set_class_tv_next);

        ChangeClassAgreeActivity agree = start(ChangeClassAgreeActivity.class, next(read));
        ((EditText) agree.findViewById(R.id.et_info)).setText("同意");
        click(agree, R.id.set_class_tv_last);
        assertEquals(SchedulingActivity.class.getName(), next(agree).getComponent().getClassName());

        JsonObject change = row("adjusts", "1");
        // Agreeing stores on_statu 1, with the typed remark kept as desc.
        assertEquals("1|同意", str(change, "on_statu") + "|" + str(change, "desc"));
        // Lesson 6201's hid now points at a new hour row.
        JsonObject hour = row("hours", str(row("lessons", "6201"), "hid"));
        // The new hour takes day 20, 上午, 10:00 and teacher 1004 from the request. lessonsnum is 2
        // because both lessons moved.
        assertEquals(day(20) + "|上午|10:00|1004|2", str(hour, "time") + "|" + str(hour, "timeQuantum") + "|"
                + str(hour, "signTime") + "|" + str(hour, "tecId") + "|" + str(hour, "lessonsnum"));
        // Lesson 6202 moved to the same new hour and is back at on_statu 0.
        assertEquals(str(hour, "id") + "|0", str(row("lessons", "6202"), "hid") + "|" + str(row("lessons", "6202"), "on_statu"));
        assertNull(row("hours", "5201"));
    }

    @Test
    public void refusingLeavesTheLessonsAndOnlyAPendingChangeToItsDecidersCanBeDecided() throws Exception {
        // This time only lesson 6201 is asked for. Then substitute 1004, who is not a receiver,
        // logs in.
        apply(as("1003", "2002"), "[\"6201\"]", "1004", "[\"1001\"]");
        as("1004", "2002");
        // Opening by hour id with num 2 is refused for 1004 with a toast.
        Intent byId = new Intent(app, ChangeClassReadActivity.class).putExtra("id", "5201").putExtra("num", 2);
        start(ChangeClassReadActivity.class, byId);
        waitFor(() -> "无权查看该调课申请".equals(ShadowToast.getTextOfLatestToast()));

        as("1002", "2002");
        // User 1002 tries to agree to change 1 and is refused.
        ChangeClassAgreeActivity notHis = start(ChangeClassAgreeActivity.class, new Intent().putExtra("id", "1"));
        click(notHis, R.id.set_class_tv_last);
        waitFor(() -> "无权审核该调课申请".equals(ShadowToast.getTextOfLatestToast()));

        as("1001", "2001");
        ChangeClassRefuseActivity refuse = start(ChangeClassRefuseActivity.class, new Intent().putExtra("id", "1"));
        ((EditText) refuse.findViewById(R.id.et_info)).setText("时间冲突");
        click(refuse, R.id.set_class_tv_last);
        assertEquals(SchedulingActivity.class.getName(), next(refuse).getComponent().getClassName());
        // Refusing stores on_statu -1 with the typed reason as desc.
        assertEquals("-1|时间冲突", str(row("adjusts", "1"), "on_statu") + "|" + str(row("adjusts", "1"), "desc"));
        // The lesson stays on hour 5201 with on_statu 0.
        assertEquals("5201|0", str(row("lessons", "6201"), "hid") + "|" + str(row("lessons", "6201"), "on_statu"));

        // A later agreement to the already refused change is answered 该调课申请已处理, and the lesson
        // does not move.
        ChangeClassAgreeActivity late = start(ChangeClassAgreeActivity.class, new Intent().putExtra("id", "1"));
        click(late, R.id.set_class_tv_last);
        waitFor(() -> "该调课申请已处理".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("5201", str(row("lessons", "6201"), "hid"));
    }
}
