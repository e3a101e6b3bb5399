/*
 * Drives Activity_MarkdownReview under Robolectric the way a user reaches it. Before each test,
 * Activity_Main's first start seeds a note and Database adds a second one; each test then opens
 * the seeded note by clicking its list row and builds the editor from the Intent that click
 * started. The tests check several things: opening loads the stored text and moves the note to the
 * end of the stored list; typing and returning save the text and a usage time; and undo and redo
 * walk the edit history. They also cover link spans, read mode, export and share files, and the
 * preview Intent. Database is the shared state: the editor writes through it, and the tests read
 * it back by index.
 */
package com.syraria.xinzha;

import android.content.Intent;
import android.net.Uri;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Activity_MarkdownReview, the editor a note opens in from the list. */
@RunWith(RobolectricTestRunner.class)
public class MarkdownReviewTest {
    /**
     * Title of the note Activity_Main seeds on first start; the tests compare stored titles,
     * export file names and the preview extra against it.
     */
    static final String SEEDED = "你好，心札Mark";

    @Before
    public void seedTwoNotes() {
        // Building Activity_Main runs its first-start seeding, so the seeded note is index 0. The
        // insert after it becomes index 1, which puts it at row 0 in the newest-first list and the
        // seeded note at row 1.
        Robolectric.buildActivity(Activity_Main.class).setup();
        new Database().InsertDBItem("第二篇", "第二篇的内容");
    }

    /** Opens the seeded note (index 0) by tapping its row in Activity_Main, as a user does. */
    private Activity_MarkdownReview openSeededNoteFromList() {
        // A new Activity_Main is built so its list binds both notes. clickRow lays the
        // RecyclerView out and idles the main looper so the click's startActivity is recorded.
        Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().get();
        // newest first: row 1 is the seeded note
        MenuScreens.clickRow(main, R.id.recyclerview, 1);
        Intent opened = shadowOf(main).getNextStartedActivity();
        // The target is checked before the Intent is reused, so a row wired to another screen
        // fails here rather than in a later, less clear assertion.
        assertEquals(Activity_MarkdownReview.class.getName(), opened.getComponent().getClassName());
        // Building from the captured Intent carries over whatever extras the list put in it, so
        // the editor opens the same note a real tap would.
        return Robolectric.buildActivity(Activity_MarkdownReview.class, opened).setup().get();
    }

    /** Selects all and types over it, as a user does with the keyboard. */
    private static void retype(EditText editText, String text) {
        // The replace goes through the Editable, so the editor's text listeners see one change, as
        // with a keyboard edit over a selection.
        editText.setSelection(0, editText.length());
        editText.getText().replace(0, editText.length(), text);
    }

    @Test
    public void openingFillsTheEditorCountsAndMovesTheNoteToLastOpened() {
        Database database = new Database();
        // Content and edit count are read before opening, because opening reorders the stored list
        // and raises the count.
        String content = database.GetDBItem(0).getDocContent();
        int count = database.GetDBItem(0).getEditCount();

        Activity_MarkdownReview review = openSeededNoteFromList();

        assertEquals(content, ((EditText) review.findViewById(R.id.EditText_Markdown)).getText().toString());
        // The opened note is expected at the last index, not 0: opening moves it to the end of the
        // stored list, and the newest-first main list then shows it first.
        XinZhaMarkdownElement last = database.GetDBItem(database.GetDocList().size() - 1);
        assertEquals(SEEDED, last.getDocTitle());
        // One open adds exactly one to the edit count.
        assertEquals(count + 1, last.getEditCount());

        Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().get();
        View row = MenuScreens.row(main, R.id.recyclerview, 0);
        // A newly built main screen shows the just-opened note at row 0, with the 上次打开 label in
        // its second title view.
        assertEquals(SEEDED, ((TextView) row.findViewById(R.id.title_collection)).getText().toString());
        assertEquals("上次打开", ((TextView) row.findViewById(R.id.title_collection2)).getText().toString());
    }

