/*
 * Renders Markdown text handed over in an Intent as styled HTML inside a WebView, and can export
 * that page to a PDF file. onCreate wires the views, then WebView_HtmlPreview reads the extras and
 * runs a fixed sequence of regex passes (the Convert_* methods), each rewriting the shared
 * DocMarkdown field in place. The result is wrapped in fixed HTML, saved as a copy under
 * app-specific external storage and loaded into the WebView. The PDF button is gated by a
 * membership check; the export drives the WebView's PrintDocumentAdapter through onStart, onLayout
 * and onWrite, with runtime proxy callbacks that chain layout to write and close the file
 * afterwards.
 */
package com.syraria.xinzha;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.tencent.mmkv.MMKV;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.droidparts.dexmaker.stock.ProxyBuilder;

/**
 * Each converter reads and replaces DocMarkdown, so their call order in WebView_HtmlPreview
 * decides which syntax wins when patterns overlap.
 */
public class Activity_WebView extends AppCompatActivity {
    // 控件
    WebView WebView_HtmlPreview;
    ImageView btn_ReturnFromWebViewToMarkdown;
    // 变量
    static final String PreviewOfCurrentContent = "PreviewOfCurrentContent";
    /**
     * Intent extra key for the document name, which replaces DocTitle and ends up in the exported
     * PDF file name.
     */
    static final String FileName = "FileName";
    /**
     * Working buffer for the conversion: it starts as the raw Markdown, is overwritten by every
     * Convert_* pass and finally holds the complete HTML page that is saved and loaded.
     */
    String DocMarkdown;
    /**
     * Page prefix up to an open article element with class xinzha_markdown; the table styles apply
     * only inside that class. The html, body and article tags are left open here and closed by the
     * tail appended in WebView_HtmlPreview.
     */
    String head_html = "<html lang=\"en\">\n" +
            "<head>\n" +
            "\n" +
            "  <meta charset=\"utf-8\">\n" +
            "  <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=yes\">\n" +
            "  \n" +
            "<style>\n" +
            "\n" +
            "\n" +
            ".xinzha_markdown table {\n" +
            "  display: block;\n" +
            "  width: 100%;\n" +
            "  overflow: auto;\n" +
            "}\n" +
            "\n" +
            ".xinzha_markdown table th {\n" +
            "  font-weight: 600;\n" +
            "  background-color: #f6f8fa;\n" +
            "}\n" +
            "\n" +
            ".xinzha_markdown table th,\n" +
            ".xinzha_markdown table td {\n" +
            "  padding: 6px 13px;\n" +
            "  border: 1px solid #dfe2e5;\n" +
            "}\n" +
            "\n" +
            ".xinzha_markdown table tr {\n" +
            "  background-color: #fff;\n" +
            "  border-top: 1px solid #c6cbd1;\n" +
            "}\n" +
            "\n" +
            ".xinzha_markdown table tr:nth-child(2n) {\n" +
            "  background-color: #f6f8fa;\n" +
            "}\n" +
            "\n" +
            "\n" +
            "</style>\n" +
            "\n" +
            "<title>心札Markdown网页预览</title></head>\n" +
            "\n" +
            "<body>\n" +
            "\n" +
            "<article class=\"xinzha_markdown\">\n";
    /**
     * Page suffix that loads MathJax and declares $...$ and \(...\) as inline math delimiters;
     * Convert_Formula emits $...$, so its output is typeset by this configuration, which needs
     * JavaScript enabled in the WebView.
     */
    String script_body = "<script type=\"text/javascript\" id=\"Math\" async src=\"https://cdn.bootcss.com/mathjax/3.0.5/es5/tex-mml-chtml.js\"></script>\n" +
            "    <script>\n" +
            "        MathJax = {\n" +
            "            tex: {\n" +
            "                inlineMath: [['$', '$'], ['\\\\(', '\\\\)']]\n" +
            "            }\n" +
            "        }\n" +
            "    </script>";
    // 网页转PDF
    String DocTitle = "示例文档";
    private WebSettings mSettings;      //Webview设置
    /**
     * Adapter created for each export and used by both proxy callbacks, which call onFinish on it
     * once layout fails or writing ends.
     */
    private PrintDocumentAdapter printAdapter;
    /**
     * File handle for the PDF being written; opened in the export method and closed by whichever
     * callback ends the job.
     */
    private ParcelFileDescriptor descriptor;
    /**
     * Absolute path of the latest export, shown to the user when writing succeeds.
     */
    private String pdfFilePath;
    /**
     * Page range passed to onWrite; computed before layout so onLayoutSuccess, running from a
     * callback, can use it.
     */
    private PageRange[] ranges;

    /**
     * Builds, with dexmaker's ProxyBuilder, a runtime subclass of LayoutResultCallback whose
     * method calls are all routed to h, so the caller tells layout outcomes apart by method name.
     * Generating the class needs the dex cache directory set in onCreate.
     */
    public static PrintDocumentAdapter.LayoutResultCallback getLayoutResultCallback(InvocationHandler h) throws IOException {
        return ProxyBuilder.forClass(PrintDocumentAdapter.LayoutResultCallback.class)
                .handler(h)
                .build();
    }

    /**
     * Same as getLayoutResultCallback but for WriteResultCallback, used to learn how onWrite
     * ended.
     */
    public static PrintDocumentAdapter.WriteResultCallback getWriteResultCallback(InvocationHandler h) throws IOException {
        return ProxyBuilder.forClass(PrintDocumentAdapter.WriteResultCallback.class)
                .handler(h)
                .build();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initializes MMKV key-value storage with this context before the rest of onCreate runs.
        MMKV.initialize(this);
        setContentView(R.layout.activity_webview);

        // Sets a default status bar; 检测是否暗黑模式 at the end of onCreate may override it.
        mSetStatusBar();

        // ProxyBuilder writes its generated classes to the directory named by this property, so it
        // must be set before the first export builds a callback proxy.
        System.setProperty("dexmaker.dexcache", getCacheDir().getPath());

        // requireNonNull throws at once if the theme supplies no action bar, instead of failing on
        // hide.
        Objects.requireNonNull(getSupportActionBar()).hide();

        btn_ReturnFromWebViewToMarkdown();

        // An IOException here is only printed and onCreate continues; because the preview copy is
        // saved before loadDataWithBaseURL, a failed save leaves the WebView empty.
        try {
            WebView_HtmlPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }

        btn_html2pdf();

        检测是否暗黑模式();
    }

