/*
 * Checks the user info screen against a StandInServer after a real phone login through the app.
 * The screen shows the ID, nickname, phone and VIP state the server holds, and each fixed row
 * answers a click with its toast or next screen. An empty stored avatar still lets this screen and
 * the other avatar-showing screens open. A new nickname or gallery avatar is saved to the local
 * Database and then reaches the server. Changes made straight on the server with post act as
 * another device of the same user, so any such value the screen shows must have come from the
 * server.
 */
package com.syraria.xinzha;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {
    static final String PHONE = "13900000003";
    StandInServer standIn;
    String id;

    @Before
    public void logIn() throws Exception {
        // Created before any screen is built so the app's xinzha.server property already points at
        // it.
        standIn = new StandInServer();
        Robolectric.buildActivity(Activity_Main.class).setup(); // the app's first start seeds its logged-out state
        standIn.loginThroughApp(PHONE);
        // The server-assigned ID; every post below names the user by it.
        id = standIn.server.user(PHONE).get("SyraRiaID");
    }

    @After
    public void stopServer() {
        standIn.stop();
    }

    /**
     * Reads a view's current text; the view must be a TextView or the cast fails.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsWhatTheServerHoldsAndTheRowsSayWhatTheySay() throws Exception {
        // This name is changed only on the server, so the screen can show it only by fetching it
        // when it opens.
        standIn.post("AppChangeNickname", "SyraRiaID", id, "Nickname", "另一台设备改的名");

        Activity_UserInfo activity = Robolectric.buildActivity(Activity_UserInfo.class).setup().get();

        assertEquals(id, text(activity, R.id.content_SyraRiaID));
        assertEquals("另一台设备改的名", text(activity, R.id.content_UserNickname));
        assertEquals(PHONE, text(activity, R.id.Content_ContactRow_CellphoneNumber));
        // No VIP was bought, so the VIP row reads not joined and its badge is hidden.
        assertEquals("未加入", text(activity, R.id.content_VIP));
        assertEquals(View.GONE, activity.findViewById(R.id.vipsign).getVisibility());

        activity.findViewById(R.id.row_SyraRiaID).performClick();
        assertEquals("烃其ID暂不支持更换", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.row_Motto).performClick();
        assertEquals("我思故我在。", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.ContactRow_CellphoneNumber).performClick();
        assertEquals("手机号码暂不支持更换绑定", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.row_VIP).performClick();
        // Unlike the other rows, the VIP row opens the purchase screen instead of showing a toast.
        assertEquals(Activity_PurchaseVIP.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.btn_ReturnFromUserInfoToI).performClick();
        assertEquals(Activity_Main.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void opensWhenTheStoredAvatarIsEmpty() throws Exception {
        standIn.post("UpdateAvatar", "SyraRiaID", id, "Avatar", ""); // as a pick that did not decode sends it

        Activity_UserInfo activity = Robolectric.buildActivity(Activity_UserInfo.class).setup().get();

        // While opening, the screen copied the empty value from the server into the local
        // Database.
        assertEquals("", new Database().GetUserInfo().getAvatar());
        assertEquals(id, text(activity, R.id.content_SyraRiaID));
        // the main screen and the menu show the avatar too: each opens with its default one
        for (Class<? extends Activity> screen : Arrays.asList(Activity_Main.class, Activity_MultiMenu.class)) {
            // Each screen must still build a non-null avatar drawable when nothing is stored.
            assertNotNull(((ImageView) Robolectric.buildActivity(screen).setup().get().findViewById(R.id.icon_user)).getDrawable());
        }
    }

    @Test
    public void newNicknameAndAvatarAreStoredAndSentToTheServer() throws Exception {
        Activity_UserInfo activity = Robolectric.buildActivity(Activity_UserInfo.class).setup().get();

        activity.findViewById(R.id.row_UserNickname).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.EditView_AlterNickname);
        // Spaces alone count as empty: the confirm button is shown, but its click is refused with
        // a toast and nothing is stored.
        name.setText("   ");
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.CardView_Btn).getVisibility());
        dialog.findViewById(R.id.AlterNickname_Confirm).performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        name.setText(" 札友 ");
        dialog.findViewById(R.id.AlterNickname_Confirm).performClick();
        // Surrounding spaces are trimmed before the name is stored.
        assertEquals("札友", new Database().GetUserInfo().getNickname());
        // Confirming restarts the user info screen so it shows the new name.
        assertEquals(Activity_UserInfo.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The server update runs in the background, so it is polled for.
        StandInServer.await("the new nickname on the server", () -> "札友".equals(standIn.server.user(PHONE).get("Nickname")));

        // a picture picked from the gallery
        activity.findViewById(R.id.pic_UserProfilePhoto).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        String serverAvatar = standIn.server.user(PHONE).get("Avatar");
        // The picked image is the server's current avatar: split(",")[1] drops the data URI
        // prefix, and the Base64 after the comma is decoded into a real image file.
        Files.write(picture.toPath(), Base64.decode(serverAvatar.split(",")[1], Base64.DEFAULT));
        // Delivers the file's URI to the screen as the gallery's answer to the pick request.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        String stored = new Database().GetUserInfo().getAvatar();
        // Whatever file was picked, the avatar is stored as a JPEG data URI.
        assertTrue(stored.startsWith("data:image/jpeg;base64,"));
        // That same string must reach the server.
        StandInServer.await("the new avatar on the server", () -> stored.equals(standIn.server.user(PHONE).get("Avatar")));
    }
}
