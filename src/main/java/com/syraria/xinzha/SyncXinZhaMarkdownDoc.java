/*
 * Sends the current user's document, VIP and profile operations to a remote server as form POSTs
 * and reads JSON-array replies. Every method except GetUserVIP reads the user's SyraRiaID from
 * Database on the calling thread, builds the form there, then starts a new background thread for
 * the request and returns at once. GetUserVIP instead submits GetUserVIPRequest to a one-thread
 * pool and blocks until it finishes. All requests share the one OkHttpClient and the URL base. The
 * table, document and purchase methods write what they parse into the instance fields, so those
 * fields hold whatever the most recently parsed reply on any thread left there. Callers see
 * outcomes only through those fields, console output, and, for VIP, the returned object and the
 * MMKV "VIP" entry.
 */
package com.syraria.xinzha;

import com.tencent.mmkv.MMKV;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class SyncXinZhaMarkdownDoc {

    /**
     * Base that every endpoint path is appended to. The lambdas read this field when their thread
     * runs, not when the method is called, so a new value set before a request thread starts is
     * the one that request uses.
     */
    public String URL = ServerAddress.Of("http://203.0.113.10:3006");
    /**
     * One client for every request made through this object; each call may wait up to 10 s to
     * connect and up to 10 s per read before an IOException ends it.
     */
    OkHttpClient HttpClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();
    /**
     * Last "code" value parsed by CreateXinZhaMarkdownTable, AddOrUpdateXinZhaMarkdownDoc,
     * DeleteXinZhaMarkdownDoc, CreateUserVIPTable or PurchasedVIP. It keeps its placeholder until
     * one of them parses a reply.
     */
    String Code = "无请求";
    /**
     * Set only by CreateXinZhaMarkdownTable and compared with "Exist" there to choose the success
     * message.
     */
    String ServeXinZhaMarkdownDocDatabaseCode = "";
    /**
     * Set only by CreateUserVIPTable, and starts empty until that method parses a reply.
     */
    String ServerXZVIPCode = "";

    /**
     * 同步创建XinZhaMarkdownTable
     */
    public void CreateXinZhaMarkdownTable() {

        MMKV.defaultMMKV();
        Database database = new Database();
        UserInfo userInfo = database.GetUserInfo();
        // The ID is read here, before the thread starts, so the form body captures the user as of
        // this call.
        String SyraRiaID = userInfo.getSyraRiaID();

        FormBody Body = new FormBody.Builder()
                .add("SyraRiaID", SyraRiaID)
                .build();

        // The method returns before the request completes, and nothing is handed back to the
        // caller.
        new Thread(() -> {

            Request JSONRequest =
                    new Request.Builder()
                            .post(Body)
                            .url(URL + "/api/AppCreateXinZhaMarkdownTable")
                            .build();

            try {
                // execute() blocks only this worker thread. Any connection or timeout failure
                // jumps to the IOException handler below.
                Response response = HttpClient.newCall(JSONRequest).execute();
                String JSONResult = response.body().string();

                try {

                    // The reply must be a JSON array of objects. A non-array body or a missing key
                    // throws and is caught by the generic handler, leaving fields partly updated.
                    JSONArray jsonArray = new JSONArray(JSONResult);
                    // Each element overwrites both fields, so the last element wins. For example,
                    // [{"code":"a",...},{"code":"b",...}] leaves Code as "b". An empty array
                    // changes neither field.
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        ServeXinZhaMarkdownDocDatabaseCode = jsonObject.getString("ServeXinZhaMarkdownDocDatabaseCode");
                        System.out.println("ServeXinZhaMarkdownDocDatabaseCode：" + ServeXinZhaMarkdownDocDatabaseCode);
                        Code = jsonObject.getString("code");
                        System.out.println("Code：" + Code);

                    }

                    // This tests the shared field, so after an empty array it reflects the value a
                    // previous call on this object left behind.
                    if (ServeXinZhaMarkdownDocDatabaseCode.equals("Exist")) {
                        System.out.println("创建成功");
                    } else {
                        System.out.println("创建失败");
                    }

                } catch (Exception e) {
                    System.out.println("处理json失败");
                    e.printStackTrace();
                }
            } catch (IOException e) {
                System.out.println("请求失败");
                e.printStackTrace();
            }

        }).start();

    }

    /**
     * 添加或更新XinZhaMarkdown文档
     */
    public void AddOrUpdateXinZhaMarkdownDoc(String DocTitle, String DocContent, String TimeTag, String DatabaseName, String DocTagStr, String TagDatabase, int EditCount, String UsageTime) {

        Database database = new Database();
        UserInfo userInfo = database.GetUserInfo();
        String SyraRiaID = userInfo.getSyraRiaID();

        // EditCount is sent as decimal text, for example 3 becomes "3". The other values go into
        // the form as given.
        FormBody Body = new FormBody.Builder()
                .add("SyraRiaID", SyraRiaID)
                .add("DocTitle", DocTitle)
                .add("DocContent", DocContent)
                .add("TimeTag", TimeTag)
                .add("DatabaseName", DatabaseName)
                .add("DocTagStr", DocTagStr)
                .add("TagDatabase", TagDatabase)
                .add("EditCount", String.valueOf(EditCount))
                .add("UsageTime", UsageTime)
                .build();

        new Thread(() -> {

            String url = URL + "/api/AddOrUpdateXinZhaMarkdownDoc";
            Request JSONRequest = new Request.Builder().post(Body).url(url).build();

            try {
                String JSONResult = null;
                Response response = HttpClient.newCall(JSONRequest).execute();
                try {
                    JSONResult = response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                    return;//读取失败，不再把null当作结果去解析
                }

                try {

                    // Only "code" is read from each element, and no success or failure message is
                    // printed for this operation.
                    JSONArray jsonArray = new JSONArray(JSONResult);
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        Code = jsonObject.getString("code");
                        System.out.println("Code：" + Code);

                    }

                } catch (Exception e) {
                    System.out.println("处理json失败");
                    e.printStackTrace();
                }
            } catch (IOException e) {
                System.out.println("请求失败");
                e.printStackTrace();
            }

        }).start();
    }

    /**
     * 删除文档
     */
    public void DeleteXinZhaMarkdownDoc(String TimeTag, String DatabaseName) {

        Database database = new Database();
        UserInfo userInfo = database.GetUserInfo();
        String SyraRiaID = userInfo.getSyraRiaID();

        // The document to delete is identified by its TimeTag and DatabaseName together with the
        // user's ID.
        FormBody Body = new FormBody.Builder()
                .add("SyraRiaID", SyraRiaID)
                .add("TimeTag", TimeTag)
                .add("DatabaseName", DatabaseName)
                .build();

        new Thread(() -> {

            Request JSONRequest =
                    new Request.Builder()
                            .post(Body)
                            .url(URL + "/api/AppDeleteXinZhaMarkdownDoc")
                            .build();

            try {
                Response response = HttpClient.newCall(JSONRequest).execute();
                String JSONResult = response.body().string();

                try {
                    JSONArray jsonArray = new JSONArray(JSONResult);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        Code = jsonObject.getString("code");
                        System.out.println("Code：" + Code);

                    }

                } catch (Exception e) {
                    System.out.println("处理json失败");
                    e.printStackTrace();
                }
            } catch (IOException e) {
                System.out.println("请求失败");
                e.printStackTrace();
            }

        }).start();
    }

    /**
     * 同步创建UserVIP表格
     */
    public void CreateUserVIPTable() {

        Database database = new Database();
        UserInfo userInfo = database.GetUserInfo();
        String SyraRiaID = userInfo.getSyraRiaID();

        FormBody Body = new FormBody.Builder()
                .add("SyraRiaID", SyraRiaID)
                .build();

        new Thread(() -> {

            Request JSONRequest = new Request.Builder().post(Body).url(URL + "/api/AppCreateVipTable").build();

            try {
                Response response = HttpClient.newCall(JSONRequest).execute();
                String JSONResult = response.body().string();

                try {

                    JSONArray jsonArray = new JSONArray(JSONResult);
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // Both keys are required in every element. If ServerXZVIPCode is missing,
                        // getString throws before Code is updated for that element.
                        ServerXZVIPCode = jsonObject.getString("ServerXZVIPCode");
                        System.out.println("ServerXZVIPCode：" + ServerXZVIPCode);
                        Code = jsonObject.getString("code");
                        System.out.println("Code：" + Code);

                    }

                    if (ServerXZVIPCode.equals("Exist")) {
                        System.out.println("创建成功");
                    } else {
                        System.out.println("创建失败");
                    }

                } catch (Exception e) {
                    System.out.println("处理json失败");
                    e.printStackTrace();
                }
            } catch (IOException e) {
                System.out.println("请求失败");
                e.printStackTrace();
            }

        }).start();

    }

    /**
     * 购买VIP
     */
    public void PurchasedVIP(String Purchased, String VIPType, String VIPTime) {

        Database database = new Database();
        UserInfo userInfo = database.GetUserInfo();
        String SyraRiaID = userInfo.getSyraRiaID();

        // All three purchase values are forwarded as strings with no checking here.
        FormBody Body = new FormBody.Builder()
                .add("SyraRiaID", SyraRiaID)
                .add("Purchased", Purchased)
                .add("VIPType", VIPType)
                .add("VIPTime", VIPTime)
                .build();

        new Thread(() -> {

            Request JSONRequest =
                    new Request.Builder()
                            .post(Body)
                            .url(URL + "/api/AppVipPurchased")
                            .build();

            try {
                Response response = HttpClient.newCall(JSONRequest).execute();
                String JSONResult = response.body().string();

                try {

                    JSONArray jsonArray = new JSONArray(JSONResult);
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        Code = jsonObject.getString("code");
                        System.out.println("Code：" + Code);

                    }

                    if (ServerXZVIPCode.equals("Exist")) {
                        System.out.println("购买成功");
                    } else {
                        System.out.println("购买失败");
                    }

                } catch (Exception e) {
                    System.out.println("处理json失败");
                    e.printStackTrace();
                }
            } catch (IOException e) {
                System.out.println("请求失败");
                e.printStackTrace();
            }

        }).start();

    }

    /**
     * 请求用户VIP
     */
    public XinZhaVIP GetUserVIP() {

        DatabaseVIP databaseVIP = new DatabaseVIP();
        // The locally stored VIP is the fallback result, returned unchanged if the task fails.
        XinZhaVIP vip = databaseVIP.GetVIP();
        GetUserVIPRequest GetUserVIPRequest = new GetUserVIPRequest();

        // A fresh single-thread pool is created per call and shut down below, so no threads
        // outlive the call.
        ExecutorService Pool = Executors.newFixedThreadPool(1);
        Future<XinZhaVIP> UserVipFuture = Pool.submit(GetUserVIPRequest);

        try {
            // get() blocks the calling thread until the network request and parsing finish, which
            // can take up to the client timeouts.
            vip = UserVipFuture.get();

        } catch (ExecutionException e) {
            // Any exception thrown out of call() arrives wrapped here, and vip keeps the stored
            // value.
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
            // Restores the interrupt flag that get() cleared, so code further up the caller's
            // stack can still see the interruption.
            Thread.currentThread().interrupt();
        } finally {
            // In finally so the pool is shut down on success and on both failure paths alone.
            Pool.shutdown();
        }

        return vip;

    }

    /**
     * 异步获取用户VIP
     */
    public class GetUserVIPRequest implements Callable<XinZhaVIP> {

        @Override
        public XinZhaVIP call() throws Exception {

            DatabaseVIP databaseVIP = new DatabaseVIP();
            // Starts from the stored VIP, so a failed request or an empty array returns the stored
            // values unchanged.
            XinZhaVIP vip = databaseVIP.GetVIP();

            Database database = new Database();
            UserInfo userInfo = database.GetUserInfo();
            String SyraRiaID = userInfo.getSyraRiaID();

            FormBody Body = new FormBody.Builder()
                    .add("SyraRiaID", SyraRiaID)
                    .build();

            Request JSONRequest = new Request.Builder().post(Body).url(URL + "/api/AppUserVIP").build();

            try {
                Response response = HttpClient.newCall(JSONRequest).execute();
                String JSONResult = response.body().string();

                try {

                    JSONArray jsonArray = new JSONArray(JSONResult);
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String VIPType = jsonObject.getString("VIPType");
                        String VIPTime = jsonObject.getString("VIPTime");

                        // The same object is updated in place for each element, so with several
                        // elements the last one's VIPType and VIPTime are what get returned and
                        // saved.
                        vip.setVIPType(VIPType);
                        vip.setVIPTime(VIPTime);

                        MMKV mmkv = MMKV.defaultMMKV();

                        // Persists the updated object under the key "VIP" through MMKV's
                        // Parcelable support, using XinZhaVIP's writeToParcel layout. It is
                        // rewritten once per array element.
                        mmkv.encode("VIP", vip);

                    }

                } catch (Exception e) {
                    System.out.println("处理json失败");
                    e.printStackTrace();
                }
            } catch (IOException e) {
                System.out.println("请求失败");
                e.printStackTrace();
            }

            // Returned in every case this method reaches, whether or not the request or parsing
            // succeeded.
            return vip;
        }
    }

    /**
     * 修改用户Avatar
     */
    public void UpdateAvatar(String Avatar) {

        Database database = new Database();
        UserInfo userInfo = database.GetUserInfo();
        String SyraRiaID = userInfo.getSyraRiaID();

        FormBody Body = new FormBody.Builder()
                .add("SyraRiaID", SyraRiaID)
                .add("Avatar", Avatar)
                .build();

        new Thread(() -> {

            Request JSONRequest = new Request.Builder().post(Body).url(URL + "/api/UpdateAvatar").build();

            try {
                Response response = HttpClient.newCall(JSONRequest).execute();
                String JSONResult = response.body().string();

                try {

                    String Code = "无请求";//本次请求自己的结果，同一对象上并发的其他请求改不到它
                    JSONArray jsonArray = new JSONArray(JSONResult);
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        Code = jsonObject.getString("code");
                        System.out.println("Code：" + Code);

                    }

                    // Success requires the last element's code to be "Exist". An empty array
                    // leaves the local placeholder and takes the failure branch.
                    if (Code.equals("Exist")) {
                        System.out.println("修改成功");
                    } else {
                        System.out.println("修改失败");
                    }

                } catch (Exception e) {
                    System.out.println("处理json失败");
                    e.printStackTrace();
                }
            } catch (IOException e) {
                System.out.println("请求失败");
                e.printStackTrace();
            }

        }).start();

    }

    /**
     * 修改用户的Nickname
     */
    public void UpdateNickname(String Nickname) {

        Database database = new Database();
        UserInfo userInfo = database.GetUserInfo();
        String SyraRiaID = userInfo.getSyraRiaID();

        FormBody Body = new FormBody.Builder()
                .add("SyraRiaID", SyraRiaID)
                .add("Nickname", Nickname)
                .build();

        new Thread(() -> {

            Request JSONRequest =
                    new Request.Builder()
                            .post(Body)
                            .url(URL + "/api/AppChangeNickname")
                            .build();

            try {
                Response response = HttpClient.newCall(JSONRequest).execute();
                String JSONResult = response.body().string();

                try {

                    String Code = "无请求";//本次请求自己的结果，同一对象上并发的其他请求改不到它
                    JSONArray jsonArray = new JSONArray(JSONResult);
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        Code = jsonObject.getString("code");
                        System.out.println("Code：" + Code);

                    }

                    if (Code.equals("Exist")) {
                        System.out.println("修改成功");
                    } else {
                        System.out.println("修改失败");
                    }

                } catch (Exception e) {
                    System.out.println("处理json失败");
                    e.printStackTrace();
                }
            } catch (IOException e) {
                System.out.println("请求失败");
                e.printStackTrace();
            }

        }).start();

    }

    /**
     * 注销
     */
    public void SyraRiaCancellation() {

        Database database = new Database();
        UserInfo userInfo = database.GetUserInfo();
        String SyraRiaID = userInfo.getSyraRiaID();

        FormBody Body = new FormBody.Builder()
                .add("SyraRiaID", SyraRiaID)
                .build();

        new Thread(() -> {

            Request JSONRequest = new Request.Builder().post(Body).url(URL + "/api/SyraRiaCancellation").build();

            try {
                Response response = HttpClient.newCall(JSONRequest).execute();
                String JSONResult = response.body().string();

                try {

                    String Code = "无请求";//本次请求自己的结果，同一对象上并发的其他请求改不到它
                    JSONArray jsonArray = new JSONArray(JSONResult);
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        Code = jsonObject.getString("code");
                        System.out.println("Code：" + Code);

                    }

                    if (Code.equals("Exist")) {
                        System.out.println("修改成功");
                    } else {
                        System.out.println("修改失败");
                    }

                } catch (Exception e) {
                    System.out.println("处理json失败");
                    e.printStackTrace();
                }
            } catch (IOException e) {
                System.out.println("请求失败");
                e.printStackTrace();
            }

        }).start();

    }

}
