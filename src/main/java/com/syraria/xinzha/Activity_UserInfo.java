/*
 * Shows and edits the stored user's profile: ID, nickname, phone number, avatar and VIP state.
 * onCreate wires everything in sequence: it syncs by phone number through SyncUserInfo, reads the
 * local UserInfo record from Database to fill the rows and the avatar, and attaches click
 * handlers. Nickname and avatar edits take the same path, calling SyncXinZhaMarkdownDoc with the
 * new value and rewriting the whole local record through SaveUserInfo, with every other field
 * copied from the current UserInfo. The avatar is kept as a Base64 JPEG data URI and is cropped to
 * a circle each time it is shown, while VIP state is read through DatabaseVIP.DetectVIP, whose
 * not-expired result is the string 未过期.
 */
package com.syraria.xinzha;

import static android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK;
import static android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP;
import static android.content.Intent.FLAG_ACTIVITY_NEW_TASK;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.cardview.widget.CardView;

import com.tencent.mmkv.MMKV;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

public class Activity_UserInfo extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MMKV, the key-value storage library, is set up here, before setContentView and before
        // any of the helper calls below.
        MMKV.initialize(this);
        setContentView(R.layout.activity_user_info2);
        // Passes the locally stored phone number to SyncUserInfo.GetUserInfo; nothing is taken
        // from that call, and the rows filled later by showUserInfoData read the local Database
        // record.
        SyncUserInformation();
        btn_ReturnFromUserInfoToI();
        // The status bar color set here stays only when the default night mode is neither
        // MODE_NIGHT_NO nor MODE_NIGHT_YES; otherwise 检测是否暗黑模式, called later, overwrites it.
        mSetStatusBar();
        ActionBarOff();
        setUserAvatar();
        row_UserProfilePhoto();
        showUserInfoData();
        //触发昵称修改对话框
        row_UserNickname();
        检测是否暗黑模式();
        会员标识();
        会员相关点击去向();
        row_SyraRiaID();
        row_Motto();
        ContactRow_CellphoneNumber();
    }

    /**
     * Shows the VIP badge only when the login status equals logged_in and DetectVIP returns 未过期;
     * every other case hides it, so a valid VIP on a logged-out account shows no badge.
     */
    void 会员标识(){
        String userLoginStatus = new Database().GetLoginStatus();
        String isUserVIPExpired = new DatabaseVIP().DetectVIP();

        if(userLoginStatus.equals("logged_in")){
            if(isUserVIPExpired.equals("未过期")){
                //如果已经登陆了，且vip未过期
                //VIP 标识
                ImageView vipsign = (ImageView)findViewById(R.id.vipsign);
                vipsign.setVisibility(View.VISIBLE);
            }else{
                ImageView vipsign = (ImageView)findViewById(R.id.vipsign);
                vipsign.setVisibility(View.GONE);
            }
        }else{
            //如果没有登陆。且vip无论什么情况，都不显示标识
            ImageView vipsign = (ImageView)findViewById(R.id.vipsign);
            vipsign.setVisibility(View.GONE);
        }
    }

    void 会员相关点击去向(){
        RelativeLayout row_VIP = (RelativeLayout) findViewById(R.id.row_VIP);
        row_VIP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断用户VIP是否已过期
                String isUserVIPExpired = new DatabaseVIP().DetectVIP();
                if(isUserVIPExpired.equals("未过期")){
                    //未过期则提示已是会员
                    SwitchToastSwiftly.showToast_swiftly("您已是心札会员",Activity_UserInfo.this);
                }else{
                    //未购买则前往开通VIP
                    startActivity(new Intent(Activity_UserInfo.this, Activity_PurchaseVIP.class));
                }
            }
        });
    }


    /**
     * This row, the motto row and the phone row each only show a fixed toast; none of them changes
     * stored data.
     */
    void row_SyraRiaID(){
        RelativeLayout row_SyraRiaID = findViewById(R.id.row_SyraRiaID);
        row_SyraRiaID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            SwitchToastSwiftly.showToast_swiftly("烃其ID暂不支持更换",Activity_UserInfo.this);
            }
        });
    }

    void row_Motto(){
        RelativeLayout row_Motto = findViewById(R.id.row_Motto);
        row_Motto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SwitchToastSwiftly.showToast_swiftly("我思故我在。",Activity_UserInfo.this);
            }
        });
    }

    void ContactRow_CellphoneNumber(){
        RelativeLayout ContactRow_CellphoneNumber = findViewById(R.id.ContactRow_CellphoneNumber);
        ContactRow_CellphoneNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SwitchToastSwiftly.showToast_swiftly("手机号码暂不支持更换绑定",Activity_UserInfo.this);
        }
        });
    }

    void 检测是否暗黑模式() {
        Log.e("检测是否暗黑模式","检测器已启动");
        //测试暗黑模式
        Configuration mConfiguration = new Configuration();
        // The switch below depends only on AppCompatDelegate's default night mode; this
        // Configuration value is only logged.
        int nightModeFlags = mConfiguration.uiMode;
        Log.e("检测是否暗黑模式_currentNightMode",String.valueOf(nightModeFlags & Configuration.UI_MODE_NIGHT_MASK));
        //分3种情况：Configuration.UI_MODE_NIGHT_YES ||Configuration.UI_MODE_NIGHT_NO|| Configuration.UI_MODE_NIGHT_UNDEFINED
        int currentNightMode = AppCompatDelegate.getDefaultNightMode();
        Log.e("检测是否暗黑模式_currentNightMode_AppCompatDelegate",String.valueOf(currentNightMode));
        //分3种情况：MODE_NIGHT_YES ||MODE_NIGHT_NO|| MODE_NIGHT_FOLLOW_SYSTEM

        Window window = getWindow();
        // MODE_NIGHT_FOLLOW_SYSTEM or any other value falls to default and keeps the colors set by
        // mSetStatusBar.
        switch (currentNightMode){
            case AppCompatDelegate.MODE_NIGHT_NO: // 日间模式
                window.setStatusBarColor(getColor(R.color.grey_F1F1F1));
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR); //深色字
                break;
            case AppCompatDelegate.MODE_NIGHT_YES: // 夜间模式
                window.setStatusBarColor(getColor(R.color.black_000000));
                // Passing LAYOUT_STABLE alone replaces the earlier flags, which clears
                // LIGHT_STATUS_BAR and gives light status bar icons on the black bar.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE); //浅色字
                break;
            default:
                break;
        }
    }

    void row_UserNickname(){
        RelativeLayout row_UserNickname = findViewById(R.id.row_UserNickname);
        row_UserNickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_alternickname();
            }
        });
    }

    void dialog_alternickname(){
        // Inflated with a null parent because the view is handed to the Dialog through
        // setContentView; all child lookups run on this view, not on the activity.
        final View dialog = getLayoutInflater().inflate(R.layout.dialog_alternickname,null);
        final Dialog mDialog = new Dialog(Activity_UserInfo.this, R.style.NormalDialogStyle);
        final EditText EditView_AlterNickname = dialog.findViewById(R.id.EditView_AlterNickname);
        final CardView CardView_Btn = dialog.findViewById(R.id.CardView_Btn);
        final TextView AlterNickname_Confirm = dialog.findViewById(R.id.AlterNickname_Confirm);
        final TextView AlterNickname_Cancel = dialog.findViewById(R.id.AlterNickname_Cancel);
        mDialog.setContentView(dialog);
        mDialog.show();
        mDialog.setCanceledOnTouchOutside(true);
        EditView_AlterNickname.requestFocus();
        // The 75 ms delay lets the dialog window finish showing before the keyboard is toggled.
        // run() executes on the Timer's own thread, not the UI thread, and cancels the Timer after
        // its one task so that thread ends.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) EditView_AlterNickname.getContext()
                        .getSystemService(INPUT_METHOD_SERVICE); // get manager object
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS); // try to show
                timer.cancel();
            }
        }, 75);
        EditView_AlterNickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Visibility follows the raw text, so text of only spaces still shows the save
                // button; the confirm handler trims it and then rejects it with a toast.
                if(!s.toString().equals("")){
                    CardView_Btn.setVisibility(View.VISIBLE); //将保存按钮从隐藏变为可见
                }
                if(s.toString().equals("")){
                    CardView_Btn.setVisibility(View.GONE); //将保存按钮隐藏
                }
            }
        });

        // 设置Dialog最小高度
        dialog.setMinimumHeight((int) (ScreenSizeUtils.getInstance(this).getScreenHeight() * 0.23f));
        // 获取Dialog布局参数
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // 设置Dialog宽度
        lp.width = (int) (ScreenSizeUtils.getInstance(this).getScreenWidth() * 0.75f);
        //设置Dialog高度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // 设置显示位置
        lp.gravity = Gravity.CENTER;
        // 将属性设置给窗体
        dialogWindow.setAttributes(lp);

        AlterNickname_Confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String NewUserNickname = EditView_AlterNickname.
                        getText().toString().trim();
                // Only the trimmed text is checked and saved, so leading and trailing spaces never
                // reach the stored nickname.
                if(!NewUserNickname.equals("")){
                    //软件更新本地资料卡数据
                    SyncXinZhaMarkdownDoc syncUserInfo = new SyncXinZhaMarkdownDoc();
                    // The new nickname goes to SyncXinZhaMarkdownDoc first; SaveUserInfo then
                    // takes every field, so all but the nickname are copied unchanged from the
                    // stored UserInfo.
                    syncUserInfo.UpdateNickname(NewUserNickname);
                    Database database = new Database();
                    UserInfo userInfo = database.GetUserInfo();
                    database.SaveUserInfo(userInfo.getSyraRiaID(),
                            userInfo.getPhoneNumber(),NewUserNickname,userInfo.getLoginTime(),
                            userInfo.getUserRegisterTime(),userInfo.getAvatar());

                    mDialog.dismiss();

                    //页面刷新
                    Intent intent = new Intent(Activity_UserInfo.this, Activity_UserInfo.class).setFlags(FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }else{
                    Toast.makeText(Activity_UserInfo.this,"昵称不能为空",Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });

        AlterNickname_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    /**
     * Prints the stored avatar string to standard output and changes nothing.
     */
    void test1(){
        Database database = new Database();
        UserInfo userInfo =database.GetUserInfo();
        String base64Picture = userInfo.getAvatar();
        System.out.println("base64:"+base64Picture);
    }

    void SyncUserInformation() {
        String userPhoneNumer = new Database().GetUserInfo().getPhoneNumber();
        SyncUserInfo userInfo = new SyncUserInfo();
        userInfo.GetUserInfo(userPhoneNumer);
    }

    void mSetStatusBar() {
        Window window = getWindow();
        window.setStatusBarColor(getColor(R.color.white_FFFFFF___black_000000));
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR); //深色字
    }

    void ActionBarOff() {
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.hide();
        }
    }

    void showUserInfoData() {
        Database database = new Database();
        UserInfo userInfo = database.GetUserInfo();

        //烃其ID
        TextView content_SyraRiaID = (TextView) findViewById(R.id.content_SyraRiaID);
        content_SyraRiaID.setText(userInfo.getSyraRiaID());

        //用户昵称
        TextView content_UserNickname = (TextView) findViewById(R.id.content_UserNickname);
        content_UserNickname.setText(userInfo.getNickname());

        //手机号码
        TextView Content_ContactRow_CellphoneNumber = (TextView) findViewById(R.id.Content_ContactRow_CellphoneNumber);
        Content_ContactRow_CellphoneNumber.setText(userInfo.getPhoneNumber());

        //VIP
        TextView content_VIP = (TextView)findViewById(R.id.content_VIP);
        DatabaseVIP databaseVIP = new DatabaseVIP();
        String VIPExpirationTime = databaseVIP.GetVIPExpirationTime();
        //注意：用户用户VIP未过期的情况下，isUserVIPExpired的值为：未过期
        //所以当判断用户VIP是否已经过期的时候，应该：if(!isUserVIPExpired.equals("未过期"))
        String isUserVIPExpired = databaseVIP.DetectVIP();
        // Unlike 会员标识, this line does not check login status, so it reports VIP time whenever
        // DetectVIP returns 未过期.
        if(isUserVIPExpired.equals("未过期")){
            //已经是VIP
            content_VIP.setText("会员卡有效期剩余"+VIPExpirationTime);
        }else{
            //不是VIP或VIP已经过期
            content_VIP.setText("未加入");
        }
    }

    /**
     * Marks the login as not logged in and starts Activity_Main with to_which_fragment set to
     * Fragment_I; CLEAR_TASK with NEW_TASK drops the old task, so Back cannot return to this
     * profile.
     */
    void btn_Logout(){
        CardView btn_Logout = findViewById(R.id.btn_Logout);
        btn_Logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SwitchToastSwiftly.showToast_swiftly("已退出登录",getApplicationContext());

                Database database = new Database();
                database.SaveLoginStatusToNotLogged();

                Intent intent = new Intent(Activity_UserInfo.this.getApplicationContext(),Activity_Main.class)
                        .putExtra("to_which_fragment", "Fragment_I")
                        .setFlags(FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
    }


    void row_UserProfilePhoto() {
        ImageView pic_UserProfilePhoto = findViewById(R.id.pic_UserProfilePhoto);
        pic_UserProfilePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                // The request code 223823 must match the check in onActivityResult, or the picked
                // image is ignored.
                startActivityForResult(intent, 223823);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result with this request code and a non-null Intent is handled, whatever resultCode
        // holds.
        if (requestCode == 223823 && data != null) {
            // 得到所选图片的Uri

            Uri uri = data.getData();
            // try-with-resources closes the stream; if the image cannot be decoded, decodeStream
            // returns null and saveUserProfilePhoto stores and sends an empty avatar string.
            try (InputStream inputStream = getApplicationContext().getContentResolver().openInputStream(uri)) {
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);

                saveUserProfilePhoto(bitmap);

            } catch (IOException e) {
                e.printStackTrace();
            }

            // Runs even when reading failed, redrawing from whatever avatar is now stored.
            setUserAvatar();
        }

    }

    /**
     * Turns the bitmap into a JPEG data URI, stores it in the local UserInfo record and then
     * passes it to SyncXinZhaMarkdownDoc.UpdateAvatar. A null bitmap, or an IOException before
     * encoding, leaves the string empty, and that empty string is still stored and sent.
     */
    void saveUserProfilePhoto(Bitmap bitmap) throws IOException {

        //定义一个空的Base64格式的照片
        String Base64Picture = "";
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                // Quality 50 of 100 gives up image detail for a shorter stored string.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);

                baos.flush();
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();

                //数组转化为字符串
                Base64Picture = "data:image/jpeg;base64," + Base64.encodeToString(bitmapBytes, Base64.DEFAULT);

            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        Database database = new Database();
        UserInfo userInfo = database.GetUserInfo();
        userInfo.setAvatar(Base64Picture);

        database.SaveUserInfo(userInfo.getSyraRiaID(),userInfo.getPhoneNumber(),userInfo.
                        getNickname(),userInfo.getLoginTime(),
                userInfo.getUserRegisterTime(),Base64Picture);

        //软件更新服务器数据
        SyncXinZhaMarkdownDoc syncUserInfo = new SyncXinZhaMarkdownDoc();
        syncUserInfo.UpdateAvatar(Base64Picture);
    }

    void setUserAvatar() {
        Database database = new Database();
        UserInfo userInfo = database.GetUserInfo();
        String base64Picture = userInfo.getAvatar();
        System.out.println("base64:"+base64Picture);
        // The stored avatar is a data URI, Base64 after the comma, as saveUserProfilePhoto writes it.
        // An empty one (none yet, or a pick that did not decode) leaves the layout's picture.
        if(base64Picture.split(",").length < 2){
            return;
        }
        // The Base64 alphabet has no comma, so element 1 after the split holds the whole payload
        // behind the data URI prefix.
        byte[] imgBytes = Base64.decode(base64Picture.split(",")[1], Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.length);

        ImageView pic_UserProfilePhoto = findViewById(R.id.pic_UserProfilePhoto);
        pic_UserProfilePhoto.setImageBitmap(TrimToCircle(bitmap));
    }

    /**
     * Example: a 400x300 bitmap gives side 300 and a 300x300 output; rect is both source and
     * destination, so it copies the top-left 300x300 pixels, not the centre.
     */
    public static Bitmap TrimToCircle(Bitmap bitmap) {
        //以较短边为边长，从左上角截取正方形，并裁剪为圆形
        float side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        int size = (int) side;

        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, size, size);
        final RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        // Clears the new bitmap to fully transparent pixels, so everything outside the circle
        // stays clear.
        canvas.drawARGB(0, 0, 0, 0);
        // Corner radii of the full side are more than the square can hold, so the shape drawn is
        // the circle inscribed in it.
        canvas.drawRoundRect(rectF, side, side, paint);
        // SRC_IN keeps the source pixels only where the circle already has alpha, which masks the
        // bitmap to the circle.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    void btn_ReturnFromUserInfoToI() {
        ImageView btn_ReturnFromUserInfoToI = findViewById(R.id.btn_ReturnFromUserInfoToI);
        btn_ReturnFromUserInfoToI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //返回主界面
                Intent intent = new Intent(Activity_UserInfo.this,Activity_Main.class).setFlags(FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
    }
}
