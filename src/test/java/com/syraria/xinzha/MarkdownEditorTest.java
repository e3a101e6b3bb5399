/*
 * Tests the note editor on a fresh, empty note: the spans its highlighter lays over typed
 * Markdown, undo and redo driven by held buttons, and the symbol bar and markboard popups that
 * insert Markdown at the cursor. openNewNote() sets up Activity_Main first so that first-run state
 * exists, inserts an empty note and opens Activity_Markdown at that note's index, as the new-note
 * dialog does. The static helpers take the views they act on as arguments: textsShown records the
 * texts, and pressAndCancel and hold drive the buttons with raw touch events.
 */
package com.syraria.xinzha;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Activity_Markdown, the editor a new note opens in: highlighting, undo and redo, symbol bar and markboard. */
@RunWith(RobolectricTestRunner.class)
public class MarkdownEditorTest {
    Activity_Markdown activity;
    EditText editText;

    @Before
    public void openNewNote() {
        // First run seeds the app's state; the new-note dialog then inserts an empty note and opens
        // the editor at the last index.
        Robolectric.buildActivity(Activity_Main.class).setup();
        Database database = new Database();
        database.InsertDBItem("新札记", "");
        Intent intent = new Intent().putExtra(Activity_Markdown.position_clickeditem_recyclerview_collection,
                database.GetDocList().size() - 1);
        activity = Robolectric.buildActivity(Activity_Markdown.class, intent).setup().get();
        editText = activity.findViewById(R.id.EditText_Markdown);
    }

    private <T> T span(Class<T> type, int start, int end) {
        Spanned text = editText.getText();
        for (T s : text.getSpans(start, end, type)) {
            // Only a span that covers the whole range is accepted; getSpans alone also returns
            // spans that merely overlap it.
            if (text.getSpanStart(s) <= start && text.getSpanEnd(s) >= end) {
                return s;
            }
        }
        // The message includes the whole text, so a failure shows what the highlighter saw.
        throw new AssertionError("no " + type.getSimpleName() + " over " + start + ".." + end + " in " + text);
    }

    @Test
    public void typedMarkdownGetsItsSpans() {
        String text = "# 标题\n**粗体** ==高亮==";
        editText.setText(text);

        assertEquals(text, editText.getText().toString());
        // The range 0..4 is the heading line: '#', a space and two characters.
        assertEquals(1.728f, span(RelativeSizeSpan.class, 0, 4).getSizeChange(), 0.001f);
        assertEquals(activity.getColor(R.color.orange_1_DA5000), span(ForegroundColorSpan.class, 0, 4).getForegroundColor());
        int bold = text.indexOf("**粗体**");
        // The length 6 is the two characters plus two asterisks on each side, so the bold span
        // must cover the markers too.
        assertEquals(Typeface.BOLD, span(StyleSpan.class, bold, bold + 6).getStyle());
        int mark = text.indexOf("==高亮==");
        assertEquals(activity.getColor(R.color.yellow_FFFF00___yellow_A25800), span(BackgroundColorSpan.class, mark, mark + 6).getBackgroundColor());
        // the text is stored as typed
        Database database = new Database();
        // Stored under the last index, the note this test opened, with its markers kept.
        assertEquals(text, database.GetDBItem(database.GetDocList().size() - 1).getDocContent());

        // a link whose text holds parentheses links to its whole address
        String link = "[见(甲)](https://a.example/)";
        editText.setText(link);
        // The range runs from "https" to just before the closing parenthesis; a match proves the
        // parentheses in the link text did not cut the address short.
        assertEquals("https://a.example/", span(URLSpan.class, link.indexOf("https"), link.length() - 1).getURL());
    }

