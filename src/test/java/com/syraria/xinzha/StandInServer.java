package com.syraria.xinzha;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import server.XinZhaServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test side of the stand-in server (stubs/server/XinZhaServer): starts it on a free loopback port
 * and points the app's xinzha.server setting at it; waits for the app's background calls.
 */
final class StandInServer {
    final XinZhaServer server;
    private final String previousAddress;

    StandInServer() throws IOException {
        server = XinZhaServer.start(0);
        previousAddress = System.getProperty("xinzha.server");
        System.setProperty("xinzha.server", server.address());
    }

    void stop() {
        server.stop();
        if (previousAddress == null) {
            System.clearProperty("xinzha.server");
        } else {
            System.setProperty("xinzha.server", previousAddress);
        }
    }

    /** Idles the main looper until done holds (the app's OkHttp calls run on their own threads). */
    static void await(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    static Intent awaitStarted(Activity activity) throws InterruptedException {
        Intent[] started = new Intent[1];
        await("an activity to start", () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** A user's phone login as the app runs it: number, get code, the code the server sent; Activity_Main opens. */
    Activity_Login_ByCellphoneNumber loginThroughApp(String phoneNumber) throws InterruptedException {
        Activity_Login_ByCellphoneNumber activity = Robolectric.buildActivity(Activity_Login_ByCellphoneNumber.class).setup().get();
        ((EditText) activity.findViewById(R.id.EditText_Login_ByCellphoneNumber_CellphoneNumber)).setText(phoneNumber);
        activity.findViewById(R.id.btn_Login_ByCellphoneNumber_GetVerificationCode).performClick();
        await("the code", () -> activity.findViewById(R.id.btn_Login_ByCellphoneNumber_Go).getVisibility() == View.VISIBLE);
        ((EditText) activity.findViewById(R.id.EditText_Login_ByCellphoneNumber_VerificationCode)).setText(server.messageCode(phoneNumber));
        assertEquals(Activity_Main.class.getName(), awaitStarted(activity).getComponent().getClassName());
        return activity;
    }

    /** Registers a number as another device of the user would: asks for a code and sends it back. */
    void register(String phoneNumber) throws IOException {
        post("SendMessageCode", "PhoneNumber", phoneNumber);
        post("SyraRiaRegister", "PhoneNumber", phoneNumber, "MessageCode", server.messageCode(phoneNumber));
    }

    /** A form POST to the stand-in, as another device of the user would send it. */
    String post(String api, String... namesAndValues) throws IOException {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            body.add(namesAndValues[i], namesAndValues[i + 1]);
        }
        Request request = new Request.Builder().post(body.build()).url(server.address() + "/api/" + api).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }
}
