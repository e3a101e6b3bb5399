/*
 * Tests AppServerCommunicationModule's static API. CheckPassword and CheckTingAccount write their
 * verdicts into static fields, and ChangePassword sends a form through the static HttpClient. The
 * second test swaps that client for one whose interceptor records the request and then fails it,
 * so no request leaves the process. The finally block restores the original client.
 */
package com.syraria.xinzha;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AppServerCommunicationModuleTest {
    @Test
    public void eachCheckGivesTheResultOfItsOwnInput() {
        // Each check runs directly before its assertion because its result lives in a shared
        // static field that the next call overwrites. The failing inputs are 4 and 13 characters
        // long, both outside 8 to 12.
        AppServerCommunicationModule.CheckPassword("abcd1234!");
        assertEquals("密码通过", AppServerCommunicationModule.PasswordPass);
        AppServerCommunicationModule.CheckPassword("ab1!");
        assertEquals("密码长度必须为8到12位", AppServerCommunicationModule.PasswordPass);

        AppServerCommunicationModule.CheckTingAccount("abcd1234");
        assertEquals("账号通过", AppServerCommunicationModule.AccountPass);
        AppServerCommunicationModule.CheckTingAccount("abcd12345678x");
        assertEquals("账号长度必须为8到12位", AppServerCommunicationModule.AccountPass);
    }

    @Test
    public void aPasswordChangeIsSentForTheLoggedInUser() throws Exception {
        OkHttpClient given = AppServerCommunicationModule.HttpClient;
        // The queue has capacity one because exactly one request is expected. poll waits up to 10
        // seconds in case the send runs on another thread.
        BlockingQueue<Request> sent = new ArrayBlockingQueue<>(1);
        AppServerCommunicationModule.HttpClient = new OkHttpClient.Builder().addInterceptor(chain -> {
            sent.add(chain.request());
            throw new IOException("no server here"); // the code's server address is not reachable here
        }).build();
        try {
            AppServerCommunicationModule.UserID = "100001";
            AppServerCommunicationModule.ChangePassword("abcd1234!");
            // If no request arrives, poll returns null and the body call throws, which fails the
            // test.
            FormBody form = (FormBody) sent.poll(10, TimeUnit.SECONDS).body();
            assertEquals("ID", form.name(0));
            assertEquals("100001", form.value(0));
            // UserID must keep its value after the send fails inside the interceptor.
            assertEquals("100001", AppServerCommunicationModule.UserID);
        } finally {
            AppServerCommunicationModule.HttpClient = given;
        }
    }
}
