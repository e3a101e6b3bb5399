/*
 * Edits one Markdown document from the app database, keeping it styled, stored and undoable.
 * onCreate reads the document index, loads the record, and attaches three TextWatchers to the same
 * EditText. The first is an undo/redo history replayed by hold-to-repeat timers. The second is a
 * renderer that rebuilds the shared spannableString with spans from the Render methods and sets it
 * back. The third writes every change to the record. Toolbar keys and two full-screen popup pages
 * splice Markdown templates over the selection, and export, share and the return button write the
 * screen text out.
 */
package com.syraria.xinzha;

import static android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.Manifest;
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
import android.view.Window;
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

public class Activity_MarkdownReview extends AppCompatActivity
{
    int information_markdownDocuments_size ;
    /**
     * Text length read by the rendering watcher in beforeTextChanged. afterTextChanged compares it
     * with the new length to shift the restored cursor by the amount the text grew or shrank.
     */
    int lastLength_RenderBetweenSameSigns;
    /**
     * Flipped by each back-key event in dispatchKeyEvent. It starts true, so the key-down turns it
     * false and the key-up turns it true again, and only that second event leaves the screen.
     */
    boolean  single_onBackPressed = true;
    /**
     * Plain copy of the current text, created anew by the rendering watcher on every change. Each
     * Render method adds its spans to this one object, so it must exist before they run; it is
     * then put back into the EditText as the displayed text.
     */
    SpannableString spannableString;
    /**
     * Document title read when the record loads. Both save paths pass it back unchanged as the
     * title, so edits here never rename the document.
     */
    private String outcome_EditView_AskFileName;
    /**
     * Assigned from the same view id in several setup methods. IfEditTextChanged and the preview
     * button read it, so one of those assignments must already have run when they are set up or
     * clicked.
     */
    private EditText editText;
    ImageView btn_Output;
    ImageView md_return_to_main;
    //region 变量
    Boolean flag_btn_md_withdraw = false;
    //终极工具栏弹出窗口
    View viewPopupWindowExport;
    PopupWindow PopupWindowExport;
    View viewPopupWindowShare;
    PopupWindow PopupWindowShare;
    /**
     * True from the click that opens the export/share popup until the next click on the output
     * button. It stays true when a share or export popup has replaced that popup in between, so
     * the next click closes rather than reopens.
     */
    Boolean isShowingPopupWindowOfExportAndShare = false;
    String s_btn_LiteMarkboard;
    private String Content_Markdown_Review;
    /**
     * Content of the export/share popup, inflated once in btn_ShareAndExport. The share and export
     * setup look up their entry buttons in this view, so it must exist before they run.
     */
    View view_PopupWindow_ExportAndShare;
    PopupWindow PopupWindow_ExportAndShare;
    /**
     * Output button as passed to its last click. Every popup of the export/share group is anchored
     * to it and centred on its width.
     */
    View view_key_btn_Output;
    ArrayList<XinZhaMarkdownElement> XinZhaMarkdownTable;
    /**
     * Replaced by a new PopupWindow over the same inflated page-1 view each time page 1 opens. The
     * dismiss and page-switch buttons act on whichever instance is current.
     */
    PopupWindow popupWindow_MarkboardPage1;
    PopupWindow popupWindow_MarkboardPage2;
    /**
     * Repeating undo step run on the timer. A cancelled TimerTask cannot be scheduled again, so
     * the touch handler builds a fresh task on each release.
     */
    TimerTask timerTask_Withdraw;
    TimerTask timerTask_DoItAgain;
    /**
     * Single Timer shared by the undo and redo holds. It is cancelled and replaced on each
     * release, because a cancelled Timer rejects any new task.
     */
    Timer timer = new Timer();
    /**
     * Undo history, oldest first. The first entry is an empty text at cursor 0, added before the
     * document loads, and the last entry normally equals the text on screen. Each entry also keeps
     * the selection start taken right after that change, so an undo restores the cursor together
     * with the text.
     */
    List<Bean_Edit_Withdraw> list_Edit_Withdraw;
    /**
     * Holds only the last log text built by the two list-printing helpers. Each call overwrites
     * it.
     */
    String AllTheListItems;
    /**
     * Redo history: texts taken off the end of the undo list, with the most recent last. A redo
     * moves that last entry back onto the undo list.
     */
    List<Bean_Edit_DoItAgain> list_Edit_DoItAgain;
    //endregion

