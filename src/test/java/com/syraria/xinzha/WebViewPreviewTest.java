/*
 * Checks the HTML preview screen. Markdown passed in the intent is converted to HTML, written to a
 * fixed file under the app's external files dir and loaded into the WebView as text/html, and the
 * back button finishes the screen. Further notes check that dollar signs and backslashes come out
 * as typed and that several links or tasks on nearby lines stay apart. The PDF button sends a
 * logged-out user to login and a logged-in user without VIP to the purchase screen.
 */
package com.syraria.xinzha;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Activity_WebView: the HTML preview of a note and the VIP gate of its PDF export. */
@RunWith(RobolectricTestRunner.class)
public class WebViewPreviewTest {
    /**
     * One note holding a heading, emphasis, strike, highlight, inline code, bullet, numbered and
     * task lists, a fenced block, a centred table, a link and a $$ block, so a single preview
     * covers every conversion asserted below.
     */
    static final String NOTE = "# 标题\n"
            + "**粗** *斜* ~~删~~ ==亮== `码`\n"
            + "- 甲\n- 乙\n\n"
            + "1. 一\n2. 二\n\n"
            + "- [ ] 待办\n"
            + "- [x] 已办\n"
            + "```\n代码\n```\n\n"
            + "|头1|头2|\n|:---:|:---:|\n|甲|乙|\n"
            + "[官网](https://example.org/)\n"
            + "$$\nx^2\n$$\n";

    @Before
    public void seed() {
        // The main screen runs once first so the other screens find the state its first start
        // creates; the PDF test relies on this leaving the user logged out.
        Robolectric.buildActivity(Activity_Main.class).setup();
    }

    /**
     * Both extras are read when the screen is created, so they must be in the starting intent.
     */
    private Activity_WebView preview(String markdown) {
        Intent intent = new Intent()
                .putExtra(Activity_WebView.PreviewOfCurrentContent, markdown)
                .putExtra(Activity_WebView.FileName, "标题");
        return Robolectric.buildActivity(Activity_WebView.class, intent).setup().get();
    }

    @Test
    public void previewWritesTheHtmlFileAndLoadsIt() throws IOException {
        Activity_WebView activity = preview(NOTE);

        // The fixed path under the external files dir that the preview writes.
        File file = new File(activity.getExternalFilesDir(null), "preview/preview_html/心札Mark→HTML_Preview.html");
        String html = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // Fragments the converted HTML must contain; for example, ==亮== becomes a
        // background-colour span, and the $$ block becomes $x^2$ inside a paragraph.
        for (String part : new String[]{"<h1>标题</h1>", "<strong>粗</strong>", "<em>斜</em>", "<del>删</del>",
                "<span style=\"background-color: rgba(256,256,0, 0.8);\">亮</span>", ">码</code>",
                "<ul><li>甲</li><li>乙</li></ul>", "<ol><li>一</li><li>二</li></ol>",
                "<input type=\"checkbox\" /> 待办", "<input type=\"checkbox\" checked=\"\" /> 已办",
                "<pre ", "<span>代码</span>", "<th align=\"center\">头1</th>", "<td align=\"center\">甲</td>",
                "<a href=\"https://example.org/\">官网</a>", "<p>$x^2$</p>"}) {
            // On failure, the message prints the whole HTML so the missing fragment can be found.
            assertTrue(part + " in\n" + html, html.contains(part));
        }

        ShadowWebView webView = shadowOf((WebView) activity.findViewById(R.id.WebView_HtmlPreview));
        // The WebView receives exactly what was written to the file.
        assertEquals(html, webView.getLastLoadDataWithBaseURL().data);
        assertEquals("text/html", webView.getLastLoadDataWithBaseURL().mimeType);

        activity.findViewById(R.id.btn_ReturnFromWebViewToMarkdown).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Reads the HTML from the WebView's last load rather than from the file.
     */
    private static String html(Activity_WebView activity) {
        return shadowOf((WebView) activity.findViewById(R.id.WebView_HtmlPreview)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void dollarSignsAndBackslashesStayAsTyped() {
        // Dollar signs before digits and backslashes appear in a fenced block, inline code, a
        // heading, a list item and a table cell; each must reach the HTML unchanged.
        String html = html(preview("```\necho $1 C:\\dir\n```\n\n`a$0\\b`\n# 价 $5\n- 甲 $2\n\n|名|价|\n|:---:|:---:|\n|乙|$3|\n"));
        for (String part : new String[]{"<span>echo $1 C:\\dir</span>", ">a$0\\b</code>", "<h1>价 $5</h1>",
                "<li>甲 $2</li>", "<td align=\"center\">$3</td>"}) {
            assertTrue(part + " in\n" + html, html.contains(part));
        }
    }

    @Test
    public void twoLinksOnALineAndUncheckedTasksEachKeepTheirOwn() {
        // Two links on one line must each keep their own text and href, and each unchecked task
        // must get its own paragraph.
        String html = html(preview("[甲](https://a.example/) 和 [乙](https://b.example/)\n- [ ] 一\n- [ ] 二\n"));
        for (String part : new String[]{"<a href=\"https://a.example/\">甲</a> 和 <a href=\"https://b.example/\">乙</a>",
                "<p><input type=\"checkbox\" /> 一</p>\n<p><input type=\"checkbox\" /> 二</p>"}) {
            assertTrue(part + " in\n" + html, html.contains(part));
        }
    }

    @Test
    public void pdfWithoutVipAsksToLogInOrToJoin() {
        Activity_WebView activity = preview("# 标题");
        // While logged out, the PDF button is refused with a toast and opens login.
        activity.findViewById(R.id.btn_html2pdf).performClick();
        assertEquals("\"PDF导出\"为VIP功能，请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity_Login.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Once logged in but still without VIP, the same button asks the user to join and opens
        // the purchase screen.
        MenuScreens.logIn();
        activity.findViewById(R.id.btn_html2pdf).performClick();
        assertEquals("\"PDF导出\"为VIP功能，请加入心札会员", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity_PurchaseVIP.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
