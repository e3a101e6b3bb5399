/*
 * Tests the favourites screen. Of three inserted notes, only index 1 is given the favourite tag
 * through UpdateDBItem, and only that note is listed. Tapping it opens the markdown review screen
 * with the note's database index rather than its list position.
 */
package com.syraria.xinzha;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
    @Test
    public void listsOnlyFavouritedNotesAndOpensTappedOneAtItsIndex() {
        MMKV.initialize(RuntimeEnvironment.getApplication());
        Database database = new Database();
        database.InsertDBItem("Alpha", "");
        database.InsertDBItem("Beta", "b");
        database.InsertDBItem("Gamma", "");
        database.UpdateDBItem(1, "Beta", "b", "已收藏", "无", 0, "0");

        Activity_Favorites activity = Robolectric.buildActivity(Activity_Favorites.class).setup().get();
        // The main looper is idled and the list is measured and laid out by hand.
        // findViewHolderForAdapterPosition returns null for rows that have not been laid out.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.收藏夹RecyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);

        assertEquals(1, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertEquals("Beta", ((TextView) row.itemView.findViewById(R.id.Title_Collection_Search_RecyclerViewItem)).getText().toString());

        row.itemView.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Activity_MarkdownReview.class.getName(), opened.getComponent().getClassName());
        // Beta sits at list position 0 but database index 1, so the extra must be 1. The default
        // of -1 makes a missing extra fail.
        assertEquals(1, opened.getIntExtra("position_clickeditem_recyclerview_collection", -1));
    }
}
