package com.gallavik.ktuonlinestudy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherWithoutLoginOpensPhoneNumberScreen() {
        KTU_Mobile activity = Robolectric.buildActivity(KTU_Mobile.class).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(KTU_MobileNumber.class.getName(), next.getComponent().getClassName());
    }
}