    //定义常量的地方
    //静态变量
    static final String position_clickeditem_recyclerview_collection = "position_clickeditem_recyclerview_collection";
    /**
     * Share targets passed to shareFile. It only uses them to choose a branch of its switch, and
     * each branch builds the same intent.
     */
    static final String 文件分享至QQ = "文件分享至QQ";
    static final String 文件分享至微信 = "文件分享至微信";
    static final String 文件分享至更多 = "文件分享至更多";
    /**
     * Both storage permissions, requested together by verifyStoragePermissions.
     */
    private final String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,};
    /**
     * Selection end just before the latest change. It keeps its value until the next
     * beforeTextChanged, and only the rendering watcher reads it.
     */
    int SelectionPosition_beforeTextChanged;
    /**
     * Set when the document loads, before any sync. The return button adds the time elapsed since
     * then to the stored usage time.
     */
    public Date OpenDocTime;
    /**
     * Index passed to every Database.GetDBItem call. It comes from the intent, and after loading
     * it is replaced by the last index of the document list, where the record has been moved.
     */
    private int id_getFromCollection;
    /**
     * Extra keys for the preview intent: the document title under one and the screen text under
     * the other.
     */
    static final String FileName= "FileName";
    static final String PreviewOfCurrentContent="PreviewOfCurrentContent";
    //数据
    String KeyChar;

    public static String getMimeType(File file)
    {
        String mimeType = "file/*";
        String suffix = getSuffix(file);
        if (suffix == null)
        {
            return mimeType;
        }
        else
        {
            String mimeTypeFromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix);
            if (mimeTypeFromExtension != null && !mimeTypeFromExtension.isEmpty())
            {
                mimeType = mimeTypeFromExtension;
            }

            return mimeType;
        }
    }

    /**
     * Returns the text after the last dot, lower-cased with Locale.US so the result does not
     * depend on the device language. It returns null when the file is null, missing or a
     * directory, or when its name is empty, ends in a dot or has no dot. Examples: "x.tar.gz"
     * gives "gz", and ".md" gives "md" because the dot at index 0 still counts.
     */
    private static String getSuffix(File file)
    {
        // The file must exist. shareFile calls getMimeType only after the share file has been
        // written, so the check passes there.
        if (file != null && file.exists() && !file.isDirectory())
        {
            String fileName = file.getName();
            if (fileName.equals(""))
            {
                return null;
            }
            else if (fileName.endsWith("."))
            {
                return null;
            }
            else
            {
                int index = fileName.lastIndexOf(".");
                return index != -1 ? fileName.substring(index + 1).toLowerCase(Locale.US) : null;
            }
        }
        else
        {
            return null;
        }
    }

    /**
     * Setup order matters. receive_id must run before ContentMarkdownReview, which reads the id.
     * The undo and rendering watchers are attached before the text loads, so the loaded text is
     * recorded and styled. IfEditTextChanged is attached after the load, so the initial setText is
     * not written back by it. Every setup call finds views by id and therefore needs
     * setContentView first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        MMKV.initialize(this);
        receive_id();
        // Must come before every setup call below, since each one looks up views by id in this
        // layout.
        setContentView(R.layout.activity_markdown_origin);
        mSetStatusBar();
        ActionBarOff();
        btn_LiteMarkboard();
        // Registers the undo watcher first, making it the first listener on the EditText when the
        // document text is set.
        btn_md_withdraw();
        save_Markdown_visibility();
        // Setting the loaded text here runs the undo and rendering watchers. The undo list gains
        // the loaded text as its second entry, after the empty base entry.
        ContentMarkdownReview();
        // Attached only after loading, so loading triggers no write from this watcher. It relies
        // on editText having been assigned by the calls above.
        IfEditTextChanged();
        md_return_to_main();
        btn_preview_markdown2html();
        btn_ShareAndExport();
        btn_popupWindow_MarkboardPage1();
        Sign_ReadMode();
        Sign_ExitReadMode();
        // Loading left two entries in the undo list, which made the undo button visible. This
        // hides both buttons again until the next edit changes the lists.
        hideWithdrawBtn();
        setOverScroll();
        // Runs after mSetStatusBar, so a day or night mode (set, or the system's when following
        // it) overrides the status bar set there.
        检测是否暗黑模式();
        // After loading, the rendering watcher leaves the cursor at the end of the text: the end
        // was 0 before the change and the length was 0, so the restored position is 0 - (0 -
        // length) = length. This call moves the cursor back to the start.
        光标放到第一行句首();
    }

    void 光标放到第一行句首()
    {
        EditText EditTextMarkdown = findViewById(R.id.EditText_Markdown);
        EditTextMarkdown.setSelection(0);
    }

    /**
     * AppCompatDelegate's default night mode decides the branch; when it follows the system, a dark
     * system (from the activity's configuration) counts as night mode. Other modes, and following a
     * light system, keep the status bar from mSetStatusBar.
     */
    void 检测是否暗黑模式()
    {
        Log.e("检测是否暗黑模式","检测器已启动");
        // Keeps only the night bits of the configuration's uiMode, leaving UI_MODE_NIGHT_YES,
        // UI_MODE_NIGHT_NO or UI_MODE_NIGHT_UNDEFINED.
        int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        Log.e("检测是否暗黑模式_currentNightMode",String.valueOf(currentNightMode));
        int currentNightMode_AppCompatDelegate = AppCompatDelegate.getDefaultNightMode();
        Log.e("检测是否暗黑模式_currentNightMode_AppCompatDelegate",String.valueOf(currentNightMode_AppCompatDelegate));
        if (currentNightMode_AppCompatDelegate == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM && currentNightMode == Configuration.UI_MODE_NIGHT_YES)
        {
            currentNightMode_AppCompatDelegate = AppCompatDelegate.MODE_NIGHT_YES;
        }
        Window window = getWindow();
        switch (currentNightMode_AppCompatDelegate) {
            case AppCompatDelegate.MODE_NIGHT_NO: // 夜间模式关闭
                // White bar with the light-status-bar flag, so the system draws dark icons that
                // stay visible on it.
                window.setStatusBarColor(getColor(R.color.white_FFFFFF));
                window.getDecorView().setSystemUiVisibility(SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                break;
            case AppCompatDelegate.MODE_NIGHT_YES: // 夜间模式开启
                window.setStatusBarColor(getColor(R.color.black_000000));
                // Replacing the visibility flags with LAYOUT_STABLE drops
                // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, so the status bar icons are drawn light on the
                // black bar.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                break;
            default:
                break;
        }
    }

    /**
     * Adds the overscroll library's bounce effect to the ScrollView that holds the document.
     */
    void setOverScroll()
    {
        ScrollView SV= findViewById(R.id.ScrollView_编辑文档);
        OverScrollDecoratorHelper.setUpOverScroll(SV);
    }

    /**
     * Hides undo and redo. The undo watcher's afterTextChanged shows them again once its lists
     * allow it.
     */
    void hideWithdrawBtn()
    {
        ImageView btn_md_withdraw = findViewById(R.id.btn_md_withdraw);
        ImageView btn_md_doitagain = findViewById(R.id.btn_md_doitagain);
        btn_md_withdraw.setVisibility(View.GONE);
        btn_md_doitagain.setVisibility(View.GONE);
    }

    /**
     * Read mode swaps the two mode icons, hides the LiteMarkboard toolbar and disables the
     * EditText, so the text cannot be typed into. Sign_ExitReadMode reverses each of these steps
     * with its own click.
     */
    void Sign_ReadMode()
    {
        ImageView Sign_ReadMode =findViewById(R.id.Sign_ReadMode);
        ImageView Sign_ExitReadMode =findViewById(R.id.Sign_ExitReadMode);
        EditText EditText_Markdown  = findViewById(R.id.EditText_Markdown);
        CardView LiteMarkboard = findViewById(R.id.LiteMarkboard);
        Sign_ReadMode.setOnClickListener((new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Sign_ReadMode.setVisibility(View.GONE);
                Sign_ExitReadMode.setVisibility(View.VISIBLE);
                LiteMarkboard.setVisibility(View.GONE);
                EditText_Markdown.setEnabled(false);
                Toast.makeText(Activity_MarkdownReview.this,"阅读模式",Toast.LENGTH_SHORT).show();
            }
        }));
    }

    /**
     * Restores what the read-mode click changed: the icon pair, the toolbar's visibility and
     * editing in the EditText.
     */
    void Sign_ExitReadMode()
    {
        ImageView Sign_ExitReadMode =findViewById(R.id.Sign_ExitReadMode);
        ImageView Sign_ReadMode =findViewById(R.id.Sign_ReadMode);
        EditText EditText_Markdown  = findViewById(R.id.EditText_Markdown);
        CardView LiteMarkboard = findViewById(R.id.LiteMarkboard);
        Sign_ExitReadMode.setOnClickListener((new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Sign_ExitReadMode.setVisibility(View.GONE);
                Sign_ReadMode.setVisibility(View.VISIBLE);
                LiteMarkboard.setVisibility(View.VISIBLE);
                EditText_Markdown.setEnabled(true);
                Toast.makeText(Activity_MarkdownReview.this,"退出阅读模式",Toast.LENGTH_SHORT).show();
            }
        }));
    }


    /**
     * Runs on each opening of the export/share popup. It builds a new share popup and binds the
     * Share entry of the export/share popup, which swaps that popup for the share popup. Inside
     * the share popup, Return swaps back and More sends the document through shareFile.
     */
    void popupPopupWindowShare()
    {
        // Inflated with no parent because the PopupWindow supplies the container; its size comes
        // from the WRAP_CONTENT values given to the PopupWindow.
        viewPopupWindowShare = getLayoutInflater().inflate(R.layout.layout_popupwindow_share, null);
        PopupWindowShare = new PopupWindow(viewPopupWindowShare, WRAP_CONTENT, WRAP_CONTENT);
        // Looked up in the export/share popup's view, which btn_ShareAndExport inflates before
        // calling this method. The share popup's own buttons are found in viewPopupWindowShare
        // instead.
        LinearLayout PopupWindowBtn_Share = view_PopupWindow_ExportAndShare.findViewById(R.id.PopupWindowBtn_Share);
        PopupWindowBtn_Share.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The export/share popup closes first, so only one popup of the group shows at a
                // time.
                PopupWindow_ExportAndShare.dismiss();
                //在进行下面的代码之前，务必执行measure()函数。不然会一直返回0.
                viewPopupWindowShare.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                // Centres the popup under the button. With a 96 px button and a 300 px popup, xPos
                // = 48 - 150 = -102, moving the popup 102 px left of the button's left edge so
                // both centres line up.
                xPos=view_key_btn_Output.getWidth() / 2 - PopupWindowShare.getContentView().getMeasuredWidth() / 2;
                Log.e("popupPopupWindowShare()","view_key_btn_Output.getWidth() == "+view_key_btn_Output.getWidth());
                Log.e("popupPopupWindowShare()","PopupWindowShare.getContentView().getMeasuredWidth() == "+PopupWindowShare.getContentView().getMeasuredWidth());
                Log.e("popupPopupWindowShare()","xPos == "+xPos);
                // showAsDropDown puts the popup's top-left corner at the anchor's bottom-left
                // corner plus these offsets, here xPos across and 30 px down.
                PopupWindowShare.showAsDropDown(view_key_btn_Output, xPos, 30);
                //退回控件的功能也于此设立
                RelativeLayout PopupWindowBtn_Return = viewPopupWindowShare.findViewById(R.id.PopupWindowShareBtn_Return);
                PopupWindowBtn_Return.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        // Return hides the share popup and shows the export/share popup again at
                        // its centred position, measuring its view afresh first.
                        PopupWindowShare.dismiss();
                        //在进行下面的代码之前，务必执行measure()函数。不然会一直返回0.
                        view_PopupWindow_ExportAndShare.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                        xPos=view_key_btn_Output.getWidth() / 2 - PopupWindow_ExportAndShare.getContentView().getMeasuredWidth() / 2;
                        PopupWindow_ExportAndShare.showAsDropDown(view_key_btn_Output, xPos, 30);
                    }
                });
                //分享至更多的控件的功能也于此设立
                RelativeLayout PopupWindowBtn_More = viewPopupWindowShare.findViewById(R.id.PopupWindowShareBtn_More);
                PopupWindowBtn_More.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        // On Android 9 (API 28) and lower, More shows a notice instead of sharing.
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P)
                        {
                            Toast.makeText(Activity_MarkdownReview.this, "对设备操作系统内核等级≤Android 9的用户，此功能暂不开放\n\n（注：EMUI 9内核为Android 9）", Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            try
                            {
                                // An IOException from writing the share file ends here with a
                                // failure toast, and no intent is started.
                                shareFile(文件分享至更多);//分享至更多
                            }
                            catch (IOException e)
                            {
                                e.printStackTrace();
                                Toast.makeText(Activity_MarkdownReview.this, "分享失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Writes the current text to a new .md file under the share directory, named with the current
     * date and time. It then offers the file to other apps through ACTION_SEND with a content URI
     * from FileProvider. IOException from the write reaches the caller before any intent is built.
     */
    void shareFile(String 文件分享位置) throws IOException
    {
        // The name comes from getCurrentDateTime, so two shares in the same second write to the
        // same file, and the second replaces the first.
        File file = new File(Output_Format_Share_Android11Sandbox_CompatibleWithEMUI9(".md","心札文件分享_"+getCurrentDateTime()));
        String authority = getPackageName() + ".fileprovider"; //清单文件中的authorities
        // FileProvider only builds URIs for files under the paths configured for this authority.
        // For a file outside them, getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(getApplicationContext(), authority, file);
        Log.e("shareFile","Uri >" + uri + "<");

        Intent intent = new Intent(Intent.ACTION_SEND);//设置分享行为
        // EXTRA_STREAM carries the content URI, so the receiving app reads the file through the
        // provider rather than by its path.
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // The type comes from the written file's extension through getMimeType.
        intent.setType((getMimeType(file)));  //设置分享内容的类型MimeType
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        //按分享位置区分，目前各位置均无额外处理
        switch (文件分享位置)
        {
            case 文件分享至QQ:

                break;
            case 文件分享至微信:

                break;
            case 文件分享至更多:

                break;
            default:
                break;
        }
        startActivity(intent);
    }

    //region 获取当前日期时间 String getCurrentDateTime()
    String getCurrentDateTime()
    {
        //获取当前时间
        Date date = new Date();
        //设置日期的格式
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        //返回把Date类型的时间转换为String类型
        String currentDateTime = sdf.format(date);
        // The pattern yyyyMMdd_HHmmss gives 15 characters: eight date digits, an underscore and
        // six time digits on a 24-hour clock. Names built from it sort in time order as plain
        // text.
        return currentDateTime;
    }
    //endregion

    void popupPopupWindowExport()
    {
        //导出的弹出窗口
        viewPopupWindowExport = getLayoutInflater().inflate(R.layout.layout_popupwindow_export, null);
        // Export popup, built anew on each opening of the export/share popup. Its buttons are
        // bound only when the Export entry is clicked.
        PopupWindowExport = new PopupWindow(viewPopupWindowExport, WRAP_CONTENT, WRAP_CONTENT);
        LinearLayout PopupWindowBtn_Export = view_PopupWindow_ExportAndShare.findViewById(R.id.PopupWindowBtn_Export);
        PopupWindowBtn_Export.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupWindow_ExportAndShare.dismiss();
                //在进行下面的代码之前，务必执行measure()函数。不然会一直返回0.
                viewPopupWindowExport.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                // Same centring as the share popup, using the export popup's own measured width.
                xPos=view_key_btn_Output.getWidth() / 2 - PopupWindowExport.getContentView().getMeasuredWidth() / 2;
                PopupWindowExport.showAsDropDown(view_key_btn_Output, xPos, 30);
                RelativeLayout PopupWindowExportBtn_Return = viewPopupWindowExport.findViewById(R.id.PopupWindowExportBtn_Return);
                PopupWindowExportBtn_Return.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Return hides the export popup and reopens the export/share popup centred
                        // under the output button.
                        PopupWindowExport.dismiss();
                        //在进行下面的代码之前，务必执行measure()函数。不然会一直返回0.
                        view_PopupWindow_ExportAndShare.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                        xPos=view_key_btn_Output.getWidth() / 2 - PopupWindow_ExportAndShare.getContentView().getMeasuredWidth() / 2;
                        PopupWindow_ExportAndShare.showAsDropDown(view_key_btn_Output, xPos, 30);
                    }
                });
                RelativeLayout PopupWindowExportBtn_Markdown = viewPopupWindowExport.findViewById(R.id.PopupWindowBtn_Export_Markdown);
                PopupWindowExportBtn_Markdown.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The record is read again only for its title, which names the exported
                        // file. A title "Plan" gives 心札导出_Plan.md in export/export_md.
                        Database database = new Database();
                        XinZhaMarkdownElement XinZhaMarkdownElement_Current = database.GetDBItem(id_getFromCollection);
                        try
                        {
                            Output_Format_Android11Sandbox_CompatibleWithEMUI9(".md","心札导出_"+XinZhaMarkdownElement_Current.getDocTitle());
                        }
                        catch (IOException e)
                        {
                            // A failed write shows this toast. A successful write shows its own
                            // toast with the path inside the export method.
                            e.printStackTrace();
                            Toast.makeText(Activity_MarkdownReview.this, "导出失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                RelativeLayout PopupWindowExportBtn_txt = viewPopupWindowExport.findViewById(R.id.PopupWindowBtn_Share_TXT);
                PopupWindowExportBtn_txt.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        Database database = new Database();
                        XinZhaMarkdownElement XinZhaMarkdownElement_Current = database.GetDBItem(id_getFromCollection);
                        try
                        {
                            // Same export with the .txt suffix, which puts the file in
                            // export/export_txt.
                            Output_Format_Android11Sandbox_CompatibleWithEMUI9(".txt","心札导出_"+XinZhaMarkdownElement_Current.getDocTitle());
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                            Toast.makeText(Activity_MarkdownReview.this, "导出失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Sets the status bar from a colour resource and asks for dark status bar icons. 检测是否暗黑模式 runs
     * later in onCreate and may replace both settings.
     */
    void mSetStatusBar()
    {
        Window window = getWindow();
        window.setStatusBarColor(getColor(R.color.white_FFFFFF___black_000000));
        window.getDecorView().setSystemUiVisibility(SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
    /**
     * Asks for both storage permissions with request code 1 when write access is not granted. When
     * it is already granted, nothing happens.
     */
    public void verifyStoragePermissions(Activity activity)
    {
        // Check if we have write permission
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED)
        {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, 1);
        }
    }

    /**
     * Undo/redo. A TextWatcher records each distinct text with its cursor in list_Edit_Withdraw,
     * and holding the undo or redo button runs one step every 50 ms on the shared Timer. An undo
     * moves the last entry to list_Edit_DoItAgain and shows the entry before it; a redo moves the
     * entry back. The first entry, an empty text, always stays, because an undo needs more than
     * one entry.
     */
    void btn_md_withdraw()
    {
        EditText EditText_Markdown = findViewById(R.id.EditText_Markdown);
        ImageView btn_md_withdraw = findViewById(R.id.btn_md_withdraw);
        // Both buttons stay hidden until the watcher below finds something to undo or redo.
        btn_md_withdraw.setVisibility(View.GONE);
        ImageView btn_md_doitagain = findViewById(R.id.btn_md_doitagain);
        btn_md_doitagain.setVisibility(View.GONE);
        list_Edit_Withdraw = new ArrayList<Bean_Edit_Withdraw>();
        list_Edit_DoItAgain = new ArrayList<Bean_Edit_DoItAgain>();
        // Base entry, so the undo list always holds an earlier state and the comparison with its
        // last entry below always has an entry to read.
        Bean_Edit_Withdraw bEditWithdraw = new Bean_Edit_Withdraw();
        bEditWithdraw.setName("");
        bEditWithdraw.setCursorPosition(0);
        list_Edit_Withdraw.add(bEditWithdraw);
        Log.e("btn_md_withdraw_\"\"", "list.size()>" + list_Edit_Withdraw.size() + "<");
        EditText_Markdown.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                if (list_Edit_Withdraw.size() == 0)
                {
                    Bean_Edit_Withdraw datum_Edit_Withdraw = new Bean_Edit_Withdraw();
                    datum_Edit_Withdraw.setName(editable.toString());
                    // Selection start after the change; an undo to this entry restores the cursor
                    // along with the text.
                    datum_Edit_Withdraw.setCursorPosition(EditText_Markdown.getSelectionStart());
                    list_Edit_Withdraw.add(datum_Edit_Withdraw);
                }
                else if (!list_Edit_Withdraw.get(list_Edit_Withdraw.size() - 1).getName().equals(editable.toString()) && !flag_btn_md_withdraw)
                {
                    // A change is recorded only when it differs from the last recorded text and no
                    // undo step is in progress. When the redo list has entries, the text must also
                    // differ from the last redo entry. New typing leaves the redo list as it is.
                    if (list_Edit_DoItAgain.size() == 0)
                    {
                        Bean_Edit_Withdraw datum_Edit_Withdraw = new Bean_Edit_Withdraw();
                        datum_Edit_Withdraw.setName(editable.toString());
                        datum_Edit_Withdraw.setCursorPosition(EditText_Markdown.getSelectionStart());
                        list_Edit_Withdraw.add(datum_Edit_Withdraw);
                    }
                    else if (!list_Edit_DoItAgain.get(list_Edit_DoItAgain.size() - 1).getName().equals(editable.toString()))
                    {
                        Bean_Edit_Withdraw datum_Edit_Withdraw = new Bean_Edit_Withdraw();
                        datum_Edit_Withdraw.setName(editable.toString());
                        datum_Edit_Withdraw.setCursorPosition(EditText_Markdown.getSelectionStart());
                        list_Edit_Withdraw.add(datum_Edit_Withdraw);
                    }
                }
                else if (flag_btn_md_withdraw)
                {
                    // An undo sets the text to the new last entry, so the comparison above finds
                    // them equal and this branch clears the flag during that same setText.
                    flag_btn_md_withdraw = false;
                }
                // Undo shows only when there is more than the base entry; redo shows as soon as it
                // has any entry.
                btn_md_withdraw.setVisibility(list_Edit_Withdraw.size() > 1 ? View.VISIBLE : View.GONE);
                btn_md_doitagain.setVisibility(list_Edit_DoItAgain.size() > 0 ? View.VISIBLE : View.GONE);
                showAllTheListItems_Bean_Edit_Withdraw(list_Edit_Withdraw);
                showAllTheListItems_Bean_Edit_DoItAgain(list_Edit_DoItAgain);
            }
        });
        // Each run moves its work to the UI thread, because Timer threads must not touch the
        // views.
        timerTask_Withdraw = new TimerTask()
        {
            @Override
            public void run()
            {
                runOnUiThread(new Runnable()
                {//每50ms调用一次
                    @Override
                    public void run()
                    {
                        // Keeps the base entry. With a single entry left, the step only hides the
                        // button.
                        if (list_Edit_Withdraw.size() > 1)
                        {
                            flag_btn_md_withdraw = true;//标识为"已点击撤回按钮"
                            //撤回类加重做类
                            Bean_Edit_DoItAgain bEditDoItAgain = new Bean_Edit_DoItAgain();
                            // The entry moves to the redo list with its cursor, so a redo restores
                            // both.
                            bEditDoItAgain.setName(list_Edit_Withdraw.get(list_Edit_Withdraw.size() - 1).getName());
                            bEditDoItAgain.setCursorPosition(list_Edit_Withdraw.get(list_Edit_Withdraw.size() - 1).getCursorPosition());
                            list_Edit_DoItAgain.add(bEditDoItAgain);
                            list_Edit_Withdraw.remove(list_Edit_Withdraw.size() - 1);
                            // The new last entry becomes the text. This setText runs the watchers
                            // again, and the undo watcher records nothing because the text equals
                            // that entry.
                            EditText_Markdown.setText(list_Edit_Withdraw.get(list_Edit_Withdraw.size() - 1).getName());
                            EditText_Markdown.setSelection(list_Edit_Withdraw.get(list_Edit_Withdraw.size() - 1).getCursorPosition());
                        }
                        else
                        {
                            // With only the base entry left the button hides, while the held timer
                            // keeps running until the release.
                            btn_md_withdraw.setVisibility(View.GONE);
                        }
                    }
                });
            }
        };

        btn_md_withdraw.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    Log.e("btn_md_withdraw.setOnTouchListener", "MotionEvent.ACTION_DOWN");
                    // The first run is due at once and the next ones every 50 ms while the button
                    // is held. A half-second hold covers runs at 0, 50, …, 500 ms, eleven in all.
                    timer.scheduleAtFixedRate(timerTask_Withdraw, 0, 50);
                }
                // CANCEL is handled like UP, so a press taken over by a parent view also stops the
                // repeats.
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
                {
                    Log.e("btn_md_withdraw.setOnTouchListener", "MotionEvent.ACTION_UP");
                    // The cancelled task and timer cannot be scheduled again, so both are replaced
                    // with fresh ones for the next press.
                    timerTask_Withdraw.cancel();//终止定时器任务
                    timerTask_Withdraw= new TimerTask()
                    {
                        @Override
                        public void run()
                        {
                            runOnUiThread(new Runnable()
                            {//每50ms调用一次
                                @Override
                                public void run()
                                {
                                    if (list_Edit_Withdraw.size() > 1)
                                    {
                                        flag_btn_md_withdraw = true;//标识为"已点击撤回按钮"
                                        //撤回类加重做类
                                        Bean_Edit_DoItAgain bEditDoItAgain = new Bean_Edit_DoItAgain();
                                        bEditDoItAgain.setName(list_Edit_Withdraw.get(list_Edit_Withdraw.size() - 1).getName());
                                        bEditDoItAgain.setCursorPosition(list_Edit_Withdraw.get(list_Edit_Withdraw.size() - 1).getCursorPosition());
                                        list_Edit_DoItAgain.add(bEditDoItAgain);
                                        list_Edit_Withdraw.remove(list_Edit_Withdraw.size() - 1);
                                        EditText_Markdown.setText(list_Edit_Withdraw.get(list_Edit_Withdraw.size() - 1).getName());
                                        EditText_Markdown.setSelection(list_Edit_Withdraw.get(list_Edit_Withdraw.size() - 1).getCursorPosition());
                                    }
                                    else
                                    {
                                        btn_md_withdraw.setVisibility(View.GONE);
                                    }
                                }
                            });
                        }
                    };
                    timer.cancel();//终止旧定时器
                    timer = new Timer();//重新定义定时器类
                }
                // Returning false leaves the event to the view's normal handling as well.
                return false;
            }
        });

        // Moves the last redo entry back onto the undo list before setting the text. The undo
        // watcher therefore finds the text equal to its last entry and records nothing.
        timerTask_DoItAgain = new TimerTask()
        {
            @Override
            public void run()
            {
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (list_Edit_DoItAgain.size() > 0)
                        {
                            Bean_Edit_Withdraw bEditWithdraw = new Bean_Edit_Withdraw();
                            bEditWithdraw.setName(list_Edit_DoItAgain.get(list_Edit_DoItAgain.size() - 1).getName());
                            bEditWithdraw.setCursorPosition(list_Edit_DoItAgain.get(list_Edit_DoItAgain.size() - 1).getCursorPosition());
                            list_Edit_Withdraw.add(bEditWithdraw);
                            EditText_Markdown.setText(list_Edit_DoItAgain.get(list_Edit_DoItAgain.size() - 1).getName());
                            EditText_Markdown.setSelection(list_Edit_DoItAgain.get(list_Edit_DoItAgain.size() - 1).getCursorPosition());
                            // Removed only after setText, so during that setText the watcher still
                            // sees the entry and keeps redo visible. The next line sets the
                            // visibility from the shortened list.
                            list_Edit_DoItAgain.remove(list_Edit_DoItAgain.size() - 1);
                            btn_md_doitagain.setVisibility(list_Edit_DoItAgain.size() > 0 ? View.VISIBLE : View.GONE);
                        }
                        else
                        {
                            btn_md_doitagain.setVisibility(View.GONE);
                        }
                    }
                });
            }
        };
        btn_md_doitagain.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    timer.scheduleAtFixedRate(timerTask_DoItAgain, 0, 50);
                }
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
                {
                    // Redo replaces the timer before the task, the reverse of undo's order, but
                    // both end with a fresh timer and a fresh task.
                    timer.cancel();//终止定时器任务
                    timer = new Timer();//重新定义定时器类
                    timerTask_DoItAgain = new TimerTask()
                    {
                        @Override
                        public void run()
                        {
                            runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    if (list_Edit_DoItAgain.size() > 0)
                                    {
                                        Bean_Edit_Withdraw bEditWithdraw = new Bean_Edit_Withdraw();
                                        bEditWithdraw.setName(list_Edit_DoItAgain.get(list_Edit_DoItAgain.size() - 1).getName());
                                        bEditWithdraw.setCursorPosition(list_Edit_DoItAgain.get(list_Edit_DoItAgain.size() - 1).getCursorPosition());
                                        list_Edit_Withdraw.add(bEditWithdraw);
                                        EditText_Markdown.setText(list_Edit_DoItAgain.get(list_Edit_DoItAgain.size() - 1).getName());
                                        EditText_Markdown.setSelection(list_Edit_DoItAgain.get(list_Edit_DoItAgain.size() - 1).getCursorPosition());
                                        list_Edit_DoItAgain.remove(list_Edit_DoItAgain.size() - 1);
                                        btn_md_doitagain.setVisibility(list_Edit_DoItAgain.size() > 0 ? View.VISIBLE : View.GONE);
                                    }
                                    else
                                    {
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
     * Joins all recorded texts, one per line, between >>> and <<< for the log. The watcher calls
     * it after every change it handles.
     */
    void showAllTheListItems_Bean_Edit_Withdraw(List<Bean_Edit_Withdraw> list_Edit_Withdraw)
    {
        AllTheListItems = "";
        // The bound size() - 1 with <= visits every index. An empty list adds nothing, leaving
        // only the markers.
        for (int t = 0; t <= list_Edit_Withdraw.size() - 1; t++)
        {
            AllTheListItems += list_Edit_Withdraw.get(t).getName() + "\n";
        }
        AllTheListItems = "\n>>>\n" + AllTheListItems + "<<<\n";
        Log.i("showAllTheListItems_Bean_Edit_Withdraw", AllTheListItems);
    }

    void showAllTheListItems_Bean_Edit_DoItAgain(List<Bean_Edit_DoItAgain> list_Edit_DoItAgain)
    {
        AllTheListItems = "";
        for (int t = 0; t <= list_Edit_DoItAgain.size() - 1; t++)
        {
            AllTheListItems += list_Edit_DoItAgain.get(t).getName() + "\n";
        }
        AllTheListItems = "\n>>>\n" + AllTheListItems + "<<<\n";
        Log.i("showAllTheListItems_Bean_Edit_DoItAgain", AllTheListItems);
    }

    /**
     * 实现PopupWindow点击透传其下层控件
     *
     * @param popupWindow         你的<code>PopupWindow</code>实例
     * @param viewOfPopupWindow   你的<code>PopupWindow</code>上view,不能为null
     */
    void PopupWindow点击透传其下层控件(PopupWindow popupWindow, View viewOfPopupWindow)
    {
        // The interceptor sees each touch on the popup before the popup's own handling. Returning
        // true ends the event there.
        popupWindow.setTouchInterceptor((v, event) ->
        {
            //根据当前触摸位置查找下层view
            View bottomView = PopupWindowClickThroughUtils.getViewTouchedByEvent(viewOfPopupWindow, event);
            // When the helper returns a view for this event, the popup's own view receives the
            // event and the popup skips it.
            if (bottomView != null) {
                //如果找到下层view,通过view分发事件给下层view
                viewOfPopupWindow.dispatchTouchEvent(event);
                //返回true,拦截事件不分发给pupupWindow自身
                return true;
            }
            //相对于window,获取popupWindow的位置
            int[] viewLocation = new int[2];
            // Offset example: with the popup at screen (0, 200), a touch at (50, 30) inside it
            // becomes (50, 230) before the activity dispatches it.
            viewOfPopupWindow.getLocationOnScreen(viewLocation);
            //把事件相对于pupupWindow的位置,转化到相对于window的位置
            event.offsetLocation(viewLocation[0], viewLocation[1]);
            //把事件分发给下层界面,这样能够点击穿透
            dispatchTouchEvent(event);
            //返回false，将事件继续分发给popupWindow自身view
            return false;
        });
    }

    /**
     * Markboard popup. Page 1's view is inflated once here and reused. A click on the markboard
     * button wraps that view in a new full-screen PopupWindow anchored to the button, hides the
     * read-mode icon and LiteMarkboard, and binds every page-1 button. Each button splices a
     * Markdown template over the current selection. Dismissing restores the hidden views, and page
     * 2 is inflated anew on each visit.
     */
    public void btn_popupWindow_MarkboardPage1()
    {
        EditText EditText_Markdown = findViewById(R.id.EditText_Markdown);
        ImageView Sign_ReadMode =findViewById(R.id.Sign_ReadMode);
        CardView LiteMarkboard = findViewById(R.id.LiteMarkboard);
        // onCreate calls this method once, so all openings share one page-1 view, including the
        // visibility of its two heading cards.
        final View view_MarkboardPage1 = getLayoutInflater().inflate(R.layout.layout_markboard_page1, null);
        CardView btn_popupWindow_MarkboardPage1 = findViewById(R.id.btn_popupWindow_MarkboardPage1);
        btn_popupWindow_MarkboardPage1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view_key) {
                //logo隐形
                Sign_ReadMode.setVisibility(View.GONE);
                LiteMarkboard.setVisibility(View.GONE);
                popupWindow_MarkboardPage1 = new PopupWindow(view_MarkboardPage1, MATCH_PARENT, MATCH_PARENT);
                // Shown under the markboard button at MATCH_PARENT size, covering the screen below
                // it.
                popupWindow_MarkboardPage1.showAsDropDown(view_key);
                // Lets touches outside the popup's buttons reach the editor underneath.
                PopupWindow点击透传其下层控件(popupWindow_MarkboardPage1,view_MarkboardPage1);
                TextView H1_BottomLine = view_MarkboardPage1.findViewById(R.id.H1_BottomLine);
                // setFlags replaces the paint's whole flag set, leaving only the underline flag on
                // these two preview labels.
                H1_BottomLine.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                TextView H2_BottomLine = view_MarkboardPage1.findViewById(R.id.H2_BottomLine);
                H2_BottomLine.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                ImageView GridBtn_Title_BottomLine = view_MarkboardPage1.findViewById(R.id.GridBtn_Title_Bottomline);
                // Shows the underline-heading choices and hides the # heading choices.
                // GridBtn_Title does the reverse, and the other grid buttons hide both.
                GridBtn_Title_BottomLine.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CardView CardView_Title_BottomLine = view_MarkboardPage1.findViewById(R.id.CardView_Title_BottomLine);
                        CardView_Title_BottomLine.setVisibility(View.VISIBLE);
                        CardView CardView_Title = view_MarkboardPage1.findViewById(R.id.CardView_Title);
                        CardView_Title.setVisibility(View.GONE);
                    }
                });
                H1_BottomLine.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        s_btn_LiteMarkboard = EditText_Markdown.getText().toString();
                        // The template replaces the selection: "abcdef" with 2..4 selected becomes
                        // "ab\n此处替换为所需文字\n===\nef". The placeholder line followed by === and a
                        // newline is what Render_TitleByEqualsSign styles.
                        s_btn_LiteMarkboard = s_btn_LiteMarkboard.substring(0, EditText_Markdown.getSelectionStart()) + "\n此处替换为所需文字\n===\n" + s_btn_LiteMarkboard.substring(EditText_Markdown.getSelectionEnd());
                        EditText_Markdown.setText(s_btn_LiteMarkboard);
                    }
                });
                H2_BottomLine.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        s_btn_LiteMarkboard = EditText_Markdown.getText().toString();
                        s_btn_LiteMarkboard = s_btn_LiteMarkboard.substring(0, EditText_Markdown.getSelectionStart()) + "\n此处替换为所需文字\n---\n" + s_btn_LiteMarkboard.substring(EditText_Markdown.getSelectionEnd());
                        EditText_Markdown.setText(s_btn_LiteMarkboard);
                    }
                });
                ImageView GridBtn_Title = view_MarkboardPage1.findViewById(R.id.GridBtn_Title);
                GridBtn_Title.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        CardView CardView_Title = view_MarkboardPage1.findViewById(R.id.CardView_Title);
                        CardView_Title.setVisibility(View.VISIBLE);
                        CardView CardView_Title_BottomLine = view_MarkboardPage1.findViewById(R.id.CardView_Title_BottomLine);
                        CardView_Title_BottomLine.setVisibility(View.GONE);
                    }
                });
                TextView H1 = view_MarkboardPage1.findViewById(R.id.H1);
                TextView H2 = view_MarkboardPage1.findViewById(R.id.H2);
                TextView H3 = view_MarkboardPage1.findViewById(R.id.H3);
                TextView H4 = view_MarkboardPage1.findViewById(R.id.H4);
                TextView H5 = view_MarkboardPage1.findViewById(R.id.H5);
                TextView H6 = view_MarkboardPage1.findViewById(R.id.H6);
                H1.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v) {
                        s_btn_LiteMarkboard = EditText_Markdown.getText().toString();
                        // H1 to H6 insert a marker line that starts with a newline, so
                        // RenderSingleSign's key matches. With "ab" and the cursor at 2, the text
                        // becomes "ab\n# \n", newlines sit at 2 and 5, and the heading span covers
                        // 3..5.
                        s_btn_LiteMarkboard = s_btn_LiteMarkboard.substring(0, EditText_Markdown.getSelectionStart()) + "\n# " + "\n" + s_btn_LiteMarkboard.substring(EditText_Markdown.getSelectionEnd());
                        EditText_Markdown.setText(s_btn_LiteMarkboard);
                    }
                });
                H2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        s_btn_LiteMarkboard = EditText_Markdown.getText().toString();
                        s_btn_LiteMarkboard = s_btn_LiteMarkboard.substring(0, EditText_Markdown.getSelectionStart()) + "\n## " + "\n" + s_btn_LiteMarkboard.substring(EditText_Markdown.getSelectionEnd());
                        EditText_Markdown.setText(s_btn_LiteMarkboard);
                    }
                });
                H3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        s_btn_LiteMarkboard = EditText_Markdown.getText().toString();
                        s_btn_LiteMarkboard = s_btn_LiteMarkboard.substring(0, EditText_Markdown.getSelectionStart()) + "\n### " + "\n" + s_btn_LiteMarkboard.substring(EditText_Markdown.getSelectionEnd());
                        EditText_Markdown.setText(s_btn_LiteMarkboard);
                    }
                });
                H4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        s_btn_LiteMarkboard = EditText_Markdown.getText().toString();
                        s_btn_LiteMarkboard = s_btn_LiteMarkboard.substring(0, EditText_Markdown.getSelectionStart()) + "\n#### " + "\n" + s_btn_LiteMarkboard.substring(EditText_Markdown.getSelectionEnd());
                        EditText_Markdown.setText(s_btn_LiteMarkboard);
                    }
                });
                H5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        s_btn_LiteMarkboard = EditText_Markdown.getText().toString();
                        s_btn_LiteMarkboard = s_btn_LiteMarkboard.substring(0, EditText_Markdown.getSelectionStart()) + "\n##### " + "\n" + s_btn_LiteMarkboard.substring(EditText_Markdown.getSelectionEnd());
                        EditText_Markdown.setText(s_btn_LiteMarkboard);
                    }
                });
                H6.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        s_btn_LiteMarkboard = EditText_Markdown.getText().toString();
                        s_btn_LiteMarkboard = s_btn_LiteMarkboard.substring(0, EditText_Markdown.getSelectionStart()) + "\n###### " + "\n" + s_btn_LiteMarkboard.substring(EditText_Markdown.getSelectionEnd());
                        EditText_Markdown.setText(s_btn_LiteMarkboard);
                    }
                });
                ImageView GridBtn_ListItems = view_MarkboardPage1.findViewById(R.id.GridBtn_ListItems);
                GridBtn_ListItems.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CardView CardView_Title_BottomLine = view_MarkboardPage1.findViewById(R.id.CardView_Title_BottomLine);
                        CardView_Title_BottomLine.setVisibility(View.GONE);
                        CardView CardView_Title = view_MarkboardPage1.findViewById(R.id.CardView_Title);
                        CardView_Title.setVisibility(View.GONE);
                        s_btn_LiteMarkboard = EditText_Markdown.getText().toString();
                        // Numbered template. Each line begins with a newline, so
                        // Render_SequenceTableEntry's "\n[0-9]*\. " pattern matches all three
                        // markers.
                        s_btn_LiteMarkboard = s_btn_LiteMarkboard.substring(0, EditText_Markdown.getSelectionStart()) + "\n1. \n2. \n3. \n" + s_btn_LiteMarkboard.substring(EditText_Markdown.getSelectionEnd());
                        EditText_Markdown.setText(s_btn_LiteMarkboard);
                    }
                });
                ImageView GridBtn_Link = view_MarkboardPage1.findViewById(R.id.GridBtn_Link);
                GridBtn_Link.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CardView CardView_Title_BottomLine = view_MarkboardPage1.findViewById(R.id.CardView_Title_BottomLine);
                        CardView_Title_BottomLine.setVisibility(View.GONE);
                        CardView CardView_Title = view_MarkboardPage1.findViewById(R.id.CardView_Title);
                        CardView_Title.setVisibility(View.GONE);
                        s_btn_LiteMarkboard = EditText_Markdown.getText().toString();
                        // Link template. Render_Link colours the part in brackets and puts a
                        // URLSpan on the part in parentheses.
                        s_btn_LiteMarkboard = s_btn_LiteMarkboard.substring(0, EditText_Markdown.getSelectionStart()) + "[此处替换为所需文字](此处替换为所需网址)" + s_btn_LiteMarkboard.substring(EditText_Markdown.getSelectionEnd());
                        EditText_Markdown.setText(s_btn_LiteMarkboard);
                    }
                });
                ImageView GridBtn_Bold = view_MarkboardPage1.findViewById(R.id.GridBtn_Bold);
                GridBtn_Bold.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CardView CardView_Title_BottomLine = view_MarkboardPage1.findViewById(R.id.CardView_Title_BottomLine);
                        CardView_Title_BottomLine.setVisibility(View.GONE);
                        CardView CardView_Title = view_MarkboardPage1.findViewById(R.id.CardView_Title);
                        CardView_Title.setVisibility(View.GONE);
                        s_btn_LiteMarkboard = EditText_Markdown.getText().toString();
                        // Wrapped in two stars, so the bold pass of RenderBetweenSameSigns styles
                        // it, with the markers inside the span.
                        s_btn_LiteMarkboard = s_btn_LiteMarkboard.substring(0, EditText_Markdown.getSelectionStart()) + "**此处替换为所需文字**" + s_btn_LiteMarkboard.substring(EditText_Markdown.getSelectionEnd());
                        EditText_Markdown.setText(s_btn_LiteMarkboard);
                    }
                });
                ImageView GridBtn_Italic = view_MarkboardPage1.findViewById(R.id.GridBtn_Italic);
                GridBtn_Italic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CardView CardView_Title_BottomLine = view_MarkboardPage1.findViewById(R.id.CardView_Title_BottomLine);
                        CardView_Title_BottomLine.setVisibility(View.GONE);
                        CardView CardView_Title = view_MarkboardPage1.findViewById(R.id.CardView_Title);
                        CardView_Title.setVisibility(View.GONE);
                        s_btn_LiteMarkboard = EditText_Markdown.getText().toString();
                        // Single stars. Render_Italics matches them only when a non-star character
                        // stands on each side, so an italic at the very start or end of the text
                        // stays plain.
                        s_btn_LiteMarkboard = s_btn_LiteMarkboard.substring(0, EditText_Markdown.getSelectionStart()) + "*此处替换为所需文字*" + s_btn_LiteMarkboard.substring(EditText_Markdown.getSelectionEnd());
                        EditText_Markdown.setText(s_btn_LiteMarkboard);
                    }
                });
                ImageView GridBtn_StrikeThrough = view_MarkboardPage1.findViewById(R.id.GridBtn_StrikeThrough);
                GridBtn_StrikeThrough.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CardView CardView_Title_BottomLine = view_MarkboardPage1.findViewById(R.id.CardView_Title_BottomLine);
                        CardView_Title_BottomLine.setVisibility(View.GONE);
                        CardView CardView_Title = view_MarkboardPage1.findViewById(R.id.CardView_Title);
                        CardView_Title.setVisibility(View.GONE);
                        s_btn_LiteMarkboard = EditText_Markdown.getText().toString();
                        // The ~~ markers are struck through by RenderBetweenSameSigns, markers
                        // included.
                        s_btn_LiteMarkboard = s_btn_LiteMarkboard.substring(0, EditText_Markdown.getSelectionStart()) + "~~此处替换为所需文字~~" + s_btn_LiteMarkboard.substring(EditText_Markdown.getSelectionEnd());
                        EditText_Markdown.setText(s_btn_LiteMarkboard);
                    }
                });
                // Dismiss hides both heading cards first, so the next opening of page 1 starts
                // with neither card shown.
                CardView WithdrawBtn_DismissMarkboardPage1 = view_MarkboardPage1.findViewById(R.id.WithdrawBtn_DismissMarkboardPage1);
                WithdrawBtn_DismissMarkboardPage1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CardView CardView_Title_BottomLine = view_MarkboardPage1.findViewById(R.id.CardView_Title_BottomLine);
                        CardView_Title_BottomLine.setVisibility(View.GONE);
                        CardView CardView_Title = view_MarkboardPage1.findViewById(R.id.CardView_Title);
                        CardView_Title.setVisibility(View.GONE);
                        Log.e("withdraw_MarkboardPage1", "Withdraw MarkboardPage1 !");
                        popupWindow_MarkboardPage1.dismiss();
                        // Restores the icon and the toolbar that were hidden when the markboard
                        // opened.
                        Sign_ReadMode.setVisibility(View.VISIBLE);
                        LiteMarkboard.setVisibility(View.VISIBLE);
                    }
                });
                ImageView GridBtn_toMarkboardPage2 = view_MarkboardPage1.findViewById(R.id.GridBtn_toMarkboardPage2);
                GridBtn_toMarkboardPage2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CardView CardView_Title_BottomLine = view_MarkboardPage1.findViewById(R.id.CardView_Title_BottomLine);
                        CardView_Title_BottomLine.setVisibility(View.GONE);
                        CardView CardView_Title = view_MarkboardPage1.findViewById(R.id.CardView_Title);
                        CardView_Title.setVisibility(View.GONE);
                        // Page 1 closes and page 2 is inflated anew on every visit, so its buttons
                        // are bound again each time through btn_popupWindow_MarkboardPage2.
                        popupWindow_MarkboardPage1.dismiss();
                        final View view_MarkboardPage2 = getLayoutInflater().inflate(R.layout.layout_markboard_page2, null);
                        popupWindow_MarkboardPage2 = new PopupWindow(view_MarkboardPage2, MATCH_PARENT, MATCH_PARENT);
                        // Anchored to the same markboard button, view_key, as page 1.
                        popupWindow_MarkboardPage2.showAsDropDown(view_key);
                        PopupWindow点击透传其下层控件(popupWindow_MarkboardPage2,view_MarkboardPage2);
                        CardView WithdrawBtn_DismissMarkboardPage2 = view_MarkboardPage2.findViewById(R.id.WithdrawBtn_DismissMarkboardPage2);
                        WithdrawBtn_DismissMarkboardPage2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popupWindow_MarkboardPage2.dismiss();
                                Sign_ReadMode.setVisibility(View.VISIBLE);
                                LiteMarkboard.setVisibility(View.VISIBLE);
                            }
                        });
                        ImageView GridBtn_ReturnToMarkboardPage1 = view_MarkboardPage2.findViewById(R.id.GridBtn_ReturnToMarkboardPage1);
                        GridBtn_ReturnToMarkboardPage1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popupWindow_MarkboardPage2.dismiss();
                                // Returning wraps the same page-1 view in a new PopupWindow. Its
                                // buttons keep the listeners bound when page 1 opened during this
                                // click.
                                popupWindow_MarkboardPage1 = new PopupWindow(view_MarkboardPage1, MATCH_PARENT, MATCH_PARENT);
                                popupWindow_MarkboardPage1.showAsDropDown(view_key);
                                PopupWindow点击透传其下层控件(popupWindow_MarkboardPage1,view_MarkboardPage1);
                            }
                        });
                        btn_popupWindow_MarkboardPage2(view_MarkboardPage2);
                    }
                });
            }
        });
    }

    /**
     * Binds page 2's template buttons. Each one splices its template over the selection the same
     * way page 1's buttons do.
     */
    public void btn_popupWindow_MarkboardPage2(View view_MarkboardPage2)
    {
        // Looked up again here; the page-2 buttons change the same EditText as page 1.
        EditText EditText_Markdown = findViewById(R.id.EditText_Markdown);
        ImageView GridBtn_Highlight = view_MarkboardPage2.findViewById(R.id.GridBtn_Highlight);
        GridBtn_Highlight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                s_btn_LiteMarkboard = EditText_Markdown.getText().toString();
                // The == markers give the span a background colour in RenderBetweenSameSigns.
                s_btn_LiteMarkboard = s_btn_LiteMarkboard.substring(0, EditText_Markdown.getSelectionStart()) + "==此处替换为所需文字==" + s_btn_LiteMarkboard.substring(EditText_Markdown.getSelectionEnd());
                EditText_Markdown.setText(s_btn_LiteMarkboard);
            }
        });
        ImageView GridBtn_Code = view_MarkboardPage2.findViewById(R.id.GridBtn_Code);
        GridBtn_Code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                s_btn_LiteMarkboard = EditText_Markdown.getText().toString();
                // The opening fence follows a newline, which Render_CodeBlock requires unless the
                // block starts the text. The closing fence also follows a newline, as its pattern
                // needs.
                s_btn_LiteMarkboard = s_btn_LiteMarkboard.substring(0, EditText_Markdown.getSelectionStart()) + "\n```\n此处替换为所需文字\n```\n" + s_btn_LiteMarkboard.substring(EditText_Markdown.getSelectionEnd());
                EditText_Markdown.setText(s_btn_LiteMarkboard);
            }
        });
        ImageView GridBtn_Checkbox = view_MarkboardPage2.findViewById(R.id.GridBtn_Checkbox);
        GridBtn_Checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                s_btn_LiteMarkboard = EditText_Markdown.getText().toString();
                // Begins with a newline, so RenderSingleSign's "\n- [x] " key matches. "\n- "
                // matches too, so the line gets the list spans and then the checkbox spans.
                s_btn_LiteMarkboard = s_btn_LiteMarkboard.substring(0, EditText_Markdown.getSelectionStart()) + "\n- [x] 此处替换为所需计划\n" + s_btn_LiteMarkboard.substring(EditText_Markdown.getSelectionEnd());
                EditText_Markdown.setText(s_btn_LiteMarkboard);
            }
        });
        ImageView GridBtn_Math = view_MarkboardPage2.findViewById(R.id.GridBtn_Math);
        GridBtn_Math.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                s_btn_LiteMarkboard = EditText_Markdown.getText().toString();
                // One formula line between $$ fences, with a newline after the closing fence,
                // which is the shape Render_Formula's pattern accepts.
                s_btn_LiteMarkboard = s_btn_LiteMarkboard.substring(0, EditText_Markdown.getSelectionStart()) + "\n$$\n此处替换为所需公式\n$$\n" + s_btn_LiteMarkboard.substring(EditText_Markdown.getSelectionEnd());
                EditText_Markdown.setText(s_btn_LiteMarkboard);
            }
        });
        ImageView GridBtn_Table = view_MarkboardPage2.findViewById(R.id.GridBtn_Table);
        GridBtn_Table.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                s_btn_LiteMarkboard = EditText_Markdown.getText().toString();
                // A header row, an alignment row of :---: cells and three content rows. No Render
                // method in this class styles table rows.
                s_btn_LiteMarkboard = s_btn_LiteMarkboard.substring(0, EditText_Markdown.getSelectionStart()) + "\n|此处替换为所需表头|此处替换为所需表头|\n|:---:|:---:|\n|此处替换为所需内容|此处替换为所需内容|\n|此处替换为所需内容|此处替换为所需内容|\n|此处替换为所需内容|此处替换为所需内容|\n" + s_btn_LiteMarkboard.substring(EditText_Markdown.getSelectionEnd());
                EditText_Markdown.setText(s_btn_LiteMarkboard);
            }
        });
    }

    /**
     * Binds the 11 toolbar keys. Each key replaces the selection with its sign and sets the whole
     * text again, which runs all the watchers. The rendering watcher then puts the cursor just
     * after the insert: for "abcd" with 1..3 selected, "*" gives "a*d", the length goes from 4 to
     * 3, and the cursor lands at 3 - (4 - 3) = 2.
     */
    void btn_LiteMarkboard()
    {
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
            public void onClick(View v) {
                // Only this key stores its sign in the KeyChar field before inserting it.
                KeyChar = "#";
                s_btn_LiteMarkboard = EditText_Markdown.getText().toString();
                s_btn_LiteMarkboard = s_btn_LiteMarkboard.substring(0, EditText_Markdown.getSelectionStart()) + KeyChar + s_btn_LiteMarkboard.substring(EditText_Markdown.getSelectionEnd());
                EditText_Markdown.setText(s_btn_LiteMarkboard);
            }
        });
        KeyChar_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                s_btn_LiteMarkboard = EditText_Markdown.getText().toString();
                s_btn_LiteMarkboard = s_btn_LiteMarkboard.substring(0, EditText_Markdown.getSelectionStart()) + "*" + s_btn_LiteMarkboard.substring(EditText_Markdown.getSelectionEnd());
                EditText_Markdown.setText(s_btn_LiteMarkboard);
            }
        });
        KeyChar_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                s_btn_LiteMarkboard = EditText_Markdown.getText().toString();
                s_btn_LiteMarkboard = s_btn_LiteMarkboard.substring(0, EditText_Markdown.getSelectionStart()) + "=" + s_btn_LiteMarkboard.substring(EditText_Markdown.getSelectionEnd());
                EditText_Markdown.setText(s_btn_LiteMarkboard);
            }
        });
        KeyChar_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                s_btn_LiteMarkboard = EditText_Markdown.getText().toString();
                s_btn_LiteMarkboard = s_btn_LiteMarkboard.substring(0, EditText_Markdown.getSelectionStart()) + "~" + s_btn_LiteMarkboard.substring(EditText_Markdown.getSelectionEnd());
                EditText_Markdown.setText(s_btn_LiteMarkboard);
            }
        });
        KeyChar_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                s_btn_LiteMarkboard = EditText_Markdown.getText().toString();
                s_btn_LiteMarkboard = s_btn_LiteMarkboard.substring(0, EditText_Markdown.getSelectionStart()) + ">" + s_btn_LiteMarkboard.substring(EditText_Markdown.getSelectionEnd());
                EditText_Markdown.setText(s_btn_LiteMarkboard);
            }
        });
        KeyChar_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                s_btn_LiteMarkboard = EditText_Markdown.getText().toString();
                s_btn_LiteMarkboard = s_btn_LiteMarkboard.substring(0, EditText_Markdown.getSelectionStart()) + "`" + s_btn_LiteMarkboard.substring(EditText_Markdown.getSelectionEnd());
                EditText_Markdown.setText(s_btn_LiteMarkboard);
            }
        });
        KeyChar_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                s_btn_LiteMarkboard = EditText_Markdown.getText().toString();
                s_btn_LiteMarkboard = s_btn_LiteMarkboard.substring(0, EditText_Markdown.getSelectionStart()) + "-" + s_btn_LiteMarkboard.substring(EditText_Markdown.getSelectionEnd());
                EditText_Markdown.setText(s_btn_LiteMarkboard);
            }
        });
        KeyChar_8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                s_btn_LiteMarkboard = EditText_Markdown.getText().toString();
                s_btn_LiteMarkboard = s_btn_LiteMarkboard.substring(0, EditText_Markdown.getSelectionStart()) + "[" + s_btn_LiteMarkboard.substring(EditText_Markdown.getSelectionEnd());
                EditText_Markdown.setText(s_btn_LiteMarkboard);
            }
        });
        KeyChar_9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                s_btn_LiteMarkboard = EditText_Markdown.getText().toString();
                s_btn_LiteMarkboard = s_btn_LiteMarkboard.substring(0, EditText_Markdown.getSelectionStart()) + "]" + s_btn_LiteMarkboard.substring(EditText_Markdown.getSelectionEnd());
                EditText_Markdown.setText(s_btn_LiteMarkboard);
            }
        });
        KeyChar_10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                s_btn_LiteMarkboard = EditText_Markdown.getText().toString();
                s_btn_LiteMarkboard = s_btn_LiteMarkboard.substring(0, EditText_Markdown.getSelectionStart()) + "|:---:|" + s_btn_LiteMarkboard.substring(EditText_Markdown.getSelectionEnd());
                EditText_Markdown.setText(s_btn_LiteMarkboard);
            }
        });
        KeyChar_11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                s_btn_LiteMarkboard = EditText_Markdown.getText().toString();
                s_btn_LiteMarkboard = s_btn_LiteMarkboard.substring(0, EditText_Markdown.getSelectionStart()) + "---|---" + s_btn_LiteMarkboard.substring(EditText_Markdown.getSelectionEnd());
                EditText_Markdown.setText(s_btn_LiteMarkboard);
            }
        });
    }

    /**
     * Opens Activity_WebView with the screen text and the stored title under the
     * PreviewOfCurrentContent and FileName keys. The database is read only for the title.
     */
    void btn_preview_markdown2html()
    {
        ImageView btn_preview_markdown2html = findViewById(R.id.btn_preview_markdown2html);
        btn_preview_markdown2html.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Database database = new Database();
                XinZhaMarkdownElement XinZhaMarkdownElement_Current = database.GetDBItem(id_getFromCollection);
                startActivity(new Intent(Activity_MarkdownReview.this, Activity_WebView.class).putExtra(PreviewOfCurrentContent, editText.getText().toString()).putExtra(FileName,XinZhaMarkdownElement_Current.getDocTitle()));
            }
        });
    }

    /**
     * Writes the current text to <app external files>/share/share_<suffix without
     * dot>/<FileName><Suffix> and returns that path. Example: ".md" with the name "n" gives
     * …/share/share_md/n.md.
     */
    String Output_Format_Share_Android11Sandbox_CompatibleWithEMUI9(String Suffix, String FileName) throws IOException
    {
        //写入应用专属外部存储目录，无需存储权限
        String dirPath = getExternalFilesDir(null).getAbsolutePath() +"/";
        File dirFile_outPath = new File(dirPath);
        // The base directory is only checked and logged, not created. The two levels below it are
        // created one at a time.
        if (!dirFile_outPath.exists())
        {
            Log.e("Output_Markdown", "路径>" + dirPath + "<不存在");
        }
        else
        {
            Log.e("Output_Markdown", "路径>" + dirPath + "<已存在");
        }
        // Share files go under share/, apart from the exports under export/.
        String dirPath1 = dirPath + "share/";
        File dirFile_outPath1 = new File(dirPath1);
        if (!dirFile_outPath1.exists())//判断文件夹是否存在，如果不存在就创建文件夹
        {
            Log.e("Output_Markdown", "路径>" + dirPath1 + "<不存在，现在创建");
            // mkdir makes one level only, which is why share/ is created before the suffix folder
            // inside it. A false result is only logged; if the folder is missing, opening the file
            // below throws.
            boolean isSucceed_mkdir = dirFile_outPath1.mkdir();
            Log.e("Output_Markdown", "路径>" + dirPath1 + "<创建情况>" + isSucceed_mkdir + "<");
        } else {
            Log.e("Output_Markdown", "路径>" + dirPath1 + "<已存在");
        }
        // substring(1) drops the leading dot, so Suffix must start with one: ".md" gives share_md.
        String dirPath2 = dirPath + "share/" + "share_" + Suffix.substring(1);
        File dirFile_outPath2 = new File(dirPath2);
        if (!dirFile_outPath2.exists())//判断文件夹是否存在，如果不存在就创建文件夹
        {
            Log.e("Output_Markdown", "路径>" + dirPath2 + "<不存在，现在创建");
            boolean isSucceed_mkdir = dirFile_outPath2.mkdir();
            Log.e("Output_Markdown", "路径>" + dirPath2 + "<创建情况>" + isSucceed_mkdir + "<");
        }
        else {
            Log.e("Output_Markdown", "路径>" + dirPath2 + "<已存在");
        }
        // The returned path joins the same directory and name as outFile; shareFile builds its
        // File from this string.
        String FilePath = dirPath2 + "/" + FileName + Suffix;
        // FileOutputStream truncates an existing file of this name, so the new text replaces the
        // old content completely.
        File outFile = new File(dirPath2, FileName + Suffix);//如果有此文件则直接打开，如果没有则自动创建
        //region 获取MarkDown实时文档内容
        FileOutputStream MarkdownContent = new FileOutputStream(outFile);//传入创建的文件
        // getBytes() uses the platform default charset, which is UTF-8 on Android.
        byte[] Contect = ((EditText) findViewById(R.id.EditText_Markdown)).getText().toString().getBytes();//将文档内容转换为字节流
        try
        {
            MarkdownContent.write(Contect);//将字节流写入到文件中
        }
        finally
        {
            // The stream is closed even when write throws, and the IOException still reaches the
            // caller.
            MarkdownContent.close();//字节流写入完成，关闭流
        }
        //endregion
        Log.e("Output_Markdown", "已创建文件，路径：" + FilePath);
        return FilePath;
    }

    /**
     * Same steps as the share writer, but under export/export_<suffix> and followed by a toast
     * with the path. The buttons name the file after the document title, so exporting the same
     * document again overwrites the earlier file.
     */
    String Output_Format_Android11Sandbox_CompatibleWithEMUI9(String Suffix, String FileName) throws IOException
    {
        //写入应用专属外部存储目录，无需存储权限
        String dirPath = getExternalFilesDir(null).getAbsolutePath() +"/";
        File dirFile_outPath = new File(dirPath);
        if (!dirFile_outPath.exists())
        {
            Log.e("Output_Markdown", "路径>" + dirPath + "<不存在");
        }
        else
        {
            Log.e("Output_Markdown", "路径>" + dirPath + "<已存在");
        }
        String dirPath1 = dirPath + "export/";
        File dirFile_outPath1 = new File(dirPath1);
        if (!dirFile_outPath1.exists())//判断文件夹是否存在，如果不存在就创建文件夹
        {
            Log.e("Output_Markdown", "路径>" + dirPath1 + "<不存在，现在创建");
            boolean isSucceed_mkdir = dirFile_outPath1.mkdir();
            Log.e("Output_Markdown", "路径>" + dirPath1 + "<创建情况>" + isSucceed_mkdir + "<");
        } else {
            Log.e("Output_Markdown", "路径>" + dirPath1 + "<已存在");
        }
        String dirPath2 = dirPath + "export/" + "export_" + Suffix.substring(1);
        File dirFile_outPath2 = new File(dirPath2);
        if (!dirFile_outPath2.exists())//判断文件夹是否存在，如果不存在就创建文件夹
        {
            Log.e("Output_Markdown", "路径>" + dirPath2 + "<不存在，现在创建");
            boolean isSucceed_mkdir = dirFile_outPath2.mkdir();
            Log.e("Output_Markdown", "路径>" + dirPath2 + "<创建情况>" + isSucceed_mkdir + "<");
        }
        else {
            Log.e("Output_Markdown", "路径>" + dirPath2 + "<已存在");
        }
        String FilePath = dirPath2 + "/" + FileName + Suffix;
        File outFile = new File(dirPath2, FileName + Suffix);//如果有此文件则直接打开，如果没有则自动创建
        //region 获取MarkDown实时文档内容
        FileOutputStream MarkdownContent = new FileOutputStream(outFile);//传入创建的文件
        byte[] Contect = ((EditText) findViewById(R.id.EditText_Markdown)).getText().toString().getBytes();//将文档内容转换为字节流
        try
        {
            MarkdownContent.write(Contect);//将字节流写入到文件中
        }
        finally
        {
            MarkdownContent.close();//字节流写入完成，关闭流
        }
        //endregion
        Log.e("Output_Markdown", "已创建文件，路径：" + FilePath);
        Toast.makeText(Activity_MarkdownReview.this,"导出成功，路径："+FilePath,Toast.LENGTH_SHORT).show();
        return FilePath;
    }

    /**
     * Horizontal offset shared by all popups of the export/share group. Each show computes it
     * again from the button width and the popup's measured width.
     */
    int xPos ;
    /**
     * The output button toggles the export/share popup, tracked in
     * isShowingPopupWindowOfExportAndShare rather than asked of the popup. Opening tints the
     * button, centres the popup under it and rebuilds the share and export popups. Closing
     * restores the tint and dismisses whichever of the three popups are showing.
     */
    void btn_ShareAndExport()
    {
        // Inflated once. Every opening reuses this view and popup, and only the share and export
        // popups are rebuilt.
        view_PopupWindow_ExportAndShare = getLayoutInflater().inflate(R.layout.layout_popupwindow_export_share , null);
        PopupWindow_ExportAndShare = new PopupWindow(view_PopupWindow_ExportAndShare, WRAP_CONTENT, WRAP_CONTENT);
        btn_Output = findViewById(R.id.btn_Output);
        btn_Output.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Log.e("PopupWindow_ExportAndShare---onClick","PopupWindow_ExportAndShare---onClick");
                // Saved so the share and export popups, opened later from inside the group, anchor
                // on this button.
                view_key_btn_Output = v;
                if (!isShowingPopupWindowOfExportAndShare)
                {
                    Log.e("PopupWindow_ExportAndShare---if (!isShowingPopupWindowOfExportAndShare)","PopupWindow_ExportAndShare---if (!isShowingPopupWindowOfExportAndShare)");
                    btn_Output.setImageTintList(getColorStateList(R.color.red));
                    isShowingPopupWindowOfExportAndShare=true;
                    //在进行下面的代码之前，务必执行measure()函数。不然会一直返回0.
                    view_PopupWindow_ExportAndShare.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                    //使弹出窗口水平居中于按钮下方，yOff = 30
                    xPos=view_key_btn_Output.getWidth() / 2 - PopupWindow_ExportAndShare.getContentView().getMeasuredWidth() / 2;
                    PopupWindow_ExportAndShare.showAsDropDown(view_key_btn_Output, xPos, 30);
                    Log.e("btn_ShareAndExport()","view_key_btn_Output.getWidth() == "+view_key_btn_Output.getWidth());
                    Log.e("btn_ShareAndExport()","PopupWindow_ExportAndShare.getContentView().getMeasuredWidth() == "+PopupWindow_ExportAndShare.getContentView().getMeasuredWidth());
                    Log.e("btn_ShareAndExport()","xPos == "+xPos);
                    // Built on each opening, so PopupWindowShare and PopupWindowExport exist by
                    // the time the close branch checks them.
                    popupPopupWindowShare();
                    popupPopupWindowExport();
                }
                else
                {
                    Log.e("PopupWindow_ExportAndShare---else","PopupWindow_ExportAndShare---else");
                    btn_Output.setImageTintList(getColorStateList(R.color.purple_A700FF));
                    isShowingPopupWindowOfExportAndShare=false;
                    // When Share or Export has replaced this popup, the flag is still true, so
                    // this click closes the sub-popup instead of reopening the group.
                    PopupWindow_ExportAndShare.dismiss();
                    // Dismisses the share popup and the export popup whenever either is showing;
                    // the nesting covers each combination.
                    if (PopupWindowShare.isShowing())
                    {
                        PopupWindowShare.dismiss();
                        if (PopupWindowExport.isShowing())
                        {
                            PopupWindowExport.dismiss();
                        }
                    }
                    else
                    {
                        if (PopupWindowExport.isShowing())
                        {
                            PopupWindowExport.dismiss();
                        }
                    }
                }
            }
        });

    }

    /**
     * Hides the support action bar when the theme provides one.
     */
    void ActionBarOff()
    {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null){
            actionBar.hide();
        }
    }

    /**
     * Back is handled here for both key-down and key-up and is always consumed, so the default
     * back action never runs. The flag flips on each event: the down event turns it false, and the
     * up event turns it true and leaves.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        editText = findViewById(R.id.EditText_Markdown);
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
        {
            //按下与抬起各触发一次，翻转后为真时才返回主界面
            if (single_onBackPressed = !single_onBackPressed)
            {
                editText = findViewById(R.id.EditText_Markdown);
                // Starts Activity_Main in a cleared task on its collection page. This path writes
                // nothing itself; each change has already gone to the record through
                // IfEditTextChanged.
                startActivity(new Intent(this, Activity_Main.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        .putExtra("to_which_fragment", "Fragment_Collection"));
            }
            return true;
        }
        return super.dispatchKeyEvent(event);//必须写
    }

    /**
     * Rendering watcher. After each change it rebuilds spannableString from the plain text, lets
     * every Render method add spans by its pattern, and sets the result back with itself detached.
     * Spans from the previous pass are dropped, since each pass starts from plain text. The other
     * watchers still run on that setText.
     */
    void save_Markdown_visibility()
    {
        // Assigns the field that IfEditTextChanged and the preview button read later.
        editText = findViewById(R.id.EditText_Markdown);
        editText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {
                SelectionPosition_beforeTextChanged = editText.getSelectionEnd();//先获取光标的位置，以便在afterTextChanged()中重新渲染后恢复光标
                lastLength_RenderBetweenSameSigns = editText.getText().length();//获取编辑框的长度,以便在afterTextChanged()中计算字符数的变化
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {
            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                spannableString = new SpannableString(editable.toString());
                // These keys are regex text, because RenderBetweenSameSigns builds a pattern from
                // them and its switch compares the same escaped form. Two stars run before three.
                // "***x***" matches both passes, giving bold over 0..6 and bold italic over 0..7.
                RenderBetweenSameSigns(editable, "`", this);
                RenderBetweenSameSigns(editable, "==", this);
                RenderBetweenSameSigns(editable, "\\*\\*", this);
                RenderBetweenSameSigns(editable, "\\*\\*\\*", this);
                RenderBetweenSameSigns(editable, "~~", this);
                RenderBetweenDistinctSigns(editable, "<u>", "</u>", this);
                RenderBetweenDistinctSigns(editable, "<sup>", "</sup>", this);
                RenderBetweenDistinctSigns(editable, "<sub>", "</sub>", this);
                // Literal keys for RenderSingleSign, each starting with a newline. A marker on the
                // first line, which has no newline before it, is handled separately inside that
                // method.
                RenderSingleSign(editable, "\n> ", this);
                RenderSingleSign(editable, "\n# ", this);
                RenderSingleSign(editable, "\n## ", this);
                RenderSingleSign(editable, "\n### ", this);
                RenderSingleSign(editable, "\n#### ", this);
                RenderSingleSign(editable, "\n##### ", this);
                RenderSingleSign(editable, "\n###### ", this);
                RenderSingleSign(editable, "\n- ", this);
                // "\n- " runs before the checkbox keys, so a checkbox line gets the list spans on
                // its dash and then its own checkbox spans.
                RenderSingleSign(editable, "\n- [ ] ", this);
                RenderSingleSign(editable, "\n- [x] ", this);
                Render_SequenceTableEntry(editable, this);
                Render_Link(editable, this);
                Render_CodeBlock(editable, this);
                Render_TitleByEqualsSign(editable, this);//先渲染等号 再渲染横线，否则等号会被横线覆盖
                Render_TitleByHyphen(editable, this);
                Render_Formula(editable, this);
                Render_Italics(editable, this);
                // Detached before setText; otherwise setText would call this method again, and it
                // would keep calling itself.
                editText.removeTextChangedListener(this);
                editText.setText(spannableString);//此句必须写！
                // The cursor goes back to its end position from before the edit, shifted by how
                // much the length changed. Both values come from beforeTextChanged for the same
                // edit. Example: cursor at 10 in a 20-character text, one character typed, gives
                // 10 - (20 - 21) = 11. If a toolbar button replaces a 2-character selection ending
                // at 12 with "#", the length drops to 19 and the cursor lands at 12 - (20 - 19) =
                // 11, just after the inserted sign. An undo that removes more than lies before the
                // cursor would give a negative position, so it stops at 0.
                editText.setSelection(Math.max(0, SelectionPosition_beforeTextChanged - (lastLength_RenderBetweenSameSigns - spannableString.length())));//实现在渲染完成文字时，使光标位置固定
                // Re-attached for the next edit. It now sits after the other watchers in the
                // EditText's listener list.
                editText.addTextChangedListener(this);
            }
        });
    }

    /**
     * Return button. It writes the screen text and the new usage time with UpdateDBItem, then
     * starts Activity_Main in a cleared task on its collection page, using the md_review
     * transition.
     */
    void md_return_to_main()
    {
        editText = findViewById(R.id.EditText_Markdown);
        md_return_to_main = findViewById(R.id.md_return_to_main);
        md_return_to_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taken from the screen rather than the record, so the saved text is exactly what
                // is shown at this moment.
                Content_Markdown_Review = editText.getText().toString();
                Database database= new Database();
                XinZhaMarkdownElement XinZhaMarkdownElement_Current =database.GetDBItem(id_getFromCollection);
                Date ClosedDocTime = new Date();
                // Usage time is kept in the record as a string of milliseconds. A stored "90000"
                // and 45 s open since OpenDocTime give 135000. parseLong throws
                // NumberFormatException when the stored value is not a number.
                Long milliseconds = Long.parseLong(XinZhaMarkdownElement_Current.getUsageTime()) + ClosedDocTime.getTime() - OpenDocTime.getTime();
                // Both branches only print the value. Above 60000 ms, 135000 prints 2 minutes, 15
                // seconds and 135 seconds in all; at 60000 or less only the seconds are printed.
                if (milliseconds > (60 * 1000)) {
                    // 转换成分钟
                    long usageTimeMinutes = TimeUnit.MILLISECONDS.toMinutes(milliseconds);
                    // 转换成秒
                    long usageTimeSeconds = TimeUnit.MILLISECONDS.toSeconds(milliseconds) - TimeUnit.MINUTES.toSeconds(usageTimeMinutes);

                    long seconds = TimeUnit.MILLISECONDS.toSeconds(milliseconds);

                    System.out.println("TimePrintTest >60000 UsageTimeminutes=" + usageTimeMinutes);
                    System.out.println("TimePrintTest >60000 UsageTimeSeconds=" + usageTimeSeconds);
                    System.out.println("TimePrintTest >60000 seconds=" + seconds);
                }
                else
                {
                    long seconds = TimeUnit.MILLISECONDS.toSeconds(milliseconds);
                    System.out.println("TimePrintTest <60000 seconds=" + seconds);
                }
                // The title comes from load time, and the tags and edit count from the record;
                // only the text and the usage time change here.
                database.UpdateDBItem(id_getFromCollection,outcome_EditView_AskFileName,Content_Markdown_Review,XinZhaMarkdownElement_Current.getDoctagStr(),XinZhaMarkdownElement_Current.getTagDatabase(),XinZhaMarkdownElement_Current.getEditCount(),String.valueOf(milliseconds));
                startActivity(new Intent(Activity_MarkdownReview.this, Activity_Main.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        .putExtra("to_which_fragment", "Fragment_Collection"));
                // Applies the md_review animations to the activity switch just started.
                overridePendingTransition(R.anim.md_review_in, R.anim.md_review_out);
            }
        });
    }

    /**
     * Writes each change to the record through UpdateDBItemNoCloud, keeping the title, tags, edit
     * count and usage time. The record is read again on every change to get those values. It must
     * run after editText has been assigned.
     */
    public void IfEditTextChanged()
    {
        editText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                Content_Markdown_Review = editText.getText().toString();
                Database database= new Database();
                XinZhaMarkdownElement XinZhaMarkdownElement_Current =database.GetDBItem(id_getFromCollection);
                database.UpdateDBItemNoCloud(id_getFromCollection,outcome_EditView_AskFileName,Content_Markdown_Review,XinZhaMarkdownElement_Current.getDoctagStr(),XinZhaMarkdownElement_Current.getTagDatabase(),XinZhaMarkdownElement_Current.getEditCount(),XinZhaMarkdownElement_Current.getUsageTime());
            }
        });
    }

    /**
     * Reads the document index from the intent extra; a missing extra gives 0.
     */
    void receive_id()
    {
        Intent Intent_receive_MarkdownElement = getIntent();
        id_getFromCollection = Intent_receive_MarkdownElement.getIntExtra(position_clickeditem_recyclerview_collection, 0);
        System.out.println("MarkdownReview = " + id_getFromCollection);
    }

    /**
     * Loads the document. It starts the usage clock, syncs the record when allowed, adds 1 to the
     * edit count, shows the text and keeps the title. It then moves the record to the end of the
     * document list and points id_getFromCollection at that last index for every later read and
     * write.
     */
    void ContentMarkdownReview()
    {
        // The clock starts before any sync, so the sync time counts as usage.
        OpenDocTime = new Date();
        editText = findViewById(R.id.EditText_Markdown);
        Database database= new Database();
        XinZhaMarkdownElement XinZhaMarkdownElement_Current =database.GetDBItem(id_getFromCollection);
        SyncToLocalDevice syncToLocalDevice = new SyncToLocalDevice();
        // The sync happens only when GetLoginStatus returns "logged_in" and DetectVIP returns the
        // status string compared here. The record is then read again, so the synced text is the
        // one shown.
        if(database.GetLoginStatus().equals("logged_in")&&new DatabaseVIP().DetectVIP().equals("未过期")) {
            syncToLocalDevice.SyncOneOfDoc(id_getFromCollection);
            XinZhaMarkdownElement_Current =database.GetDBItem(id_getFromCollection);
        }
        // Written with the old index, before the move below.
        database.UpdateDBItem(id_getFromCollection,XinZhaMarkdownElement_Current.getDocTitle(),XinZhaMarkdownElement_Current.getDocContent(),XinZhaMarkdownElement_Current.getDoctagStr(),XinZhaMarkdownElement_Current.getTagDatabase(),XinZhaMarkdownElement_Current.getEditCount()+1,XinZhaMarkdownElement_Current.getUsageTime());
        // Runs the undo and rendering watchers; IfEditTextChanged is not attached yet.
        editText.setText(XinZhaMarkdownElement_Current.getDocContent());
        // Kept for every later write: both save paths pass this title back.
        outcome_EditView_AskFileName = XinZhaMarkdownElement_Current.getDocTitle();
        database.MoveCurrentDocList(id_getFromCollection);
        //当前文档被移到列表末尾，id随之更新
        id_getFromCollection=database.GetDocList().size()-1;
    }

    /**
     * Counts non-overlapping occurrences by cutting the string after each match: "a\n# b\n# c"
     * with "\n# " gives 2. RenderSingleSign uses it as the loop bound over list_KeyString, which
     * it fills by the same cutting, so both counts agree. String_start must not be empty, since an
     * empty one is always contained and never shortens the string.
     */
    int Num_SpecificSubject_Editable(String whole,String String_start)
    {
        int Num =0 ;
        int x=0 ;
        if(whole.contains(String_start))
        {
            while(whole.contains(String_start))
            {
                x++;
                whole=whole.substring(whole.indexOf(String_start)+String_start.length());
            }
            Num=x;
        }
        return Num;
    }

    //region 标识字符串间距不相同的Span的函数
    void RenderBetweenDistinctSigns(
            Editable string_editable,
            String string_start,
            String string_end,
            final TextWatcher textWatcher
    )
    {

        List<Datum_RealTimeRender> list_RenderBetweenSameSigns = new ArrayList<>();
        List<Boolean> array_judge = new ArrayList<>();
        // The pattern needs at least one character between the tags, takes the shortest run, and
        // cannot cross a newline because . excludes it. "<u>a</u><u>b</u>" gives two matches and
        // "<u></u>" none. The tags go into the regex unescaped, which works for these three
        // because they hold no special characters.
        String string_Pattern = string_start+"..*?"+string_end;
        Log.e("RenderBetweenSameSigns", "string >" + string_Pattern + "<");

        //获得给定的字符串的索引位置
        Matcher matcher = Pattern.compile(string_Pattern).matcher(string_editable.toString());
        // Each find resumes after the previous match, so matches never overlap.
        while (matcher.find())
        {
            Datum_RealTimeRender datum_RealTimeRender = new Datum_RealTimeRender();
            // The start and the exclusive end are kept in values 1 and 2 of a
            // Datum_RealTimeRender, the form setSpan expects.
            datum_RealTimeRender.setValue_Datum_RealTimeRender(matcher.start());
            datum_RealTimeRender.setValue_Datum_RealTimeRender_2(matcher.end());
            list_RenderBetweenSameSigns.add(datum_RealTimeRender);
            Log.e("RenderBetweenSameSigns", "matcher.start() >" + matcher.start() + "<|>" + matcher.end() + "< matcher.start()");
        }
        if (list_RenderBetweenSameSigns.size() != 0) //若没有匹配项则不开始渲染
        {
            Log.e("list_RenderBetweenSameSigns", "list_RenderBetweenSameSigns.size() → " + (list_RenderBetweenSameSigns.size()));
            for (int t = 0; t <= list_RenderBetweenSameSigns.size() - 1; t++)
            {
                // The span covers the tags too, since it runs from the match start to the match
                // end. Sup and sub also shrink the text to 0.6 of its size.
                if (Objects.equals(string_start, "<u>")&&Objects.equals(string_end, "</u>"))
                {
                    spannableString.setSpan(new UnderlineSpan(), list_RenderBetweenSameSigns.get(t).getValue_Datum_RealTimeRender(), list_RenderBetweenSameSigns.get(t).getValue_Datum_RealTimeRender_2(), 0);
                }
                if (Objects.equals(string_start, "<sup>")&&Objects.equals(string_end, "</sup>"))
                {
                    spannableString.setSpan(new SuperscriptSpan(), list_RenderBetweenSameSigns.get(t).getValue_Datum_RealTimeRender(), list_RenderBetweenSameSigns.get(t).getValue_Datum_RealTimeRender_2(), 0);
                    spannableString.setSpan(new RelativeSizeSpan(0.6f), list_RenderBetweenSameSigns.get(t).getValue_Datum_RealTimeRender(), list_RenderBetweenSameSigns.get(t).getValue_Datum_RealTimeRender_2(), 0);
                }
                if (Objects.equals(string_start, "<sub>")&&Objects.equals(string_end, "</sub>"))
                {
                    spannableString.setSpan(new SubscriptSpan(), list_RenderBetweenSameSigns.get(t).getValue_Datum_RealTimeRender(), list_RenderBetweenSameSigns.get(t).getValue_Datum_RealTimeRender_2(), 0);
                    spannableString.setSpan(new RelativeSizeSpan(0.6f), list_RenderBetweenSameSigns.get(t).getValue_Datum_RealTimeRender(), list_RenderBetweenSameSigns.get(t).getValue_Datum_RealTimeRender_2(), 0);
                }
            }
        }
    }
    //endregion
    //region 标识字符串间距相同的Span

    void RenderBetweenSameSigns(
            Editable string_editable,
            String key_string,
            final TextWatcher textWatcher
    )
    {

        List<Datum_RealTimeRender> list_RenderBetweenSameSigns = new ArrayList<>();
        List<Boolean> array_judge = new ArrayList<>();
        // Same shape as the distinct-sign pattern with one key at both ends. "`a` and `b`" gives
        // 0..3 and 8..11, with the backquotes inside each span.
        String string_Pattern = key_string+"..*?"+key_string;
        Log.e("RenderBetweenSameSigns", "string >" + string_Pattern + "<");

        //获得给定的字符串的索引位置
        Matcher matcher = Pattern.compile(string_Pattern).matcher(string_editable.toString());
        while (matcher.find())
        {
            Datum_RealTimeRender datum_RealTimeRender = new Datum_RealTimeRender();
            datum_RealTimeRender.setValue_Datum_RealTimeRender(matcher.start());
            datum_RealTimeRender.setValue_Datum_RealTimeRender_2(matcher.end());
            list_RenderBetweenSameSigns.add(datum_RealTimeRender);
            Log.e("RenderBetweenSameSigns", "matcher.start() >" + matcher.start() + "<|>" + matcher.end() + "< matcher.start()");
        }
        if (list_RenderBetweenSameSigns.size() != 0) //若没有匹配项则不开始渲染
        {
            Log.e("list_RenderBetweenSameSigns", "list_RenderBetweenSameSigns.size() → " + (list_RenderBetweenSameSigns.size()));
            for (int t = 0; t <= list_RenderBetweenSameSigns.size() - 1; t++)
            {
                // The switch compares the key string as passed in, which for the star keys is the
                // escaped pattern text.
                switch (key_string)
                {
                    case "`":
                        // Backquote and == spans set only a background colour.
                        spannableString.setSpan(new BackgroundColorSpan(getColor(R.color.purple_EAC9FF___purple_500089)), list_RenderBetweenSameSigns.get(t).getValue_Datum_RealTimeRender(), list_RenderBetweenSameSigns.get(t).getValue_Datum_RealTimeRender_2(), 0);
                        break;
                    case "==":
                        spannableString.setSpan(new BackgroundColorSpan(getColor(R.color.yellow_FFFF00___yellow_808000)), list_RenderBetweenSameSigns.get(t).getValue_Datum_RealTimeRender(), list_RenderBetweenSameSigns.get(t).getValue_Datum_RealTimeRender_2(), 0);
                        break;
                    case "\\*\\*":
                        // Bold plus a foreground colour resource, over the markers and the text
                        // alike.
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), list_RenderBetweenSameSigns.get(t).getValue_Datum_RealTimeRender(), list_RenderBetweenSameSigns.get(t).getValue_Datum_RealTimeRender_2(), 0);
                        spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.black_000000___white_FFFFFF)), list_RenderBetweenSameSigns.get(t).getValue_Datum_RealTimeRender(), list_RenderBetweenSameSigns.get(t).getValue_Datum_RealTimeRender_2(), 0);
                        break;
                    case "\\*\\*\\*":
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), list_RenderBetweenSameSigns.get(t).getValue_Datum_RealTimeRender(), list_RenderBetweenSameSigns.get(t).getValue_Datum_RealTimeRender_2(), 0);
                        spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.blue_0000FF___blue_8A8AFF)), list_RenderBetweenSameSigns.get(t).getValue_Datum_RealTimeRender(), list_RenderBetweenSameSigns.get(t).getValue_Datum_RealTimeRender_2(), 0);
                        break;
                    case "\\*":
                        Log.e("sd","...get(t).getValue_Datum_RealTimeRender() >"+list_RenderBetweenSameSigns.get(t).getValue_Datum_RealTimeRender()+"<");
                        Log.e("sd","...get(t).getValue_Datum_RealTimeRender_2() >"+list_RenderBetweenSameSigns.get(t).getValue_Datum_RealTimeRender_2()+"<");
                        spannableString.setSpan(new StyleSpan(Typeface.ITALIC), list_RenderBetweenSameSigns.get(t).getValue_Datum_RealTimeRender(), list_RenderBetweenSameSigns.get(t).getValue_Datum_RealTimeRender_2(), 0);
                        spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.purple_D38DFF)), list_RenderBetweenSameSigns.get(t).getValue_Datum_RealTimeRender(), list_RenderBetweenSameSigns.get(t).getValue_Datum_RealTimeRender_2(), 0);
                        break;
                    case "~~":
                        spannableString.setSpan(new StrikethroughSpan(), list_RenderBetweenSameSigns.get(t).getValue_Datum_RealTimeRender(), list_RenderBetweenSameSigns.get(t).getValue_Datum_RealTimeRender_2(), 0);
                        break;
                    case "_":
                        spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.olive_drab_CCFF00)), list_RenderBetweenSameSigns.get(t).getValue_Datum_RealTimeRender(), list_RenderBetweenSameSigns.get(t).getValue_Datum_RealTimeRender_2(), 0);
                        break;
                    default:
                        break;
                }


            }
        }
    }
    //endregion
    //region 标识单独符号的Span
    void RenderSingleSign(
            Editable string_editable,
            String key_string,//单独符号即为单元素
            final TextWatcher textWatcher
    )
    {
        // Two passes come before the styling. array_n gets every newline position in ascending
        // order, and list_KeyString gets the position of each occurrence of the key, which is the
        // position of the key's leading newline. A heading or quote span then runs from just after
        // that newline to the next newline, found by binary search in array_n. A key on the last
        // line runs to the end of the text.
        List<Datum_RealTimeRender> list_KeyString = new ArrayList<>();//key_string出现的索引
        String searchString_String_KeyString = string_editable.toString();//用于逐段截去已查找过的key_string
        String searchString_String_n = string_editable.toString();//用于逐段截去已查找过的换行符
        List<Datum_RealTimeRender> list_n=new ArrayList<>();//换行符出现的索引
        //region 标识换行符的索引
        if (searchString_String_n.contains("\n"))
        {
            int t = 0;
            while (searchString_String_n.contains("\n"))
            {
                Datum_RealTimeRender datum_RealTimeRender = new Datum_RealTimeRender();
                datum_RealTimeRender.setValue_Datum_RealTimeRender(t+searchString_String_n.indexOf("\n"));
                list_n.add(datum_RealTimeRender);
                // t keeps the length of the part already cut off, so each stored index refers to
                // the full text: "a\nb\nc" gives 1 and 3.
                t+=searchString_String_n.indexOf("\n")+1;
                searchString_String_n = searchString_String_n.substring(searchString_String_n.indexOf("\n") + 1);//截去该换行符及其之前所有字符
            }
        }
        int[] array_n = new int[list_n.size()];//将list转换为数组
        // Copied into an int array because Arrays.binarySearch needs one. The positions are
        // already ascending, since they were found left to right.
        for (int t = 0; t <= list_n.size() - 1; t++)
        {
            array_n[t] = list_n.get(t).getValue_Datum_RealTimeRender();
        }
        System.out.println("array_n → "+ Arrays.toString(array_n));
        //endregion
        //region 标识自定义的subject的索引
        if (searchString_String_KeyString.contains(key_string))
        {
            int t = 0;//做去除之前文本后的实际位置
            while (searchString_String_KeyString.contains(key_string))
            {
                Datum_RealTimeRender datum_RealTimeRender = new Datum_RealTimeRender();
                datum_RealTimeRender.setValue_Datum_RealTimeRender(t+searchString_String_KeyString.indexOf(key_string));
                list_KeyString.add(datum_RealTimeRender);
                t+=searchString_String_KeyString.indexOf(key_string)+key_string.length();//这段代码考虑了Subject长度不为1的情况
                searchString_String_KeyString = searchString_String_KeyString.substring(searchString_String_KeyString.indexOf(key_string) + key_string.length());
            }
        }
        //endregion
        //region 开始渲染
        switch (key_string)
        {
            case "\n- ":
                // A list marker at the very start has no newline before it, so it is styled on its
                // own, over "- " (the key length minus the newline).
                if (string_editable.toString().indexOf("- ") == 0)
                {
                    spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.green)), 0, key_string.length() - 1, 0);
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, key_string.length() - 1, 0);
                }
                // List and checkbox spans cover only the key, newline included, and not the rest
                // of the line.
                for (int t = 1; t <= Num_SpecificSubject_Editable(string_editable.toString(),key_string); t++)
                {
                    Log.e("RenderSingleSign_#", "→");
                    spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.green)), list_KeyString.get(t - 1).getValue_Datum_RealTimeRender(), list_KeyString.get(t - 1).getValue_Datum_RealTimeRender() + key_string.length(), 0);
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), list_KeyString.get(t - 1).getValue_Datum_RealTimeRender(), list_KeyString.get(t - 1).getValue_Datum_RealTimeRender() + key_string.length(), 0);

                }
                break;
            case "\n- [ ] ":
                if (string_editable.toString().indexOf("- [ ] ") == 0)
                {
                    // Same start-of-text handling for checkboxes, over the marker without its
                    // leading newline.
                    spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.purple_A700FF)), 0, key_string.length() - 1, 0);
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, key_string.length() - 1, 0);
                }
                for (int t = 1; t <= Num_SpecificSubject_Editable(string_editable.toString(),key_string); t++)
                {
                    Log.e("RenderSingleSign_#", "→");
                    spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.purple_A700FF)), list_KeyString.get(t - 1).getValue_Datum_RealTimeRender(), list_KeyString.get(t - 1).getValue_Datum_RealTimeRender() + key_string.length(), 0);
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), list_KeyString.get(t - 1).getValue_Datum_RealTimeRender(), list_KeyString.get(t - 1).getValue_Datum_RealTimeRender() + key_string.length(), 0);
                }
                break;
            case "\n- [x] ":
                if (string_editable.toString().indexOf("- [x] ") == 0)
                {
                    spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.purple_A700FF)), 0, key_string.length() - 1, 0);
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, key_string.length() - 1, 0);
                }
                for (int t = 1; t <= Num_SpecificSubject_Editable(string_editable.toString(),key_string); t++)
                {
                    Log.e("RenderSingleSign_#", "→");
                    spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.purple_A700FF)), list_KeyString.get(t - 1).getValue_Datum_RealTimeRender(), list_KeyString.get(t - 1).getValue_Datum_RealTimeRender() + key_string.length(), 0);
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), list_KeyString.get(t - 1).getValue_Datum_RealTimeRender(), list_KeyString.get(t - 1).getValue_Datum_RealTimeRender() + key_string.length(), 0);
                }
                break;

            // Heading sizes fall by a factor of about 1.2 per level: 1.728, 1.440 and 1.200 for
            // levels 1 to 3, no size span for level 4, then 0.833 and 0.694.
            case "\n# ":
                // For a heading at the very start, the text after the marker (from the key length
                // minus 1, which skips "# ") decides where the span ends. "# T\nx" has a newline
                // there, so the span is 0..array_n[0] = 0..3.
                if (string_editable.toString().indexOf("# ") == 0)
                {
                    //文档以标题开头：没有换行则渲染全文，否则渲染到第一个换行符
                    if (!string_editable.toString().substring(key_string.length() - 1).contains("\n"))
                    {
                        spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.orange_1_DA5000)), 0, string_editable.length(), 0);
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, string_editable.length(), 0);
                        spannableString.setSpan(new RelativeSizeSpan(1.728f), 0, string_editable.length(), 0);
                    }
                    else
                    {
                        spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.orange_1_DA5000)), 0, array_n[0], 0);
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, array_n[0], 0);
                        spannableString.setSpan(new RelativeSizeSpan(1.728f), 0, array_n[0], 0);
                    }
                }
                for (int t = 1; t <= Num_SpecificSubject_Editable(string_editable.toString(),key_string); t++)
                {
                    Log.e("RenderSingleSign_#", "→");
                    // The key starts with a newline, so its position is in array_n and
                    // binarySearch returns its slot; the next slot holds the next newline. "ab\n#
                    // T\ncd" gives array_n [2, 6], slot 0, and a span of 3..6 over "# T".
                    if (Arrays.binarySearch(array_n, list_KeyString.get(t - 1).getValue_Datum_RealTimeRender()) + 1 < array_n.length)
                    {
                        Log.e("RenderSingleSign_#", "if-1...get(t - 1).getValue_Datum_RealTimeRender() + 1) → " + (list_KeyString.get(t - 1).getValue_Datum_RealTimeRender() + 1));
                        Log.e("RenderSingleSign_#", "if-2 array_n[] → " + (array_n[Arrays.binarySearch(array_n, list_KeyString.get(t - 1).getValue_Datum_RealTimeRender()) + 1]));
                        spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.orange_1_DA5000)), list_KeyString.get(t - 1).getValue_Datum_RealTimeRender() + 1, array_n[(Arrays.binarySearch(array_n, list_KeyString.get(t - 1).getValue_Datum_RealTimeRender()) + 1)], 0);
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), list_KeyString.get(t - 1).getValue_Datum_RealTimeRender() + 1, array_n[(Arrays.binarySearch(array_n, list_KeyString.get(t - 1).getValue_Datum_RealTimeRender()) + 1)], 0);
                        spannableString.setSpan(new RelativeSizeSpan(1.728f), list_KeyString.get(t - 1).getValue_Datum_RealTimeRender() + 1, array_n[(Arrays.binarySearch(array_n, list_KeyString.get(t - 1).getValue_Datum_RealTimeRender()) + 1)], 0);
                    }
                    else
                    {
                        Log.e("RenderSingleSign_#", "t - 1 → " + (t - 1));
                        Log.e("RenderSingleSign_#", "else-1 → " + (list_KeyString.get(t - 1).getValue_Datum_RealTimeRender()));
                        Log.e("RenderSingleSign_#", "else-2" + "string_editable.length() → " + string_editable.length());
                        // Heading on the last line: no later newline exists, so the span starts at
                        // the key's newline and runs to the end of the text.
                        spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.orange_1_DA5000)), list_KeyString.get(t - 1).getValue_Datum_RealTimeRender(), string_editable.length(), 0);
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), list_KeyString.get(t - 1).getValue_Datum_RealTimeRender(), string_editable.length(), 0);
                        spannableString.setSpan(new RelativeSizeSpan(1.728f), list_KeyString.get(t - 1).getValue_Datum_RealTimeRender(), string_editable.length(), 0);
                    }
                }
                break;
            case "\n## ":
                if (string_editable.toString().indexOf("## ") == 0)
                {
                    // substring(3) skips "## ", so the start-of-text test works the same way for
                    // each level's key length.
                    if (!string_editable.toString().substring(key_string.length() - 1).contains("\n"))
                    {
                        spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.orange_2_FF6000)), 0, string_editable.length(), 0);
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, string_editable.length(), 0);
                        spannableString.setSpan(new RelativeSizeSpan(1.440f), 0, string_editable.length(), 0);
                    }
                    else
                    {
                        spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.orange_2_FF6000)), 0, array_n[0], 0);
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, array_n[0], 0);
                        spannableString.setSpan(new RelativeSizeSpan(1.440f), 0, array_n[0], 0);
                    }
                }
                for (int t = 1; t <= Num_SpecificSubject_Editable(string_editable.toString(),key_string); t++)
                {
                    Log.e("RenderSingleSign_#", "→");
                    if (Arrays.binarySearch(array_n, list_KeyString.get(t - 1).getValue_Datum_RealTimeRender()) + 1 < array_n.length)
                    {
                        Log.e("RenderSingleSign_#", "if-1...get(t - 1).getValue_Datum_RealTimeRender() + 1) → " + (list_KeyString.get(t - 1).getValue_Datum_RealTimeRender() + 1));
                        Log.e("RenderSingleSign_#", "if-2 array_n[] → " + (array_n[Arrays.binarySearch(array_n, list_KeyString.get(t - 1).getValue_Datum_RealTimeRender()) + 1]));
                        spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.orange_2_FF6000)), list_KeyString.get(t - 1).getValue_Datum_RealTimeRender() + 1, array_n[(Arrays.binarySearch(array_n, list_KeyString.get(t - 1).getValue_Datum_RealTimeRender()) + 1)], 0);
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), list_KeyString.get(t - 1).getValue_Datum_RealTimeRender() + 1, array_n[(Arrays.binarySearch(array_n, list_KeyString.get(t - 1).getValue_Datum_RealTimeRender()) + 1)], 0);
                        spannableString.setSpan(new RelativeSizeSpan(1.440f), list_KeyString.get(t - 1).getValue_Datum_RealTimeRender() + 1, array_n[(Arrays.binarySearch(array_n, list_KeyString.get(t - 1).getValue_Datum_RealTimeRender()) + 1)], 0);
                    }
                    else
                    {
                        Log.e("RenderSingleSign_#", "t - 1 → " + (t - 1));
                        Log.e("RenderSingleSign_#", "else-1 → " + (list_KeyString.get(t - 1).getValue_Datum_RealTimeRender()));
                        Log.e("RenderSingleSign_#", "else-2" + "string_editable.length() → " + string_editable.length());
                        spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.orange_2_FF6000)), list_KeyString.get(t - 1).getValue_Datum_RealTimeRender(), string_editable.length(), 0);
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), list_KeyString.get(t - 1).getValue_Datum_RealTimeRender(), string_editable.length(), 0);
                        spannableString.setSpan(new RelativeSizeSpan(1.440f), list_KeyString.get(t - 1).getValue_Datum_RealTimeRender(), string_editable.length(), 0);
                    }
                }
                break;
            case "\n### ":
                if (string_editable.toString().indexOf("### ") == 0)
                {
                    if (!string_editable.toString().substring(key_string.length() - 1).contains("\n"))
                    {
                        spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.orange_3_FF7526)), 0, string_editable.length(), 0);
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, string_editable.length(), 0);
                        spannableString.setSpan(new RelativeSizeSpan(1.200f), 0, string_editable.length(), 0);
                    }
                    else
                    {
                        spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.orange_3_FF7526)), 0, array_n[0], 0);
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, array_n[0], 0);
                        spannableString.setSpan(new RelativeSizeSpan(1.200f), 0, array_n[0], 0);
                    }
                }
                for (int t = 1; t <= Num_SpecificSubject_Editable(string_editable.toString(),key_string); t++)
                {
                    Log.e("RenderSingleSign_#", "→");
                    if (Arrays.binarySearch(array_n, list_KeyString.get(t - 1).getValue_Datum_RealTimeRender()) + 1 < array_n.length)
                    {
                        Log.e("RenderSingleSign_#", "if-1...get(t - 1).getValue_Datum_RealTimeRender() + 1) → " + (list_KeyString.get(t - 1).getValue_Datum_RealTimeRender() + 1));
                        Log.e("RenderSingleSign_#", "if-2 array_n[] → " + (array_n[Arrays.binarySearch(array_n, list_KeyString.get(t - 1).getValue_Datum_RealTimeRender()) + 1]));
                        spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.orange_3_FF7526)), list_KeyString.get(t - 1).getValue_Datum_RealTimeRender() + 1, array_n[(Arrays.binarySearch(array_n, list_KeyString.get(t - 1).getValue_Datum_RealTimeRender()) + 1)], 0);
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), list_KeyString.get(t - 1).getValue_Datum_RealTimeRender() + 1, array_n[(Arrays.binarySearch(array_n, list_KeyString.get(t - 1).getValue_Datum_RealTimeRender()) + 1)], 0);
                        spannableString.setSpan(new RelativeSizeSpan(1.200f), list_KeyString.get(t - 1).getValue_Datum_RealTimeRender() + 1, array_n[(Arrays.binarySearch(array_n, list_KeyString.get(t - 1).getValue_Datum_RealTimeRender()) + 1)], 0);
                    }
                    else
                    {
                        Log.e("RenderSingleSign_#", "t - 1 → " + (t - 1));
                        Log.e("RenderSingleSign_#", "else-1 → " + (list_KeyString.get(t - 1).getValue_Datum_RealTimeRender()));
                        Log.e("RenderSingleSign_#", "else-2" + "string_editable.length() → " + string_editable.length());
                        spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.orange_3_FF7526)), list_KeyString.get(t - 1).getValue_Datum_RealTimeRender(), string_editable.length(), 0);
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), list_KeyString.get(t - 1).getValue_Datum_RealTimeRender(), string_editable.length(), 0);
                        spannableString.setSpan(new RelativeSizeSpan(1.200f), list_KeyString.get(t - 1).getValue_Datum_RealTimeRender(), string_editable.length(), 0);
                    }
                }
                break;
            case "\n#### ":
                if (string_editable.toString().indexOf("#### ") == 0)
                {
                    if (!string_editable.toString().substring(key_string.length() - 1).contains("\n"))
                    {
                        // Level 4 gets colour and bold only, so it keeps the base text size.
                        spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.orange_4_FF8D4C)), 0, string_editable.length(), 0);
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, string_editable.length(), 0);
                    }
                    else
                    {
                        spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.orange_4_FF8D4C)), 0, array_n[0], 0);
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, array_n[0], 0);
                    }
                }
                for (int t = 1; t <= Num_SpecificSubject_Editable(string_editable.toString(),key_string); t++)
                {
                    Log.e("RenderSingleSign_#", "→");
                    if (Arrays.binarySearch(array_n, list_KeyString.get(t - 1).getValue_Datum_RealTimeRender()) + 1 < array_n.length)
                    {
                        Log.e("RenderSingleSign_#", "if-1...get(t - 1).getValue_Datum_RealTimeRender() + 1) → " + (list_KeyString.get(t - 1).getValue_Datum_RealTimeRender() + 1));
                        Log.e("RenderSingleSign_#", "if-2 array_n[] → " + (array_n[Arrays.binarySearch(array_n, list_KeyString.get(t - 1).getValue_Datum_RealTimeRender()) + 1]));
                        spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.orange_4_FF8D4C)), list_KeyString.get(t - 1).getValue_Datum_RealTimeRender() + 1, array_n[(Arrays.binarySearch(array_n, list_KeyString.get(t - 1).getValue_Datum_RealTimeRender()) + 1)], 0);
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), list_KeyString.get(t - 1).getValue_Datum_RealTimeRender() + 1, array_n[(Arrays.binarySearch(array_n, list_KeyString.get(t - 1).getValue_Datum_RealTimeRender()) + 1)], 0);
                    }
                    else
                    {
                        Log.e("RenderSingleSign_#", "t - 1 → " + (t - 1));
                        Log.e("RenderSingleSign_#", "else-1 → " + (list_KeyString.get(t - 1).getValue_Datum_RealTimeRender()));
                        Log.e("RenderSingleSign_#", "else-2" + "string_editable.length() → " + string_editable.length());
                        spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.orange_4_FF8D4C)), list_KeyString.get(t - 1).getValue_Datum_RealTimeRender(), string_editable.length(), 0);
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), list_KeyString.get(t - 1).getValue_Datum_RealTimeRender(), string_editable.length(), 0);
                    }
                }
                break;
            case "\n##### ":
                if (string_editable.toString().indexOf("##### ") == 0)
                {
                    if (!string_editable.toString().substring(key_string.length() - 1).contains("\n"))
                    {
                        spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.orange_5_FFA571)), 0, string_editable.length(), 0);
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, string_editable.length(), 0);
                        spannableString.setSpan(new RelativeSizeSpan(0.833f), 0, string_editable.length(), 0);
                    }
                    else
                    {
                        spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.orange_5_FFA571)), 0, array_n[0], 0);
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, array_n[0], 0);
                        spannableString.setSpan(new RelativeSizeSpan(0.833f), 0, array_n[0], 0);
                    }
                }
                for (int t = 1; t <= Num_SpecificSubject_Editable(string_editable.toString(),key_string); t++)
                {
                    Log.e("RenderSingleSign_#", "→");
                    if (Arrays.binarySearch(array_n, list_KeyString.get(t - 1).getValue_Datum_RealTimeRender()) + 1 < array_n.length)
                    {
                        Log.e("RenderSingleSign_#", "if-1...get(t - 1).getValue_Datum_RealTimeRender() + 1) → " + (list_KeyString.get(t - 1).getValue_Datum_RealTimeRender() + 1));
                        Log.e("RenderSingleSign_#", "if-2 array_n[] → " + (array_n[Arrays.binarySearch(array_n, list_KeyString.get(t - 1).getValue_Datum_RealTimeRender()) + 1]));
                        spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.orange_5_FFA571)), list_KeyString.get(t - 1).getValue_Datum_RealTimeRender() + 1, array_n[(Arrays.binarySearch(array_n, list_KeyString.get(t - 1).getValue_Datum_RealTimeRender()) + 1)], 0);
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), list_KeyString.get(t - 1).getValue_Datum_RealTimeRender() + 1, array_n[(Arrays.binarySearch(array_n, list_KeyString.get(t - 1).getValue_Datum_RealTimeRender()) + 1)], 0);
                        spannableString.setSpan(new RelativeSizeSpan(0.833f), list_KeyString.get(t - 1).getValue_Datum_RealTimeRender() + 1, array_n[(Arrays.binarySearch(array_n, list_KeyString.get(t - 1).getValue_Datum_RealTimeRender()) + 1)], 0);
                    }
                    else
                    {
                        Log.e("RenderSingleSign_#", "t - 1 → " + (t - 1));
                        Log.e("RenderSingleSign_#", "else-1 → " + (list_KeyString.get(t - 1).getValue_Datum_RealTimeRender()));
                        Log.e("RenderSingleSign_#", "else-2" + "string_editable.length() → " + string_editable.length());
                        spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.orange_5_FFA571)), list_KeyString.get(t - 1).getValue_Datum_RealTimeRender(), string_editable.length(), 0);
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), list_KeyString.get(t - 1).getValue_Datum_RealTimeRender(), string_editable.length(), 0);
                        spannableString.setSpan(new RelativeSizeSpan(0.833f), list_KeyString.get(t - 1).getValue_Datum_RealTimeRender(), string_editable.length(), 0);
                    }
                }
                break;
            case "\n###### ":
                if (string_editable.toString().indexOf("###### ") == 0)
                {
                    if (!string_editable.toString().substring(key_string.length() - 1).contains("\n"))
                    {
                        spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.orange_6_FFBD96)), 0, string_editable.length(), 0);
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, string_editable.length(), 0);
                        spannableString.setSpan(new RelativeSizeSpan(0.694f), 0, string_editable.length(), 0);
                    }
                    else
                    {
                        spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.orange_6_FFBD96)), 0, array_n[0], 0);
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, array_n[0], 0);
                        spannableString.setSpan(new RelativeSizeSpan(0.694f), 0, array_n[0], 0);
                    }
                }
                for (int t = 1; t <= Num_SpecificSubject_Editable(string_editable.toString(),key_string); t++)
                {
                    Log.e("RenderSingleSign_#", "→");
                    if (Arrays.binarySearch(array_n, list_KeyString.get(t - 1).getValue_Datum_RealTimeRender()) + 1 < array_n.length)
                    {
                        Log.e("RenderSingleSign_#", "if-1...get(t - 1).getValue_Datum_RealTimeRender() + 1) → " + (list_KeyString.get(t - 1).getValue_Datum_RealTimeRender() + 1));
                        Log.e("RenderSingleSign_#", "if-2 array_n[] → " + (array_n[Arrays.binarySearch(array_n, list_KeyString.get(t - 1).getValue_Datum_RealTimeRender()) + 1]));
                        spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.orange_6_FFBD96)), list_KeyString.get(t - 1).getValue_Datum_RealTimeRender() + 1, array_n[(Arrays.binarySearch(array_n, list_KeyString.get(t - 1).getValue_Datum_RealTimeRender()) + 1)], 0);
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), list_KeyString.get(t - 1).getValue_Datum_RealTimeRender() + 1, array_n[(Arrays.binarySearch(array_n, list_KeyString.get(t - 1).getValue_Datum_RealTimeRender()) + 1)], 0);
                        spannableString.setSpan(new RelativeSizeSpan(0.694f), list_KeyString.get(t - 1).getValue_Datum_RealTimeRender() + 1, array_n[(Arrays.binarySearch(array_n, list_KeyString.get(t - 1).getValue_Datum_RealTimeRender()) + 1)], 0);
                    }
                    else
                    {
                        Log.e("RenderSingleSign_#", "t - 1 → " + (t - 1));
                        Log.e("RenderSingleSign_#", "else-1 → " + (list_KeyString.get(t - 1).getValue_Datum_RealTimeRender()));
                        Log.e("RenderSingleSign_#", "else-2" + "string_editable.length() → " + string_editable.length());
                        spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.orange_6_FFBD96)), list_KeyString.get(t - 1).getValue_Datum_RealTimeRender(), string_editable.length(), 0);
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), list_KeyString.get(t - 1).getValue_Datum_RealTimeRender(), string_editable.length(), 0);
                        spannableString.setSpan(new RelativeSizeSpan(0.694f), list_KeyString.get(t - 1).getValue_Datum_RealTimeRender(), string_editable.length(), 0);
                    }
                }
                break;
            case "\n> ":
                if (string_editable.toString().indexOf("> ") == 0)
                {
                    if (!string_editable.toString().substring(key_string.length() - 1).contains("\n"))
                    {
                        spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.yellow_C7C700)), 0, string_editable.length(), 0);
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, string_editable.length(), 0);
                        // QuoteSpan adds the quote stripe; like headings, the quote styling ends
                        // at the next newline.
                        spannableString.setSpan(new QuoteSpan(), 0, string_editable.length(), 0);
                    }
                    else
                    {
                        spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.yellow_C7C700)), 0, array_n[0], 0);
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, array_n[0], 0);
                        spannableString.setSpan(new QuoteSpan(), 0, array_n[0], 0);
                    }
                }
                for (int t = 1; t <= Num_SpecificSubject_Editable(string_editable.toString(),key_string); t++)
                {
                    Log.e("RenderSingleSign_#", "→");
                    if (Arrays.binarySearch(array_n, list_KeyString.get(t - 1).getValue_Datum_RealTimeRender()) + 1 < array_n.length)
                    {
                        Log.e("RenderSingleSign_#", "if-1...get(t - 1).getValue_Datum_RealTimeRender() + 1) → " + (list_KeyString.get(t - 1).getValue_Datum_RealTimeRender() + 1));
                        Log.e("RenderSingleSign_#", "if-2 array_n[] → " + (array_n[Arrays.binarySearch(array_n, list_KeyString.get(t - 1).getValue_Datum_RealTimeRender()) + 1]));
                        spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.yellow_C7C700)), list_KeyString.get(t - 1).getValue_Datum_RealTimeRender() + 1, array_n[(Arrays.binarySearch(array_n, list_KeyString.get(t - 1).getValue_Datum_RealTimeRender()) + 1)], 0);
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), list_KeyString.get(t - 1).getValue_Datum_RealTimeRender() + 1, array_n[(Arrays.binarySearch(array_n, list_KeyString.get(t - 1).getValue_Datum_RealTimeRender()) + 1)], 0);
                        spannableString.setSpan(new QuoteSpan(), list_KeyString.get(t - 1).getValue_Datum_RealTimeRender() + 1, array_n[(Arrays.binarySearch(array_n, list_KeyString.get(t - 1).getValue_Datum_RealTimeRender()) + 1)], 0);
                    }
                    else
                    {
                        Log.e("RenderSingleSign_#", "t - 1 → " + (t - 1));
                        Log.e("RenderSingleSign_#", "else-1 → " + (list_KeyString.get(t - 1).getValue_Datum_RealTimeRender()));
                        Log.e("RenderSingleSign_#", "else-2" + "string_editable.length() → " + string_editable.length());
                        spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.yellow_C7C700)), list_KeyString.get(t - 1).getValue_Datum_RealTimeRender(), string_editable.length(), 0);
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), list_KeyString.get(t - 1).getValue_Datum_RealTimeRender(), string_editable.length(), 0);
                        spannableString.setSpan(new QuoteSpan(), list_KeyString.get(t - 1).getValue_Datum_RealTimeRender(), string_editable.length(), 0);

                    }
                }
                break;
        }
        //endregion
    }

    //endregion
    //region 渲染有序表目
    void Render_SequenceTableEntry(
            Editable string_editable,
            final TextWatcher textWatcher
    )
    {
        List<Datum_RealTimeRender> list_start = new ArrayList<>();
        List<Datum_RealTimeRender> list_end = new ArrayList<>();
        String string = string_editable.toString();
        // [0-9]* allows any number of digits, even none, so "\n. " also matches. "x\n1. a\n2. b"
        // gives spans 1..5 and 6..10, each starting at its newline.
        String string_Pattern = "\n[0-9]*\\. ";
        //region 标识匹配单元的索引
        Matcher matcher = Pattern.compile(string_Pattern).matcher(string);
        // The start and end of each match go into parallel lists and then arrays, paired by index.
        while (matcher.find())
        {
            Datum_RealTimeRender datum_RealTimeRender = new Datum_RealTimeRender();
            datum_RealTimeRender.setValue_Datum_RealTimeRender(matcher.start());
            list_start.add(datum_RealTimeRender);
            Datum_RealTimeRender datum_RealTimeRender_2 = new Datum_RealTimeRender();
            datum_RealTimeRender_2.setValue_Datum_RealTimeRender(matcher.end());
            list_end.add(datum_RealTimeRender_2);
        }
        int[] array_start = new int[list_start.size()];//将list转换为数组
        int[] array_end = new int[list_end.size()];//将list转换为数组
        for (int t = 0; t <= list_start.size() - 1; t++)
        {
            array_start[t] = list_start.get(t).getValue_Datum_RealTimeRender();
            array_end[t] = list_end.get(t).getValue_Datum_RealTimeRender();
        }
        Log.e("Render_SequenceTableEntry", "array_start → " + Arrays.toString(array_start));
        Log.e("Render_SequenceTableEntry", "array_end → " + Arrays.toString(array_end));
        //endregion
        //region 标识文档开头的表目
        List<Datum_RealTimeRender> list_start_margin = new ArrayList<>();
        List<Datum_RealTimeRender> list_end_margin = new ArrayList<>();
        // Without the newline this pattern finds markers anywhere, but only a first match at
        // position 0 is used, which styles a list that starts the text: "12. x" gives 0..4.
        String pattern = "[0-9]*\\. ";
        Matcher matcher1 = Pattern.compile(pattern).matcher(string_editable.toString());
        Log.e("Render_SequenceTableEntry", "from outside matcher1.find()");
        while (matcher1.find())
        {
            Log.e("Render_SequenceTableEntry", "from inside matcher1.find()");
            Datum_RealTimeRender datum_RealTimeRender_margin = new Datum_RealTimeRender();
            datum_RealTimeRender_margin.setValue_Datum_RealTimeRender(matcher1.start());
            list_start_margin.add(datum_RealTimeRender_margin);
            Datum_RealTimeRender datum_RealTimeRender_margin_2 = new Datum_RealTimeRender();
            datum_RealTimeRender_margin_2.setValue_Datum_RealTimeRender(matcher1.end());
            list_end_margin.add(datum_RealTimeRender_margin_2);
        }
        if (list_start_margin.size() == 0)
        {
            Log.e("Render_SequenceTableEntry", "list_start_margin == null");
        }
        else if (list_start_margin.get(0).getValue_Datum_RealTimeRender() == 0)
        {
            Log.e("Render_SequenceTableEntry*", "list_start_margin.get(0).getValue_Datum_RealTimeRender() → " + (list_start_margin.get(0).getValue_Datum_RealTimeRender()));
            // Only the marker is styled, meaning the digits, dot and space, in bold and the same
            // blue resource as the later lines.
            spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.blue_0000FF___blue_8A8AFF)), 0, list_end_margin.get(0).getValue_Datum_RealTimeRender(), 0);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, list_end_margin.get(0).getValue_Datum_RealTimeRender(), 0);
        }
        //endregion
        for (int t = 0; t <= list_start.size() - 1; t++)
        {
            Log.e("Render_SequenceTableEntry", "matcher1.end() → " + (array_start[t]));
            Log.e("Render_SequenceTableEntry", "matcher1.end() → " + (array_end[t]));
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), array_start[t], array_end[t], 0);
            spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.blue_0000FF___blue_8A8AFF)), array_start[t], array_end[t], 0);
        }
    }
    //endregion

    void Render_Link(
            Editable string_editable,
            final TextWatcher textWatcher
    )
    {
        List<Datum_RealTimeRender> list = new ArrayList<>();
        String string = string_editable.toString();
        // Both groups need at least one character and take the shortest run, so two links on one
        // line, such as "[a](b) [c](d)", match separately.
        String string_Pattern = "\\[(..*?)\\]\\((..*?)\\)";
        //region 标识匹配单元的索引
        Matcher matcher = Pattern.compile(string_Pattern).matcher(string);
        // Values 1 and 2 keep the match start and end, and values 3 and 4 keep the two offsets the
        // span loop adds to the start.
        while (matcher.find())
        {
            Datum_RealTimeRender datum_RealTimeRender = new Datum_RealTimeRender();
            datum_RealTimeRender.setValue_Datum_RealTimeRender(matcher.start());
            datum_RealTimeRender.setValue_Datum_RealTimeRender_2(matcher.end());
            String String_sublist_list = string_editable.toString().substring(matcher.start(), matcher.end());
            // Value 3 is the offset of the ']' that closes the link text from the match start. Value 4
            // is the distance from the '(' after it to the closing ')'. Both come from the groups,
            // so brackets inside the text do not count.
            datum_RealTimeRender.setValue_Datum_RealTimeRender_3(matcher.end(1) - matcher.start());
            datum_RealTimeRender.setValue_Datum_RealTimeRender_4(matcher.end(2) - matcher.end(1) - 1);
            list.add(datum_RealTimeRender);
        }
        //endregion
        for (int t = 0; t <= list.size() - 1; t++)
        {
            // Worked example: "[ab](u.c)" at 0 gives value 3 = 3 and value 4 = 4. The red span
            // covers 1..3 over "ab", and the URLSpan takes "u.c" from 5..8, the same range it
            // covers.
            spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.red)), list.get(t).getValue_Datum_RealTimeRender() + 1, list.get(t).getValue_Datum_RealTimeRender() + list.get(t).getValue_Datum_RealTimeRender_3(), 0);
            spannableString.setSpan(new URLSpan(string_editable.toString().substring((list.get(t).getValue_Datum_RealTimeRender() + list.get(t).getValue_Datum_RealTimeRender_3() + 2), (list.get(t).getValue_Datum_RealTimeRender() + list.get(t).getValue_Datum_RealTimeRender_3() + list.get(t).getValue_Datum_RealTimeRender_4() + 1))), list.get(t).getValue_Datum_RealTimeRender() + list.get(t).getValue_Datum_RealTimeRender_3() + 2, list.get(t).getValue_Datum_RealTimeRender() + list.get(t).getValue_Datum_RealTimeRender_3() + list.get(t).getValue_Datum_RealTimeRender_4() + 1, 0);
        }
    }

    void Render_CodeBlock(
            Editable string_editable,
            final TextWatcher textWatcher
    )
    {

        List<Datum_RealTimeRender> list = new ArrayList<>();
        String string = string_editable.toString();
        // (\s|\S) matches any character, newlines included. The shortest run is taken up to a
        // closing fence right after a newline, so each block ends at its own fence.
        String string_Pattern = "```(\\s|\\S)*?\n```";
        //region 标识匹配单元的索引
        Matcher matcher = Pattern.compile(string_Pattern).matcher(string);
        while (matcher.find())
        {
            Datum_RealTimeRender datum_RealTimeRender = new Datum_RealTimeRender();
            datum_RealTimeRender.setValue_Datum_RealTimeRender(matcher.start());
            datum_RealTimeRender.setValue_Datum_RealTimeRender_2(matcher.end());
            list.add(datum_RealTimeRender);
        }
        //endregion
        for (int t = 0; t <= list.size() - 1; t++)
        {
            // A fence counts only at the start of the text or right after a newline.
            // "a\n```\nx\n```" is styled from 2, while "a```b\n```" is not styled.
            if (list.get(t).getValue_Datum_RealTimeRender() == 0)
            {
                spannableString.setSpan(new BackgroundColorSpan(getColor(R.color.purple_EAC9FF___purple_500089)), list.get(t).getValue_Datum_RealTimeRender(), list.get(t).getValue_Datum_RealTimeRender_2(), 0);
            }
            else
            {
                Log.e("Render_CodeBlock", "代码块前一个字符 >" + string_editable.toString().charAt(list.get(t).getValue_Datum_RealTimeRender() - 1) + "<");
                if (string_editable.toString().charAt(list.get(t).getValue_Datum_RealTimeRender() - 1) == '\n')
                {
                    spannableString.setSpan(new BackgroundColorSpan(getColor(R.color.purple_EAC9FF___purple_500089)), list.get(t).getValue_Datum_RealTimeRender(), list.get(t).getValue_Datum_RealTimeRender_2(), 0);
                }
            }
        }
    }

    void Render_TitleByEqualsSign(
            Editable string_editable,
            final TextWatcher textWatcher
    )
    {
        List<Datum_RealTimeRender> list = new ArrayList<>();
        String string = string_editable.toString();
        // Because . stops at newlines, the match holds only the line right above "===" plus the
        // === line and its newline: "ab\ncd\n===\n" gives 3..10. A === line with no newline after
        // it does not match.
        String string_Pattern = ".*?\n===\n";
        //region 标识匹配单元的索引
        Matcher matcher = Pattern.compile(string_Pattern).matcher(string);
        while (matcher.find())
        {
            Datum_RealTimeRender datum_RealTimeRender = new Datum_RealTimeRender();
            datum_RealTimeRender.setValue_Datum_RealTimeRender(matcher.start());
            datum_RealTimeRender.setValue_Datum_RealTimeRender_2(matcher.end());
            list.add(datum_RealTimeRender);
        }
        //endregion
        for (int t = 0; t <= list.size() - 1; t++)
        {
            // Level-1 colour and size, as "# " headings get in RenderSingleSign, over the title
            // line and the === line.
            spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.orange_1_DA5000)), list.get(t).getValue_Datum_RealTimeRender(), list.get(t).getValue_Datum_RealTimeRender_2(), 0);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), list.get(t).getValue_Datum_RealTimeRender(), list.get(t).getValue_Datum_RealTimeRender_2(), 0);
            spannableString.setSpan(new RelativeSizeSpan(1.728f), list.get(t).getValue_Datum_RealTimeRender(), list.get(t).getValue_Datum_RealTimeRender_2(), 0);
        }
    }

    void Render_TitleByHyphen(
            Editable string_editable,
            final TextWatcher textWatcher
    )
    {
        List<Datum_RealTimeRender> list = new ArrayList<>();
        String string = string_editable.toString();
        // Same rule as the equals form, with "---": the line above and the --- line, which needs a
        // following newline.
        String string_Pattern = ".*?\n---\n";
        //region 标识匹配单元的索引
        Matcher matcher = Pattern.compile(string_Pattern).matcher(string);
        while (matcher.find())
        {
            Datum_RealTimeRender datum_RealTimeRender = new Datum_RealTimeRender();
            datum_RealTimeRender.setValue_Datum_RealTimeRender(matcher.start());
            datum_RealTimeRender.setValue_Datum_RealTimeRender_2(matcher.end());
            list.add(datum_RealTimeRender);
        }
        //endregion
        for (int t = 0; t <= list.size() - 1; t++)
        {
            // Level-2 colour and size, matching "## " headings.
            spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.orange_2_FF6000)), list.get(t).getValue_Datum_RealTimeRender(), list.get(t).getValue_Datum_RealTimeRender_2(), 0);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), list.get(t).getValue_Datum_RealTimeRender(), list.get(t).getValue_Datum_RealTimeRender_2(), 0);
            spannableString.setSpan(new RelativeSizeSpan(1.440f), list.get(t).getValue_Datum_RealTimeRender(), list.get(t).getValue_Datum_RealTimeRender_2(), 0);
        }
    }

    void Render_Formula(
            Editable string_editable,
            final TextWatcher textWatcher
    )
    {

        List<Datum_RealTimeRender> list = new ArrayList<>();
        String string = string_editable.toString();
        // One line between the $$ fences, since . excludes newlines, and a newline after the
        // closing fence. Like code blocks, the match must start the text or follow a newline.
        String string_Pattern = "\\$\\$\n.*\n\\$\\$\n";
        //region 标识匹配单元的索引
        Matcher matcher = Pattern.compile(string_Pattern).matcher(string);
        while (matcher.find())
        {
            Datum_RealTimeRender datum_RealTimeRender = new Datum_RealTimeRender();
            datum_RealTimeRender.setValue_Datum_RealTimeRender(matcher.start());
            datum_RealTimeRender.setValue_Datum_RealTimeRender_2(matcher.end());
            list.add(datum_RealTimeRender);
        }
        //endregion
        for (int t = 0; t <= list.size() - 1; t++)
        {
            if (list.get(t).getValue_Datum_RealTimeRender() == 0)
            {
                // Formula blocks get a foreground colour only, where code blocks get a background
                // colour.
                spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.purple_A700FF)), list.get(t).getValue_Datum_RealTimeRender(), list.get(t).getValue_Datum_RealTimeRender_2(), 0);
            }
            else
            {
                Log.e("Render_CodeBlock", "代码块前一个字符 >" + string_editable.toString().charAt(list.get(t).getValue_Datum_RealTimeRender() - 1) + "<");
                if (string_editable.toString().charAt(list.get(t).getValue_Datum_RealTimeRender() - 1) == '\n')
                {
                    spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.purple_A700FF)), list.get(t).getValue_Datum_RealTimeRender(), list.get(t).getValue_Datum_RealTimeRender_2(), 0);
                }
            }
        }
    }
    void Render_Italics(
            Editable string_editable,
            final TextWatcher textWatcher
    )
    {

        List<Datum_RealTimeRender> list = new ArrayList<>();
        String string = string_editable.toString();
        // A non-star character is required on each side, so runs of two or three stars never count
        // as italics, and an italic touching the start or end of the text is not matched. [^*]
        // also matches a newline, so a newline may lie between the stars.
        String string_Pattern = "[^*]\\*[^*][^*]*?\\*[^*]";
        //region 标识匹配单元的索引
        Matcher matcher = Pattern.compile(string_Pattern).matcher(string);
        while (matcher.find())
        {
            Datum_RealTimeRender datum_RealTimeRender = new Datum_RealTimeRender();
            datum_RealTimeRender.setValue_Datum_RealTimeRender(matcher.start());
            datum_RealTimeRender.setValue_Datum_RealTimeRender_2(matcher.end());
            list.add(datum_RealTimeRender);
        }
        //endregion
        //匹配结果首尾各多含一个非星号字符，渲染时去掉
        for (int t = 0; t <= list.size() - 1; t++)
        {
            // Example: "a *b* c" matches 1..6, spaces included, and trimming one character on each
            // side leaves 2..5, which is "*b*".
            spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.purple_D38DFF)), list.get(t).getValue_Datum_RealTimeRender()+1, list.get(t).getValue_Datum_RealTimeRender_2()-1, 0);
            spannableString.setSpan(new StyleSpan(Typeface.ITALIC), list.get(t).getValue_Datum_RealTimeRender()+1, list.get(t).getValue_Datum_RealTimeRender_2()-1, 0);
        }
    }
}