    @Test
    public void editsAreSavedAndReturnStoresTextAndUsageTime() {
        Activity_MarkdownReview review = openSeededNoteFromList();
        Database database = new Database();
        // last is read after opening, when the opened note already sits at the end of the stored
        // list.
        int last = database.GetDocList().size() - 1;
        EditText editText = review.findViewById(R.id.EditText_Markdown);

        retype(editText, "改过的内容");
        // Each edit is stored right away, with no button press needed.
        assertEquals("改过的内容", database.GetDBItem(last).getDocContent());

        retype(editText, "再改一次");
        // Return saves the latest text under the same title, stores a usage time that parses as a
        // non-negative long, and starts Activity_Main with the md_review_in/md_review_out
        // transition.
        review.findViewById(R.id.md_return_to_main).performClick();
        XinZhaMarkdownElement saved = database.GetDBItem(last);
        assertEquals("再改一次", saved.getDocContent());
        assertEquals(SEEDED, saved.getDocTitle());
        assertTrue(Long.parseLong(saved.getUsageTime()) >= 0);
        Intent toMain = shadowOf(review).getNextStartedActivity();
        assertEquals(Activity_Main.class.getName(), toMain.getComponent().getClassName());
        assertEquals(R.anim.md_review_in, shadowOf(review).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.md_review_out, shadowOf(review).getPendingTransitionExitAnimationResourceId());

        // the back key (down and up) returns too
        review.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        review.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // getNextStartedActivity consumes Intents in order, so this reads the one started by the
        // back key, not the earlier one from the return click.
        toMain = shadowOf(review).getNextStartedActivity();
        assertEquals(Activity_Main.class.getName(), toMain.getComponent().getClassName());
        assertEquals("Fragment_Collection", toMain.getStringExtra("to_which_fragment"));
    }

    @Test
    public void undoAndRedoStepThroughTheEditsAndTheStoredText() throws InterruptedException {
        Activity_MarkdownReview review = openSeededNoteFromList();
        EditText editText = review.findViewById(R.id.EditText_Markdown);
        View withdraw = review.findViewById(R.id.btn_md_withdraw);
        View doItAgain = review.findViewById(R.id.btn_md_doitagain);
        // stored is the text as loaded; both buttons start hidden because no edit has been made.
        String stored = editText.getText().toString();
        assertEquals(View.GONE, withdraw.getVisibility());
        assertEquals(View.GONE, doItAgain.getVisibility());

        // typed as the keyboard does: into the text at the cursor, which opening puts at the start
        editText.getText().insert(editText.getSelectionStart(), "a");
        editText.getText().insert(editText.getSelectionStart(), "b");
        assertEquals("ab" + stored, editText.getText().toString());
        // Any edit shows undo and leaves redo hidden.
        assertEquals(View.VISIBLE, withdraw.getVisibility());
        assertEquals(View.GONE, doItAgain.getVisibility());

        // undo steps back through the stored text to the empty base, where it hides
        List<String> seen = MarkdownEditorTest.textsShown(editText);
        MarkdownEditorTest.pressAndCancel(withdraw);
        MarkdownEditorTest.hold(withdraw, editText, "");
        // Three undo steps: removing "b", removing "a", then removing the loaded text itself.
        // Loading the note counts as an undoable change whose base is the empty string.
        assertEquals(List.of("a" + stored, stored, ""), seen);
        assertEquals(View.GONE, withdraw.getVisibility());
        // At the empty base, undo hides and redo appears.
        assertEquals(View.VISIBLE, doItAgain.getVisibility());

        MarkdownEditorTest.pressAndCancel(doItAgain);
        MarkdownEditorTest.hold(doItAgain, editText, "ab" + stored);
        // Redo replays the same steps forward (stored, "a" + stored, "ab" + stored) and appends
        // them to seen. At the newest text, redo hides and undo shows again.
        assertEquals(List.of("a" + stored, stored, "", stored, "a" + stored, "ab" + stored), seen);
        assertEquals(View.VISIBLE, withdraw.getVisibility());
        assertEquals(View.GONE, doItAgain.getVisibility());
    }

    @Test
    public void aLinkWhoseTextHoldsParenthesesLinksToItsWholeAddress() {
        EditText editText = openSeededNoteFromList().findViewById(R.id.EditText_Markdown);
        String link = "[见(甲)](https://a.example/)";
        retype(editText, link);
        // The span lookup runs from the start of the address to before the closing parenthesis.
        // Exactly one span must hold the whole address, so the "(" and ")" inside the bracketed
        // link text must not be taken as the address's parentheses.
        URLSpan[] spans = editText.getText().getSpans(link.indexOf("https"), link.length() - 1, URLSpan.class);
        assertEquals(1, spans.length);
        assertEquals("https://a.example/", spans[0].getURL());
    }

