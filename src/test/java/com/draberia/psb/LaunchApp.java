package com.draberia.psb;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

/** "Start the app" (mvn -q -Pstart test): the launcher activity against the backend stand-in, its texts printed. */
public class LaunchApp extends AppTest {
    @Test
    public void launch() throws Exception {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        waitFor(() -> true);
        System.out.println("=== launched " + intent.getComponent().flattenToShortString());
        for (String text : texts(activity)) {
            System.out.println("    " + text);
        }
    }
}
