/*
 * Tests Activity_MultiSelection, the batch screen over the note list. Setup initializes MMKV,
 * inserts four notes with empty content through Database, builds the screen and idles the main
 * looper so the list is bound. The tests tick row checkboxes, then check the counter, the panel,
 * and the Database effects of batch favourite, batch delete, the per-row star and cancel. Batch
 * favourite, batch delete and cancel each end by starting Activity_Main. Teardown clears static
 * state for later tests.
 */
package com.syraria.xinzha;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MultiSelectionTest {
    private Database database;
    private Activity_MultiSelection activity;

    // Notes 0..3 are A, B, C, D; the rows list them newest first, so row r shows note 3 - r.
    @Before
    public void fourNotesAndMultiSelectionScreen() {
        MMKV.initialize(RuntimeEnvironment.getApplication());
        database = new Database();
        for (String title : new String[]{"A", "B", "C", "D"}) {
            database.InsertDBItem(title, "");
        }
        activity = Robolectric.buildActivity(Activity_MultiSelection.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() throws Exception {
        MenuScreens.forgetStaticState();
    }

    /**
     * Lays the list out on every call so the view holder for row r exists before the child view is
     * looked up.
     */
    private View row(int r, int id) {
        return MenuScreens.row(activity, R.id.recyclerview, r).findViewById(id);
    }

    private void tick(int r) {
        row(r, R.id.CheckBox_ItemsSelected).performClick();
    }

    private String startedActivity() {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void tickingCountsAndShowsPanelAndBatchFavouriteTagsTickedNotes() {
        View panel = activity.findViewById(R.id.批量操作_收藏删除面板);
        TextView count = activity.findViewById(R.id.TextView_选中项项数);
        assertEquals(View.GONE, panel.getVisibility());

        tick(3);
        // Ticking the same row twice unticks it. The count returns to 0 and the panel stays
        // hidden, so the panel needs at least one tick.
        tick(3);
        assertEquals("已选中0项", count.getText().toString());
        assertEquals(View.GONE, panel.getVisibility());

        tick(0);
        tick(2);
        // Rows 0 and 2 are notes 3 (D) and 1 (B), so the count is 2 and the panel appears.
        assertEquals("已选中2项", count.getText().toString());
        assertEquals(View.VISIBLE, panel.getVisibility());

        activity.findViewById(R.id.批量收藏).performClick();
        // After batch favourite, only notes 1 and 3 read 已收藏; the unticked notes stay 未收藏.
        assertEquals("未收藏", database.GetDBItem(0).getDoctagStr());
        assertEquals("已收藏", database.GetDBItem(1).getDoctagStr());
        assertEquals("未收藏", database.GetDBItem(2).getDoctagStr());
        assertEquals("已收藏", database.GetDBItem(3).getDoctagStr());
        assertEquals(Activity_Main.class.getName(), startedActivity());
    }

    @Test
    public void batchDeleteRemovesEveryTickedNoteWhateverTheTickOrder() {
        tick(3); // A, note 0
        // A is note 0 and C is note 2. If note 0 were removed first, the list would become B, C, D
        // and index 2 would then hold D. Getting B and D back shows that the two ticked notes
        // themselves were removed.
        tick(1); // C, note 2
        activity.findViewById(R.id.批量删除).performClick();

        List<String> left = new ArrayList<>();
        for (DocList doc : database.GetDocList()) {
            left.add(doc.getDocTitle());
        }
        assertEquals(Arrays.asList("B", "D"), left);
        assertEquals(Activity_Main.class.getName(), startedActivity());
    }

    @Test
    public void starTogglesThatNotesFavouriteAndCancelGoesToMain() {
        // The star on row 1 (note 2, C) toggles that note's favourite directly, without ticking,
        // and a second click reverts it.
        row(1, R.id.icon_md).performClick();
        assertEquals("已收藏", database.GetDBItem(2).getDoctagStr());
        row(1, R.id.icon_md).performClick();
        assertEquals("未收藏", database.GetDBItem(2).getDoctagStr());

        activity.findViewById(R.id.取消批量操作).performClick();
        assertEquals(Activity_Main.class.getName(), startedActivity());
    }
}