    /** Each text the editor shows from now on, repeats left out. */
    static List<String> textsShown(EditText editText) {
        List<String> seen = new ArrayList<>();
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Consecutive identical texts collapse into one entry, so only real changes are
                // listed.
                if (seen.isEmpty() || !seen.get(seen.size() - 1).equals(s.toString())) {
                    seen.add(s.toString());
                }
            }
        });
        return seen;
    }

    /** A press that ends in a cancel, as when the finger slides off or the parent takes the gesture. */
    static void pressAndCancel(View button) {
        // The arguments are downTime, eventTime, action, x, y and metaState, all zero except the
        // action.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0));
    }

    /** Holds the button down until the text reaches {@code until}, as a user holding it would. */
    static void hold(View button, EditText editText, String until) throws InterruptedException {
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // StandInServer.await polls until the held button has brought the text to the target; only
        // then is it released.
        StandInServer.await("the text " + until, () -> editText.getText().toString().equals(until));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // The pause and the looper drain let any step already scheduled run, so a text that went
        // past the target would show up in the recorded list.
        Thread.sleep(120);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void undoAndRedoStepThroughTheEdits() throws InterruptedException {
        View withdraw = activity.findViewById(R.id.btn_md_withdraw);
        View doItAgain = activity.findViewById(R.id.btn_md_doitagain);
        assertEquals(View.GONE, withdraw.getVisibility());
        assertEquals(View.GONE, doItAgain.getVisibility());

        // typed as the keyboard does: into the text at the cursor
        editText.getText().insert(editText.getSelectionStart(), "a");
        editText.getText().insert(editText.getSelectionStart(), "b");
        assertEquals("ab", editText.getText().toString());
        assertEquals(View.VISIBLE, withdraw.getVisibility());
        assertEquals(View.GONE, doItAgain.getVisibility());

        // the caret moved to the start, before the text that undo takes away
        editText.setSelection(0);
        List<String> seen = textsShown(editText);
        // a press that ends in a cancel stops as a release does, and the next press works
        pressAndCancel(withdraw);
        hold(withdraw, editText, "");
        // One undo step per change: "ab" becomes "a", then "".
        assertEquals(List.of("a", ""), seen);
        assertEquals(View.GONE, withdraw.getVisibility());
        assertEquals(View.VISIBLE, doItAgain.getVisibility());

        pressAndCancel(doItAgain);
        hold(doItAgain, editText, "ab");
        // Redo replays the same steps forward and swaps the buttons back.
        assertEquals(List.of("a", "", "a", "ab"), seen);
        assertEquals(View.VISIBLE, withdraw.getVisibility());
        assertEquals(View.GONE, doItAgain.getVisibility());
    }

    @Test
    public void symbolBarAndMarkboardInsertAtTheCursor() {
        editText.setText("ab");
        editText.setSelection(1);
        activity.findViewById(R.id.KeyChar_1).performClick();
        // '#' goes in at the caret, and the caret moves past it.
        assertEquals("a#b", editText.getText().toString());
        assertEquals(2, editText.getSelectionStart());
        editText.setSelection(0, 3);
        // With all of "a#b" selected, the key replaces the selection with the table divider.
        activity.findViewById(R.id.KeyChar_10).performClick();
        assertEquals("|:---:|", editText.getText().toString());

        View bar = activity.findViewById(R.id.LiteMarkboard);
        activity.findViewById(R.id.btn_popupWindow_MarkboardPage1).performClick();
        assertTrue(activity.popupWindow_MarkboardPage1.isShowing());
        // Opening the markboard hides the lite bar; dismissing it later brings the bar and the
        // read-mode sign back.
        assertEquals(View.GONE, bar.getVisibility());
        View page1 = activity.popupWindow_MarkboardPage1.getContentView();

        page1.findViewById(R.id.GridBtn_Title).performClick();
        assertEquals(View.VISIBLE, page1.findViewById(R.id.CardView_Title).getVisibility());
        editText.setText("");
        page1.findViewById(R.id.H2).performClick();
        // In empty text, H2 still goes in on a line of its own, with a newline on each side.
        assertEquals("\n## \n", editText.getText().toString());
        page1.findViewById(R.id.GridBtn_Title_Bottomline).performClick();
        assertEquals(View.GONE, page1.findViewById(R.id.CardView_Title).getVisibility());
        assertEquals(View.VISIBLE, page1.findViewById(R.id.CardView_Title_BottomLine).getVisibility());
        editText.setText("x");
        editText.setSelection(1);
        page1.findViewById(R.id.H1_BottomLine).performClick();
        // The underline-style heading goes after the caret at the end of "x", with the placeholder
        // text as its title.
        assertEquals("x\n此处替换为所需文字\n===\n", editText.getText().toString());

        editText.setText("选中");
        editText.setSelection(0, 2);
        page1.findViewById(R.id.GridBtn_Bold).performClick();
        // Bold replaces the selected word with the placeholder wrapped in markers, and a grid
        // button also closes the open heading card.
        assertEquals("**此处替换为所需文字**", editText.getText().toString());
        assertEquals(View.GONE, page1.findViewById(R.id.CardView_Title_BottomLine).getVisibility());

        page1.findViewById(R.id.GridBtn_toMarkboardPage2).performClick();
        // Page 2 replaces page 1 rather than opening on top of it.
        assertFalse(activity.popupWindow_MarkboardPage1.isShowing());
        assertTrue(activity.popupWindow_MarkboardPage2.isShowing());
        View page2 = activity.popupWindow_MarkboardPage2.getContentView();
        editText.setText("");
        page2.findViewById(R.id.GridBtn_Highlight).performClick();
        assertEquals("==此处替换为所需文字==", editText.getText().toString());
        page2.findViewById(R.id.GridBtn_ReturnToMarkboardPage1).performClick();
        assertFalse(activity.popupWindow_MarkboardPage2.isShowing());
        assertTrue(activity.popupWindow_MarkboardPage1.isShowing());

        page1.findViewById(R.id.WithdrawBtn_DismissMarkboardPage1).performClick();
        assertFalse(activity.popupWindow_MarkboardPage1.isShowing());
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.Sign_ReadMode).getVisibility());
    }
}
