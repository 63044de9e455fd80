/*
 * Checks the read-only view of a change the principal asked for himself. After a direct
 * createAdjust, the timetable card opens ChangeClassInfoActivity, which shows the receiver, the
 * old and new lessons, the teachers, the new time and the cause.
 */
package com.draberia.psb.Activity;

import com.draberia.psb.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ChangeClassInfoActivityTest extends ClassChangeSteps {

    @Test
    public void theApplicantSeesHisChangeAndWhoReceivesIt() throws Exception {
        // apply() fixes the new time as day 20 上午 and the cause as 外出培训. tecId 1004 is the teacher
        // shown as 赵静.
        apply(as("1001", "2001"), "[\"6202\"]", "1004", "[\"1002\"]");
        SchedulingActivity timetable = timetable(day(14));
        click(card(timetable, day(14)).findViewById(R.id.tv_otherClass_start_rector));

        final ChangeClassInfoActivity info = start(ChangeClassInfoActivity.class, next(timetable));
        waitFor(() -> "李明".equals(text(info, R.id.receive_name)));
        assertEquals("第一、二节", text(info, R.id.change_class3_tv_number));
        assertEquals("王芳", text(info, R.id.set_class_tv_teacher_name));
        // The date and the period are separated by two spaces on this screen.
        assertEquals(day(20) + "  上午", text(info, R.id.change_class3_tv_time_next));
        assertEquals("第一节", text(info, R.id.change_class3_tv_number_next));
        assertEquals("赵静", text(info, R.id.set_class_tv_teacher_name_next));
        assertEquals("外出培训", text(info, R.id.et_info));
    }
}
