/*
 * Tests the theme screen, where an MMKV integer under the theme key holds 1, 2 or -1 for day,
 * night or follow-system. The list rows and the radio buttons both write that value and apply the
 * matching AppCompatDelegate mode. A freshly built screen checks the radio button for the stored
 * value. tearDown returns the default night mode to unspecified because AppCompatDelegate's mode
 * is process-wide and would otherwise leak into other tests.
 */
package com.syraria.xinzha;

import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatDelegate;

import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class Activity_I_Setting_ThemeTest {
    @Before
    public void setUp() throws Exception {
        MenuScreens.forgetStaticState();
    }

    @After
    public void tearDown() throws Exception {
        MenuScreens.forgetStaticState();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
    }

    /** Each row applies and stores its theme (follow system as -1), and the radio group of a new screen shows it. */
    @Test
    public void rowsApplyAndStoreTheThemeTheRadioGroupShows() {
        // The four arrays are indexed by row. For example, row 1 expects stored value 2,
        // MODE_NIGHT_YES, the second toast text and the second radio button.
        String[] names = {"白昼模式", "暗夜模式", "跟随系统变化"};
        int[] stored = {1, 2, -1};
        int[] modes = {AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM};
        int[] radios = {R.id.白昼模式, R.id.暗夜模式, R.id.跟随系统变化};
        for (int row = 0; row < 3; row++) {
            Activity_I_Setting_Theme activity = Robolectric.buildActivity(Activity_I_Setting_Theme.class).setup().get();
            MenuScreens.clickRow(activity, R.id.recyclerView_i_setting_theme, row);
            assertEquals(stored[row], MMKV.defaultMMKV().decodeInt("心札UI主题"));
            assertEquals(modes[row], AppCompatDelegate.getDefaultNightMode());
            assertEquals(names[row], ShadowToast.getTextOfLatestToast());

            // A second activity is built so that the checked radio button reflects what was
            // stored, not what the clicked screen changed in place.
            RadioButton shown = Robolectric.buildActivity(Activity_I_Setting_Theme.class).setup().get().findViewById(radios[row]);
            assertTrue(shown.isChecked());
        }
    }

    @Test
    public void radioGroupAppliesAndStoresTheChoice() {
        Activity_I_Setting_Theme activity = Robolectric.buildActivity(Activity_I_Setting_Theme.class).setup().get();
        // A screen built right after setUp starts on follow-system. The test therefore clicks
        // night first, so every click produces a visible change.
        assertTrue(((RadioButton) activity.findViewById(R.id.跟随系统变化)).isChecked());

        activity.findViewById(R.id.暗夜模式).performClick();
        assertEquals(2, MMKV.defaultMMKV().decodeInt("心札UI主题"));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        activity.findViewById(R.id.白昼模式).performClick();
        assertEquals(1, MMKV.defaultMMKV().decodeInt("心札UI主题"));
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        activity.findViewById(R.id.跟随系统变化).performClick();
        assertEquals(-1, MMKV.defaultMMKV().decodeInt("心札UI主题"));
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());
    }
}
