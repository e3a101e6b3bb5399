package com.syraria.xinzha;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class Activity_Mailbox_ContentTest {
    @After
    public void tearDown() throws Exception {
        MenuScreens.forgetStaticState();
    }

    @Test
    public void opensWithItsLayout() {
        Activity_Mailbox_Content activity = Robolectric.buildActivity(Activity_Mailbox_Content.class).setup().get();
        ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("信箱", ((TextView) layout.getChildAt(0)).getText().toString());
    }
}
