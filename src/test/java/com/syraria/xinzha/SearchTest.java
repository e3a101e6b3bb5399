/*
 * Checks the note search screen against three notes inserted before it opens. Typing a keyword
 * filters the notes by title or content, ignoring case and keeping insert order. Tapping a row
 * opens that note's preview by its position among all notes, and Cancel returns to the main
 * screen. The not-found image and text show only for a non-empty keyword that matches nothing. The
 * type helper sets the keyword and then forces a layout so rows can be read.
 */
package com.syraria.xinzha;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private Activity_Search activity;

    @Before
    public void notesAndSearchScreen() {
        // MMKV is initialised with the app context before any Database write below.
        MMKV.initialize(RuntimeEnvironment.getApplication());
        Database database = new Database();
        // Insert order fixes the positions: Alpha 0, Beta 1, keyWORD title 2.
        database.InsertDBItem("Alpha", "nothing here");
        database.InsertDBItem("Beta", "has KeyWord inside");
        database.InsertDBItem("keyWORD title", "");
        activity = Robolectric.buildActivity(Activity_Search.class).setup().get();
    }

    private RecyclerView type(String keyword) {
        ((EditText) activity.findViewById(R.id.EditText_KeyWord)).setText(keyword);
        // Runs work that the text change posted to the main thread before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.RecyclerView_Collection_Search);
        // A RecyclerView binds no rows until it is measured and laid out; without this,
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private String title(RecyclerView list, int row) {
        // Throws NullPointerException if type did not lay out this row.
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView
                .findViewById(R.id.Title_Collection_Search_RecyclerViewItem)).getText().toString();
    }

    @Test
    public void listsTitleAndContentMatchesIgnoringCaseOpensTappedNoteAndCancelGoesToMain() {
        // KEYWORD matches Beta by its content and the third note by its title, whatever the case;
        // Alpha has it in neither.
        RecyclerView list = type("KEYWORD");
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Beta", title(list, 0));
        assertEquals("keyWORD title", title(list, 1));

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Activity_MarkdownReview.class.getName(), opened.getComponent().getClassName());
        // Row 1 of the results is the note inserted third, so the extra carries 2, its position
        // among all notes, not 1.
        assertEquals(2, opened.getIntExtra("position_clickeditem_recyclerview_collection", -1));

        // An empty keyword lists nothing rather than every note.
        assertEquals(0, type("").getAdapter().getItemCount());

        activity.findViewById(R.id.btn_Cancel).performClick();
        assertEquals(Activity_Main.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void notFoundHintShowsExactlyWhenANonEmptyKeywordFindsNothing() {
        View image = activity.findViewById(R.id.image_notfindfile);
        View text = activity.findViewById(R.id.本宇宙没有你的搜索结果);

        // Only the first note matches; the last one does not.
        assertEquals(1, type("alpha").getAdapter().getItemCount());
        assertEquals(View.GONE, image.getVisibility());
        assertEquals(View.GONE, text.getVisibility());

        // zzz matches none of the three notes, so both hints appear.
        assertEquals(0, type("zzz").getAdapter().getItemCount());
        assertEquals(View.VISIBLE, image.getVisibility());
        assertEquals(View.VISIBLE, text.getVisibility());

        // The empty keyword also gives zero rows, yet here the hints stay hidden.
        type("");
        assertEquals(View.GONE, image.getVisibility());
        assertEquals(View.GONE, text.getVisibility());
    }
}
