/*
 * Tests phone-number login on Activity_Login_ByCellphoneNumber against StandInServer. Setup builds
 * Activity_Main to seed the logged-out state, and the server is stopped after each test. The tests
 * cover when the fields show, requesting a code, a wrong code, a code sent to another number and
 * the right code. They then check the login status and user info that Database stores and what
 * Activity_Main shows. Replies arrive asynchronously, so the tests wait with StandInServer.await
 * on a visible result rather than asserting at once.
 */
package com.syraria.xinzha;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {
    StandInServer standIn;

    @Before
    public void startServer() throws Exception {
        standIn = new StandInServer();
        Robolectric.buildActivity(Activity_Main.class).setup(); // the app's first start seeds its logged-out state
    }

    @After
    public void stopServer() {
        standIn.stop();
    }

    @Test
    public void newNumberRegistersWithTheRightCodeAndMainGreetsTheUser() throws Exception {
        String phone = "13900000001";
        Activity_Login_ByCellphoneNumber activity = Robolectric.buildActivity(Activity_Login_ByCellphoneNumber.class).setup().get();
        View getCode = activity.findViewById(R.id.btn_Login_ByCellphoneNumber_GetVerificationCode);
        EditText number = activity.findViewById(R.id.EditText_Login_ByCellphoneNumber_CellphoneNumber);
        EditText code = activity.findViewById(R.id.EditText_Login_ByCellphoneNumber_VerificationCode);

        number.setText("1390000000");
        // A 10-digit number keeps the get-code button hidden; the 11th digit shows both it and the
        // code field.
        assertEquals(View.GONE, getCode.getVisibility());
        number.setText(phone);
        assertEquals(View.VISIBLE, getCode.getVisibility());
        assertEquals(View.VISIBLE, code.getVisibility());

        getCode.performClick();
        StandInServer.await("the code", () -> activity.findViewById(R.id.btn_Login_ByCellphoneNumber_Go).getVisibility() == View.VISIBLE);
        // Once the server answers, the Go button appears and the get-code button is disabled,
        // showing a countdown from 60s.
        assertEquals("重新发送 (60s)",
                ((TextView) activity.findViewById(R.id.TextView_btn_Login_ByCellphoneNumber_GetVerificationCode)).getText().toString());
        assertTrue(!getCode.isEnabled());

        String sent = standIn.server.messageCode(phone);
        // The wrong code keeps the first five characters and swaps the sixth between 0 and 1. For
        // example, "123450" becomes "123451", so it differs from the sent code in exactly one
        // place whatever that digit is.
        code.setText(sent.substring(0, 5) + (sent.charAt(5) == '0' ? '1' : '0'));
        // Setting the code text alone submits it; the server's rejection shows as the 验证码错误 toast.
        StandInServer.await("the server's answer", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        code.setText(sent);
        // The right code for a new number registers it and starts Activity_Main.
        assertEquals(Activity_Main.class.getName(), StandInServer.awaitStarted(activity).getComponent().getClassName());
        Map<String, String> user = standIn.server.user(phone);
        Database database = new Database();
        assertEquals("logged_in", database.GetLoginStatus());
        // Database stores logged_in and the SyraRiaID the server gave the new user.
        assertEquals(user.get("SyraRiaID"), database.GetUserInfo().getSyraRiaID());

        Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().get();
        assertEquals(user.get("Nickname"), ((TextView) main.findViewById(R.id.TextView_Greeting)).getText().toString());
        // The avatar is kept as a data URI. The part after the comma is Base64, and the decoded
        // image's width must match the bitmap the main screen shows.
        byte[] avatar = Base64.decode(user.get("Avatar").split(",")[1], Base64.DEFAULT);
        assertEquals(BitmapFactory.decodeByteArray(avatar, 0, avatar.length).getWidth(),
                ((BitmapDrawable) ((ImageView) main.findViewById(R.id.icon_user)).getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void knownNumberLogsInWithWhatTheServerKept() throws Exception {
        String phone = "13900000002";
        standIn.register(phone);
        String id = standIn.server.user(phone).get("SyraRiaID");
        // The nickname is changed on the server before logging in, so the stored name must come
        // from the server's record.
        standIn.post("AppChangeNickname", "SyraRiaID", id, "Nickname", "札友");

        standIn.loginThroughApp(phone);

        // Logging in with a known number shows the 登录成功 toast.
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        Database database = new Database();
        assertEquals("logged_in", database.GetLoginStatus());
        assertEquals(id, database.GetUserInfo().getSyraRiaID());
        assertEquals("札友", database.GetUserInfo().getNickname());
    }

    @Test
    public void aCodeCountsOnlyForTheNumberItWasSentTo() throws Exception {
        standIn.register("13900000005");
        standIn.register("13900000006");
        Activity_Login_ByCellphoneNumber activity = Robolectric.buildActivity(Activity_Login_ByCellphoneNumber.class).setup().get();
        EditText number = activity.findViewById(R.id.EditText_Login_ByCellphoneNumber_CellphoneNumber);
        number.setText("13900000005");
        activity.findViewById(R.id.btn_Login_ByCellphoneNumber_GetVerificationCode).performClick();
        StandInServer.await("the code", () -> activity.findViewById(R.id.btn_Login_ByCellphoneNumber_Go).getVisibility() == View.VISIBLE);

        // The number field switches to the second registered number before the first number's code
        // is entered.
        number.setText("13900000006");
        ((EditText) activity.findViewById(R.id.EditText_Login_ByCellphoneNumber_VerificationCode)).setText(standIn.server.messageCode("13900000005"));
        StandInServer.await("the server's answer", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The server rejects the code, and the stored status stays not_logged_in.
        assertEquals("not_logged_in", new Database().GetLoginStatus());
    }
}