    /**
     * Chooses status bar colour and icon contrast from the app-wide default night mode, except
     * that "follow system" is resolved to night when the current configuration reports night. Any
     * other mode, such as follow system while the system is light, matches no case and keeps the
     * values from mSetStatusBar.
     */
    void 检测是否暗黑模式(){
        Log.e("检测是否暗黑模式","检测器已启动");
        Configuration conf = getResources().getConfiguration();
        Log.e("检测是否暗黑模式_currentNightMode", String.valueOf(conf.uiMode & Configuration.UI_MODE_NIGHT_MASK));

        int currentNightMode = AppCompatDelegate.getDefaultNightMode();
        // 跟随系统时，以系统当前是否暗黑为准
        if (currentNightMode == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM && (conf.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
            currentNightMode = AppCompatDelegate.MODE_NIGHT_YES;
        }
        Log.e("检测是否暗黑模式_currentNightMode_AppCompatDelegate", String.valueOf(currentNightMode));
        Window window = getWindow();
        // LIGHT_STATUS_BAR gives dark icons on the light bar; setting only LAYOUT_STABLE replaces
        // the flags and so clears LIGHT_STATUS_BAR, giving light icons on the dark bar.
        switch (currentNightMode) {
            case AppCompatDelegate.MODE_NIGHT_NO:
                window.setStatusBarColor(getColor(R.color.grey_F1F1F1));
                // 状态栏字体黑色
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                // 亮色主题
                break;
            case AppCompatDelegate.MODE_NIGHT_YES:
                window.setStatusBarColor(getColor(R.color.black_424242));
                // 状态栏字体白色
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                // 暗色主题
                break;
        }
    }

    /**
     * Applies a colour resource and dark status-bar icons as the starting appearance.
     */
    void mSetStatusBar(){
        Window window = getWindow();
        //StatusBarColor
        window.setStatusBarColor(getColor(R.color.white_FFFFFF___black_424242));
        //SystemUiVisibility
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * Binds the export button with three outcomes: a membership status string equal to 未过期 runs
     * the export; a logged-in user without it gets a toast and the purchase screen; anyone else
     * gets a toast and the login screen.
     */
    private void btn_html2pdf() {
        TextView btn_html2pdf = findViewById(R.id.btn_html2pdf);
        btn_html2pdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(new DatabaseVIP().DetectVIP().equals("未过期")){

                    WebviewToPdf_Android11Sandbox_CompatibleWithEMUI9(WebView_HtmlPreview);

                }else if (new Database().GetLoginStatus().equals("logged_in")) {
                    Toast.makeText(Activity_WebView.this, "\"PDF导出\"为VIP功能，请加入心札会员", Toast.LENGTH_SHORT).show();
                    Activity_WebView Activity_WebView = Activity_WebView.this;
                    Intent intent = new Intent(Activity_WebView, Activity_PurchaseVIP.class);
                    startActivity(intent);
                } else{
                    Toast.makeText(Activity_WebView.this, "\"PDF导出\"为VIP功能，请先登录", Toast.LENGTH_SHORT).show();
                    Activity_WebView Activity_WebView = Activity_WebView.this;
                    Intent intent = new Intent(Activity_WebView, Activity_Login.class);
                    startActivity(intent);
                }
            }
    });
    }

    /**
     * Local time as yyyyMMdd_HHmmss, a 15-character stamp (8 digits, underscore, 6 digits) that
     * sorts in time order and keeps export names distinct to the second.
     */
    String getCurrentDateTime() {
        Date now = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String dateTimeStamp = simpleDateFormat.format(now);
        return dateTimeStamp;
    }

    /**
     * Starts a PDF export of mWebView into app-specific external storage. It creates the folder
     * chain, recreates an empty target file, opens it read-write and asks the adapter for an A4
     * layout; the layout callback continues in onLayoutSuccess. The method returns before the PDF
     * is written, and completion is reported only by the callbacks.
     */
    private void WebviewToPdf_Android11Sandbox_CompatibleWithEMUI9(WebView mWebView) {
        // VIP功能区
        String Path = getExternalFilesDir(null).getAbsolutePath()+"/";
        if(!(new File(Path).exists())){
            Log.e("Output_Markdown", "路径>" + Path + "<不存在");
        }else{
            Log.e("Output_Markdown", "路径>" + Path + "<已存在");
        }

        // mkdir creates a single level, so this folder must exist before its subfolder below; a
        // failed mkdir is only logged, and creating the file later then fails into the catch.
        String Path_VIP = Path+"VIP功能区/";
        File File_Path_VIP = new File(Path_VIP);
        if(!(File_Path_VIP.exists())){
            Log.e("Output_Markdown", "路径>" + Path_VIP + "<不存在，现在创建");

            boolean mkdir1 = File_Path_VIP.mkdir();
            Log.e("Output_Markdown", "路径>" + Path_VIP + "<创建情况>" + mkdir1 + "<");
        } else{
            Log.e("Output_Markdown", "路径>" + Path_VIP + "<已存在");
        }

        String Path_VIP_Mark2PDF = Path+"VIP功能区/心札Mark→PDF/";
        File File_Path_VIP_Mark2PDF = new File(Path_VIP_Mark2PDF);
        if(!(File_Path_VIP_Mark2PDF.exists())){
            Log.e("Output_Markdown", "路径>" + Path_VIP_Mark2PDF + "<不存在，现在创建");

            boolean mkdir1 = File_Path_VIP_Mark2PDF.mkdir();
            Log.e("Output_Markdown", "路径>" + Path_VIP_Mark2PDF + "<创建情况>" + mkdir1 + "<");
        } else{
            Log.e("Output_Markdown", "路径>" + Path_VIP_Mark2PDF + "<已存在");
        }

        // The name is a fixed prefix, DocTitle, an underscore and the timestamp, so two exports
        // within the same second share a path and the later one replaces the earlier.
        pdfFilePath = Path+"VIP功能区/心札Mark→PDF/【心札Mark→PDF】" +  DocTitle + "_"+ getCurrentDateTime() + ".pdf";



        try {
            File file = new File(pdfFilePath);
            // An existing file at the path is removed and an empty one created, so the adapter
            // writes into a fresh file.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();

            //对该文件进行读写操作
            descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE);
            //创建PrintAttributes 参数设为全A4尺寸
            PrintAttributes.MediaSize mediaSize = PrintAttributes.MediaSize.ISO_A4;
            // A4, colour, no margins; the resolution id and label are free strings, with 500 dpi
            // in both directions.
            PrintAttributes attributes = new PrintAttributes.Builder()
                    .setMediaSize(mediaSize)
                    .setResolution(new PrintAttributes.Resolution("id", "print", 500, 500))
                    .setColorMode(PrintAttributes.COLOR_MODE_COLOR)
                    .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
                    .build();
            //按内容高度估算pdf页数
            int dpi = 500;
            // Estimated last page index: content height times 500 over the page height in mils.
            // With ISO_A4 (11690 mils high) and a content height of 3000, 3000 × 500 / 11690 = 128
            // after integer division, so the range is pages 0 to 128.
            int height = mWebView.getContentHeight() * dpi / mediaSize.getHeightMils();
            // Stored in the field so onLayoutSuccess can pass it to onWrite.
            ranges = new PageRange[]{new PageRange(0, height)};// 0~height页
            //获取PDF适配器
            printAdapter = mWebView.createPrintDocumentAdapter();
            // onStart must precede onLayout, and layout must finish before onWrite; the callbacks
            // below keep that order. The same attributes are passed as the old and the new layout.
            printAdapter.onStart();
            //调用onLayout方法  由于layoutResultCallback需要动态代理的Method，故使用动态代理onLayout
            printAdapter.onLayout(attributes, attributes, new CancellationSignal(),
                    getLayoutResultCallback(new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                            // onLayoutFinished moves on to the write; any other callback, such as
                            // a failure or cancellation, shows an error toast, finishes the
                            // adapter and closes the file, ending the job.
                            if (method.getName().equals("onLayoutFinished")) {
                                onLayoutSuccess(); // onLayout成功后执行onWrite操作
                            } else {
                                Toast.makeText(Activity_WebView.this, "导出失败,请重试", Toast.LENGTH_SHORT).show();
                                printAdapter.onFinish();
                                descriptor.close();
                            }
                            // The callback methods return void, so null is what the handler
                            // returns.
                            return null;
                        }
                    }), new Bundle());

        } catch (FileNotFoundException e) {
            // Failures while creating or opening the file or generating the proxy are only logged;
            // the user sees no toast.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from the layout callback once layout is done; asks the adapter to write the stored
     * page range into the stored descriptor. The guard matches the API level that introduced the
     * print framework, so below it nothing is written and the file stays empty.
     */
    private void onLayoutSuccess() throws IOException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //实例化WriteResultCallback，动态代理onWriteFinished和onWriteFailed方法
            PrintDocumentAdapter.WriteResultCallback writeResultCallback = getWriteResultCallback(
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                            // Either outcome finishes the adapter and closes the descriptor, so
                            // the file handle is released whether writing succeeded, failed or was
                            // cancelled; success shows the full path from pdfFilePath.
                            if (method.getName().equals("onWriteFinished")) {
                                Toast.makeText(Activity_WebView.this, "【心札Mark→PDF】成功！\n\n路径：" + pdfFilePath, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(Activity_WebView.this, "导出失败", Toast.LENGTH_SHORT).show();
                            }
                            // 写完（或失败）后结束适配器并关闭文件
                            printAdapter.onFinish();
                            descriptor.close();
                            return null;
                        }
                    });
            printAdapter.onWrite(
                    ranges,
                    descriptor,
                    new CancellationSignal(),
                    writeResultCallback);

        }
    }

    /**
     * Writes PreviewContent to app-specific external storage as preview/preview_<suffix without
     * its dot>/FileName+Suffix; for example ".html" with name N gives preview/preview_html/N.html.
     * Suffix needs at least one character, since its first character is dropped to form the folder
     * name.
     */
    void Preview_Format_Android11Sandbox_CompatibleWithEMUI9(String Suffix, String FileName, String PreviewContent) throws IOException {
        String Path = getExternalFilesDir(null).getAbsolutePath()+"/";
        if(!(new File(Path).exists())){
            Log.e("Output_Markdown", "路径>" + Path + "<不存在");
        }else{
            Log.e("Output_Markdown", "路径>" + Path + "<已存在");
        }

        String Path_preview = Path+"preview/";
        File File_Path_preview = new File(Path_preview);
        if(!(File_Path_preview.exists())){
            Log.e("Output_Markdown", "路径>" + Path_preview + "<不存在，现在创建");

            boolean mkdir1 = File_Path_preview.mkdir();
            Log.e("Output_Markdown", "路径>" + Path_preview + "<创建情况>" + mkdir1 + "<");
        } else{
            Log.e("Output_Markdown", "路径>" + Path_preview + "<已存在");
        }

        // 创建preview_xxx文件夹
        String Path_Formatted_preview = Path+"preview/preview_"+Suffix.substring(1);
        // The parent preview folder is created first because mkdir makes only one level.
        File File_Path_Formatted_preview = new File(Path_Formatted_preview);
        if(!(File_Path_Formatted_preview.exists())){
            Log.e("Output_Markdown", "路径>" + Path_Formatted_preview + "<不存在，现在创建");

            boolean mkdir1 = File_Path_Formatted_preview.mkdir();
            Log.e("Output_Markdown", "路径>" + Path_Formatted_preview + "<创建情况>" + mkdir1 + "<");
        } else{
            Log.e("Output_Markdown", "路径>" + Path_Formatted_preview + "<已存在");
        }


        File file = new File(Path_Formatted_preview, FileName+ Suffix);
        // FileOutputStream without append truncates any previous preview of the same name.
        FileOutputStream fos = new FileOutputStream(file);

        // getBytes uses the platform default charset, which is UTF-8 on Android, matching the
        // charset meta tag in head_html.
        byte bt[] = PreviewContent.getBytes();  //字符串s里面的字节转换到bt数组中
        try {
            fos.write(bt);  //将bt数组中的字节写入到输出流fos中
        } finally {
            // Closed in finally so the stream is released even when write throws; the exception
            // still reaches the caller.
            fos.close();
        }

        String Path_finally= Path_Formatted_preview+"/"+FileName+Suffix;

        Log.e("Output_Markdown","已创建文件，路径："+Path_finally);
    }
    
    /**
     * Builds and shows the preview. Block passes that key on a preceding newline run first, then
     * inline markers, then single-line headings and lists, and only then are the remaining
     * newlines turned into paragraphs, so constructs that consumed their newlines are not split.
     */
    void WebView_HtmlPreview() throws IOException {
        WebView_HtmlPreview = findViewById(R.id.WebView_HtmlPreview);

        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser app.
        WebView_HtmlPreview.setWebViewClient(new WebViewClient());
        // 允许JavaScript（MathJax公式渲染需要）
        WebView_HtmlPreview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // JavaScript is needed for the MathJax script appended from script_body.
        WebView_HtmlPreview.getSettings().setJavaScriptEnabled(true);

        //启动对屏幕的缩放
        WebView_HtmlPreview.getSettings().setSupportZoom(true);
        //设置是否显示原生的缩放按钮
        WebView_HtmlPreview.getSettings().setBuiltInZoomControls(true);
        //设置网页自适应屏幕大小，主要是针对手机
        WebView_HtmlPreview.getSettings().setUseWideViewPort(true);
        // Wide viewport plus overview mode lay the 700px content column out zoomed to fit the
        // screen width.
        WebView_HtmlPreview.getSettings().setLoadWithOverviewMode(true);
        //缓存
        WebView_HtmlPreview.getSettings().setAppCacheEnabled(true);
        WebView_HtmlPreview.getSettings().setDomStorageEnabled(true);
        //数据库存储
        WebView_HtmlPreview.getSettings().setDatabaseEnabled(true);

        //获得从上一个Activity传过来的数据
        DocMarkdown = getIntent().getStringExtra(PreviewOfCurrentContent);
        Log.e("WebView_HtmlPreview_DocMarkdown", DocMarkdown);
        // The default DocTitle is replaced here by the caller's extra, before any export can use
        // it.
        DocTitle = getIntent().getStringExtra(FileName);

        //在开头加上一个换行符，不然语法识别不了
        StringBuilder builder_DocMarkdown = new StringBuilder(DocMarkdown);
        // Every block pattern below needs a newline before its marker; this one lets the first
        // line match too, so "# Title" as the first line becomes "\n# Title".
        builder_DocMarkdown.insert(0,"\n");
        DocMarkdown = String.valueOf(builder_DocMarkdown);

        Log.e("WebView_HtmlPreview_Pre","DocMarkdown →→→→→"+DocMarkdown+"←←←←←");


        Convert_Formula();

        // 1. 标题类
        Convert_Title();

        Convert_Table();
        Convert_Quote();

        // Links become anchors before the inline markers run, so markers in the link text are
        // still converted afterwards inside the anchor.
        Convert_link();
        // Code blocks are collapsed onto one line before the paragraph step, so their lines are
        // not wrapped as separate paragraphs.
        Convert_CodeBlock();

        // 2. 行内类
        // 2.1 渲染行内样式语法
        Convert_PairedSymbols("==");
        Convert_PairedSymbols("`");
        // Longest marker first: the double pass alone would match "***x**" inside "***x***" and
        // turn it into "<strong>*x</strong>*".
        Convert_PairedSymbols("\\*\\*\\*");
        Convert_PairedSymbols("\\*\\*");
        Convert_PairedSymbols("\\*");
        Convert_PairedSymbols("~~");

        // 2.2 单独行的渲染
        Convert_SingleSymbol("#");
        // Each heading level needs its own pass, but their order is free: "\n# " requires a space
        // right after a single #, so it never matches "## ".
        Convert_SingleSymbol("##");
        Convert_SingleSymbol("###");
        Convert_SingleSymbol("####");
        Convert_SingleSymbol("#####");
        Convert_SingleSymbol("######");

        // 3. 列表类
        Convert_Checkbox();
        // Checkboxes go before the unordered-list pass, which would otherwise turn "- [ ] task"
        // lines into list items.
        Convert_OrderedList2();
        Convert_UnorderedList2();

        // 4. 每一行都用<p>包裹
        StringBuilder DocMarkdown_StringBuilder = new StringBuilder(DocMarkdown);
        // The length is taken before inserting at 0, so "</p>" lands at the very end.
        int length = DocMarkdown.length();
        // 在头上插入一个<p>，尾巴再加一个</p>
        DocMarkdown_StringBuilder.insert(length,"</p>");
        DocMarkdown_StringBuilder.insert(0,"<p>");
        // Every remaining newline closes one paragraph and opens the next, so "a\nb" ends as
        // "<p>a</p>\n<p>b</p>"; if the leading newline added earlier was not consumed, the text
        // starts with an empty paragraph.
        DocMarkdown = String.valueOf(DocMarkdown_StringBuilder);
        // 把所有\n替换
        DocMarkdown = DocMarkdown.replaceAll("\n", "</p><p>");
        // 把所有</p><p>替换
        DocMarkdown = DocMarkdown.replaceAll("</p><p>", "</p>\n<p>");

        // 5. 原文前后加上固定的HTML头尾
        StringBuilder before_building = new StringBuilder(DocMarkdown);
        // Inserting at 0 twice puts head_html before the 700px centred column; the appended tail
        // closes the div, article, body and html opened by these prefixes.
        before_building.insert(0,"<div style=\"margin:0 auto; width: 700px\">");
        before_building.insert(0,head_html);
        before_building.insert(before_building.length(),"\n</div>\n");
        before_building.insert(before_building.length(),"\n</article>\n");
        before_building.insert(before_building.length(),script_body);
        before_building.insert(before_building.length(),"\n</body>\n\n</html>\n");
        DocMarkdown = String.valueOf(before_building);

        Log.e("WebView_HtmlPreview_Overall","DocMarkdown →"+DocMarkdown+"←");

        // A copy of the full page is saved on each opening, replacing the previous one because the
        // name is fixed.
        Preview_Format_Android11Sandbox_CompatibleWithEMUI9(".html","心札Mark→HTML_Preview",DocMarkdown);

        // With a null base URL the page is treated as about:blank, so only absolute resource
        // addresses, such as the MathJax script, load.
        WebView_HtmlPreview.loadDataWithBaseURL(null, String.valueOf(DocMarkdown),"text/html", "UTF-8", null);
    }

    /**
     * The back button delegates to onBackPressed, so it behaves like the system back action.
     */
    void btn_ReturnFromWebViewToMarkdown() {
        btn_ReturnFromWebViewToMarkdown = findViewById(R.id.btn_ReturnFromWebViewToMarkdown);
        btn_ReturnFromWebViewToMarkdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }

        });
    }

    /**
     * Converts text between a pair of identical markers. subject is a regex fragment (asterisks
     * come escaped) used both to build the pattern and to pick the case. At least one character
     * must sit between the markers and the match is lazy and single-line, so "`a` and `b`" gives
     * two separate matches.
     */
    void Convert_PairedSymbols(String subject) {
        String string = "("+subject+"..*?"+subject+")";
        Log.e("RenderBetweenSameSigns_WebView","string >"+string+"<");
        Pattern pattern = Pattern.compile(string);
        // The matcher walks the text as it was before the loop, and each find triggers one
        // replaceFirst on the current DocMarkdown, which rewrites the earliest remaining match;
        // the number of replacements therefore equals the number of original matches, provided the
        // converted output no longer matches.
        Matcher matcher = pattern.matcher(DocMarkdown);
        switch (subject){
            case "`":
                while (matcher.find()){
                    String item = matcher.group(1);
                    // The markers are cut off by subject.length(), which fits here because "`"
                    // contains no escapes.
                    item = "<code style=\"background-color: rgba(291,100,86, 0.05); border-radius: 3px; border-width: 1px; border-style: solid; border-color: #dfe2e5; \">"+item.substring(subject.length(), item.length() - subject.length()) + "</code>";
                    // quoteReplacement keeps any $ or \ in the user's text literal in the
                    // replacement.
                    DocMarkdown = DocMarkdown.replaceFirst(string,Matcher.quoteReplacement(item));
                }
                Log.e("RenderBetweenSameSigns_WebView","DocMarkdown  ↔"+DocMarkdown+"↔");
                break;
            case "==":
                while (matcher.find()){
                    String item = matcher.group(1);
                    item = "<span style=\"background-color: rgba(256,256,0, 0.8);\">"+item.substring(subject.length(), item.length() - subject.length()) + "</span>";
                    DocMarkdown = DocMarkdown.replaceFirst(string,Matcher.quoteReplacement(item));
                }
                Log.e("RenderBetweenSameSigns_WebView","DocMarkdown  ↔"+DocMarkdown+"↔");
                break;

            case "\\*\\*":
                while (matcher.find()){
                    String item = matcher.group(1);
                    // Hard-coded 2, because subject is the escaped form "\\*\\*", four characters
                    // long; subject.length() would cut too much.
                    item = "<strong>" +item.substring(2, item.length() - 2) + "</strong>";
                    DocMarkdown = DocMarkdown.replaceFirst(string,Matcher.quoteReplacement(item));
                }
                Log.e("RenderBetweenSameSigns_WebView","DocMarkdown  ↔"+DocMarkdown+"↔");
                break;

            case "\\*":
                while (matcher.find()){
                    String item = matcher.group(1);
                    item = "<em>"+item.substring(1, item.length() - 1) + "</em>";
                    DocMarkdown = DocMarkdown.replaceFirst(string,Matcher.quoteReplacement(item));
                }
                Log.e("RenderBetweenSameSigns_WebView","DocMarkdown  ↔"+DocMarkdown+"↔");
                break;

            case "\\*\\*\\*":
                while (matcher.find()){
                    String item = matcher.group(1);
                    // Cut by 3 asterisks for the same reason; the escaped subject is six
                    // characters long.
                    item = "<strong><em>"+ item.substring(3, item.length() - 3) + "</em></strong>";
                    DocMarkdown = DocMarkdown.replaceFirst(string,Matcher.quoteReplacement(item));
                }
                Log.e("RenderBetweenSameSigns_WebView","DocMarkdown  ↔"+DocMarkdown+"↔");
                break;

            case "~~":
                while (matcher.find()){
                    String item = matcher.group(1);
                    item = "<del>"+item.substring(subject.length(), item.length() - subject.length()) + "</del>";
                    DocMarkdown = DocMarkdown.replaceFirst(string,Matcher.quoteReplacement(item));
                }
                Log.e("RenderBetweenSameSigns_WebView","DocMarkdown  ↔"+DocMarkdown+"↔");
                break;

            case "_":
                while (matcher.find()){
                    String item = matcher.group(1);
                    item = "<em>"+item.substring(subject.length(), item.length() - subject.length()) + "</em>";
                    DocMarkdown = DocMarkdown.replaceFirst(string,Matcher.quoteReplacement(item));
                }
                Log.e("RenderBetweenSameSigns_WebView","DocMarkdown  ↔"+DocMarkdown+"↔");
                break;
            default:
        }
    }

    /**
     * Turns "\n" + subject + " text" lines into heading elements. The match includes the preceding
     * newline and the replacement does not, so the heading is appended to the previous line's
     * paragraph rather than getting one of its own.
     */
    void Convert_SingleSymbol(String subject) {
        // '.' stops at a line end, so only the rest of the line becomes the heading text.
        String string = "\n" + subject + " (.*)";
        Log.e("RenderBetweenSameSigns_WebView","string >"+string+"<");
        Pattern pattern = Pattern.compile(string);
        Matcher matcher = pattern.matcher(DocMarkdown);
        switch (subject){
            // 六个#的标题标签
            case "######":
                while (matcher.find()){
                    String item = matcher.group(1);
                    item = "<h6>" + item + "</h6>";
                    DocMarkdown = DocMarkdown.replaceFirst(string,Matcher.quoteReplacement(item));
                }
                Log.e("RenderBetweenSameSigns_WebView","DocMarkdown  ↔"+DocMarkdown+"↔");
                break;

            // 五个#的标题标签
            case "#####":
                while (matcher.find()){
                    String item = matcher.group(1);
                    item = "<h5>" + item + "</h5>";
                    DocMarkdown = DocMarkdown.replaceFirst(string,Matcher.quoteReplacement(item));
                }
                Log.e("RenderBetweenSameSigns_WebView","DocMarkdown  ↔"+DocMarkdown+"↔");
                break;

            // 四个#的标题标签
            case "####":
                while (matcher.find()){
                    String item = matcher.group(1);
                    item = "<h4>" + item + "</h4>";
                    DocMarkdown = DocMarkdown.replaceFirst(string,Matcher.quoteReplacement(item));
                }
                Log.e("RenderBetweenSameSigns_WebView","DocMarkdown  ↔"+DocMarkdown+"↔");
                break;

            // 三个#的标题标签
            case "###":
                while (matcher.find()){
                    String item = matcher.group(1);
                    item = "<h3>" + item + "</h3>";
                    DocMarkdown = DocMarkdown.replaceFirst(string,Matcher.quoteReplacement(item));
                }
                Log.e("RenderBetweenSameSigns_WebView","DocMarkdown  ↔"+DocMarkdown+"↔");
                break;

            // 两个#的标题标签
            case "##":
                while (matcher.find()){
                    String item = matcher.group(1);
                    item = "<h2>" + item + "</h2>";
                    DocMarkdown = DocMarkdown.replaceFirst(string,Matcher.quoteReplacement(item));
                }
                Log.e("RenderBetweenSameSigns_WebView","DocMarkdown  ↔"+DocMarkdown+"↔");
                break;

            // 一个#的标题标签
            case "#":
                while (matcher.find()){
                    String item = matcher.group(1);
                    item = "<h1>" + item+ "</h1>";
                    DocMarkdown = DocMarkdown.replaceFirst(string,Matcher.quoteReplacement(item));
                }
                Log.e("RenderBetweenSameSigns_WebView","DocMarkdown  ↔"+DocMarkdown+"↔");
                break;
            default:
        }
    }

    /**
     * Groups each run of consecutive "N. text" lines into one <ol>; the run must be followed by a
     * newline, which is consumed, so "\n1. a\n2. b\n" becomes "<ol><li>a</li><li>b</li></ol>". The
     * numbers are not checked for order and are dropped.
     */
    void Convert_OrderedList2() {
        // 有序列表
        Pattern pattern = Pattern.compile("((?:\n[0-9]+\\. .+)+\n)");
        Matcher matcher = pattern.matcher(DocMarkdown);
        String listItems;
        while (matcher.find()) {
            // 一次只找到一个
            listItems = "";
            // The inner matcher splits the run into items; each item's text is the rest of its
            // line.
            Pattern pattern2= Pattern.compile("\n[0-9]+\\. (.+)");
            Matcher matcher2 = pattern2.matcher(matcher.group(1));
            while (matcher2.find()) {
                listItems += "<li>" + matcher2.group(1) + "</li>";
            }
            DocMarkdown = DocMarkdown.replaceFirst("((?:\n[0-9]+\\. .+)+\n)", Matcher.quoteReplacement("<ol>" + listItems + "</ol>"));
        }
    }

    /**
     * Groups "- text" runs into one <ul> the same way as Convert_OrderedList2; a run with no
     * newline after it, as on the last line of the text, is left as it is.
     */
    void Convert_UnorderedList2() {
        // 无序列表
        Pattern pattern = Pattern.compile("((?:\n- .+)+\n)");
        Matcher matcher = pattern.matcher(DocMarkdown);
        String listItems;
        while (matcher.find()) {
            // 一次只找到一个
            listItems = "";
            Pattern pattern2= Pattern.compile("\n- (.+)");
            Matcher matcher2 = pattern2.matcher(matcher.group(1));
            while (matcher2.find()) {
                listItems += "<li>" + matcher2.group(1) + "</li>";
            }
            DocMarkdown = DocMarkdown.replaceFirst("((?:\n- .+)+\n)", Matcher.quoteReplacement("<ul>" + listItems + "</ul>"));
        }
    }

    /**
     * Turns task lines into checkbox inputs: "- [ ] " becomes unchecked and "- [x] " (lowercase x)
     * becomes checked, and both keep the line break before them, so each still becomes its own
     * paragraph.
     */
    void Convert_Checkbox() {
        String string = "\n- \\[ \\] (.*)";
        Log.e("RenderBetweenSameSigns_WebView","string >"+string+"<");
        Pattern pattern = Pattern.compile(string);
        Matcher matcher = pattern.matcher(DocMarkdown);
        while (matcher.find()){
            String item = matcher.group(1);
            // The match consumes the newline, so the replacement puts it back.
            item = "\n<input type=\"checkbox\" /> " + item;
            DocMarkdown = DocMarkdown.replaceFirst(string,Matcher.quoteReplacement(item));
        }

        // This pattern has no leading newline, so the newline before the marker is never consumed
        // and stays in place.
        String string2 = "- \\[x\\] (.*)";
        Log.e("RenderBetweenSameSigns_WebView","string >"+string2+"<");
        Pattern pattern2 = Pattern.compile(string2);
        Matcher matcher2 = pattern2.matcher(DocMarkdown);
        while (matcher2.find()){
            String item = matcher2.group(1);
            item = "<input type=\"checkbox\" checked=\"\" /> " + item;
            DocMarkdown = DocMarkdown.replaceFirst(string2,Matcher.quoteReplacement(item));
        }
    }

    /**
     * Replaces a fenced block "\n```\n...\n```\n" with a shaded <pre>. The lazy body spans lines
     * and stops at the first closing fence, so two blocks stay separate; the opening fence must be
     * followed directly by a newline.
     */
    void Convert_CodeBlock() {
        // 代码块样式自定义
        String string2 = "\n```\n((\\s|\\S)*?)\n```\n";
        Log.e("RenderBetweenSameSigns_WebView","string >"+string2+"<");
        Pattern pattern2 = Pattern.compile(string2);
        Matcher matcher2 = pattern2.matcher(DocMarkdown);
        String item,item2;
        while (matcher2.find()){
            item = matcher2.group(1);

            String string3 = "\n";
            Pattern pattern3 = Pattern.compile(string3);
            Matcher matcher3 = pattern3.matcher(item);
            // Each newline inside the body becomes "</span><br><span>", keeping lines as HTML
            // breaks and leaving no raw newline for the paragraph step; matcher3 counts the
            // newlines of the original body, one replaceFirst each.
            while (matcher3.find()){
                item = item.replaceFirst(string3,"</span><br><span>");
            }

            // white-space: normal collapses whitespace, so line breaks come only from the inserted
            // <br> elements.
            item2 = "<pre style=\"background-color: rgb(224, 213, 230); font-size: 100%; word-break: normal; white-space: normal; border-radius: 3px;\"><div style=\"padding-top: 8px; padding-bottom: 8px; padding-left: 8px; padding-right: 8px\"><span>" + item + "</span><br></div></pre>";
            DocMarkdown = DocMarkdown.replaceFirst(string2,Matcher.quoteReplacement(item2));
        }
    }

    /**
     * Converts "[text](url)" into an anchor; both parts need at least one character and are
     * matched lazily, so "[a](b) [c](d)" yields two links.
     */
    void Convert_link() {
        String string = "\\[(..*?)\\]\\((..*?)\\)";
        Log.e("RenderBetweenSameSigns_WebView","string >"+string+"<");
        Pattern pattern = Pattern.compile(string);
        Matcher matcher = pattern.matcher(DocMarkdown);
        while (matcher.find()){
            // Group 2 is the address and group 1 the visible text.
            String item = matcher.group(2);
            String item2 = matcher.group(1);
            item2 = "<a href=\"" + item + "\">" + item2 + "</a>";
            DocMarkdown = DocMarkdown.replaceFirst(string,Matcher.quoteReplacement(item2));
        }
    }

    /**
     * Each "\n> text" line becomes its own blockquote, so consecutive quote lines give stacked
     * blockquotes rather than one.
     */
    void Convert_Quote() {
        String string2 = "\n> (.*)";
        Log.e("RenderBetweenSameSigns_WebView","string >"+string2+"<");
        Pattern pattern2 = Pattern.compile(string2);
        Matcher matcher2 = pattern2.matcher(DocMarkdown);
        while (matcher2.find()){
            String item = matcher2.group(1);
            item = "<blockquote style=\"color: #6b6464; border-left: 0.25em solid #797474; background-color:rgb(241, 239, 239); margin-top: 0; word-wrap:break-word;\"><span style=\"padding-left: 5px;\">" + item + "</span></blockquote>";
            DocMarkdown = DocMarkdown.replaceFirst(string2,Matcher.quoteReplacement(item));
        }
    }

    /**
     * Converts two-column tables in two forms. The first has a header "a|b", a separator of dashes
     * around one pipe and body rows each ending in a newline; "\nItem|Qty\n---|---\npen|3\n" gives
     * header Item, Qty and one row pen, 3. The second needs outer pipes and exactly
     * "|:---:|:---:|" as separator, and centres every cell. The greedy groups split a line at its
     * last pipe into two cells.
     */
    void Convert_Table() {
        // 两列表格：无竖线边框
        String string3 = "\n(.*)\\|(.*)\n-+\\|-+(\n(?:.*\\|.*\n)*)";
        Log.e("RenderBetweenSameSigns_WebView","string >"+string3+"<");
        Pattern pattern3 = Pattern.compile(string3);
        Matcher matcher3 = pattern3.matcher(DocMarkdown);
        String item = "",item2 = "";
        while (matcher3.find()){
            item = "";
            // 表格内容
            String string2 = "\n(.*)\\|(.*)";
            Pattern pattern2 = Pattern.compile(string2);
            // Group 3 starts with the newline after the separator, so every body row is found
            // through the "\n" prefix of the inner pattern.
            Matcher matcher2 = pattern2.matcher(matcher3.group(3));
            while (matcher2.find()){
                item += "<tr><td>" + matcher2.group(1) + "</td><td>" + matcher2.group(2) + "</td></tr>";
            }
            // 表头
            item = "<table><thead><tr><th>" + matcher3.group(1) + "</th><th>" + matcher3.group(2) + "</th></tr></thead><tbody>" + item + "</tbody></table>";
            DocMarkdown = DocMarkdown.replaceFirst(string3, Matcher.quoteReplacement(item));
        }

        // 两列表格：带竖线边框、居中对齐
        String string4 = "\n\\|(.*)\\|(.*)\\|\n\\|:---:\\|:---:\\|(\n(?:\\|.*\\|.*\\|\n)*)";
        // A bordered table is left alone by the first pass because its separator line starts with
        // a pipe, not a dash.
        Log.e("RenderBetweenSameSigns_WebView","string >"+string4+"<");
        Pattern pattern4 = Pattern.compile(string4);
        Matcher matcher4 = pattern4.matcher(DocMarkdown);
        while (matcher4.find()){
            // 表格内容
            String string5 = "\n\\|(.*)\\|(.*)\\|";
            Pattern pattern5 = Pattern.compile(string5);
            Matcher matcher5 = pattern5.matcher(matcher4.group(3));
            item2 = "";
            while (matcher5.find()){
                item2 += "<tr><td align=\"center\">" + matcher5.group(1) + "</td><td align=\"center\">" + matcher5.group(2) + "</td></tr>";
            }
            // 表头
            item2 = "<table><thead><tr><th align=\"center\">" + matcher4.group(1) + "</th><th align=\"center\">" + matcher4.group(2) + "</th></tr></thead><tbody>" + item2 + "</tbody></table>";
            DocMarkdown = DocMarkdown.replaceFirst(string4, Matcher.quoteReplacement(item2));
        }
    }

    /**
     * Converts underline-style headings: a text line followed by a line of only "-" becomes <h2>
     * plus a rule, and one followed by only "=" becomes <h1> plus a rule. The newline after the
     * underline is consumed too. A table separator such as "---|---" does not match, because the
     * dashes must end the line.
     */
    void Convert_Title() {
        // 下划线式标题：文字下一行为 --- 或 ===
        String string = "\n(..*)\n-+\n";
        Log.e("RenderBetweenSameSigns_WebView","string >"+string+"<");
        Pattern pattern = Pattern.compile(string);
        Matcher matcher = pattern.matcher(DocMarkdown);
        String item;
        while (matcher.find()){
            item = matcher.group(1);
            item = "<h2>"+item+"</h2><hr/>";
            DocMarkdown = DocMarkdown.replaceFirst(string,Matcher.quoteReplacement(item));
        }

        string = "\n(..*)\n=+\n";
        Log.e("RenderBetweenSameSigns_WebView","string >"+string+"<");
        pattern = Pattern.compile(string);
        matcher = pattern.matcher(DocMarkdown);
        while (matcher.find()){
            item = matcher.group(1);
            item = "<h1>"+item+"</h1><hr/>";
            DocMarkdown = DocMarkdown.replaceFirst(string,Matcher.quoteReplacement(item));
        }
    }

    /**
     * Converts display formulas "$$\n...\n$$" into "<p>$...$</p>" for MathJax's inline delimiter.
     * Neither alternative in the body group matches a newline, so the formula must be one line
     * between the two "$$" lines.
     */
    void Convert_Formula() {
        String string;
        Pattern pattern;
        Matcher matcher;
        String item;
        // 公式渲染：$$...$$ 转成 MathJax 识别的 $...$

        string = "\\$\\$\n((.|\\\\)*?)\n\\$\\$";
        Log.e("RenderBetweenSameSigns_WebView_Convert_Formula","string >"+string+"<");
        pattern = Pattern.compile(string);
        matcher = pattern.matcher(DocMarkdown);
        String item2;
        // As in the other passes, the loop runs once per block found in the text as it was before
        // the loop.
        while (matcher.find()){
            Log.e("RenderBetweenSameSigns_WebView_Convert_Formula","matcher.group(1) >"+matcher.group(1)+"<");

            item = matcher.group(1);
            // 1. 新建一个临时字段a，先把其中的\换成占位符
            String a = item;

            // Regex for one literal backslash. Backslashes are first swapped for a placeholder one
            // at a time; doubling them directly would let the next replaceFirst hit a backslash it
            // had just inserted.
            String string2 = "\\\\";
            Pattern pattern2 = Pattern.compile(string2);
            Matcher matcher2 = pattern2.matcher(matcher.group(1));
            while (matcher2.find()) {
                item2 = a;
                a = item2.replaceFirst(string2,"Placeholder_Backslash_Placeholder");
            }

            // 2. 再把占位符换成转义后的\\，使其在replaceFirst的替换串中保留为\
            String string3 = "Placeholder_Backslash_Placeholder";
            Pattern pattern3 = Pattern.compile(string3);
            Matcher matcher3 = pattern3.matcher(a);
            while (matcher3.find()) {
                item2 = a;
                // Four backslashes in the Java source are two in the replacement string, which
                // replaceFirst writes as one; each placeholder therefore becomes two backslash
                // characters in a.
                a = item2.replaceFirst(string3,"\\\\\\\\");
            }

            Log.e("RenderBetweenSameSigns_WebView_Convert_Formula","a >"+a+"<");

            // 3. 生成p包裹的最终字符串（其中的$也转义，使其在替换串中保留为$）
            item2 =  a.replace("$", "\\$");
            // In this replacement each backslash pair in a yields one literal backslash, and each
            // "\$" produced on the line above yields one literal $. Body "\frac{a}{b}" is
            // "\\frac{a}{b}" in a and comes out as "<p>$\frac{a}{b}$</p>" followed by a newline.
            DocMarkdown = DocMarkdown.replaceFirst("\\$\\$\n((.|\\\\)*?)\n\\$\\$","<p>\\$"+item2+"\\$</p>\n");
        }
    }
}
