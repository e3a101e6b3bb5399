/*
 * Holds the client side of the app's account and note API: format checks for the account and
 * password, plus static methods that each post a form to one server endpoint. Every request runs
 * on its own new Thread with the shared OkHttpClient, parses the reply as a JSON array and copies
 * fields from each element into the static fields of the class. The methods return before the
 * reply arrives, so results such as Code, MessageCode and ifReceive can only be read after the
 * worker finishes. ChangePassword sends UserID and the note methods send TingAccount, so those
 * fields must already be filled by an earlier login or registration reply.
 */
package com.syraria.xinzha;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, so every caller shares one set of user fields and one result code.
 */
public class AppServerCommunicationModule {
    /**
     * These user fields are written by the worker threads of the login and registration methods
     * and read when later calls build their forms.
     */
    static String UserID;//从服务器返回的用户信息
    static String UserPhoneNumber;//从服务器返回的用户信息
    static String Nickname;//从服务器返回的用户信息
    static String TingAccount;//从服务器返回的用户信息
    static String UserLoginTime;//从服务器返回的用户信息
    /**
     * Starts as 无请求, so a reader can tell that no request has answered yet. The login methods also
     * set it on parse and network failures. The other requests change it only when the server's
     * reply is parsed.
     */
    static String Code = "无请求";//从服务器返回的结果码
    /**
     * Written by RegisterUser and ReSendMessageCode each time a reply element carries it.
     */
    static  String MessageCode;//验证码
    static String UserRegisterTime;
    /**
     * PasswordPass and AccountPass hold the last verdict message of CheckPassword and
     * CheckTingAccount, and stay null until the first check runs.
     */
    static String PasswordPass;//密码检查结果
    static String AccountPass;//账号检查结果
    /**
     * Set to true by RegisterUser once a reply element has been read in full. Nothing in this
     * class sets it back to false, so it stays true for any later call.
     */
    static Boolean ifReceive = false;//判断是否收到注册结果
    /**
     * 初始化OkHttp
     */
    static OkHttpClient HttpClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10,TimeUnit.SECONDS)
            .build();

    /**
     * Filled only by CreateMarkTable, from the UserID key of its reply.
     */
    static String ServeDatabaseCode;//服务器操作数据库返回的码

    /**
     * 检测听读账号的格式
     *
     * @param  Account 需要检查的听读账号
     */
    public static void CheckTingAccount (String Account){
        // Writes its verdict to AccountPass instead of returning it. The rules are checked in
        // order (length, letter, digit, then no listed special character), and only the first
        // failing rule is reported. For example, abc123 gets the length message, while abcd1234
        // passes.
        int length = Account.length();//获取账号长度
        if (length >= 8 && length <= 12) {//判断账号长度
            // Only ASCII letters count, and the special class holds just the listed punctuation.
            // So a dot or a space is neither rejected nor counted: abcd.1234 passes.
            Pattern lowercasePattern = Pattern.compile("[a-zA-Z]");//正则表达式匹配字母、数字和特殊字符
            Pattern numberPattern = Pattern.compile("[0-9]");
            Pattern specialCharacterPattern = Pattern.compile("[!@#$%&*()_+=|<>?{}\\[\\]~-]");
            Matcher matcher1 = lowercasePattern.matcher(Account);
            Matcher matcher2 = numberPattern.matcher(Account);
            Matcher matcher3 = specialCharacterPattern.matcher(Account);
            if (matcher1.find()) {
                if (matcher2.find()) {
                    if (!matcher3.find()) {
                        AccountPass = "账号通过";
                    } else {
                        AccountPass = "账号不能包含字符";
                    }
                } else {
                    AccountPass = "账号必须包含数字";
                }
            } else {
                AccountPass = "账号必须包含字母";
            }
        } else {
            AccountPass = "账号长度必须为8到12位";
        }
    }

    /**
     * 检查密码格式
     *
     * @param password 检测的密码
     *
     */
    public static void CheckPassword (String password) {
        // Uses the same length rule and character classes as CheckTingAccount, but a special
        // character is required here rather than forbidden, and the verdict goes to PasswordPass.
        // For example, abcd1234 gets 密码必须包含字符, while abcd123! passes.
        int length = password.length();//获取密码长度
        if (length >= 8 && length <= 12) {//判断密码长度
            Pattern lowercasePattern = Pattern.compile("[a-zA-Z]");//正则表达式匹配字母、数字和特殊字符
            Pattern numberPattern = Pattern.compile("[0-9]");
            Pattern specialCharacterPattern = Pattern.compile("[!@#$%&*()_+=|<>?{}\\[\\]~-]");
            Matcher matcher1 = lowercasePattern.matcher(password);
            Matcher matcher2 = numberPattern.matcher(password);
            Matcher matcher3 = specialCharacterPattern.matcher(password);
            // These three lines only print the tests; the verdict is decided by the checks below.
            System.out.println("hasLetter是:" + matcher1.find());
            System.out.println("hasDigit:是" + matcher2.find());
            System.out.println("hasSpecial是:" + matcher3.find());
            // find(0) 从头重新查找，不受上面输出时已进行的查找影响
            if(matcher1.find(0)){
                if (matcher2.find(0)){
                    if (matcher3.find(0)){
                        PasswordPass = "密码通过";
                    }else {
                        PasswordPass = "密码必须包含字符";
                    }
                }else {
                    PasswordPass = "密码必须包含数字";
                }
            }else {
                PasswordPass = "密码必须包含字母";
            }
        } else {
            PasswordPass = "密码长度必须为8到12位";
        }
    }

    /**
     * 听单账号登录服务器
     *
     * 服务器返回的数组中每项包含 UserID、Nickname、PhoneNumber、TingID、LoginTime、code
     *
     * @param TingID 用户听单账号
     * @param Password 用户输入密码
     */
    public static void TingAccountLogin(String TingID,String Password) throws IOException {
        // The form is built on the calling thread from the arguments, and the request runs on the
        // new thread, so this method returns at once. Network and parse errors are caught on the
        // worker thread rather than thrown to the caller.
        FormBody TingAccountLoginForm = new FormBody.Builder()
                .add("TingID",TingID)
                .add("Password",Password)
                .build();
        new Thread(
                () -> {
                    Request request = new Request.Builder()
                            .post(TingAccountLoginForm)//AppTingAccountLogin
                            .url("http://203.0.113.10:3006/api/AppTingAccountLogin")
                            .build();
                    System.out.println("新建Request");
                    Response res = null;
                    try {
                        // execute blocks until the reply arrives or a timeout passes, so it runs
                        // on the worker thread; Android rejects network calls on the main thread.
                        res = HttpClient.newCall(request).execute();
                        System.out.println("新建Response");
                        // string reads the whole body into memory, and it can be called only once
                        // per response.
                        String result = res.body().string();
                        System.out.println("将result处理为String");
                        System.out.println("result:" + result);
                        try {
                            JSONArray jsonArray = new JSONArray(result);
                            // Each element overwrites the same fields, so with several elements
                            // the last one wins, and an empty array leaves every field, Code
                            // included, at its previous value. A missing key makes getString
                            // throw, and the fields read before that key stay overwritten.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                UserID = jsonObject.getString("UserID");
                                Nickname = jsonObject.getString("Nickname");
                                UserPhoneNumber = jsonObject.getString("PhoneNumber");
                                TingAccount = jsonObject.getString("TingID");
                                UserLoginTime = jsonObject.getString("LoginTime");
                                Code = jsonObject.getString("code");
                            }
                            // These print after the loop, so they show the last element's values,
                            // or the previous values if the array was empty.
                            System.out.println("UserID:" + UserID);
                            System.out.println("Nickname:" + Nickname);
                            System.out.println("UserPhoneNumber:" + UserPhoneNumber);
                            System.out.println("TingAccount:" + TingAccount);
                            System.out.println("UserLoginTime" + UserLoginTime);
                            System.out.println("Code:" + Code);
                        }catch (JSONException e){
                            Code = "处理json失败";//不留上一次请求的结果码
                            System.out.println("处理json失败");
                            e.printStackTrace();
                        }
                    } catch (IOException e) {
                        // A connection failure or timeout lands here, so Code reports 请求失败 instead
                        // of keeping the previous request's result.
                        Code = "请求失败";
                        System.out.println("请求失败");
                        e.printStackTrace();
                    }
                }
        ).start();
    }

    /**
     * 手机号码登录服务器
     *
     * 服务器返回的数组中每项包含 UserID、Nickname、PhoneNumber、TingID、LoginTime、code
     *
     * @param PhoneNumber 用户手机号码
     * @param Password 用户输入密码
     */
    public static void PhoneNumberLogin(String PhoneNumber,String Password) throws IOException {
        // Follows the same flow as TingAccountLogin, except that it posts the phone number to the
        // AppPhoneNumberLogin endpoint. The reply fields and failure codes are the same.
        FormBody PhoneNumberLoginForm = new FormBody.Builder()
                .add("PhoneNumber",PhoneNumber)
                .add("Password",Password)
                .build();
        new Thread(
                () -> {
                    Request request = new Request.Builder()
                            .post(PhoneNumberLoginForm)//AppPhoneNumberLogin
                            .url("http://203.0.113.10:3006/api/AppPhoneNumberLogin")
                            .build();
                    System.out.println("新建Request");
                    Response res = null;
                    try {
                        res = HttpClient.newCall(request).execute();
                        System.out.println("新建Response");
                        String result = res.body().string();
                        System.out.println("将result处理为String");
                        System.out.println("result:" + result);
                        try {
                            JSONArray jsonArray = new JSONArray(result);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                UserID = jsonObject.getString("UserID");
                                Nickname = jsonObject.getString("Nickname");
                                UserPhoneNumber = jsonObject.getString("PhoneNumber");
                                TingAccount = jsonObject.getString("TingID");
                                UserLoginTime = jsonObject.getString("LoginTime");
                                Code = jsonObject.getString("code");
                            }
                            System.out.println("UserID:" + UserID);
                            System.out.println("Nickname:" + Nickname);
                            System.out.println("UserPhoneNumber:" + UserPhoneNumber);
                            System.out.println("TingID:" + TingAccount);
                            System.out.println("LoginTime:" + UserLoginTime);
                            System.out.println("Code:" + Code);
                        }catch (JSONException e){
                            Code = "处理json失败";//不留上一次请求的结果码
                            System.out.println("处理json失败");
                            e.printStackTrace();
                        }
                    } catch (IOException e) {
                        Code = "请求失败";
                        System.out.println("请求失败");
                        e.printStackTrace();
                    }
                }
        ).start();
    }

    /**
     * 使用ID进行密码修改
     * @param NewPassword 新的密码
     */
    public static void ChangePassword(String NewPassword) throws IOException {

        // UserID is read now, on the calling thread, so a login or InsertUserInfo reply must have
        // filled it first. The new password is sent for that user.
        FormBody ChangePasswordForm = new FormBody.Builder()
                .add("ID",UserID)
                .add("NewPassword",NewPassword)
                .build();

        new Thread(
                () -> {
                    Request request = new Request.Builder()
                            .post(ChangePasswordForm)//AppChangePassword
                            .url("http://203.0.113.10:3006/api/AppChangePassword")
                            .build();
                    System.out.println("新建Request");
                    Response res = null;
                    try {
                        res = HttpClient.newCall(request).execute();
                        System.out.println("新建Response");
                        String result = res.body().string();// 这个result是body的内容
                        System.out.println("将result处理为String");
                        System.out.println("res.body内容为：" + result);
                        try {
                            JSONArray jsonArray = new JSONArray(result);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // Only Code is taken from the reply. Unlike the login methods, the
                                // failure branches below leave Code as it was, so after a failure
                                // Code still shows the earlier result.
                                Code = jsonObject.getString("code");
                            }
                            System.out.println("Code:" + Code);
                        }catch (JSONException e){
                            System.out.println("处理json失败");
                            e.printStackTrace();
                        }
                    } catch (IOException e) {
                        System.out.println("请求失败");
                        e.printStackTrace();
                    }
                }
        ).start();
    }

    /**
     * 用户注册
     * 返回注册结果信息和验证码
     * @param Nickname 昵称
     * @param PhoneNumber 手机号码
     * @param TingID 听单账户号码
     */
    public static void RegisterUser (String Nickname,String PhoneNumber,String TingID) throws IOException {
        // Sends the nickname, phone number and account. The reply carries those three fields, a
        // result code and a MessageCode, and all five are copied into the static fields.
        FormBody WritePhoneInfoForm = new FormBody.Builder()
                .add("Nickname",Nickname)
                .add("PhoneNumber",PhoneNumber)
                .add("TingID",TingID)
                .build();

        new Thread(
                () -> {
                    Request request = new Request.Builder()
                            .post(WritePhoneInfoForm)//AppRegisterUser
                            .url("http://203.0.113.10:3006/api/AppRegisterUser")
                            .build();
                    Response res = null;
                    try {
                        res = HttpClient.newCall(request).execute();
                        String result = res.body().string();// 这个result是body的内容
                        try {
                            JSONArray jsonArray = new JSONArray(result);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // The parameter Nickname shadows the static field, so the class
                                // name is needed to write to the field.
                                AppServerCommunicationModule.Nickname = jsonObject.getString("Nickname");
                                System.out.println("Nickname："+AppServerCommunicationModule.Nickname);
                                UserPhoneNumber = jsonObject.getString("PhoneNumber");
                                System.out.println("UserPhoneNumber："+UserPhoneNumber);
                                TingAccount = jsonObject.getString("TingID");
                                System.out.println("TingAccount："+TingAccount);
                                Code = jsonObject.getString("code");
                                System.out.println("Code："+Code);
                                MessageCode = jsonObject.getString("MessageCode");
                                System.out.println("收到MessageCode");
                                // This is set last, after all five getString calls succeed. A
                                // reply missing any key leaves ifReceive unchanged, while the
                                // fields read before that key are already overwritten.
                                ifReceive = true;
                            }
                        }catch (JSONException e){
                            System.out.println("处理json失败");
                            e.printStackTrace();
                        }
                    } catch (IOException e) {
                        System.out.println("请求失败");
                        e.printStackTrace();
                    }
                }
        ).start();
    }

    /**
     * 用户信息入库
     * @param Nickname 昵称
     * @param Password 密码
     * @param PhoneNumber 手机号码
     * @param TingID 听单账户号码
     */
    public static void InsertUserInfo (String Nickname,String Password,String PhoneNumber,String TingID) throws IOException {
        // Posts the full user record, password included. The reply supplies UserID, LoginTime and
        // UserRegisterTime along with the nickname, phone number and account, so after this call
        // ChangePassword and the note methods have the values they send.
        FormBody InsertUserInfoForm = new FormBody.Builder()
                .add("Nickname",Nickname)
                .add("Password",Password)
                .add("PhoneNumber",PhoneNumber)
                .add("TingID",TingID)
                .build();

        new Thread(
                () -> {
                    Request request = new Request.Builder()
                            .post(InsertUserInfoForm)//AppWriteUserInfo
                            .url("http://203.0.113.10:3006/api/AppWriteUserInfo")
                            .build();
                    Response res = null;
                    try {
                        res = HttpClient.newCall(request).execute();
                        String result = res.body().string();// 这个result是body的内容
                        try {
                            JSONArray jsonArray = new JSONArray(result);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                UserID = jsonObject.getString("UserID");
                                System.out.println("UserID："+UserID);
                                // Qualified with the class name for the same shadowing reason as
                                // in RegisterUser.
                                AppServerCommunicationModule.Nickname = jsonObject.getString("Nickname");
                                System.out.println("Nickname："+AppServerCommunicationModule.Nickname);
                                UserPhoneNumber = jsonObject.getString("PhoneNumber");
                                System.out.println("UserPhoneNumber："+UserPhoneNumber);
                                TingAccount = jsonObject.getString("TingID");
                                System.out.println("TingAccount："+TingAccount);
                                UserLoginTime = jsonObject.getString("LoginTime");
                                System.out.println("LoginTime："+UserLoginTime);
                                UserRegisterTime = jsonObject.getString("UserRegisterTime");
                                System.out.println("UserRegisterTime："+UserRegisterTime);
                                Code = jsonObject.getString("code");
                                System.out.println("Code："+Code);
                            }
                        }catch (JSONException e){
                            System.out.println("处理json失败");
                            e.printStackTrace();
                        }
                    } catch (IOException e) {
                        System.out.println("请求失败");
                        e.printStackTrace();
                    }
                }
        ).start();
    }

    /**
     * 重新发送验证码
     *
     * @param PhoneNumber 用户的电话号码
     */
    public static void ReSendMessageCode(String PhoneNumber) throws IOException {
        // Only MessageCode is updated from the reply and Code is left as it was, so the result of
        // a resend shows only through MessageCode.
        FormBody ReSendMessageCodeForm = new FormBody.Builder()
                .add("PhoneNumber", PhoneNumber)
                .build();

        new Thread(
                () -> {
                    Request request = new Request.Builder()
                            .post(ReSendMessageCodeForm)//AppReSendMessageCode
                            .url("http://203.0.113.10:3006/api/AppReSendMessageCode")
                            .build();
                    Response res = null;
                    try {
                        res = HttpClient.newCall(request).execute();
                        String result = res.body().string();// 这个result是body的内容
                        try {
                            JSONArray jsonArray = new JSONArray(result);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                MessageCode = jsonObject.getString("MessageCode");
                                System.out.println("收到MessageCode");
                            }
                        }catch (JSONException e){
                            System.out.println("处理json失败");
                            e.printStackTrace();
                        }
                    } catch (IOException e) {
                        System.out.println("请求失败");
                        e.printStackTrace();
                    }
                }
        ).start();
    }

    /**--------------------------App的mark增删改查----------------------------**/

    /**
     * 创建标记表格，使用当前保存的听单账号
     */
    public static void CreateMarkTable() {
        // TingAccount is read when the form is built, so it must already hold the account from a
        // login or registration reply. The same holds for AddOrUpdateDoc, DeleteDoc and GetDoc.
        FormBody CreateMarkForm = new FormBody.Builder()//AppCreateTable
                .add("TingID", TingAccount)
                .build();
        new Thread(
                () -> {
                    Request request = new Request.Builder()
                            .post(CreateMarkForm)
                            .url("http://203.0.113.10:3006/api/AppCreateTable")
                            .build();
                    Response res = null;
                    try {
                        res = HttpClient.newCall(request).execute();
                        String result = res.body().string();// 这个result是body的内容
                        try {
                            JSONArray jsonArray = new JSONArray(result);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                ServeDatabaseCode = jsonObject.getString("UserID");
                                System.out.println("UserID："+UserID);
                                Code = jsonObject.getString("code");
                                System.out.println("Code："+Code);
                            }
                        }catch (Exception e){
                            System.out.println("处理json失败");
                            e.printStackTrace();
                        }
                    } catch (IOException e) {
                        System.out.println("请求失败");
                        e.printStackTrace();
                    }
                }
        ).start();
    }

    /**
     * 增加或者修改笔记
     *
     * @param OperateCode 接口名称，拼接在App之后
     * @param id 笔记id
     * @param DocTitle 文件标题
     * @param DocContent 文档内容
     */
    public static void AddOrUpdateDoc(String OperateCode,String id,String DocTitle,String DocContent){//创建笔记或者修改
        FormBody AddOrUpdateForm = new FormBody.Builder()
                .add("TingID",TingAccount)
                .add("id",id)
                .add("DocTitle", DocTitle)
                .add("DocContent", DocContent)
                .build();
        new Thread(
                () -> {
                    // The path is App followed by OperateCode, so the caller chooses the endpoint.
                    // The same form with account, id, title and content is sent whichever endpoint
                    // is chosen.
                    String Url = "http://203.0.113.10:3006/api/App"+OperateCode;
                    Request request = new Request.Builder()
                            .post(AddOrUpdateForm)
                            .url(Url)
                            .build();
                    Response res = null;
                    try {
                        res = HttpClient.newCall(request).execute();
                        String result = res.body().string();// 这个result是body的内容
                        try {
                            JSONArray jsonArray = new JSONArray(result);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                Code = jsonObject.getString("code");
                                System.out.println("Code："+Code);
                            }
                        }catch (Exception e){
                            System.out.println("处理json失败");
                            e.printStackTrace();
                        }
                    } catch (IOException e) {
                        System.out.println("请求失败");
                        e.printStackTrace();
                    }
                }
        ).start();
    }

    /**
     * 删除笔记
     *
     * @param id 笔记id
     */
    public static void DeleteDoc(String id){
        // Removes one note by id under the current account. Only Code is updated from the reply.
        FormBody DeleteDocForm = new FormBody.Builder()
                .add("TingID",TingAccount)
                .add("id", id)
                .build();
        new Thread(
                () -> {
                    Request request = new Request.Builder()
                            .post(DeleteDocForm)//AppDeleteDoc
                            .url("http://203.0.113.10:3006/api/AppDeleteDoc")
                            .build();
                    Response res = null;
                    try {
                        res = HttpClient.newCall(request).execute();
                        String result = res.body().string();// 这个result是body的内容
                        try {
                            JSONArray jsonArray = new JSONArray(result);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                Code = jsonObject.getString("code");
                                System.out.println("Code："+Code);
                            }
                        }catch (Exception e){
                            System.out.println("处理json失败");
                            e.printStackTrace();
                        }
                    } catch (IOException e) {
                        System.out.println("请求失败");
                        e.printStackTrace();
                    }
                }
        ).start();
    }

    /**
     * 获取笔记
     */
    public static void GetDoc(){

        // Sends only the account. The notes come back as a JSON array with id, DocTitle and
        // DocContent in each element.
        FormBody GetDocForm = new FormBody.Builder()
                .add("TingID",TingAccount)
                .build();
        new Thread(
                () -> {
                    Request request = new Request.Builder()
                            .post(GetDocForm)//AppgetDoc
                            .url("http://203.0.113.10:3006/api/AppgetDoc")
                            .build();
                    Response res = null;
                    try {
                        res = HttpClient.newCall(request).execute();
                        String result = res.body().string();// 这个result是body的内容
                        try {
                            JSONArray jsonArray = new JSONArray(result);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // id, DocTitle and DocContent are locals that are printed and then
                                // replaced on the next iteration, so this method keeps no note in
                                // any field.
                                String id = jsonObject.getString("id");
                                System.out.println("id："+id);
                                String DocTitle = jsonObject.getString("DocTitle");
                                System.out.println("DocTitle："+DocTitle);
                                String DocContent = jsonObject.getString("DocContent");
                                System.out.println("DocContent："+DocContent);
                            }
                        }catch (Exception e){
                            System.out.println("处理json失败");
                            e.printStackTrace();
                        }
                    } catch (IOException e) {
                        System.out.println("请求失败");
                        e.printStackTrace();
                    }
                }
        ).start();
    }
}
