/*
 * Checks the list of institutions that a kindergarten principal opens from the workbench. The list
 * shows cooperating institutions and pending applications. A row that is not cooperating is
 * refused with a toast. A cooperating row opens SchedulingActivity with that institution's
 * organisation id and name.
 */
package com.draberia.psb.Activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.draberia.psb.AppTest;
import com.draberia.psb.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.draberia.psb.Activity.EnterpriseSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ClassListActivityTest extends AppTest {

    @Test
    public void aPrincipalOpensTheTimetableOfACooperatingInstitutionOnly() throws Exception {
        loginAs("1001");
        enter(app, "2001", "1", "阳光幼儿园", "master");
        // WorkbenchFragment (课表日程) starts it with no extras when the organisation's type is 1
        ClassListActivity list = Robolectric.buildActivity(ClassListActivity.class,
                new Intent(app, ClassListActivity.class)).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_coopertor);
        // Waits until the adapter holds both institutions before reading the texts.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        row(rows, 0);
        assertTrue(texts(list).toString(), texts(list).containsAll(Arrays.asList(
                "阳光幼儿园", "启明艺术培训中心", "合作中", "育才体育培训中心", "联名申请待处理")));

        // Tapping row 1 toasts 暂无权限 and starts nothing.
        click(row(rows, 1));
        assertEquals("暂无权限", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivity());

        // Tapping row 0 starts the timetable of organisation 2002, passed as OID, with its name
        // passed as NAME.
        click(row(rows, 0));
        Intent timetable = shadowOf(list).getNextStartedActivity();
        assertEquals(SchedulingActivity.class.getName(), timetable.getComponent().getClassName());
        assertEquals("2002", timetable.getStringExtra("OID"));
        assertEquals("启明艺术培训中心", timetable.getStringExtra("NAME"));
    }
}