    @Test
    public void readModeStopsEditingAndHidesTheSymbolBar() {
        Activity_MarkdownReview review = openSeededNoteFromList();
        EditText editText = review.findViewById(R.id.EditText_Markdown);
        View bar = review.findViewById(R.id.LiteMarkboard);
        View exit = review.findViewById(R.id.Sign_ExitReadMode);

        // Read mode disables the EditText, hides the LiteMarkboard symbol bar, shows the exit sign
        // and raises a toast.
        review.findViewById(R.id.Sign_ReadMode).performClick();
        assertFalse(editText.isEnabled());
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(View.VISIBLE, exit.getVisibility());
        assertEquals("阅读模式", ShadowToast.getTextOfLatestToast());

        // Exiting undoes each of those and brings the read-mode sign back.
        exit.performClick();
        assertTrue(editText.isEnabled());
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.VISIBLE, review.findViewById(R.id.Sign_ReadMode).getVisibility());
        assertEquals("退出阅读模式", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exportWritesMdAndTxtAndShareSendsAContentUri() throws IOException {
        Activity_MarkdownReview review = openSeededNoteFromList();
        retype(review.findViewById(R.id.EditText_Markdown), "导出的内容");
        View output = review.findViewById(R.id.btn_Output);

        // The output button opens the export-and-share popup, whose Export button opens the export
        // popup.
        output.performClick();
        assertTrue(review.PopupWindow_ExportAndShare.isShowing());
        review.view_PopupWindow_ExportAndShare.findViewById(R.id.PopupWindowBtn_Export).performClick();
        assertTrue(review.PopupWindowExport.isShowing());
        review.viewPopupWindowExport.findViewById(R.id.PopupWindowBtn_Export_Markdown).performClick();
        // The Markdown export writes the current text under export/export_md in the app's external
        // files directory. The file name is the 心札导出_ prefix, the note title and .md.
        File md = new File(review.getExternalFilesDir(null), "export/export_md/心札导出_" + SEEDED + ".md");
        assertEquals("导出的内容", new String(Files.readAllBytes(md.toPath()), StandardCharsets.UTF_8));
        assertEquals("导出成功，路径：" + md.getPath(), ShadowToast.getTextOfLatestToast());
        // The TXT button writes the same text under export/export_txt with a .txt name; no toast
        // is checked for it.
        review.viewPopupWindowExport.findViewById(R.id.PopupWindowBtn_Share_TXT).performClick();
        File txt = new File(review.getExternalFilesDir(null), "export/export_txt/心札导出_" + SEEDED + ".txt");
        assertEquals("导出的内容", new String(Files.readAllBytes(txt.toPath()), StandardCharsets.UTF_8));

        // Clicking output while a popup is open closes it, so the next click reopens the first
        // popup for the share path.
        output.performClick(); // closes what is open
        assertFalse(review.PopupWindowExport.isShowing());
        output.performClick();
        review.view_PopupWindow_ExportAndShare.findViewById(R.id.PopupWindowBtn_Share).performClick();
        assertTrue(review.PopupWindowShare.isShowing());
        // The More share button starts ACTION_SEND whose EXTRA_STREAM is a content Uri with the
        // app's fileprovider authority, under share/share_md/.
        review.viewPopupWindowShare.findViewById(R.id.PopupWindowShareBtn_More).performClick();
        Intent send = shadowOf(review).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.syraria.xinzha.fileprovider", uri.getAuthority());
        assertTrue(uri.getPath(), uri.getPath().startsWith("/share/share_md/"));
        // the provider's "share" root is share/ under the app's external files
        File shared = new File(review.getExternalFilesDir(null), uri.getPath().substring(1));
        assertTrue(shared.getName().endsWith(".md"));
        assertEquals("导出的内容", new String(Files.readAllBytes(shared.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void previewOpensTheWebViewWithTheCurrentText() {
        Activity_MarkdownReview review = openSeededNoteFromList();
        retype(review.findViewById(R.id.EditText_Markdown), "# 预览");
        review.findViewById(R.id.btn_preview_markdown2html).performClick();
        Intent preview = shadowOf(review).getNextStartedActivity();
        assertEquals(Activity_WebView.class.getName(), preview.getComponent().getClassName());
        // The preview Intent carries the text as typed and the note title, under
        // Activity_WebView's own extra-key constants.
        assertEquals("# 预览", preview.getStringExtra(Activity_WebView.PreviewOfCurrentContent));
        assertEquals(SEEDED, preview.getStringExtra(Activity_WebView.FileName));
    }
}
