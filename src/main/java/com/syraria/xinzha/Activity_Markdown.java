/*
 * Edits one stored markdown document. onCreate reads the document index from the launching intent
 * and loads its text from Database into the EditText. Three watchers are registered on that
 * EditText: one keeps undo and redo snapshot lists, one re-renders markdown syntax as spans after
 * every change, and one writes each change back to Database. Toolbar keys and two full-screen
 * popup pages splice snippets over the current selection through the same EditText, so every
 * insert passes through all three watchers. A toggled popup exports or shares the text as a file
 * under the app's external files directory.
 */
package com.syraria.xinzha;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.QuoteSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.tencent.mmkv.MMKV;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class Activity_Markdown extends AppCompatActivity {

    /**
     * Intent extra key holding the document's index in Database. receive_id reads it and falls
     * back to 0 when the extra is absent.
     */
    static final String position_clickeditem_recyclerview_collection="position_clickeditem_recyclerview_collection";
    /**
     * Extra keys used when opening Activity_WebView: this one carries the editor's current text
     * and FileName carries the stored document title.
     */
    static final String PreviewOfCurrentContent = "PreviewOfCurrentContent";
    static final String FileName = "FileName";
    public static String getMimeType(File file) {
        String suffix = getSuffix(file);
        if (suffix == null) {
            return "file/*";
        }
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix);
        if (type != null && !type.isEmpty()) {
            return type;
        }
        return "file/*";
    }
    /**
     * 获取文件后缀名
     *
     * @param file
     * @return 例如：jpg
     */
    private static String getSuffix(File file) {
        // A null or missing file, a directory, an empty name or a name ending in a dot all give
        // null, which makes getMimeType fall back. Existence is checked, so the file has to be
        // written before its type is asked for.
        if (file == null || !file.exists() || file.isDirectory()) {
            return null;
        }
        String fileName = file.getName();
        if (fileName.equals("") || fileName.endsWith(".")) {
            return null;
        }
        // Takes everything after the last dot, so "a.tar.gz" gives "gz" and ".md" gives "md". A
        // name without any dot gives null.
        int index = fileName.lastIndexOf(".");
        if (index != -1) {
            // Lower-casing with Locale.US turns "MD" into "md" whatever the device language is,
            // which keeps the lookup key in the lower-case form MimeTypeMap uses.
            return fileName.substring(index + 1).toLowerCase(Locale.US);
        } else {
            return null;
        }
    }

    /**
     * Both storage permissions are requested together by verifyStoragePermissions, although it
     * only checks the write one before asking.
     */
    private final String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Token inserted by the first quick key; that key's handler is the only place that sets it.
     */
    String KeyChar;
    /**
     * Selection end and text length captured by the render watcher's beforeTextChanged. Its
     * afterTextChanged combines them with the new length to put the caret back after the text is
     * replaced.
     */
    int SelectionPosition_beforeTextChanged;
    int lastLength_RenderBetweenSameSigns;

    ImageView md_return_to_main;
    private EditText editText;
    public Date OpenDocTime;

    /**
     * Undo stack of whole-text snapshots, each with a caret position. The undo watcher compares
     * every new text with its top entry. It starts with one empty entry that undo never pops,
     * because an undo step only runs while more than one entry remains.
     */
    List<Bean_Edit_Withdraw> list_Edit_Withdraw;
    /**
     * Redo stack: undo moves the top undo snapshot here, and redo moves it back onto the undo
     * stack before showing it.
     */
    List<Bean_Edit_DoItAgain> list_Edit_DoItAgain;
    /**
     * Set by an undo step just before it rewrites the editor, so the undo watcher treats the
     * restored text as an undo and not as a new edit. The watcher clears it again when it sees
     * that change.
     */
    Boolean flag_btn_md_withdraw = false;
    /**
     * One Timer shared by the undo and redo buttons. It is cancelled and replaced on every
     * release, because a cancelled Timer cannot schedule tasks again.
     */
    Timer timer = new Timer();
    /**
     * Repeating tasks that run every 50 ms while their button is held. Each is replaced by a fresh
     * instance after release, because a TimerTask can be scheduled only once.
     */
    TimerTask timerTask_Withdraw;
    TimerTask timerTask_DoItAgain;

    int information_markdownDocuments_size;
    ArrayList<XinZhaMarkdownElement> XinZhaMarkdownTable;

    /**
     * Scratch buffer for the snapshot log lines; each log call rebuilds it from scratch.
     */
    String AllTheListItems;

    /**
     * Document title passed unchanged into every save. It is set when the document is loaded and
     * never edited in this activity.
     */
    private String outcome_EditView_AskFileName;
    /**
     * Copy of the editor text taken just before each save.
     */
    private String Content_Markdown_Review;
    /**
     * Index of the document in Database's list. It starts as the intent extra and is replaced by
     * the last index once ContentMarkdownReview has moved the document.
     */
    private int id_getFromCollection;

    /**
     * Current popup for each markboard page. A new PopupWindow is created every time a page is
     * shown, and these fields always point at the latest one.
     */
    PopupWindow popupWindow_MarkboardPage1;
    PopupWindow popupWindow_MarkboardPage2;


    /**
     * Rebuilt from plain text on every change. Each Render pass adds spans to it, and then it is
     * set back into the editor.
     */
    SpannableString spannableString;
    /**
     * Scratch string shared by every insert handler: it holds the whole text with the current
     * selection replaced by a snippet.
     */
    String s_btn_LiteMarkboard;
    /**
     * Horizontal offset that centres a popup under the output button. It is recomputed before each
     * show because the popups differ in width.
     */
    int xPos;
    ImageView btn_Output;
    /**
     * The export/share menu popup, inflated once in btn_ShareAndExport. Its content view also
     * holds the Share and Export entries, and view_key_btn_Output keeps the clicked button as the
     * anchor for every output popup.
     */
    PopupWindow PopupWindow_ExportAndShare;
    View view_key_btn_Output;
    View view_PopupWindow_ExportAndShare;

    void 光标放到第一行末尾(){
        // Moves the caret to offset 0 of the editor.
        EditText editText = findViewById(R.id.EditText_Markdown);
        editText.setSelection(0);
    }

    void 检测是否暗黑模式(){
        Log.e("检测是否暗黑模式", "检测器已启动");
        // The activity's current configuration tells whether the system is dark. The decision below
        // uses AppCompatDelegate's default night mode, and the system's when that follows it.
        Configuration configuration = getResources().getConfiguration();
        // Masking uiMode keeps only the night bits, so the value is UI_MODE_NIGHT_YES,
        // UI_MODE_NIGHT_NO or undefined.
        int currentNightMode = configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        Log.e("检测是否暗黑模式_currentNightMode",String.valueOf(currentNightMode));
        int currentNightMode_AppCompatDelegate = AppCompatDelegate.getDefaultNightMode();
        Log.e("检测是否暗黑模式_currentNightMode_AppCompatDelegate",String.valueOf(currentNightMode_AppCompatDelegate));
        if (currentNightMode_AppCompatDelegate == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM && currentNightMode == Configuration.UI_MODE_NIGHT_YES) {
            currentNightMode_AppCompatDelegate = AppCompatDelegate.MODE_NIGHT_YES;
        }
        Window window = getWindow();

        // Only yes and no modes change the bar; any other default mode, and following a light
        // system, keep what mSetStatusBar set.
        switch (currentNightMode_AppCompatDelegate) {
            // setSystemUiVisibility replaces the whole flag set. Here the light-status-bar flag
            // makes the icons dark over the white bar.
            case AppCompatDelegate.MODE_NIGHT_NO:
                //黑色
                window.setStatusBarColor(getColor(R.color.white_FFFFFF));
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                break;
            // Setting only LAYOUT_STABLE clears the light-status-bar flag that mSetStatusBar set,
            // so the icons turn light over the black bar.
            case AppCompatDelegate.MODE_NIGHT_YES:
                //白色
                window.setStatusBarColor(getColor(R.color.black_000000));
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                break;
        }
    }

    void setOverScroll(){
        // Adds the library's bounce-style over-scroll to the ScrollView that holds the editor.
        ScrollView scrollView = findViewById(R.id.ScrollView_编辑文档);

        //设置全局OverScroll
        OverScrollDecoratorHelper.setUpOverScroll(scrollView);
    }

    /**
     * Read mode hides this icon and the quick-key bar, shows the exit icon and disables the editor
     * so it cannot be typed into. Sign_ExitReadMode reverses each step, and the two icons take
     * turns being visible.
     */
    void Sign_ReadMode(){
        ImageView Sign_ReadMode = findViewById(R.id.Sign_ReadMode);
        ImageView Sign_ExitReadMode = findViewById(R.id.Sign_ExitReadMode);
        EditText EditText_Markdown = findViewById(R.id.EditText_Markdown);
        CardView LiteMarkboard = findViewById(R.id.LiteMarkboard);

        Sign_ReadMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sign_ReadMode.setVisibility(View.GONE);
                Sign_ExitReadMode.setVisibility(View.VISIBLE);
                LiteMarkboard.setVisibility(View.GONE);
                EditText_Markdown.setEnabled(false);
                Toast.makeText(Activity_Markdown.this,"阅读模式",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Reverses every change Sign_ReadMode made and re-enables editing, so the quick-key bar and
     * the editor come back together.
     */
    void Sign_ExitReadMode(){
        ImageView Sign_ExitReadMode = findViewById(R.id.Sign_ExitReadMode);
        ImageView Sign_ReadMode = findViewById(R.id.Sign_ReadMode);
        EditText EditText_Markdown = findViewById(R.id.EditText_Markdown);
        CardView LiteMarkboard = findViewById(R.id.LiteMarkboard);

        Sign_ExitReadMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sign_ExitReadMode.setVisibility(View.GONE);
                Sign_ReadMode.setVisibility(View.VISIBLE);
                LiteMarkboard.setVisibility(View.VISIBLE);
                EditText_Markdown.setEnabled(true);
                Toast.makeText(Activity_Markdown.this,"退出阅读模式",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Share sub-popup and its view. popupPopupWindowShare rebuilds both each time the output menu
     * opens.
     */
    View viewPopupWindowShare;
    PopupWindow PopupWindowShare;
    /**
     * Inflates a fresh share popup and wires the Share entry of the output menu to replace the
     * menu with it. view_PopupWindow_ExportAndShare and PopupWindow_ExportAndShare must already
     * exist; btn_ShareAndExport creates them before any path that calls this.
     */
    void popupPopupWindowShare(){
        viewPopupWindowShare = getLayoutInflater().inflate(
                R.layout.layout_popupwindow_share, null
        );
        PopupWindowShare = new PopupWindow(viewPopupWindowShare, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );

        // Setting the listener on each call replaces the previous one, so a click always shows the
        // popup built most recently.
        LinearLayout btn_Share = view_PopupWindow_ExportAndShare.findViewById(R.id.PopupWindowBtn_Share);
        btn_Share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupWindow_ExportAndShare.dismiss();

                //显示PopupWindow
                viewPopupWindowShare.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                // Centres the popup under the button. A 100 px button and a 240 px popup give 50 -
                // 120 = -70, so the popup shifts 70 px left; the 30 passed to showAsDropDown drops
                // it 30 px below the anchor.
                xPos = view_key_btn_Output.getWidth()/2
                        - PopupWindowShare.getContentView().getMeasuredWidth()/2;
                Log.e("popupPopupWindowShare()","view_key_btn_Output.getWidth() == "+view_key_btn_Output.getWidth());
                Log.e("popupPopupWindowShare()","PopupWindowShare.getContentView().getMeasuredWidth() == "+PopupWindowShare.getContentView().getMeasuredWidth());
                Log.e("popupPopupWindowShare()","xPos == "+xPos);
                PopupWindowShare.showAsDropDown(view_key_btn_Output, xPos, 30);

                // Return hides this popup and shows the output menu again, re-measured and centred
                // by its own width.
                RelativeLayout PopupWindowShareBtn_Return = viewPopupWindowShare.findViewById(R.id.PopupWindowShareBtn_Return);
                PopupWindowShareBtn_Return.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopupWindowShare.dismiss();

                        view_PopupWindow_ExportAndShare.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                        xPos = view_key_btn_Output.getWidth()/2
                                - PopupWindow_ExportAndShare.getContentView().getMeasuredWidth()/2;
                        PopupWindow_ExportAndShare.showAsDropDown(view_key_btn_Output, xPos, 30);
                    }
                });

                RelativeLayout PopupWindowShareBtn_More = viewPopupWindowShare.findViewById(R.id.PopupWindowShareBtn_More);
                PopupWindowShareBtn_More.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sharing is offered only above API 28 (Android 9); older systems get a
                        // toast instead.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                            try {
                                // An IOException from writing the file is caught here and turned
                                // into a failure toast.
                                shareFile(Activity_Markdown.文件分享至更多);
                            } catch (IOException e) {
                                e.printStackTrace();
                                Toast.makeText(Activity_Markdown.this, "分享失败", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(
                                    Activity_Markdown.this,
                                    "对设备操作系统内核等级≤Android 9的用户，此功能暂不开放\n\n（注：EMUI 9内核为Android 9）"
                                    , Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Writes the editor text to a new timestamped .md file, wraps it in a content URI from
     * FileProvider and sends it with ACTION_SEND.
     */
    void shareFile(String 文件分享位置)throws IOException{
        File file = new File(
                Output_Format_Share_Android11Sandbox_CompatibleWithEMUI9(
                        ".md", "心朝文件分享_" + getCurrentDateTime()
                )
        );
        String Authority_fileProvider = getPackageName() + ".fileprovider";//此处的Stirng是读取AndroidManifest中的provider项
        // getUriForFile throws an IllegalArgumentException unless the file lies under a path that
        // the provider for this authority is configured to serve.
        Uri uri = FileProvider.getUriForFile(getApplicationContext(), Authority_fileProvider, file);
        Log.e("shareFile", "Uri >" + uri + "<");

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);//流数据导入
        // The type comes from the file's extension, so the ".md" suffix given above decides it.
        intent.setType(getMimeType(file));//设置分享内容的类型
        // NEW_TASK lets the receiving activity start in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//设置intent的Flag
        intent.addCategory(Intent.CATEGORY_DEFAULT);//设置intent的种类
        // No branch changes the intent, so all three target values end in the same send.
        switch (文件分享位置){
            case 文件分享至QQ:
                break;
            case 文件分享至微信:
                break;
            case 文件分享至更多:
        }
        startActivity(intent);
    }
    /**
     * Local time formatted to the second with the default time zone and locale. Two shares within
     * the same second get the same name, and the second write replaces the first file.
     */
    String getCurrentDateTime() {
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        return dateFormat.format(date);
    }
    /**
     * Target values for shareFile, compared by the switch there.
     */
    static final String 文件分享至QQ = "文件分享至QQ";
    static final String 文件分享至微信 = "文件分享至微信";
    static final String 文件分享至更多 = "文件分享至更多";

    View viewPopupWindowExport;
    PopupWindow PopupWindowExport;
    /**
     * Works like popupPopupWindowShare, but its entries export the text as .md or .txt. The file
     * name is "心朝导出_" followed by the document title read from Database at click time.
     */
    void popupPopupWindowExport(){
        viewPopupWindowExport = getLayoutInflater().inflate(
                R.layout.layout_popupwindow_export, null
        );
        PopupWindowExport = new PopupWindow(viewPopupWindowExport, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );

        LinearLayout btn_Export = view_PopupWindow_ExportAndShare.findViewById(R.id.PopupWindowBtn_Export);
        btn_Export.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupWindow_ExportAndShare.dismiss();

                //显示PopupWindow
                viewPopupWindowExport.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                xPos = view_key_btn_Output.getWidth()/2
                        - PopupWindowExport.getContentView().getMeasuredWidth()/2;
                PopupWindowExport.showAsDropDown(view_key_btn_Output, xPos, 30);

                RelativeLayout PopupWindowExportBtn_Return = viewPopupWindowExport.findViewById(R.id.PopupWindowExportBtn_Return);
                PopupWindowExportBtn_Return.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopupWindowExport.dismiss();

                        view_PopupWindow_ExportAndShare.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                        xPos = view_key_btn_Output.getWidth()/2
                                - PopupWindow_ExportAndShare.getContentView().getMeasuredWidth()/2;
                        PopupWindow_ExportAndShare.showAsDropDown(view_key_btn_Output, xPos, 30);
                    }
                });

                RelativeLayout PopupWindowBtn_Export_Markdown = viewPopupWindowExport.findViewById(R.id.PopupWindowBtn_Export_Markdown);
                PopupWindowBtn_Export_Markdown.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("popupPopupWindowExport","【预启动】Output_Format__Sandbox");
                        try {
                            // The title is read from Database when the button is clicked, so the
                            // name follows the stored title. A failed write shows a toast instead
                            // of reaching the user as a crash.
                            String FileName = "心朝导出_" + new Database().GetDBItem(id_getFromCollection).getDocTitle();
                            Output_Format_Android11Sandbox_CompatibleWithEMUI9(".md", FileName);
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(Activity_Markdown.this, "导出失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                RelativeLayout PopupWindowBtn_Share_TXT = viewPopupWindowExport.findViewById(R.id.PopupWindowBtn_Share_TXT);
                PopupWindowBtn_Share_TXT.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("popupPopupWindowExport","【预启动】Output_Format__Sandbox");
                        try {
                            String FileName = "心朝导出_" + new Database().GetDBItem(id_getFromCollection).getDocTitle();
                            // The same text is written with a .txt suffix into its own export_txt
                            // folder, so the .md and .txt copies never collide.
                            Output_Format_Android11Sandbox_CompatibleWithEMUI9(".txt", FileName);
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(Activity_Markdown.this, "导出失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });

    }

    /**
     * Flipped on every back key event; dispatchKeyEvent uses it so that one press navigates once.
     */
    boolean single_onBackPressed = true;
    /**
     * Default status bar: the colour resource with dark icons. 检测是否暗黑模式 runs later in onCreate and
     * overrides both when a yes or no night mode applies.
     */
    void mSetStatusBar() {
        Window window = getWindow();
        window.setStatusBarColor(getColor(R.color.white_FFFFFF___black_000000));
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public void verifyStoragePermissions(Activity activity) {
        // Requests both storage permissions with request code 1 when the write permission is not
        // granted; nothing is requested when it is.
        if (ActivityCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, 1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters. receive_id must set the index before ContentMarkdownReview reads the
        // document, and the undo and render watchers are registered before the text is loaded, so
        // the loaded text is rendered and becomes the first real undo entry. IfEditTextChanged is
        // registered after loading, so opening a document does not trigger the per-change save.
        super.onCreate(savedInstanceState);
        // MMKV must be initialised before any MMKV instance is used.
        MMKV.initialize(this);
        // 接受id & 展示内容 (Content_Markdown_Review)
        receive_id();
        // setContentView must come before every findViewById in the calls that follow.
        setContentView(R.layout.activity_markdown_origin);
        mSetStatusBar();
        ActionBarOff();
        btn_LiteMarkboard();
        // Registers the undo watcher first, so on each change it runs before the render watcher
        // added by save_Markdown_visibility.
        btn_md_withdraw();
        save_Markdown_visibility();
        ContentMarkdownReview();
        IfEditTextChanged();
        md_return_to_main();
        btn_preview_markdown2html();
        btn_ShareAndExport();
        btn_popupWindow_MarkboardPage1();
        Sign_ReadMode();
        Sign_ExitReadMode();
        setOverScroll();
        // Runs last so that its status bar choice replaces the one mSetStatusBar made.
        检测是否暗黑模式();
    }


    /**
     * Sets up undo and redo. A TextWatcher records each distinct text as a snapshot, and holding
     * either button repeats one step every 50 ms through the shared Timer until the finger lifts.
     */
    void btn_md_withdraw() {
        EditText EditText_Markdown = findViewById(R.id.EditText_Markdown);
        ImageView btn_md_withdraw = findViewById(R.id.btn_md_withdraw);
        btn_md_withdraw.setVisibility(View.GONE);
        ImageView btn_md_doitagain = findViewById(R.id.btn_md_doitagain);
        btn_md_doitagain.setVisibility(View.GONE);


        Bean_Edit_Withdraw bean_edit_withdraw;
        list_Edit_Withdraw = new ArrayList<>();
        list_Edit_DoItAgain = new ArrayList<>();

        // The stack starts with an empty-text entry. Undo stops when only one entry is left, so
        // this base entry is never popped, and loading a non-empty document makes the stack two
        // entries deep.
        bean_edit_withdraw = new Bean_Edit_Withdraw();
        bean_edit_withdraw.setName("");
        bean_edit_withdraw.setCursorPosition(0);
        list_Edit_Withdraw.add(bean_edit_withdraw);
        Log.e("btn_md_withdraw_\"\"","list.size()>"+list_Edit_Withdraw.size()+"<");



        EditText_Markdown.addTextChangedListener(new TextWatcher() {
            //editable文本改变后
            @Override
            public void afterTextChanged(Editable editable) {
                // An empty stack simply takes the new text with the current caret.
                if (list_Edit_Withdraw.size() == 0) {
                    Bean_Edit_Withdraw bean_edit_withdraw = new Bean_Edit_Withdraw();
                    bean_edit_withdraw.setName(editable.toString());
                    bean_edit_withdraw.setCursorPosition(EditText_Markdown.getSelectionStart());
                    list_Edit_Withdraw.add(bean_edit_withdraw);
                } else if (!(list_Edit_Withdraw.get(list_Edit_Withdraw.size() - 1).getName().equals(editable.toString())) && !(flag_btn_md_withdraw)) {
                    // With no redo entries, every new text is recorded.
                    if (list_Edit_DoItAgain.size() == 0) {
                        Bean_Edit_Withdraw bean_edit_withdraw = new Bean_Edit_Withdraw();
                        bean_edit_withdraw.setName(editable.toString());
                        bean_edit_withdraw.setCursorPosition(EditText_Markdown.getSelectionStart());
                        list_Edit_Withdraw.add(bean_edit_withdraw);
                    } else if (!(list_Edit_DoItAgain.get(list_Edit_DoItAgain.size() - 1).getName().equals(editable.toString()))) {
                        Bean_Edit_Withdraw bean_edit_withdraw = new Bean_Edit_Withdraw();
                        bean_edit_withdraw.setName(editable.toString());
                        bean_edit_withdraw.setCursorPosition(EditText_Markdown.getSelectionStart());
                        list_Edit_Withdraw.add(bean_edit_withdraw);
                    }
                } else if (flag_btn_md_withdraw) {
                    flag_btn_md_withdraw = false;
                }
                // Undo is shown only when there is more than the base entry; redo is shown when at
                // least one entry is waiting.
                btn_md_withdraw.setVisibility(list_Edit_Withdraw.size() <= 1 ? View.GONE : View.VISIBLE);
                btn_md_doitagain.setVisibility(list_Edit_DoItAgain.size() <= 0 ? View.GONE : View.VISIBLE);
                showAllTheListItems_Bean_Edit_Withdraw(list_Edit_Withdraw);
                showAllTheListItems_Bean_Edit_DoItAgain(list_Edit_DoItAgain);
            }

            @Override//编辑框的文本改变前
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                //监听文本框改变之前会执行的操作
            }

            @Override//编辑框的文本改变的时候
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                //监听文本框改变时会执行的操作
            }
        });

        // One undo step, run on the UI thread. It moves the top snapshot to the redo stack and
        // then shows the text and caret of the new top. Example: stack ["", "a", "ab"] becomes
        // ["", "a"], "ab" goes to the redo stack and the editor shows "a".
        timerTask_Withdraw = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (list_Edit_Withdraw.size() > 1) {
                            // Set before setText so the watcher treats the restored text as an
                            // undo, not as a new edit.
                            flag_btn_md_withdraw = true;
                            Bean_Edit_DoItAgain bean_edit_doitagain = new Bean_Edit_DoItAgain();
                            bean_edit_doitagain.setName(list_Edit_Withdraw.get(list_Edit_Withdraw.size() - 1).getName());
                            bean_edit_doitagain.setCursorPosition(list_Edit_Withdraw.get(list_Edit_Withdraw.size()-1).getCursorPosition());
                            list_Edit_DoItAgain.add(bean_edit_doitagain);
                            list_Edit_Withdraw.remove(list_Edit_Withdraw.size() - 1);
                            EditText_Markdown.setText(list_Edit_Withdraw.get(list_Edit_Withdraw.size() - 1).getName());
                            // Restoring the snapshot's caret after setText overrides the position
                            // that the render watcher computed during that setText.
                            EditText_Markdown.setSelection(list_Edit_Withdraw.get(list_Edit_Withdraw.size()-1).getCursorPosition());
                        } else {
                            btn_md_withdraw.setVisibility(View.GONE);
                        }
                    }
                });
            }
        };
        // Returning false leaves the event to the view. ACTION_DOWN starts the repeating task with
        // no delay, so a tap performs one step and a long press keeps undoing until release.
        btn_md_withdraw.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Log.e("btn_md_withdraw.setOnTouchListener","MotionEvent.ACTION_DOWN");
                    timer.scheduleAtFixedRate(timerTask_Withdraw, 0, 50);
                }
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    Log.e("btn_md_withdraw.setOnTouchListener","MotionEvent.ACTION_UP");
                    // Cancels the task, builds a fresh one for the next press and replaces the
                    // Timer, because neither a cancelled task nor a cancelled Timer can be
                    // scheduled again.
                    timerTask_Withdraw.cancel();
                    timerTask_Withdraw = new TimerTask() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (list_Edit_Withdraw.size() > 1) {
                                        flag_btn_md_withdraw = true;
                                        Bean_Edit_DoItAgain bean_edit_doitagain = new Bean_Edit_DoItAgain();
                                        bean_edit_doitagain.setName(list_Edit_Withdraw.get(list_Edit_Withdraw.size() - 1).getName());
                                        bean_edit_doitagain.setCursorPosition(list_Edit_Withdraw.get(list_Edit_Withdraw.size()-1).getCursorPosition());
                                        list_Edit_DoItAgain.add(bean_edit_doitagain);
                                        list_Edit_Withdraw.remove(list_Edit_Withdraw.size() - 1);
                                        EditText_Markdown.setText(list_Edit_Withdraw.get(list_Edit_Withdraw.size() - 1).getName());
                                        EditText_Markdown.setSelection(list_Edit_Withdraw.get(list_Edit_Withdraw.size()-1).getCursorPosition());
                                    } else {
                                        btn_md_withdraw.setVisibility(View.GONE);
                                    }
                                }
                            });
                        }
                    };
                    timer.cancel();
                    timer = new Timer();
                }
                return false;
            }
        });

        // One redo step. The top redo snapshot is pushed back onto the undo stack before setText,
        // so the undo watcher finds the text equal to its top and records nothing; then the
        // snapshot is popped from the redo stack.
        timerTask_DoItAgain = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (list_Edit_DoItAgain.size() > 0) {
                            Bean_Edit_Withdraw bean_edit_withdraw = new Bean_Edit_Withdraw();
                            bean_edit_withdraw.setName(list_Edit_DoItAgain.get(list_Edit_DoItAgain.size() - 1).getName());
                            bean_edit_withdraw.setCursorPosition(list_Edit_DoItAgain.get(list_Edit_DoItAgain.size() - 1).getCursorPosition());
                            list_Edit_Withdraw.add(bean_edit_withdraw);
                            EditText_Markdown.setText(list_Edit_DoItAgain.get(list_Edit_DoItAgain.size() - 1).getName());
                            EditText_Markdown.setSelection(list_Edit_DoItAgain.get(list_Edit_DoItAgain.size() - 1).getCursorPosition());
                            list_Edit_DoItAgain.remove(list_Edit_DoItAgain.size() - 1);
                            btn_md_doitagain.setVisibility(list_Edit_DoItAgain.size() > 0 ? View.VISIBLE : View.GONE);
                        } else {
                            btn_md_doitagain.setVisibility(View.GONE);
                        }
                    }
                });
            }
        };
        btn_md_doitagain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Scheduling on the shared Timer, which the release handlers of both buttons
                    // cancel and replace.
                    timer.scheduleAtFixedRate(timerTask_DoItAgain, 0, 50);
                }
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // Cancelling the Timer also stops the scheduled redo task. The task object is
                    // replaced because it cannot be scheduled twice.
                    timer.cancel();
                    timer = new Timer();

                    timerTask_DoItAgain = new TimerTask() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (list_Edit_DoItAgain.size() > 0) {
                                        Bean_Edit_Withdraw bean_edit_withdraw = new Bean_Edit_Withdraw();
                                        bean_edit_withdraw.setName(list_Edit_DoItAgain.get(list_Edit_DoItAgain.size() - 1).getName());
                                        bean_edit_withdraw.setCursorPosition(list_Edit_DoItAgain.get(list_Edit_DoItAgain.size() - 1).getCursorPosition());
                                        list_Edit_Withdraw.add(bean_edit_withdraw);
                                        EditText_Markdown.setText(list_Edit_DoItAgain.get(list_Edit_DoItAgain.size() - 1).getName());
                                        EditText_Markdown.setSelection(list_Edit_DoItAgain.get(list_Edit_DoItAgain.size() - 1).getCursorPosition());
                                        list_Edit_DoItAgain.remove(list_Edit_DoItAgain.size() - 1);
                                        btn_md_doitagain.setVisibility(list_Edit_DoItAgain.size() > 0 ? View.VISIBLE : View.GONE);
                                    } else {
                                        btn_md_doitagain.setVisibility(View.GONE);
                                    }
                                }
                            });
                        }
                    };
                }

                return false;
            }
        });


    }

    /**
     * Logs every undo snapshot text between ">>>" and "<<<" lines, one per line, oldest first.
     */
    void showAllTheListItems_Bean_Edit_Withdraw(List<Bean_Edit_Withdraw> list) {
        AllTheListItems = "";
        for (int i = 0; i <= list.size() - 1; ++i) {
            AllTheListItems += list.get(i).getName() + '\n';
        }
        AllTheListItems = '\n' + ">>>" + '\n' + AllTheListItems + "<<<" + '\n';
        Log.i("showAllTheListItems_Bean_Edit_Withdraw", AllTheListItems);
    }

    /**
     * Logs the redo stack in the same layout.
     */
    void showAllTheListItems_Bean_Edit_DoItAgain(List<Bean_Edit_DoItAgain> list) {
        AllTheListItems = "";
        for (int i = 0; i <= list.size() - 1; ++i) {
            AllTheListItems += list.get(i).getName() + '\n';
        }
        AllTheListItems = '\n' + ">>>" + '\n' + AllTheListItems + "<<<" + '\n';
        Log.i("showAllTheListItems_Bean_Edit_DoItAgain", AllTheListItems);
    }

    /**
     * Lets taps fall through a full-screen popup. Touches that the helper maps to a view inside
     * the popup content go to that content and are consumed. All others are shifted into screen
     * coordinates and passed to the activity, so the editor underneath still reacts.
     */
    void PopupWindow点击透传其下层控件(PopupWindow popupWindow, View viewOfPopupWindow){
        popupWindow.setTouchInterceptor((v, event) -> {
            View touchedView = PopupWindowClickThroughUtils.getViewTouchedByEvent(viewOfPopupWindow, event);

            if (touchedView != null) {
                viewOfPopupWindow.dispatchTouchEvent(event);
                return true;
            } else {
                int[] locationInWindow = new int[2];
                viewOfPopupWindow.getLocationOnScreen(locationInWindow);
                // Event coordinates are relative to the popup; adding its screen position converts
                // them. Example: a touch at (40, 10) in a popup placed at (0, 300) becomes (40,
                // 310).
                event.offsetLocation(locationInWindow[0], locationInWindow[1]);
                dispatchTouchEvent(event);
                // false lets the popup's own handling continue after the activity has seen the
                // event.
                return false;
            }
        });
    }

    /**
     * Opens the first markboard page as a full-screen popup below the clicked button. The page
     * view is inflated once and reused, while a new PopupWindow and new listeners are made on
     * every opening. The quick-key bar and the read-mode icon stay hidden until a dismiss button
     * restores them.
     */
    public void btn_popupWindow_MarkboardPage1() {
        EditText EditText_Markdown = findViewById(R.id.EditText_Markdown);
        ImageView Sign_ReadMode = findViewById(R.id.Sign_ReadMode);
        CardView LiteMarkboard = findViewById(R.id.LiteMarkboard);
        // Inflated once here, so the shown or hidden state of its sub-menu cards carries over from
        // one opening to the next.
        View view_MarkboardPage1 = getLayoutInflater().inflate(R.layout.layout_markboard_page1, null);

        CardView btn_popupWindow_MarkboardPage1 = findViewById(R.id.btn_popupWindow_MarkboardPage1);
        btn_popupWindow_MarkboardPage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view_key) {
                Sign_ReadMode.setVisibility(View.GONE);
                LiteMarkboard.setVisibility(View.GONE);

                popupWindow_MarkboardPage1 = new PopupWindow(view_MarkboardPage1, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                popupWindow_MarkboardPage1.showAsDropDown(view_key);

                PopupWindow点击透传其下层控件(popupWindow_MarkboardPage1, view_MarkboardPage1);

                TextView btn_H1_BottomLine = view_MarkboardPage1.findViewById(R.id.H1_BottomLine);
                // setFlags replaces all paint flags with the underline flag, drawing these two
                // labels underlined.
                btn_H1_BottomLine.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                TextView btn_H2_BottomLine = view_MarkboardPage1.findViewById(R.id.H2_BottomLine);
                btn_H2_BottomLine.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

                ImageView GridBtn_Title_Bottomline = view_MarkboardPage1.findViewById(R.id.GridBtn_Title_Bottomline);
                // This button and GridBtn_Title switch between the two heading sub-menus, showing
                // one card and hiding the other.
                GridBtn_Title_Bottomline.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CardView CardView_Title_BottomLine = view_MarkboardPage1.findViewById(R.id.CardView_Title_BottomLine);
                        CardView CardView_Title = view_MarkboardPage1.findViewById(R.id.CardView_Title);
                        CardView_Title_BottomLine.setVisibility(View.VISIBLE);
                        CardView_Title.setVisibility(View.GONE);
                    }
                });
                btn_H1_BottomLine.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each snippet handler replaces the selection [start, end) with its
                        // snippet. Example: "ab" with the caret at 1 becomes "a" +
                        // "\n此处替换为所需文字\n===\n" + "b". Render_TitleByEqualsSign styles a line
                        // underlined by === as a level-one heading.
                        s_btn_LiteMarkboard = EditText_Markdown.getText().toString();
                        s_btn_LiteMarkboard = s_btn_LiteMarkboard.substring(0, EditText_Markdown.getSelectionStart()) + "\n" + "此处替换为所需文字" + "\n===\n" + s_btn_LiteMarkboard.substring(EditText_Markdown.getSelectionEnd());
                        EditText_Markdown.setText(s_btn_LiteMarkboard);
                        // setText runs all watchers before returning. By now the undo watcher has
                        // pushed the new text and the render watcher has placed the caret, so the
                        // caret is copied into that newest snapshot and undo and redo can restore
                        // it.
                        list_Edit_Withdraw.get(list_Edit_Withdraw.size()-1).setCursorPosition(EditText_Markdown.getSelectionStart());
                    }
                });
                btn_H2_BottomLine.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        s_btn_LiteMarkboard = EditText_Markdown.getText().toString();
                        // Same, with a --- underline, which Render_TitleByHyphen styles as a
                        // level-two heading.
                        s_btn_LiteMarkboard = s_btn_LiteMarkboard.substring(0, EditText_Markdown.getSelectionStart()) + "\n" + "此处替换为所需文字" + "\n---\n" + s_btn_LiteMarkboard.substring(EditText_Markdown.getSelectionEnd());
                        EditText_Markdown.setText(s_btn_LiteMarkboard);
                        list_Edit_Withdraw.get(list_Edit_Withdraw.size()-1).setCursorPosition(EditText_Markdown.getSelectionStart());
                    }
                });

                ImageView GridBtn_Title = view_MarkboardPage1.findViewById(R.id.GridBtn_Title);
                GridBtn_Title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CardView CardView_Title = view_MarkboardPage1.findViewById(R.id.CardView_Title);
                        CardView CardView_Title_BottomLine = view_MarkboardPage1.findViewById(R.id.CardView_Title_BottomLine);
                        CardView_Title.setVisibility(View.VISIBLE);
                        CardView_Title_BottomLine.setVisibility(View.GONE);
                    }
                });
                TextView btn_H1 = view_MarkboardPage1.findViewById(R.id.H1);
                TextView btn_H2 = view_MarkboardPage1.findViewById(R.id.H2);
                TextView btn_H3 = view_MarkboardPage1.findViewById(R.id.H3);
                TextView btn_H4 = view_MarkboardPage1.findViewById(R.id.H4);
                TextView btn_H5 = view_MarkboardPage1.findViewById(R.id.H5);
                TextView btn_H6 = view_MarkboardPage1.findViewById(R.id.H6);
                btn_H1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        s_btn_LiteMarkboard = EditText_Markdown.getText().toString();
                        // Each heading snippet puts its marker on its own line between newlines,
                        // so the "\n# " form that RenderSingleSign searches for is present even
                        // when the insert happens at offset 0.
                        s_btn_LiteMarkboard = s_btn_LiteMarkboard.substring(0, EditText_Markdown.getSelectionStart()) + "\n" + "# " + "\n" + s_btn_LiteMarkboard.substring(EditText_Markdown.getSelectionEnd());
                        EditText_Markdown.setText(s_btn_LiteMarkboard);
                        list_Edit_Withdraw.get(list_Edit_Withdraw.size()-1).setCursorPosition(EditText_Markdown.getSelectionStart());
                    }
                });
                btn_H2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        s_btn_LiteMarkboard = EditText_Markdown.getText().toString();
                        s_btn_LiteMarkboard = s_btn_LiteMarkboard.substring(0, EditText_Markdown.getSelectionStart()) + "\n" + "## " + "\n" + s_btn_LiteMarkboard.substring(EditText_Markdown.getSelectionEnd());
                        EditText_Markdown.setText(s_btn_LiteMarkboard);
                        list_Edit_Withdraw.get(list_Edit_Withdraw.size()-1).setCursorPosition(EditText_Markdown.getSelectionStart());
                    }
                });
                btn_H3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        s_btn_LiteMarkboard = EditText_Markdown.getText().toString();
                        s_btn_LiteMarkboard = s_btn_LiteMarkboard.substring(0, EditText_Markdown.getSelectionStart()) + "\n" + "### " + "\n" + s_btn_LiteMarkboard.substring(EditText_Markdown.getSelectionEnd());
                        EditText_Markdown.setText(s_btn_LiteMarkboard);
                        list_Edit_Withdraw.get(list_Edit_Withdraw.size()-1).setCursorPosition(EditText_Markdown.getSelectionStart());
                    }
                });
                btn_H4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        s_btn_LiteMarkboard = EditText_Markdown.getText().toString();
                        s_btn_LiteMarkboard = s_btn_LiteMarkboard.substring(0, EditText_Markdown.getSelectionStart()) + "\n" + "#### " + "\n" + s_btn_LiteMarkboard.substring(EditText_Markdown.getSelectionEnd());
                        EditText_Markdown.setText(s_btn_LiteMarkboard);
                        list_Edit_Withdraw.get(list_Edit_Withdraw.size()-1).setCursorPosition(EditText_Markdown.getSelectionStart());
                    }
                });
                btn_H5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        s_btn_LiteMarkboard = EditText_Markdown.getText().toString();
                        s_btn_LiteMarkboard = s_btn_LiteMarkboard.substring(0, EditText_Markdown.getSelectionStart()) + "\n" + "##### " + "\n" + s_btn_LiteMarkboard.substring(EditText_Markdown.getSelectionEnd());
                        EditText_Markdown.setText(s_btn_LiteMarkboard);
                        list_Edit_Withdraw.get(list_Edit_Withdraw.size()-1).setCursorPosition(EditText_Markdown.getSelectionStart());
                    }
                });
                btn_H6.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        s_btn_LiteMarkboard = EditText_Markdown.getText().toString();
                        s_btn_LiteMarkboard = s_btn_LiteMarkboard.substring(0, EditText_Markdown.getSelectionStart()) + "\n" + "###### " + "\n" + s_btn_LiteMarkboard.substring(EditText_Markdown.getSelectionEnd());
                        EditText_Markdown.setText(s_btn_LiteMarkboard);
                        list_Edit_Withdraw.get(list_Edit_Withdraw.size()-1).setCursorPosition(EditText_Markdown.getSelectionStart());
                    }
                });

                ImageView GridBtn_ListItems = view_MarkboardPage1.findViewById(R.id.GridBtn_ListItems);
                GridBtn_ListItems.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Every grid button other than the two heading buttons closes both heading
                        // sub-menus first.
                        CardView CardView_Title_BottomLine = view_MarkboardPage1.findViewById(R.id.CardView_Title_BottomLine);
                        CardView CardView_Title = view_MarkboardPage1.findViewById(R.id.CardView_Title);
                        CardView_Title_BottomLine.setVisibility(View.GONE);
                        CardView_Title.setVisibility(View.GONE);

                        s_btn_LiteMarkboard = EditText_Markdown.getText().toString();
                        // Inserts a three-item numbered list. Each "\n1. " style line matches
                        // Render_SequenceTableEntry's pattern and gets coloured.
                        s_btn_LiteMarkboard = s_btn_LiteMarkboard.substring(0, EditText_Markdown.getSelectionStart()) + "\n" + "1. " + "\n" + "2. " + "\n" + "3. " + "\n" + s_btn_LiteMarkboard.substring(EditText_Markdown.getSelectionEnd());
                        EditText_Markdown.setText(s_btn_LiteMarkboard);
                        list_Edit_Withdraw.get(list_Edit_Withdraw.size()-1).setCursorPosition(EditText_Markdown.getSelectionStart());
                    }
                });

                ImageView GridBtn_Link = view_MarkboardPage1.findViewById(R.id.GridBtn_Link);
                GridBtn_Link.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CardView CardView_Title_BottomLine = view_MarkboardPage1.findViewById(R.id.CardView_Title_BottomLine);
                        CardView CardView_Title = view_MarkboardPage1.findViewById(R.id.CardView_Title);
                        CardView_Title_BottomLine.setVisibility(View.GONE);
                        CardView_Title.setVisibility(View.GONE);

                        s_btn_LiteMarkboard = EditText_Markdown.getText().toString();
                        // Link snippet in "[text](url)" form. Render_Link colours the text part
                        // and attaches a URLSpan to the url part.
                        s_btn_LiteMarkboard = s_btn_LiteMarkboard.substring(0, EditText_Markdown.getSelectionStart()) + "[" + "此处替换为所需文字" + "](" + "此处替换为所需网址" + ")" + s_btn_LiteMarkboard.substring(EditText_Markdown.getSelectionEnd());
                        EditText_Markdown.setText(s_btn_LiteMarkboard);
                        list_Edit_Withdraw.get(list_Edit_Withdraw.size()-1).setCursorPosition(EditText_Markdown.getSelectionStart());
                    }
                });

                ImageView GridBtn_Bold = view_MarkboardPage1.findViewById(R.id.GridBtn_Bold);
                GridBtn_Bold.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CardView CardView_Title_BottomLine = view_MarkboardPage1.findViewById(R.id.CardView_Title_BottomLine);
                        CardView CardView_Title = view_MarkboardPage1.findViewById(R.id.CardView_Title);
                        CardView_Title_BottomLine.setVisibility(View.GONE);
                        CardView_Title.setVisibility(View.GONE);

                        s_btn_LiteMarkboard = EditText_Markdown.getText().toString();
                        // Bold uses "**", which matches the escaped double-asterisk pass of
                        // RenderBetweenSameSigns. Italic below uses a single "*" for
                        // Render_Italics, and strikethrough uses "~~".
                        s_btn_LiteMarkboard = s_btn_LiteMarkboard.substring(0, EditText_Markdown.getSelectionStart()) + "**" + "此处替换为所需文字" + "**" + s_btn_LiteMarkboard.substring(EditText_Markdown.getSelectionEnd());
                        EditText_Markdown.setText(s_btn_LiteMarkboard);
                        list_Edit_Withdraw.get(list_Edit_Withdraw.size()-1).setCursorPosition(EditText_Markdown.getSelectionStart());
                    }
                });

                ImageView GridBtn_Italic = view_MarkboardPage1.findViewById(R.id.GridBtn_Italic);
                GridBtn_Italic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CardView CardView_Title_BottomLine = view_MarkboardPage1.findViewById(R.id.CardView_Title_BottomLine);
                        CardView CardView_Title = view_MarkboardPage1.findViewById(R.id.CardView_Title);
                        CardView_Title_BottomLine.setVisibility(View.GONE);
                        CardView_Title.setVisibility(View.GONE);

                        s_btn_LiteMarkboard = EditText_Markdown.getText().toString();
                        s_btn_LiteMarkboard = s_btn_LiteMarkboard.substring(0, EditText_Markdown.getSelectionStart()) + "*" + "此处替换为所需文字" + "*" + s_btn_LiteMarkboard.substring(EditText_Markdown.getSelectionEnd());
                        EditText_Markdown.setText(s_btn_LiteMarkboard);
                        list_Edit_Withdraw.get(list_Edit_Withdraw.size()-1).setCursorPosition(EditText_Markdown.getSelectionStart());
                    }
                });

                ImageView GridBtn_StrikeThrough = view_MarkboardPage1.findViewById(R.id.GridBtn_StrikeThrough);
                GridBtn_StrikeThrough.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CardView CardView_Title_BottomLine = view_MarkboardPage1.findViewById(R.id.CardView_Title_BottomLine);
                        CardView CardView_Title = view_MarkboardPage1.findViewById(R.id.CardView_Title);
                        CardView_Title_BottomLine.setVisibility(View.GONE);
                        CardView_Title.setVisibility(View.GONE);

                        s_btn_LiteMarkboard = EditText_Markdown.getText().toString();
                        s_btn_LiteMarkboard = s_btn_LiteMarkboard.substring(0, EditText_Markdown.getSelectionStart()) + "~~" + "此处替换为所需文字" + "~~" + s_btn_LiteMarkboard.substring(EditText_Markdown.getSelectionEnd());
                        EditText_Markdown.setText(s_btn_LiteMarkboard);
                        list_Edit_Withdraw.get(list_Edit_Withdraw.size()-1).setCursorPosition(EditText_Markdown.getSelectionStart());
                    }
                });

                // Closing the page also closes the heading sub-menus and restores the quick-key
                // bar and read-mode icon that were hidden when it opened.
                CardView btn_WithdrawMD1 = view_MarkboardPage1.findViewById(R.id.WithdrawBtn_DismissMarkboardPage1);
                btn_WithdrawMD1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CardView CardView_Title_BottomLine = view_MarkboardPage1.findViewById(R.id.CardView_Title_BottomLine);
                        CardView CardView_Title = view_MarkboardPage1.findViewById(R.id.CardView_Title);
                        CardView_Title_BottomLine.setVisibility(View.GONE);
                        CardView_Title.setVisibility(View.GONE);

                        Log.e("withdraw_MarkboardPage1", "Withdraw MarkboardPage1 !");
                        popupWindow_MarkboardPage1.dismiss();
                        Sign_ReadMode.setVisibility(View.VISIBLE);
                        LiteMarkboard.setVisibility(View.VISIBLE);
                    }
                });


                // Switching pages dismisses page one and shows a freshly inflated page two at the
                // same anchor. Its return button wraps the retained page-one view in a new
                // PopupWindow, so the listeners set above keep working.
                ImageView btn_MarkboardPage1_2 = view_MarkboardPage1.findViewById(R.id.GridBtn_toMarkboardPage2);
                btn_MarkboardPage1_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CardView CardView_Title_BottomLine = view_MarkboardPage1.findViewById(R.id.CardView_Title_BottomLine);
                        CardView CardView_Title = view_MarkboardPage1.findViewById(R.id.CardView_Title);
                        CardView_Title_BottomLine.setVisibility(View.GONE);
                        CardView_Title.setVisibility(View.GONE);

                        popupWindow_MarkboardPage1.dismiss();
                        View view_MarkboardPage2 = getLayoutInflater().inflate(R.layout.layout_markboard_page2, null);
                        popupWindow_MarkboardPage2 = new PopupWindow(view_MarkboardPage2, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                        popupWindow_MarkboardPage2.showAsDropDown(view_key);
                        PopupWindow点击透传其下层控件(popupWindow_MarkboardPage2, view_MarkboardPage2);


                        CardView WithdrawMarkboardPage2 = view_MarkboardPage2.findViewById(R.id.WithdrawBtn_DismissMarkboardPage2);
                        WithdrawMarkboardPage2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                popupWindow_MarkboardPage2.dismiss();
                                Sign_ReadMode.setVisibility(View.VISIBLE);
                                LiteMarkboard.setVisibility(View.VISIBLE);
                            }
                        });

                        ImageView ReturnToMarkboardPage1 = view_MarkboardPage2.findViewById(R.id.GridBtn_ReturnToMarkboardPage1);
                        ReturnToMarkboardPage1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                popupWindow_MarkboardPage2.dismiss();
                                popupWindow_MarkboardPage1 = new PopupWindow(view_MarkboardPage1, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                                popupWindow_MarkboardPage1.showAsDropDown(view_key);
                                PopupWindow点击透传其下层控件(popupWindow_MarkboardPage1, view_MarkboardPage1);
                            }
                        });

                        // The page-two snippet listeners are attached to each newly inflated
                        // page-two view.
                        btn_popupWindow_MarkboardPage2(view_MarkboardPage2);

                    }
                });
            }
        });
    }

    /**
     * Wires the page-two snippet buttons. Each splices its snippet over the selection like the
     * page-one handlers and then copies the final caret into the newest undo snapshot.
     */
    public void btn_popupWindow_MarkboardPage2(View view_MarkboardPage2) {
        EditText EditText_Markdown = findViewById(R.id.EditText_Markdown);
        ImageView GridBtn_Highlight = view_MarkboardPage2.findViewById(R.id.GridBtn_Highlight);
        GridBtn_Highlight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                s_btn_LiteMarkboard = EditText_Markdown.getText().toString();
                // Highlight "==...==" is matched by the "==" pass of RenderBetweenSameSigns and
                // gets a background colour.
                s_btn_LiteMarkboard = s_btn_LiteMarkboard.substring(0, EditText_Markdown.getSelectionStart()) + "==" + "此处替换为所需文字" + "==" + s_btn_LiteMarkboard.substring(EditText_Markdown.getSelectionEnd());
                EditText_Markdown.setText(s_btn_LiteMarkboard);
                list_Edit_Withdraw.get(list_Edit_Withdraw.size()-1).setCursorPosition(EditText_Markdown.getSelectionStart());
            }
        });

        ImageView GridBtn_Code = view_MarkboardPage2.findViewById(R.id.GridBtn_Code);
        GridBtn_Code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                s_btn_LiteMarkboard = EditText_Markdown.getText().toString();
                // Each fence sits on its own line, and the closing "\n```" is what
                // Render_CodeBlock's pattern ends on.
                s_btn_LiteMarkboard = s_btn_LiteMarkboard.substring(0, EditText_Markdown.getSelectionStart()) + "\n" + "```" + "\n" + "此处替换为所需文字" + "\n" + "```" + "\n" + s_btn_LiteMarkboard.substring(EditText_Markdown.getSelectionEnd());
                EditText_Markdown.setText(s_btn_LiteMarkboard);
                list_Edit_Withdraw.get(list_Edit_Withdraw.size()-1).setCursorPosition(EditText_Markdown.getSelectionStart());
            }
        });

        ImageView GridBtn_Checkbox = view_MarkboardPage2.findViewById(R.id.GridBtn_Checkbox);
        GridBtn_Checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                s_btn_LiteMarkboard = EditText_Markdown.getText().toString();
                // The checkbox is inserted already checked as "- [x] " and is styled by the "\n-
                // [x] " pass of RenderSingleSign.
                s_btn_LiteMarkboard = s_btn_LiteMarkboard.substring(0, EditText_Markdown.getSelectionStart()) + "\n" + "- [x] " + "此处替换为所需计划" + "\n" + s_btn_LiteMarkboard.substring(EditText_Markdown.getSelectionEnd());
                EditText_Markdown.setText(s_btn_LiteMarkboard);
                list_Edit_Withdraw.get(list_Edit_Withdraw.size()-1).setCursorPosition(EditText_Markdown.getSelectionStart());
            }
        });

        ImageView GridBtn_Math = view_MarkboardPage2.findViewById(R.id.GridBtn_Math);
        GridBtn_Math.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                s_btn_LiteMarkboard = EditText_Markdown.getText().toString();
                // The formula sits alone between two $$ lines with a trailing newline, which is
                // exactly what Render_Formula matches. A formula spread over several lines would
                // not match that pattern.
                s_btn_LiteMarkboard = s_btn_LiteMarkboard.substring(0, EditText_Markdown.getSelectionStart()) + "\n" + "$$" + "\n" + "此处替换为所需公式" + "\n" + "$$" + "\n" + s_btn_LiteMarkboard.substring(EditText_Markdown.getSelectionEnd());
                EditText_Markdown.setText(s_btn_LiteMarkboard);
                list_Edit_Withdraw.get(list_Edit_Withdraw.size()-1).setCursorPosition(EditText_Markdown.getSelectionStart());
            }
        });

        ImageView GridBtn_Table = view_MarkboardPage2.findViewById(R.id.GridBtn_Table);
        GridBtn_Table.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                s_btn_LiteMarkboard = EditText_Markdown.getText().toString();
                // A two-column table with three body rows; ":---:" in the separator row marks each
                // column as centred.
                s_btn_LiteMarkboard = s_btn_LiteMarkboard.substring(0, EditText_Markdown.getSelectionStart()) + "\n" + "|此处替换为所需表头|此处替换为所需表头|" + "\n" + "|:---:|:---:|" + "\n" + "|此处替换为所需内容|此处替换为所需内容|" + "\n" + "|此处替换为所需内容|此处替换为所需内容|" + "\n" + "|此处替换为所需内容|此处替换为所需内容|" + "\n" + s_btn_LiteMarkboard.substring(EditText_Markdown.getSelectionEnd());
                EditText_Markdown.setText(s_btn_LiteMarkboard);
                list_Edit_Withdraw.get(list_Edit_Withdraw.size()-1).setCursorPosition(EditText_Markdown.getSelectionStart());
            }
        });

    }

    /**
     * Wires the eleven quick keys above the editor. Each replaces the current selection with one
     * fixed token and then copies the final caret into the newest undo snapshot.
     */
    void btn_LiteMarkboard() {
        EditText EditText_Markdown = findViewById(R.id.EditText_Markdown);
        TextView KeyChar_1 = findViewById(R.id.KeyChar_1);
        TextView KeyChar_2 = findViewById(R.id.KeyChar_2);
        TextView KeyChar_3 = findViewById(R.id.KeyChar_3);
        TextView KeyChar_4 = findViewById(R.id.KeyChar_4);
        TextView KeyChar_5 = findViewById(R.id.KeyChar_5);
        TextView KeyChar_6 = findViewById(R.id.KeyChar_6);
        TextView KeyChar_7 = findViewById(R.id.KeyChar_7);
        TextView KeyChar_8 = findViewById(R.id.KeyChar_8);
        TextView KeyChar_9 = findViewById(R.id.KeyChar_9);
        TextView KeyChar_10 = findViewById(R.id.KeyChar_10);
        TextView KeyChar_11 = findViewById(R.id.KeyChar_11);

        KeyChar_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view_key) {
                KeyChar = "#";
                s_btn_LiteMarkboard = EditText_Markdown.getText().toString();
                // Example: "abc" with "b" selected (1 to 2) becomes "a#c". The render watcher then
                // sets the caret to 2 - (3 - 3) = 2, just after the "#".
                s_btn_LiteMarkboard = s_btn_LiteMarkboard.substring(0, EditText_Markdown.getSelectionStart()) + KeyChar + s_btn_LiteMarkboard.substring(EditText_Markdown.getSelectionEnd());
                EditText_Markdown.setText(s_btn_LiteMarkboard);
                list_Edit_Withdraw.get(list_Edit_Withdraw.size()-1).setCursorPosition(EditText_Markdown.getSelectionStart());
            }
        });
        KeyChar_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view_key) {
                s_btn_LiteMarkboard = EditText_Markdown.getText().toString();
                s_btn_LiteMarkboard = s_btn_LiteMarkboard.substring(0, EditText_Markdown.getSelectionStart()) + "*" + s_btn_LiteMarkboard.substring(EditText_Markdown.getSelectionEnd());
                EditText_Markdown.setText(s_btn_LiteMarkboard);
                list_Edit_Withdraw.get(list_Edit_Withdraw.size()-1).setCursorPosition(EditText_Markdown.getSelectionStart());
            }
        });
        KeyChar_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view_key) {
                s_btn_LiteMarkboard = EditText_Markdown.getText().toString();
                s_btn_LiteMarkboard = s_btn_LiteMarkboard.substring(0, EditText_Markdown.getSelectionStart()) + "=" + s_btn_LiteMarkboard.substring(EditText_Markdown.getSelectionEnd());
                EditText_Markdown.setText(s_btn_LiteMarkboard);
                list_Edit_Withdraw.get(list_Edit_Withdraw.size()-1).setCursorPosition(EditText_Markdown.getSelectionStart());
            }
        });
        KeyChar_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view_key) {
                s_btn_LiteMarkboard = EditText_Markdown.getText().toString();
                s_btn_LiteMarkboard = s_btn_LiteMarkboard.substring(0, EditText_Markdown.getSelectionStart()) + "~" + s_btn_LiteMarkboard.substring(EditText_Markdown.getSelectionEnd());
                EditText_Markdown.setText(s_btn_LiteMarkboard);
                list_Edit_Withdraw.get(list_Edit_Withdraw.size()-1).setCursorPosition(EditText_Markdown.getSelectionStart());
            }
        });
        KeyChar_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view_key) {
                s_btn_LiteMarkboard = EditText_Markdown.getText().toString();
                s_btn_LiteMarkboard = s_btn_LiteMarkboard.substring(0, EditText_Markdown.getSelectionStart()) + ">" + s_btn_LiteMarkboard.substring(EditText_Markdown.getSelectionEnd());
                EditText_Markdown.setText(s_btn_LiteMarkboard);
                list_Edit_Withdraw.get(list_Edit_Withdraw.size()-1).setCursorPosition(EditText_Markdown.getSelectionStart());
            }
        });
        KeyChar_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view_key) {
                s_btn_LiteMarkboard = EditText_Markdown.getText().toString();
                s_btn_LiteMarkboard = s_btn_LiteMarkboard.substring(0, EditText_Markdown.getSelectionStart()) + "`" + s_btn_LiteMarkboard.substring(EditText_Markdown.getSelectionEnd());
                EditText_Markdown.setText(s_btn_LiteMarkboard);
                list_Edit_Withdraw.get(list_Edit_Withdraw.size()-1).setCursorPosition(EditText_Markdown.getSelectionStart());
            }
        });
        KeyChar_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view_key) {
                s_btn_LiteMarkboard = EditText_Markdown.getText().toString();
                s_btn_LiteMarkboard = s_btn_LiteMarkboard.substring(0, EditText_Markdown.getSelectionStart()) + "-" + s_btn_LiteMarkboard.substring(EditText_Markdown.getSelectionEnd());
                EditText_Markdown.setText(s_btn_LiteMarkboard);
                list_Edit_Withdraw.get(list_Edit_Withdraw.size()-1).setCursorPosition(EditText_Markdown.getSelectionStart());
            }
        });
        KeyChar_8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view_key) {
                s_btn_LiteMarkboard = EditText_Markdown.getText().toString();
                s_btn_LiteMarkboard = s_btn_LiteMarkboard.substring(0, EditText_Markdown.getSelectionStart()) + "[" + s_btn_LiteMarkboard.substring(EditText_Markdown.getSelectionEnd());
                EditText_Markdown.setText(s_btn_LiteMarkboard);
                list_Edit_Withdraw.get(list_Edit_Withdraw.size()-1).setCursorPosition(EditText_Markdown.getSelectionStart());
            }
        });
        KeyChar_9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view_key) {
                s_btn_LiteMarkboard = EditText_Markdown.getText().toString();
                s_btn_LiteMarkboard = s_btn_LiteMarkboard.substring(0, EditText_Markdown.getSelectionStart()) + "]" + s_btn_LiteMarkboard.substring(EditText_Markdown.getSelectionEnd());
                EditText_Markdown.setText(s_btn_LiteMarkboard);
                list_Edit_Withdraw.get(list_Edit_Withdraw.size()-1).setCursorPosition(EditText_Markdown.getSelectionStart());
            }
        });
        KeyChar_10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view_key) {
                s_btn_LiteMarkboard = EditText_Markdown.getText().toString();
                // Table tokens: this key inserts a centred separator cell, and the last key
                // inserts a two-column separator.
                s_btn_LiteMarkboard = s_btn_LiteMarkboard.substring(0, EditText_Markdown.getSelectionStart()) + "|:---:|" + s_btn_LiteMarkboard.substring(EditText_Markdown.getSelectionEnd());
                EditText_Markdown.setText(s_btn_LiteMarkboard);
                list_Edit_Withdraw.get(list_Edit_Withdraw.size()-1).setCursorPosition(EditText_Markdown.getSelectionStart());
            }
        });
        KeyChar_11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view_key) {
                s_btn_LiteMarkboard = EditText_Markdown.getText().toString();
                s_btn_LiteMarkboard = s_btn_LiteMarkboard.substring(0, EditText_Markdown.getSelectionStart()) + "---|---" + s_btn_LiteMarkboard.substring(EditText_Markdown.getSelectionEnd());
                EditText_Markdown.setText(s_btn_LiteMarkboard);
                list_Edit_Withdraw.get(list_Edit_Withdraw.size()-1).setCursorPosition(EditText_Markdown.getSelectionStart());
            }
        });
    }

    void btn_preview_markdown2html() {
        // Opens Activity_WebView with the current editor text and the stored document title as
        // extras. editText is the field set during onCreate.
        ImageView btn_preview_markdown2html = findViewById(R.id.btn_preview_markdown2html);
        btn_preview_markdown2html.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Database database = new Database();
                String docTitle = database.GetDBItem(id_getFromCollection).getDocTitle();
                startActivity(new Intent(Activity_Markdown.this, Activity_WebView.class)
                        .putExtra(PreviewOfCurrentContent, editText.getText().toString())
                        .putExtra(FileName, docTitle));
            }
        });
    }

    /**
     * Writes the editor text to "<external files dir>/share/share_<ext>/<name><suffix>" and
     * returns that path. Each folder level is created with mkdir only when missing; mkdir makes a
     * single level, which works here because the level above is handled just before.
     */
    String Output_Format_Share_Android11Sandbox_CompatibleWithEMUI9(String Suffix,String FileName)throws IOException{
        String path;
        File file00 = getExternalFilesDir(null);
        path = file00.getAbsolutePath()+"/";
        if(!new File(path).exists()){
            Log.e("Output_Markdown","路径>"+path+"<不存在");
        }else{
            Log.e("Output_Markdown","路径>"+path+"<已存在");
        }

        path += "share/";
        File file01 = new File(path);
        if(!file01.exists()){
            Log.e("Output_Markdown","路径>"+path+"<不存在，现在创建");
            Log.e("Output_Markdown","路径>"+path+"<创建情况>"+file01.mkdir()+"<");
        }else{
            Log.e("Output_Markdown","路径>"+path+"<已存在");
        }

        // Suffix must start with a dot: ".md" gives the folder "share_md".
        path += "share_"+Suffix.substring(1);
        File file = new File(path);
        if(!file.exists()){
            Log.e("Output_Markdown","路径>"+path+"<不存在，现在创建");
            Log.e("Output_Markdown","路径>"+path+"<创建情况>"+file.mkdir()+"<");
        }else{
            Log.e("Output_Markdown","路径>"+path+"<已存在");
        }

        File localFile = new File(path, FileName + Suffix);
        // FileOutputStream replaces an existing file of the same name. The finally block closes it
        // even when the write throws, and the IOException then reaches the caller.
        FileOutputStream fileOutputStream = new FileOutputStream(localFile);
        try {
            // getBytes() without a charset uses the platform default, which is UTF-8 on Android.
            fileOutputStream.write(((EditText) findViewById(R.id.EditText_Markdown)).getText().toString().getBytes());
        } finally {
            fileOutputStream.close();
        }
        // The returned path joins the folder and the file name with "/", matching where localFile
        // was written.
        path += "/"+FileName+Suffix;
        Log.e("Output_Markdown","已创建文件，路径："+path);


        return path;
    }

    /**
     * Same steps as the share writer, but under export/export_<ext>, and it shows the resulting
     * path in a toast. The export buttons call it.
     */
    String Output_Format_Android11Sandbox_CompatibleWithEMUI9(String Suffix,String FileName)throws IOException{
        String path;
        File file00 = getExternalFilesDir(null);
        path = file00.getAbsolutePath()+"/";
        if(!new File(path).exists()){
            Log.e("Output_Markdown","路径>"+path+"<不存在");
        }else{
            Log.e("Output_Markdown","路径>"+path+"<已存在");
        }

        path += "export/";
        File file01 = new File(path);
        if(!file01.exists()){
            Log.e("Output_Markdown","路径>"+path+"<不存在，现在创建");
            Log.e("Output_Markdown","路径>"+path+"<创建情况>"+file01.mkdir()+"<");
        }else{
            Log.e("Output_Markdown","路径>"+path+"<已存在");
        }

        path += "export_"+Suffix.substring(1);
        File file = new File(path);
        if(!file.exists()){
            Log.e("Output_Markdown","路径>"+path+"<不存在，现在创建");
            Log.e("Output_Markdown","路径>"+path+"<创建情况>"+file.mkdir()+"<");
        }else{
            Log.e("Output_Markdown","路径>"+path+"<已存在");
        }

        File localFile = new File(path, FileName + Suffix);
        FileOutputStream fileOutputStream = new FileOutputStream(localFile);
        try {
            fileOutputStream.write(((EditText) findViewById(R.id.EditText_Markdown)).getText().toString().getBytes());
        } finally {
            fileOutputStream.close();
        }
        path += "/"+FileName+Suffix;
        Log.e("Output_Markdown","已创建文件，路径："+path);
        Toast.makeText(this, "导出成功，路径：" + path, Toast.LENGTH_SHORT).show();

        return path;
    }

    /**
     * Inflates the output menu once and makes the output button toggle it. Opening tints the
     * button red, shows the menu centred below it and rebuilds the share and export sub-popups.
     * Closing restores the tint and dismisses the menu and whichever sub-popup is open.
     */
    void btn_ShareAndExport(){

        view_PopupWindow_ExportAndShare = this.getLayoutInflater().inflate(
                R.layout.layout_popupwindow_export_share, null
        );
        PopupWindow_ExportAndShare = new PopupWindow(view_PopupWindow_ExportAndShare, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );

        btn_Output = findViewById(R.id.btn_Output);
        btn_Output.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("PopupWindow_ExportAndShare---onClick","PopupWindow_ExportAndShare---onClick");
                // The clicked view is kept as the anchor for all output popups.
                view_key_btn_Output = view;

                if (!isShowingPopupWindowOfExportAndShare) {
                    Log.e("PopupWindow_ExportAndShare---if (!isShowingPopupWindowOfExportAndShare)","PopupWindow_ExportAndShare---if (!isShowingPopupWindowOfExportAndShare)");
                    btn_Output.setImageTintList(getColorStateList(R.color.red));
                    isShowingPopupWindowOfExportAndShare = true;

                    //显示PopupWindow
                    view_PopupWindow_ExportAndShare.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    xPos = view_key_btn_Output.getWidth() / 2
                            - PopupWindow_ExportAndShare.getContentView().getMeasuredWidth() / 2;
                    PopupWindow_ExportAndShare.showAsDropDown(view_key_btn_Output, xPos, 30);
                    Log.e("btn_ShareAndExport()","view_key_btn_Output.getWidth() == "+view_key_btn_Output.getWidth());
                    Log.e("btn_ShareAndExport()","PopupWindow_ExportAndShare.getContentView().getMeasuredWidth() == "+PopupWindow_ExportAndShare.getContentView().getMeasuredWidth());
                    Log.e("btn_ShareAndExport()","xPos == "+xPos);
                    // Creating the sub-popups here means they exist before the close branch asks
                    // whether they are showing.
                    popupPopupWindowShare();
                    popupPopupWindowExport();

                } else {
                    Log.e("PopupWindow_ExportAndShare---else","PopupWindow_ExportAndShare---else");
                    btn_Output.setImageTintList(getColorStateList(R.color.purple_A700FF));
                    isShowingPopupWindowOfExportAndShare = false;
                    PopupWindow_ExportAndShare.dismiss();
                    if(PopupWindowShare.isShowing()){
                        PopupWindowShare.dismiss();
                    }
                    if(PopupWindowExport.isShowing()){
                        PopupWindowExport.dismiss();
                    }
                }
            }
        });

    }

    /**
     * Tracks the output menu's state for the toggle; only the output button's clicks change it.
     */
    Boolean isShowingPopupWindowOfExportAndShare = false;

    void ActionBarOff() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    /**
     * Back key events are always consumed. single_onBackPressed starts true and flips on every
     * back event, so a press's ACTION_DOWN sets it false and its ACTION_UP sets it true, launching
     * Activity_Main once per press. Unlike md_return_to_main, no editing time is written here; the
     * text was already saved by the per-change watcher.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        editText = findViewById(R.id.EditText_Markdown);

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            single_onBackPressed = !(single_onBackPressed);
            if (single_onBackPressed) {
                editText = findViewById(R.id.EditText_Markdown);
                // CLEAR_TASK together with NEW_TASK finishes this task and starts the main screen
                // fresh, and the extra asks it to show Fragment_Collection.
                startActivity(new Intent(Activity_Markdown.this, Activity_Main.class)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("to_which_fragment", "Fragment_Collection")
                );
            }
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Registers the live render watcher. Each change rebuilds the whole span set from the plain
     * text and writes it back without losing the caret.
     */
    void save_Markdown_visibility(){
        editText = findViewById(R.id.EditText_Markdown);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                SelectionPosition_beforeTextChanged = editText.getSelectionEnd();
                lastLength_RenderBetweenSameSigns = editText.getText().length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A new SpannableString made from toString() starts with no spans, so markup the
                // user has removed also loses its styling.
                spannableString = new SpannableString(editable.toString());
                // The passes only add spans, and all of them match against the unchanged editable
                // text, so their offsets agree with spannableString. Order matters only where
                // spans overlap; for example, "***" is styled after "**".
                RenderBetweenSameSigns(editable, "`", this);
                RenderBetweenSameSigns(editable, "==", this);
                // The markers are used as regular expressions, so asterisks are passed escaped.
                RenderBetweenSameSigns(editable, "\\*\\*", this);
                RenderBetweenSameSigns(editable, "\\*\\*\\*", this);
                RenderBetweenSameSigns(editable, "~~", this);
                RenderBetweenDistinctSigns(editable, "<u>", "</u>", this);
                RenderBetweenDistinctSigns(editable, "<sup>", "</sup>", this);
                RenderBetweenDistinctSigns(editable, "<sub>", "</sub>", this);
                RenderSingleSign(editable, "\n> ", this);
                RenderSingleSign(editable, "\n# ", this);
                RenderSingleSign(editable, "\n## ", this);
                RenderSingleSign(editable, "\n### ", this);
                RenderSingleSign(editable, "\n#### ", this);
                RenderSingleSign(editable, "\n##### ", this);
                RenderSingleSign(editable, "\n###### ", this);
                RenderSingleSign(editable, "\n- ", this);
                RenderSingleSign(editable, "\n- [ ] ", this);
                RenderSingleSign(editable, "\n- [x] ", this);

                Render_SequenceTableEntry(editable, this);
                Render_Link(editable, this);
                Render_CodeBlock(editable, this);
                Render_TitleByEqualsSign(editable, this);
                Render_TitleByHyphen(editable, this);
                Render_Formula(editable, this);
                Render_Italics(editable, this);

                // Removing this watcher first stops setText from re-entering it endlessly. The
                // other watchers still see this setText, which is why the undo watcher ignores a
                // text equal to its top entry.
                editText.removeTextChangedListener(this);
                editText.setText(spannableString);
                // Puts the caret back relative to the edit: the selection end before the change,
                // shifted by how much the length changed. Example: caret at 3 in "abc" (length 3),
                // one character typed, new length 4, so 3 - (3 - 4) = 4; a backspace there gives 3
                // - (3 - 2) = 2. For the insert buttons the caret lands just past the snippet:
                // caret at 5 in a 10-character text plus the 13-character bold placeholder gives 5
                // + 13 = 18. Undo and redo call setSelection themselves afterwards; an undo that
                // removes more than lies before the caret would give a negative position, so it
                // stops at 0.
                editText.setSelection(Math.max(0, SelectionPosition_beforeTextChanged - (lastLength_RenderBetweenSameSigns - spannableString.length())));
                editText.addTextChangedListener(this);
            }
        });
    }

    /**
     * The return icon saves the text and the accumulated editing time, then opens the main screen
     * on the collection list with a custom transition.
     */
    void md_return_to_main() {
        editText = findViewById(R.id.EditText_Markdown);
        md_return_to_main = findViewById(R.id.md_return_to_main);

        md_return_to_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Content_Markdown_Review = editText.getText().toString();
                Database database = new Database();

                // The item is read fresh so the fields that are not edited here are saved back as
                // currently stored.
                XinZhaMarkdownElement XinZhaMarkdownElement = database.GetDBItem(id_getFromCollection);
                // 编辑时长
                java.util.Date NowDate = new java.util.Date();
                // Editing time is kept as cumulative milliseconds: this session's length plus the
                // stored value, which must parse as a long. Example: a stored "120000" and 30 s
                // open give 150000.
                Long UsageTime = (NowDate.getTime() - OpenDocTime.getTime()) + Long.parseLong(XinZhaMarkdownElement.getUsageTime());
                // Above one minute the total splits into minutes and remaining seconds: 150000 ms
                // gives 2 minutes and 150 - 120 = 30 seconds. Both branches only print.
                if (UsageTime > 60 * 1000) {
                    long minutes = TimeUnit.MILLISECONDS.toMinutes(UsageTime);
                    long seconds = TimeUnit.MILLISECONDS.toSeconds(UsageTime) - TimeUnit.MINUTES.toSeconds(minutes);
                    long seconds_ = TimeUnit.MILLISECONDS.toSeconds(UsageTime);
                    System.out.println("TimePrintTest" + " >60000" + " " + "UsageTime" + "minutes" + "=" + minutes);
                    System.out.println("TimePrintTest" + " >60000" + " " + "UsageTime" + "Seconds" + "=" + seconds);
                    System.out.println("TimePrintTest" + " >60000" + " " + "seconds" + "=" + seconds_);
                } else {
                    long seconds = TimeUnit.MILLISECONDS.toSeconds(UsageTime);
                    System.out.println("TimePrintTest" + " <60000 " + "seconds" + "=" + seconds);
                }

                // Only the content and the usage time change. The other fields are passed back as
                // read, and the title is the one read at load.
                database.UpdateDBItem(id_getFromCollection, outcome_EditView_AskFileName, Content_Markdown_Review, XinZhaMarkdownElement.getDoctagStr(), XinZhaMarkdownElement.getTagDatabase(), XinZhaMarkdownElement.getEditCount(), String.valueOf(UsageTime));
                startActivity(new Intent(Activity_Markdown.this, Activity_Main.class)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("to_which_fragment", "Fragment_Collection"));
                Activity_Markdown.this.overridePendingTransition(R.anim.md_review_in, R.anim.md_review_out);
            }
        });
    }

    /**
     * Saves the text to Database on every change through UpdateDBItemNoCloud, keeping all other
     * fields as stored. It also fires for the render watcher's own setText, since it shares the
     * EditText. It relies on editText having been set by the setup calls that run before it.
     */
    public void IfEditTextChanged() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                Content_Markdown_Review = editText.getText().toString();
                Database database = new Database();
                XinZhaMarkdownElement XinZhaMarkdownElement = database.GetDBItem(id_getFromCollection);
                database.UpdateDBItemNoCloud(id_getFromCollection, outcome_EditView_AskFileName, Content_Markdown_Review, XinZhaMarkdownElement.getDoctagStr(), XinZhaMarkdownElement.getTagDatabase(),XinZhaMarkdownElement.getEditCount(),XinZhaMarkdownElement.getUsageTime());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
    }

    void receive_id() {
        Intent intent = getIntent();
        // A missing extra gives index 0.
        id_getFromCollection = intent.getIntExtra(position_clickeditem_recyclerview_collection, 0);
        System.out.println("MarkdownReview = " + id_getFromCollection); //输出试一下结果
    }

    /**
     * Loads the document into the editor. If the login status is "logged_in" and DetectVIP returns
     * "未过期", the document is synced first and read again. The edit count is raised by one and
     * saved before the text is set, so every opening counts as one edit.
     */
    void ContentMarkdownReview(){
        OpenDocTime = new java.util.Date();
        editText = findViewById(R.id.EditText_Markdown);

        Database database = new Database();
        XinZhaMarkdownElement XinZhaMarkdownElement = database.GetDBItem(id_getFromCollection);

        SyncToLocalDevice syncToLocalDevice = new SyncToLocalDevice();
        if (database.GetLoginStatus().equals("logged_in") && new DatabaseVIP().DetectVIP().equals("未过期")) {
            syncToLocalDevice.SyncOneOfDoc(id_getFromCollection);
            XinZhaMarkdownElement = database.GetDBItem(id_getFromCollection);
        }

        int EditCount = XinZhaMarkdownElement.getEditCount();
        EditCount = EditCount + 1;
        database.UpdateDBItem(id_getFromCollection, XinZhaMarkdownElement.getDocTitle(), XinZhaMarkdownElement.getDocContent(), XinZhaMarkdownElement.getDoctagStr(), XinZhaMarkdownElement.getTagDatabase(), EditCount, XinZhaMarkdownElement.getUsageTime());
        // setText here runs the undo and render watchers already registered in onCreate. The text
        // is rendered and pushed as the first real undo entry.
        editText.setText(XinZhaMarkdownElement.getDocContent());
        outcome_EditView_AskFileName = XinZhaMarkdownElement.getDocTitle();
        // After MoveCurrentDocList, the code addresses the document at the last index of
        // GetDocList, so every later read or save uses that index.
        database.MoveCurrentDocList(id_getFromCollection);
        id_getFromCollection = database.GetDocList().size() - 1;
    }
    /*

    分离字符片段

     */
    int Num_SpecificSubject_Editable(String string_0, String subject) {
        // Counts non-overlapping occurrences by cutting the string just after each match. Example:
        // "a# b# " with "# " counts 2. Callers pass non-empty markers.
        if (string_0.contains(subject)) {
            int n = 0;
            while (string_0.contains(subject)) {
                n++;
                string_0 = string_0.substring(string_0.indexOf(subject) + subject.length());
            }
            return n;
        } else {
            return 0;
        }
    }

    /**
     * Styles text between an opening and a closing tag, tags included. "<u>" gives an underline;
     * "<sup>" and "<sub>" raise or lower the text and shrink it to 0.6. Example: "<u>a</u>" is
     * styled over [0, 8).
     */
    void RenderBetweenDistinctSigns(Editable editable, String subject_previous, String subject_after,TextWatcher textWatcher) {
        List<Datum_RealTimeRender> list_RenderBetweenSameSigns = new ArrayList<>();
        Datum_RealTimeRender datum_realTimeRender;
        List<Datum_RealTimeRender> _list_RenderBetweenSameSigns = new ArrayList<>();
        // The pattern is opening tag + "..*?" + closing tag: at least one character, no line
        // break, and the nearest closing tag ends each match. The tags are used unescaped, and the
        // three pairs passed contain no regex metacharacters.
        String string = subject_previous + ".." + "*?" + subject_after;
        Log.e("RenderBetweenSameSigns", "string >" + string + "<");
        Pattern pattern = Pattern.compile(string);
        Matcher matcher = pattern.matcher(editable.toString());
        while (matcher.find()) {
            datum_realTimeRender = new Datum_RealTimeRender();
            datum_realTimeRender.setValue_Datum_RealTimeRender(matcher.start());
            datum_realTimeRender.setValue_Datum_RealTimeRender_2(matcher.end());
            list_RenderBetweenSameSigns.add(datum_realTimeRender);
            Log.e("RenderBetweenSameSigns", "matcher.start() >" + matcher.start() + "<" + "|" + ">" + matcher.end() + "<" + " " + "matcher.start()");
        }

        if (list_RenderBetweenSameSigns.size() == 0) {

        } else {
            Log.e("list_RenderBetweenSameSigns", "list_RenderBetweenSameSigns.size() → " + list_RenderBetweenSameSigns.size());
            for (int t = 0; t <= list_RenderBetweenSameSigns.size() - 1; t = t + 1) {
                if (Objects.equals(subject_previous, "<u>") && Objects.equals(subject_after, "</u>")) {
                    spannableString.setSpan(new UnderlineSpan(), list_RenderBetweenSameSigns.get(t).getValue_Datum_RealTimeRender(), list_RenderBetweenSameSigns.get(t).getValue_Datum_RealTimeRender_2(), 0);
                }
                if (Objects.equals(subject_previous, "<sup>") && Objects.equals(subject_after, "</sup>")) {
                    spannableString.setSpan(new SuperscriptSpan(), list_RenderBetweenSameSigns.get(t).getValue_Datum_RealTimeRender(), list_RenderBetweenSameSigns.get(t).getValue_Datum_RealTimeRender_2(), 0);
                    spannableString.setSpan(new RelativeSizeSpan((float) 0.6), list_RenderBetweenSameSigns.get(t).getValue_Datum_RealTimeRender(), list_RenderBetweenSameSigns.get(t).getValue_Datum_RealTimeRender_2(), 0);
                }
                if (Objects.equals(subject_previous, "<sub>") && Objects.equals(subject_after, "</sub>")) {
                    spannableString.setSpan(new SubscriptSpan(), list_RenderBetweenSameSigns.get(t).getValue_Datum_RealTimeRender(), list_RenderBetweenSameSigns.get(t).getValue_Datum_RealTimeRender_2(), 0);
                    spannableString.setSpan(new RelativeSizeSpan((float) 0.6), list_RenderBetweenSameSigns.get(t).getValue_Datum_RealTimeRender(), list_RenderBetweenSameSigns.get(t).getValue_Datum_RealTimeRender_2(), 0);
                }
            }
        }
    }

    /**
     * Styles runs enclosed by the same marker, markers included, by matching marker + "..*?" +
     * marker: at least one character, no line break, shortest run. Example: "a `b` c" gives [2,
     * 5). The switch keys are the regex strings that callers pass, so the escaped asterisks select
     * the bold cases.
     */
    void RenderBetweenSameSigns(Editable editable, String subject,TextWatcher textWatcher) {
        List<Datum_RealTimeRender> list_RenderBetweenSameSigns = new ArrayList<>();
        Datum_RealTimeRender datum_realTimeRender;
        List<Datum_RealTimeRender> _list_RenderBetweenSameSigns = new ArrayList<>();
        String string = subject + ".." + "*?" + subject;
        Log.e("RenderBetweenSameSigns", "string >" + string + "<");
        Pattern pattern = Pattern.compile(string);
        Matcher matcher = pattern.matcher(editable.toString());
        while (matcher.find()) {
            datum_realTimeRender = new Datum_RealTimeRender();
            datum_realTimeRender.setValue_Datum_RealTimeRender(matcher.start());
            datum_realTimeRender.setValue_Datum_RealTimeRender_2(matcher.end());
            list_RenderBetweenSameSigns.add(datum_realTimeRender);
            Log.e("RenderBetweenSameSigns", "matcher.start() >" + matcher.start() + "<" + "|" + ">" + matcher.end() + "<" + " " + "matcher.start()");
        }

        if (list_RenderBetweenSameSigns.size() == 0) {

        } else {
            Log.e("list_RenderBetweenSameSigns", "list_RenderBetweenSameSigns.size() → " + list_RenderBetweenSameSigns.size());
            for (int t = 0; t <= list_RenderBetweenSameSigns.size() - 1; t = t + 1) {
                switch (subject){
                    case "`":
                        spannableString.setSpan(new BackgroundColorSpan(getColor(R.color.purple_EAC9FF___purple_500089)),list_RenderBetweenSameSigns.get(t).getValue_Datum_RealTimeRender(),list_RenderBetweenSameSigns.get(t).getValue_Datum_RealTimeRender_2(),0);
                        break;
                    case "==":
                        spannableString.setSpan(new BackgroundColorSpan(getColor(R.color.yellow_FFFF00___yellow_A25800)),list_RenderBetweenSameSigns.get(t).getValue_Datum_RealTimeRender(),list_RenderBetweenSameSigns.get(t).getValue_Datum_RealTimeRender_2(),0);
                        break;
                    case "_":
                        spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.olive_drab_CCFF00)),list_RenderBetweenSameSigns.get(t).getValue_Datum_RealTimeRender(),list_RenderBetweenSameSigns.get(t).getValue_Datum_RealTimeRender_2(),0);
                        break;
                    // Double asterisks give bold plus a text colour; triple asterisks give bold
                    // italic in blue, applied after the double pass.
                    case "\\*\\*":
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), list_RenderBetweenSameSigns.get(t).getValue_Datum_RealTimeRender(), list_RenderBetweenSameSigns.get(t).getValue_Datum_RealTimeRender_2(), 0);
                        spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.black_000000___white_FFFFFF)), list_RenderBetweenSameSigns.get(t).getValue_Datum_RealTimeRender(), list_RenderBetweenSameSigns.get(t).getValue_Datum_RealTimeRender_2(), 0);
                        break;
                    case "\\*\\*\\*":
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD_ITALIC),list_RenderBetweenSameSigns.get(t).getValue_Datum_RealTimeRender(),list_RenderBetweenSameSigns.get(t).getValue_Datum_RealTimeRender_2(), 0);
                        spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.blue_0000FF___blue_8A8AFF)),list_RenderBetweenSameSigns.get(t).getValue_Datum_RealTimeRender(),list_RenderBetweenSameSigns.get(t).getValue_Datum_RealTimeRender_2(), 0);
                        break;
                    case "\\*":
                        Log.e("sd","...get(t).getValue_Datum_RealTimeRender() >"+list_RenderBetweenSameSigns.get(t).getValue_Datum_RealTimeRender()+"<");
                        Log.e("sd","...get(t).getValue_Datum_RealTimeRender_2() >"+list_RenderBetweenSameSigns.get(t).getValue_Datum_RealTimeRender_2()+"<");
                        spannableString.setSpan(new StyleSpan(Typeface.ITALIC), list_RenderBetweenSameSigns.get(t).getValue_Datum_RealTimeRender(),list_RenderBetweenSameSigns.get(t).getValue_Datum_RealTimeRender_2(), 0);
                        spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.purple_D38DFF)),list_RenderBetweenSameSigns.get(t).getValue_Datum_RealTimeRender(),list_RenderBetweenSameSigns.get(t).getValue_Datum_RealTimeRender_2(), 0);
                        break;
                    case "~~":
                        spannableString.setSpan(new StrikethroughSpan(),list_RenderBetweenSameSigns.get(t).getValue_Datum_RealTimeRender(),list_RenderBetweenSameSigns.get(t).getValue_Datum_RealTimeRender_2(), 0);
                        break;
                }
            }
        }
    }

    /**
     * Styles lines that begin with a marker made of a newline plus a prefix, such as "\n# ". It
     * records the offset of every newline and of every marker occurrence, then styles each marked
     * line up to the next newline. The same prefix at offset 0, which has no newline before it, is
     * handled separately in each case.
     */
    void RenderSingleSign(Editable editable, String subject,TextWatcher textWatcher) {
        ArrayList<Datum_RealTimeRender> list_RenderSingleSign = new ArrayList<>();
        String string_editable = editable.toString();
        String _string_editable = editable.toString();
        Datum_RealTimeRender datum_RealTimeRender;
        ArrayList<Datum_RealTimeRender> list_Array_n = new ArrayList<Datum_RealTimeRender>();

        // 记录每个换行符的位置
        if (_string_editable.contains("\n")) {
            int sum_before = 0;
            while (_string_editable.contains("\n")) {
                datum_RealTimeRender = new Datum_RealTimeRender();
                datum_RealTimeRender.setValue_Datum_RealTimeRender(_string_editable.indexOf("\n") + sum_before);
                list_Array_n.add(datum_RealTimeRender);

                sum_before = sum_before + (_string_editable.indexOf("\n") + 1);
                _string_editable = _string_editable.substring(_string_editable.indexOf("\n") + 1);
            }
        }
        int[] array_n = new int[list_Array_n.size()];
        for (int j = 0; j <= list_Array_n.size() - 1; j++) {
            array_n[j] = (list_Array_n.get(j).getValue_Datum_RealTimeRender());
        }
        System.out.println("array_n → " + Arrays.toString(array_n));

        // 记录每个标记出现的位置
        if (string_editable.contains(subject)) {
            int sum_before = 0;
            while (string_editable.contains(subject)) {
                datum_RealTimeRender = new Datum_RealTimeRender();
                datum_RealTimeRender.setValue_Datum_RealTimeRender(string_editable.indexOf(subject) + sum_before);
                list_RenderSingleSign.add(datum_RealTimeRender);

                sum_before = sum_before + (string_editable.indexOf(subject) + subject.length());
                string_editable = string_editable.substring(string_editable.indexOf(subject) + subject.length());
            }
        }

        String string_editable_Render = editable.toString();
        switch (subject) {
            // Level-six heading. The sizes across the six levels are 1.728, 1.44, 1.2, normal,
            // 0.833 and 0.694: powers of 1.2 running from 1.2³ down to 1/1.2².
            case "\n###### ": {

                // A heading on the first line: if no newline follows the prefix the whole text is
                // styled, otherwise only up to the first newline. Example: "###### t\nx" gives [0,
                // 8).
                if (editable.toString().indexOf("###### ") == 0) {
                    if (editable.toString().substring(subject.length() - 1).contains("\n") == false) {
                        spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.orange_6_FFBD96)), 0, string_editable_Render.length(), 0);
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, string_editable_Render.length(), 0);
                        spannableString.setSpan(new RelativeSizeSpan((float) 0.694), 0, string_editable_Render.length(), 0);
                    } else {
                        spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.orange_6_FFBD96)), 0, array_n[0], 0);
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, array_n[0], 0);
                        spannableString.setSpan(new RelativeSizeSpan((float) 0.694), 0, array_n[0], 0);
                    }
                }
                // The loop bound recounts the same non-overlapping occurrences that
                // list_RenderSingleSign collected, so t - 1 indexes that list.
                for (int t = 1; t <= Num_SpecificSubject_Editable(editable.toString(), subject); t = t + 1) {
                    Log.e("RenderSingleSign_#", "→");
                    // binarySearch gives the index k of this marker's newline. If another newline
                    // follows, the span runs from just after the marker's newline to that next
                    // one; otherwise it runs from the marker's newline to the end. Example:
                    // "a\n###### T\nb" has newlines [1, 10], so the marker at 1 styles [2, 10).
                    if ((Arrays.binarySearch(array_n, (list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender())) + 1) < array_n.length) {
                        Log.e("RenderSingleSign_#", "if-1" + "..." + "get(t - 1).getValue_Datum_RealTimeRender() + 1) → " + String.valueOf(list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender() + 1));
                        Log.e("RenderSingleSign_#", "if-2" + " " + "array_n[] → " + String.valueOf(array_n[(Arrays.binarySearch(array_n, (list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender())) + 1)]));
                        spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.orange_6_FFBD96)), list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender() + 1, array_n[(Arrays.binarySearch(array_n, (list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender()))) + 1], 0);
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender() + 1, array_n[(Arrays.binarySearch(array_n, (list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender()))) + 1], 0);
                        spannableString.setSpan(new RelativeSizeSpan((float) 0.694), list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender() + 1, array_n[(Arrays.binarySearch(array_n, (list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender()))) + 1], 0);
                    } else {
                        Log.e("RenderSingleSign_#", "t - 1 → " + String.valueOf(t - 1));
                        Log.e("RenderSingleSign_#", "else-1 → " + String.valueOf(list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender()));
                        Log.e("RenderSingleSign_#", "else-2" + "string_editable.length() → " + String.valueOf(string_editable_Render.length()));
                        spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.orange_6_FFBD96)), list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender(), string_editable_Render.length(), 0);
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender(), string_editable_Render.length(), 0);
                        spannableString.setSpan(new RelativeSizeSpan((float) 0.694), list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender(), string_editable_Render.length(), 0);
                    }
                }
                break;
            }
            // Level five: the same steps with its own colour and 0.833 size.
            case "\n##### ": {

                if (editable.toString().indexOf("##### ") == 0) {
                    if (editable.toString().substring(subject.length() - 1).contains("\n") == false) {
                        spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.orange_5_FFA571)), 0, string_editable_Render.length(), 0);
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, string_editable_Render.length(), 0);
                        spannableString.setSpan(new RelativeSizeSpan((float) 0.833), 0, string_editable_Render.length(), 0);
                    } else {
                        spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.orange_5_FFA571)), 0, array_n[0], 0);
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, array_n[0], 0);
                        spannableString.setSpan(new RelativeSizeSpan((float) 0.833), 0, array_n[0], 0);
                    }
                }
                for (int t = 1; t <= Num_SpecificSubject_Editable(editable.toString(), subject); t = t + 1) {
                    Log.e("RenderSingleSign_#", "→");
                    if ((Arrays.binarySearch(array_n, (list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender())) + 1) < array_n.length) {
                        Log.e("RenderSingleSign_#", "if-1" + "..." + "get(t - 1).getValue_Datum_RealTimeRender() + 1) → " + String.valueOf(list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender() + 1));
                        Log.e("RenderSingleSign_#", "if-2" + " " + "array_n[] → " + String.valueOf(array_n[(Arrays.binarySearch(array_n, (list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender())) + 1)]));
                        spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.orange_5_FFA571)), list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender() + 1, array_n[(Arrays.binarySearch(array_n, (list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender()))) + 1], 0);
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender() + 1, array_n[(Arrays.binarySearch(array_n, (list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender()))) + 1], 0);
                        spannableString.setSpan(new RelativeSizeSpan((float) 0.833), list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender() + 1, array_n[(Arrays.binarySearch(array_n, (list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender()))) + 1], 0);
                    } else {
                        Log.e("RenderSingleSign_#", "t - 1 → " + String.valueOf(t - 1));
                        Log.e("RenderSingleSign_#", "else-1 → " + String.valueOf(list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender()));
                        Log.e("RenderSingleSign_#", "else-2" + "string_editable.length() → " + String.valueOf(string_editable_Render.length()));
                        spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.orange_5_FFA571)), list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender(), string_editable_Render.length(), 0);
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender(), string_editable_Render.length(), 0);
                        spannableString.setSpan(new RelativeSizeSpan((float) 0.833), list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender(), string_editable_Render.length(), 0);
                    }
                }
                break;
            }
            // Level four is coloured and bold but keeps the normal text size.
            case "\n#### ": {

                if (editable.toString().indexOf("#### ") == 0) {
                    if (editable.toString().substring(subject.length() - 1).contains("\n") == false) {
                        spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.orange_4_FF8D4C)), 0, string_editable_Render.length(), 0);
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, string_editable_Render.length(), 0);
                    } else {
                        spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.orange_4_FF8D4C)), 0, array_n[0], 0);
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, array_n[0], 0);
                    }
                }
                for (int t = 1; t <= Num_SpecificSubject_Editable(editable.toString(), subject); t = t + 1) {
                    Log.e("RenderSingleSign_#", "→");
                    if ((Arrays.binarySearch(array_n, (list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender())) + 1) < array_n.length) {
                        Log.e("RenderSingleSign_#", "if-1" + "..." + "get(t - 1).getValue_Datum_RealTimeRender() + 1) → " + String.valueOf(list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender() + 1));
                        Log.e("RenderSingleSign_#", "if-2" + " " + "array_n[] → " + String.valueOf(array_n[(Arrays.binarySearch(array_n, (list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender())) + 1)]));
                        spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.orange_4_FF8D4C)), list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender() + 1, array_n[(Arrays.binarySearch(array_n, (list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender()))) + 1], 0);
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender() + 1, array_n[(Arrays.binarySearch(array_n, (list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender()))) + 1], 0);
                    } else {
                        Log.e("RenderSingleSign_#", "t - 1 → " + String.valueOf(t - 1));
                        Log.e("RenderSingleSign_#", "else-1 → " + String.valueOf(list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender()));
                        Log.e("RenderSingleSign_#", "else-2" + "string_editable.length() → " + String.valueOf(string_editable_Render.length()));
                        spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.orange_4_FF8D4C)), list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender(), string_editable_Render.length(), 0);
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender(), string_editable_Render.length(), 0);
                    }
                }
                break;
            }
            // Level three: the same steps with its own colour and 1.2 size.
            case "\n### ": {

                if (editable.toString().indexOf("### ") == 0) {
                    if (editable.toString().substring(subject.length() - 1).contains("\n") == false) {
                        spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.orange_3_FF7526)), 0, string_editable_Render.length(), 0);
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, string_editable_Render.length(), 0);
                        spannableString.setSpan(new RelativeSizeSpan((float) 1.2), 0, string_editable_Render.length(), 0);
                    } else {
                        spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.orange_3_FF7526)), 0, array_n[0], 0);
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, array_n[0], 0);
                        spannableString.setSpan(new RelativeSizeSpan((float) 1.2), 0, array_n[0], 0);
                    }
                }
                for (int t = 1; t <= Num_SpecificSubject_Editable(editable.toString(), subject); t = t + 1) {
                    Log.e("RenderSingleSign_#", "→");
                    if ((Arrays.binarySearch(array_n, (list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender())) + 1) < array_n.length) {
                        Log.e("RenderSingleSign_#", "if-1" + "..." + "get(t - 1).getValue_Datum_RealTimeRender() + 1) → " + String.valueOf(list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender() + 1));
                        Log.e("RenderSingleSign_#", "if-2" + " " + "array_n[] → " + String.valueOf(array_n[(Arrays.binarySearch(array_n, (list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender())) + 1)]));
                        spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.orange_3_FF7526)), list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender() + 1, array_n[(Arrays.binarySearch(array_n, (list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender()))) + 1], 0);
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender() + 1, array_n[(Arrays.binarySearch(array_n, (list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender()))) + 1], 0);
                        spannableString.setSpan(new RelativeSizeSpan((float) 1.2), list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender() + 1, array_n[(Arrays.binarySearch(array_n, (list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender()))) + 1], 0);
                    } else {
                        Log.e("RenderSingleSign_#", "t - 1 → " + String.valueOf(t - 1));
                        Log.e("RenderSingleSign_#", "else-1 → " + String.valueOf(list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender()));
                        Log.e("RenderSingleSign_#", "else-2" + "string_editable.length() → " + String.valueOf(string_editable_Render.length()));
                        spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.orange_3_FF7526)), list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender(), string_editable_Render.length(), 0);
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender(), string_editable_Render.length(), 0);
                        spannableString.setSpan(new RelativeSizeSpan((float) 1.2), list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender(), string_editable_Render.length(), 0);
                    }
                }
                break;
            }
            // Level two, 1.44 size; the "---" underline heading uses the same colour and size.
            case "\n## ": {

                if (editable.toString().indexOf("## ") == 0) {
                    if (editable.toString().substring(subject.length() - 1).contains("\n") == false) {
                        spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.orange_2_FF6000)), 0, string_editable_Render.length(), 0);
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, string_editable_Render.length(), 0);
                        spannableString.setSpan(new RelativeSizeSpan((float) 1.44), 0, string_editable_Render.length(), 0);
                    } else {
                        spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.orange_2_FF6000)), 0, array_n[0], 0);
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, array_n[0], 0);
                        spannableString.setSpan(new RelativeSizeSpan((float) 1.44), 0, array_n[0], 0);
                    }
                }
                for (int t = 1; t <= Num_SpecificSubject_Editable(editable.toString(), subject); t = t + 1) {
                    Log.e("RenderSingleSign_#", "→");
                    if ((Arrays.binarySearch(array_n, (list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender())) + 1) < array_n.length) {
                        Log.e("RenderSingleSign_#", "if-1" + "..." + "get(t - 1).getValue_Datum_RealTimeRender() + 1) → " + String.valueOf(list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender() + 1));
                        Log.e("RenderSingleSign_#", "if-2" + " " + "array_n[] → " + String.valueOf(array_n[(Arrays.binarySearch(array_n, (list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender())) + 1)]));
                        spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.orange_2_FF6000)), list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender() + 1, array_n[(Arrays.binarySearch(array_n, (list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender()))) + 1], 0);
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender() + 1, array_n[(Arrays.binarySearch(array_n, (list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender()))) + 1], 0);
                        spannableString.setSpan(new RelativeSizeSpan((float) 1.44), list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender() + 1, array_n[(Arrays.binarySearch(array_n, (list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender()))) + 1], 0);
                    } else {
                        Log.e("RenderSingleSign_#", "t - 1 → " + String.valueOf(t - 1));
                        Log.e("RenderSingleSign_#", "else-1 → " + String.valueOf(list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender()));
                        Log.e("RenderSingleSign_#", "else-2" + "string_editable.length() → " + String.valueOf(string_editable_Render.length()));
                        spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.orange_2_FF6000)), list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender(), string_editable_Render.length(), 0);
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender(), string_editable_Render.length(), 0);
                        spannableString.setSpan(new RelativeSizeSpan((float) 1.44), list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender(), string_editable_Render.length(), 0);
                    }
                }
                break;
            }
            // Level one, 1.728 size; the "===" underline heading uses the same colour and size.
            case "\n# ": {

                if (editable.toString().indexOf("# ") == 0) {
                    if (editable.toString().substring(subject.length() - 1).contains("\n") == false) {
                        spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.orange_1_DA5000)), 0, string_editable_Render.length(), 0);
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, string_editable_Render.length(), 0);
                        spannableString.setSpan(new RelativeSizeSpan((float) 1.728), 0, string_editable_Render.length(), 0);
                    } else {
                        spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.orange_1_DA5000)), 0, array_n[0], 0);
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, array_n[0], 0);
                        spannableString.setSpan(new RelativeSizeSpan((float) 1.728), 0, array_n[0], 0);

                    }
                }
                for (int t = 1; t <= Num_SpecificSubject_Editable(editable.toString(), subject); t = t + 1) {
                    Log.e("RenderSingleSign_#", "→");
                    if ((Arrays.binarySearch(array_n, (list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender())) + 1) < array_n.length) {
                        Log.e("RenderSingleSign_#", "if-1" + "..." + "get(t - 1).getValue_Datum_RealTimeRender() + 1) → " + String.valueOf(list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender() + 1));
                        Log.e("RenderSingleSign_#", "if-2" + " " + "array_n[] → " + String.valueOf(array_n[(Arrays.binarySearch(array_n, (list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender())) + 1)]));
                        spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.orange_1_DA5000)), list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender() + 1, array_n[(Arrays.binarySearch(array_n, (list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender()))) + 1], 0);
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender() + 1, array_n[(Arrays.binarySearch(array_n, (list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender()))) + 1], 0);
                        spannableString.setSpan(new RelativeSizeSpan((float) 1.728), list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender() + 1, array_n[(Arrays.binarySearch(array_n, (list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender()))) + 1], 0);
                    } else {
                        Log.e("RenderSingleSign_#", "t - 1 → " + String.valueOf(t - 1));
                        Log.e("RenderSingleSign_#", "else-1 → " + String.valueOf(list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender()));
                        Log.e("RenderSingleSign_#", "else-2" + "string_editable.length() → " + String.valueOf(string_editable_Render.length()));
                        spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.orange_1_DA5000)), list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender(), string_editable_Render.length(), 0);
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender(), string_editable_Render.length(), 0);
                        spannableString.setSpan(new RelativeSizeSpan((float) 1.728), list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender(), string_editable_Render.length(), 0);
                    }
                }
                break;
            }
            // Quote lines get a colour, bold and a QuoteSpan stripe across the line.
            case "\n> ": {

                if (editable.toString().indexOf("> ") == 0) {
                    if (editable.toString().substring(subject.length() - 1).contains("\n") == false) {
                        spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.yellow_C7C700)), 0, string_editable_Render.length(), 0);
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, string_editable_Render.length(), 0);
                        spannableString.setSpan(new QuoteSpan(), 0, string_editable_Render.length(), 0);
                    } else {
                        spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.yellow_C7C700)), 0, array_n[0], 0);
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, array_n[0], 0);
                        spannableString.setSpan(new QuoteSpan(), 0, array_n[0], 0);
                    }
                }
                for (int t = 1; t <= Num_SpecificSubject_Editable(editable.toString(), subject); t = t + 1) {
                    Log.e("RenderSingleSign_#", "→");
                    if ((Arrays.binarySearch(array_n, (list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender())) + 1) < array_n.length) {
                        Log.e("RenderSingleSign_#", "if-1" + "..." + "get(t - 1).getValue_Datum_RealTimeRender() + 1) → " + String.valueOf(list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender() + 1));
                        Log.e("RenderSingleSign_#", "if-2" + " " + "array_n[] → " + String.valueOf(array_n[(Arrays.binarySearch(array_n, (list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender())) + 1)]));
                        spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.yellow_C7C700)), list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender() + 1, array_n[(Arrays.binarySearch(array_n, (list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender()))) + 1], 0);
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender() + 1, array_n[(Arrays.binarySearch(array_n, (list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender()))) + 1], 0);
                        spannableString.setSpan(new QuoteSpan(), list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender() + 1, array_n[(Arrays.binarySearch(array_n, (list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender()))) + 1], 0);
                    } else {
                        Log.e("RenderSingleSign_#", "t - 1 → " + String.valueOf(t - 1));
                        Log.e("RenderSingleSign_#", "else-1 → " + String.valueOf(list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender()));
                        Log.e("RenderSingleSign_#", "else-2" + "string_editable.length() → " + String.valueOf(string_editable_Render.length()));
                        spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.yellow_C7C700)), list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender(), string_editable_Render.length(), 0);
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender(), string_editable_Render.length(), 0);
                        spannableString.setSpan(new QuoteSpan(), list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender(), string_editable_Render.length(), 0);
                    }
                }
                break;
            }
            // List and checkbox markers colour only the marker, not the line. At offset 0 the span
            // is [0, subject.length() - 1), e.g. [0, 2) for "- "; elsewhere it starts at the
            // marker's newline. Checkbox lines also contain "\n- ", so both passes mark their
            // dash.
            case "\n- ": {

                if (editable.toString().indexOf("- ") == 0) {
                    spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.green)), 0, subject.length() - 1, 0);
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, subject.length() - 1, 0);
                }
                for (int t = 1; t <= Num_SpecificSubject_Editable(editable.toString(), subject); t = t + 1) {
                    Log.e("RenderSingleSign_#", "→");
                    spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.green)), list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender(), list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender() + subject.length(), 0);
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender(), list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender() + subject.length(), 0);
                }
                break;
            }
            case "\n- [ ] ": {

                if (editable.toString().indexOf("- [ ] ") == 0) {
                    spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.purple_A700FF)), 0, subject.length() - 1, 0);
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, subject.length() - 1, 0);
                }
                for (int t = 1; t <= Num_SpecificSubject_Editable(editable.toString(), subject); t = t + 1) {
                    Log.e("RenderSingleSign_#", "→");
                    spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.purple_A700FF)), list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender(), list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender() + subject.length(), 0);
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender(), list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender() + subject.length(), 0);
                }
                break;
            }
            case "\n- [x] ": {

                if (editable.toString().indexOf("- [x] ") == 0) {
                    spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.purple_A700FF)), 0, subject.length() - 1, 0);
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, subject.length() - 1, 0);
                }
                for (int t = 1; t <= Num_SpecificSubject_Editable(editable.toString(), subject); t = t + 1) {
                    Log.e("RenderSingleSign_#", "→");
                    spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.purple_A700FF)), list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender(), list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender() + subject.length(), 0);
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender(), list_RenderSingleSign.get(t - 1).getValue_Datum_RealTimeRender() + subject.length(), 0);
                }
                break;
            }
        }
    }

    /**
     * Colours numbered-list markers. "\n" + digits + ". " is styled anywhere, newline included;
     * the same form without the newline is styled only when it starts the text. Example: "x\n12.
     * y" styles [1, 6) and "3. a" styles [0, 3). The digits may be absent, so "\n. " also matches.
     */
    void Render_SequenceTableEntry(Editable editable,TextWatcher textWatcher){
        List<Datum_RealTimeRender> _list_start_margin = new ArrayList<>();
        List<Datum_RealTimeRender> list_start_margin = new ArrayList<>();
        Datum_RealTimeRender datum_realTimeRender;
        String string_editable = editable.toString();
        Pattern pattern = Pattern.compile("\n[0-9]*\\"+"."+" ");
        Matcher matcher_ = pattern.matcher(string_editable);
        while(matcher_.find()) {
            datum_realTimeRender = new Datum_RealTimeRender();
            datum_realTimeRender.setValue_Datum_RealTimeRender(matcher_.start());
            list_start_margin.add(datum_realTimeRender);

            Datum_RealTimeRender __datum_realTimeRender = new Datum_RealTimeRender();
            __datum_realTimeRender.setValue_Datum_RealTimeRender(matcher_.end());
            _list_start_margin.add(__datum_realTimeRender);
        }
        int []array_start = new int[list_start_margin.size()];
        int []array_end = new int[_list_start_margin.size()];
        for(int i=0; i<=list_start_margin.size()-1; i++){
            array_start[i] = list_start_margin.get(i).getValue_Datum_RealTimeRender();
            array_end[i] = _list_start_margin.get(i).getValue_Datum_RealTimeRender();
        }
        Log.e("Render_SequenceTableEntry", "array_start → "+ Arrays.toString(array_start));
        Log.e("Render_SequenceTableEntry", "array_end → "+ Arrays.toString(array_end));

        List<Datum_RealTimeRender> list_start_margin2 = new ArrayList<>();
        List<Datum_RealTimeRender> _list_start_margin2 = new ArrayList<>();

        // This pattern matches anywhere, but only a first match at offset 0 is used, for a list
        // item on the first line.
        Pattern pattern2 = Pattern.compile("[0-9]*\\"+"."+" ");
        Matcher matcher2_ = pattern2.matcher(editable.toString());
        Log.e("Render_SequenceTableEntry", "from outside matcher1.find()");
        while(matcher2_.find()) {
            Log.e("Render_SequenceTableEntry", "from inside matcher1.find()");
            Datum_RealTimeRender __datum_realTimeRender = new Datum_RealTimeRender();
            __datum_realTimeRender.setValue_Datum_RealTimeRender(matcher2_.start());
            list_start_margin2.add(__datum_realTimeRender);

            Datum_RealTimeRender ___datum_realTimeRender = new Datum_RealTimeRender();
            ___datum_realTimeRender.setValue_Datum_RealTimeRender(matcher2_.end());
            _list_start_margin2.add(___datum_realTimeRender);
        }
        if(list_start_margin2.size() == 0){
            Log.e("Render_SequenceTableEntry", "list_start_margin == null");
        }else if(list_start_margin2.get(0).getValue_Datum_RealTimeRender() == 0){
            Log.e("Render_SequenceTableEntry*", "list_start_margin.get(0).getValue_Datum_RealTimeRender() → " + list_start_margin2.get(0).getValue_Datum_RealTimeRender());
            spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.blue_0000FF___blue_8A8AFF)), 0, _list_start_margin2.get(0).getValue_Datum_RealTimeRender(), 0);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, _list_start_margin2.get(0).getValue_Datum_RealTimeRender(), 0);
        }
        for(int t = 0; t <= list_start_margin.size()-1; t = t+1){
            Log.e("Render_SequenceTableEntry", "matcher1.end() → " + array_start[t]);
            Log.e("Render_SequenceTableEntry", "matcher1.end() → " + array_end[t]);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), array_start[t], array_end[t], 0);
            spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.blue_0000FF___blue_8A8AFF)), array_start[t], array_end[t], 0);
        }
    }

    /**
     * Finds "[text](url)" with at least one character in each part, colours the text and links the
     * url.
     */
    void Render_Link(Editable editable,TextWatcher textWatcher){
        Datum_RealTimeRender datum_realTimeRender;
        List<Datum_RealTimeRender> list_startAndend_link = new ArrayList<>();
        String editable_string = editable.toString();
        Pattern pattern = Pattern.compile("\\[(..*?)\\]\\((..*?)\\)");
        Matcher matcher = pattern.matcher(editable_string);
        while(matcher.find()){
            datum_realTimeRender = new Datum_RealTimeRender();
            datum_realTimeRender.setValue_Datum_RealTimeRender(matcher.start());
            datum_realTimeRender.setValue_Datum_RealTimeRender_2(matcher.end());

            // The offset of the "]" that closes the link text from the match start, and the distance
            // from the "(" after it to the closing ")", taken from the groups, so brackets inside
            // the text do not count. Example: "[ab](xy)" gives 3 and 3.
            datum_realTimeRender.setValue_Datum_RealTimeRender_3(matcher.end(1) - matcher.start());
            datum_realTimeRender.setValue_Datum_RealTimeRender_4(matcher.end(2) - matcher.end(1) - 1);

            list_startAndend_link.add(datum_realTimeRender);
        }

        for(int i = 0; i <= list_startAndend_link.size()-1; i++){
            // The text span runs from just after "[" to the "]": for "[ab](xy)" at offset 0 that
            // is [1, 3).
            spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.red)),list_startAndend_link.get(i).getValue_Datum_RealTimeRender()+1,list_startAndend_link.get(i).getValue_Datum_RealTimeRender()+list_startAndend_link.get(i).getValue_Datum_RealTimeRender_3(),0);

            // The url runs from two past the "]", after "](", to just before ")": [0 + 3 + 2, 0 +
            // 3 + 3 + 1) = [5, 7), which is "xy". The same range carries the URLSpan.
            URLSpan url = new URLSpan(editable.toString().substring(list_startAndend_link.get(i).getValue_Datum_RealTimeRender()+list_startAndend_link.get(i).getValue_Datum_RealTimeRender_3()+2,list_startAndend_link.get(i).getValue_Datum_RealTimeRender()+list_startAndend_link.get(i).getValue_Datum_RealTimeRender_3()+list_startAndend_link.get(i).getValue_Datum_RealTimeRender_4()+1));
            spannableString.setSpan(url,list_startAndend_link.get(i).getValue_Datum_RealTimeRender()+list_startAndend_link.get(i).getValue_Datum_RealTimeRender_3()+2,list_startAndend_link.get(i).getValue_Datum_RealTimeRender()+list_startAndend_link.get(i).getValue_Datum_RealTimeRender_3()+list_startAndend_link.get(i).getValue_Datum_RealTimeRender_4()+1,0);
        }
    }

    /**
     * Finds fenced code: "```", then any characters including line breaks, shortest first, up to a
     * line starting with "```". A block is coloured only when its fence starts the text or follows
     * a newline: "a\n```x\n```" is coloured, "a```x\n```" is not.
     */
    void Render_CodeBlock(Editable editable,TextWatcher textWatcher){
        Datum_RealTimeRender datum_realTimeRender;
        List<Datum_RealTimeRender> list_startAndend_CodeBlock = new ArrayList<>();
        String editable_string = editable.toString();
        Pattern pattern = Pattern.compile("```(\\s|\\S)*?\n```");
        Matcher matcher = pattern.matcher(editable_string);
        while(matcher.find()){
            datum_realTimeRender = new Datum_RealTimeRender();
            datum_realTimeRender.setValue_Datum_RealTimeRender(matcher.start());
            datum_realTimeRender.setValue_Datum_RealTimeRender_2(matcher.end());
            list_startAndend_CodeBlock.add(datum_realTimeRender);
        }

        for(int i = 0; i <= list_startAndend_CodeBlock.size()-1; i++){
            if(list_startAndend_CodeBlock.get(i).getValue_Datum_RealTimeRender() == 0){
                spannableString.setSpan(new BackgroundColorSpan(getColor(R.color.purple_EAC9FF___purple_500089)),list_startAndend_CodeBlock.get(i).getValue_Datum_RealTimeRender(),list_startAndend_CodeBlock.get(i).getValue_Datum_RealTimeRender_2(),0);
            }
            else{
                Log.e("Render_CodeBlock", "代码块前一个字符 >" + editable.toString().charAt(list_startAndend_CodeBlock.get(i).getValue_Datum_RealTimeRender()-1) + "<");
                if(editable.toString().charAt(list_startAndend_CodeBlock.get(i).getValue_Datum_RealTimeRender()-1) == '\n'){
                    spannableString.setSpan(new BackgroundColorSpan(getColor(R.color.purple_EAC9FF___purple_500089)),list_startAndend_CodeBlock.get(i).getValue_Datum_RealTimeRender(),list_startAndend_CodeBlock.get(i).getValue_Datum_RealTimeRender_2(),0);
                }
            }

        }
    }

    /**
     * A line followed by a "===" line and a newline becomes a level-one heading. Because "." stops
     * at line breaks, the match starts at the title line's start. Example: "T\n===\n" styles [0,
     * 6).
     */
    void Render_TitleByEqualsSign(Editable editable,TextWatcher textWatcher){
        Datum_RealTimeRender datum_realTimeRender;
        List<Datum_RealTimeRender> list_startAndend = new ArrayList<>();
        String editable_string = editable.toString();
        Pattern pattern = Pattern.compile(".*?\n===\n");
        Matcher matcher = pattern.matcher(editable_string);
        while(matcher.find()){
            datum_realTimeRender = new Datum_RealTimeRender();
            datum_realTimeRender.setValue_Datum_RealTimeRender(matcher.start());
            datum_realTimeRender.setValue_Datum_RealTimeRender_2(matcher.end());
            list_startAndend.add(datum_realTimeRender);
        }

        for(int i = 0; i <= list_startAndend.size()-1; i++){
            spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.orange_1_DA5000)),list_startAndend.get(i).getValue_Datum_RealTimeRender(),list_startAndend.get(i).getValue_Datum_RealTimeRender_2(),0);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), list_startAndend.get(i).getValue_Datum_RealTimeRender(), list_startAndend.get(i).getValue_Datum_RealTimeRender_2(), 0);
            spannableString.setSpan(new RelativeSizeSpan((float) 1.728), list_startAndend.get(i).getValue_Datum_RealTimeRender(), list_startAndend.get(i).getValue_Datum_RealTimeRender_2(), 0);
        }
    }

    /**
     * Same for a "---" line, styled as level two. The trailing newline is required, so an
     * underline at the very end of the text is not styled until a line break follows it.
     */
    void Render_TitleByHyphen(Editable editable,TextWatcher textWatcher){
        Datum_RealTimeRender datum_realTimeRender;
        List<Datum_RealTimeRender> list_startAndend = new ArrayList<>();
        String editable_string = editable.toString();
        Pattern pattern = Pattern.compile(".*?\n---\n");
        Matcher matcher = pattern.matcher(editable_string);
        while(matcher.find()){
            datum_realTimeRender = new Datum_RealTimeRender();
            datum_realTimeRender.setValue_Datum_RealTimeRender(matcher.start());
            datum_realTimeRender.setValue_Datum_RealTimeRender_2(matcher.end());
            list_startAndend.add(datum_realTimeRender);
        }

        for(int i = 0; i <= list_startAndend.size()-1; i++){
            spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.orange_2_FF6000)),list_startAndend.get(i).getValue_Datum_RealTimeRender(),list_startAndend.get(i).getValue_Datum_RealTimeRender_2(),0);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), list_startAndend.get(i).getValue_Datum_RealTimeRender(), list_startAndend.get(i).getValue_Datum_RealTimeRender_2(), 0);
            spannableString.setSpan(new RelativeSizeSpan((float) 1.44), list_startAndend.get(i).getValue_Datum_RealTimeRender(), list_startAndend.get(i).getValue_Datum_RealTimeRender_2(), 0);
        }
    }

    /**
     * Formula block: a "$$" line, one line of content and a "$$" line, each ended by a newline. It
     * is coloured only at the start of the text or after a newline.
     */
    void Render_Formula(Editable editable,TextWatcher textWatcher){
        Datum_RealTimeRender datum_realTimeRender;
        List<Datum_RealTimeRender> list_startAndend_Formula = new ArrayList<>();
        String editable_string = editable.toString();
        Pattern pattern = Pattern.compile("\\$\\$\n.*\n\\$\\$\n");
        Matcher matcher = pattern.matcher(editable_string);
        while(matcher.find()){
            datum_realTimeRender = new Datum_RealTimeRender();

            datum_realTimeRender.setValue_Datum_RealTimeRender(matcher.start());
            datum_realTimeRender.setValue_Datum_RealTimeRender_2(matcher.end());
            list_startAndend_Formula.add(datum_realTimeRender);
        }
        for(int i = 0; i <= list_startAndend_Formula.size()-1; i++){
            if(list_startAndend_Formula.get(i).getValue_Datum_RealTimeRender() == 0){
                spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.purple_A700FF)),list_startAndend_Formula.get(i).getValue_Datum_RealTimeRender(),list_startAndend_Formula.get(i).getValue_Datum_RealTimeRender_2(),0);
            }
            else{
                Log.e("Render_CodeBlock", "代码块前一个字符 >" + editable.toString().charAt(list_startAndend_Formula.get(i).getValue_Datum_RealTimeRender()-1) + "<");
                if(editable.toString().charAt(list_startAndend_Formula.get(i).getValue_Datum_RealTimeRender()-1) == '\n'){
                    spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.purple_A700FF)),list_startAndend_Formula.get(i).getValue_Datum_RealTimeRender(),list_startAndend_Formula.get(i).getValue_Datum_RealTimeRender_2(),0);
                }
            }
        }
    }

    /**
     * Single-asterisk italics need one non-asterisk character on each side, which keeps "**" runs
     * out, and those two characters are excluded from the span. Example: "a *b* c" matches " *b* "
     * at [1, 6) and styles [2, 5). An italic at offset 0 has no character before it and is not
     * matched. [^*] also matches newlines, so the surrounding character can be a line break.
     */
    void Render_Italics(Editable editable,TextWatcher textWatcher){
        Datum_RealTimeRender datum_realTimeRender;
        List<Datum_RealTimeRender> list_startAndend = new ArrayList<>();
        String editable_string = editable.toString();
        Pattern pattern = Pattern.compile("[^*]\\*[^*][^*]*?\\*[^*]");
        Matcher matcher = pattern.matcher(editable_string);
        while(matcher.find()){
            datum_realTimeRender = new Datum_RealTimeRender();
            datum_realTimeRender.setValue_Datum_RealTimeRender(matcher.start());
            datum_realTimeRender.setValue_Datum_RealTimeRender_2(matcher.end());
            list_startAndend.add(datum_realTimeRender);
        }

        for(int i = 0; i <= list_startAndend.size()-1; i++){
            spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.purple_D38DFF)),list_startAndend.get(i).getValue_Datum_RealTimeRender()+1,list_startAndend.get(i).getValue_Datum_RealTimeRender_2()-1,0);
            spannableString.setSpan(new StyleSpan(Typeface.ITALIC),list_startAndend.get(i).getValue_Datum_RealTimeRender()+1,list_startAndend.get(i).getValue_Datum_RealTimeRender_2()-1,0);
        }
    }
}
