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
        u793au4f8bAppServerCommunicationModule.CheckPassword("abcd1234!");
        assertEquals("密码通过", u793au4f8bAppServerCommunicationModule.PasswordPass);
        u793au4f8bAppServerCommunicationModule.CheckPassword("ab1!");
        assertEquals("密码长度必须为8到12位", u793au4f8bAppServerCommunicationModule.PasswordPass);

        u793au4f8bAppServerCommunicationModule.CheckTingAccount("abcd1234");
        assertEquals("账号通过", u793au4f8bAppServerCommunicationModule.AccountPass);
        u793au4f8bAppServerCommunicationModule.CheckTingAccount("abcd12345678x");
        assertEquals("账号长度必须为8到12位", u793au4f8bAppServerCommunicationModule.AccountPass);
    }

    @Test
    public void aPasswordChangeIsSentForTheLoggedInUser() throws Exception {
        OkHttpClient given = u793au4f8bAppServerCommunicationModule.HttpClient;
        BlockingQueue<Request> sent = new ArrayBlockingQueue<>(1);
        u793au4f8bAppServerCommunicationModule.HttpClient = new OkHttpClient.Builder().addInterceptor(chain -> {
            sent.add(chain.request());
            throw new IOException("no server here"); // the code's server address is not reachable here
        }).build();
        try {
            u793au4f8bAppServerCommunicationModule.UserID = "100001";
            u793au4f8bAppServerCommunicationModule.ChangePassword("abcd1234!");
            FormBody form = (FormBody) sent.poll(10, TimeUnit.SECONDS).body();
            assertEquals("ID", form.name(0));
            assertEquals("100001", form.value(0));
            assertEquals("100001", u793au4f8bAppServerCommunicationModule.UserID);
        } finally {
            u793au4f8bAppServerCommunicationModule.HttpClient = given;
        }
    }
}
