/*
 * Fetches document and picture sync data from a remote HTTP server and pushes picture uploads and
 * deletions back to it. Each read operation (document list, one document, picture list, one
 * picture) pairs a public method with an inner Callable. The method submits the Callable to a
 * fresh single-thread executor and blocks on its result, so the network call runs on another
 * thread while the caller still gets a direct answer. Every request posts a form carrying the
 * user's SyraRiaID, read from Database at call time, to URL plus an endpoint path, and parses the
 * reply as a JSON array. The two write operations store the server's "code" reply in the shared
 * Code field.
 */
package com.syraria.xinzha;

import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

import java.io.IOException;
import java.util.ArrayList;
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

public class CloudSync {
    /**
     * Base address that every endpoint path is appended to; it is read each time a request is
     * built, so changing it affects only later requests.
     */
    public String URL;
    /**
     * One client is shared by all requests; a connect or read that takes longer than 10 seconds
     * fails as an IOException and lands in the request-failure catch blocks below.
     */
    OkHttpClient HttpClient;
    /**
     * Holds the last "code" value reported by the upload or delete endpoint and keeps its
     * constructor value until one of those replies is parsed; DeleteXinZhaPic writes it from a
     * background thread, AddOrUpdateXinZhaMarkdownPic from the caller's thread.
     */
    String Code;
    String ServeXinZhaMarkdownDocDatabaseCode;

    public CloudSync(){
        URL = ServerAddress.Of("http://203.0.113.10:3006");
        HttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
        Code = "无请求";
        ServeXinZhaMarkdownDocDatabaseCode = "";
    }

    /**
     * Blocks the caller until the list request finishes, up to the client timeouts; docLists stays
     * null if the task throws or the wait is interrupted, so those cases also return null, just
     * like a request or JSON failure inside the task.
     */
    public ArrayList<CompareableDocList> GetCoDocList(){
        GetCoDocListRequest GetCoDocListCallable = new GetCoDocListRequest();
        ArrayList<CompareableDocList> docLists = null;

        // A new one-thread pool per call, shut down in finally so its thread does not outlive the
        // request even when get throws.
        ExecutorService executorService = Executors.newFixedThreadPool(1);
        final Future<ArrayList<CompareableDocList>> future = executorService.submit(GetCoDocListCallable);
        try {
            docLists = future.get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
            // Throwing InterruptedException cleared the thread's interrupt flag; setting it again
            // lets code further up still see the interruption.
            Thread.currentThread().interrupt();
        } finally {
            executorService.shutdown();
        }

        return docLists;
    }

    /**
     * Posts the user's SyraRiaID to the document list endpoint and turns each array element into a
     * CompareableDocList, caching the finished list under the MMKV key "CoDocList".
     */
    public class GetCoDocListRequest implements Callable<ArrayList<CompareableDocList>> {
        @Override
        public ArrayList<CompareableDocList> call() throws Exception {
            Database database = new Database();
            UserInfo userInfo = database.GetUserInfo();
            String SyraRiaID = userInfo.getSyraRiaID();

            FormBody formBody = new FormBody.Builder()
                    .add("SyraRiaID",SyraRiaID)
                    .build();
            ArrayList<CompareableDocList> docLists = new ArrayList<CompareableDocList>();

            Request GetCoDocListRequest = new Request.Builder().post(formBody).url(URL+"/api/AppGetXinZhaMarkdownCoDocList").build();
            try {
                Response response = HttpClient.newCall(GetCoDocListRequest).execute();
                // The status code is not inspected, so any reply body that is not a JSON array
                // ends in the JSON catch below and yields null.
                String responseBody = response.body().string();
                try {
                    JSONArray arrayList=new JSONArray(responseBody);
                    // Each element needs DatabaseName, TimeTag and DeleteTag; getString throws
                    // when a key is missing, and one bad element discards the whole list. Example:
                    // [{"DatabaseName":"a","TimeTag":"1","DeleteTag":"0"}] yields a one-item list.
                    for(int i=0;i<arrayList.length();i++){
                        JSONObject obj=arrayList.getJSONObject(i);
                        String DatabaseName = obj.getString("DatabaseName");
                        System.out.println("DatabaseName："+DatabaseName);
                        String TimeTag = obj.getString("TimeTag");
                        System.out.println("TimeTag："+TimeTag);
                        String DeleteTag = obj.getString("DeleteTag");
                        System.out.println("DeleteTag："+DeleteTag);
                        CompareableDocList docList = new CompareableDocList(DatabaseName,TimeTag,DeleteTag);
                        docLists.add(docList);
                    }
                    // Cache the cloud document list locally
                    MMKV mmkv = MMKV.defaultMMKV();
                    // The cache is written only after every element has parsed, so a failed parse
                    // leaves the earlier cached value in place; an empty reply array stores "[]".
                    Gson gson = new Gson();
                    mmkv.encode("CoDocList",gson.toJson(docLists));
                }catch (Exception e) {
                    System.out.println("处理json失败");
                    e.printStackTrace();
                    docLists = null;//失败返回null，与空列表、云端没有这一项区分开
                }
            }catch (IOException e) {
                System.out.println("请求失败");
                e.printStackTrace();
                docLists = null;
            }

            return docLists;
        }
    }

    /**
     * Same blocking pattern as GetCoDocList; null means the request, the parse, the task or the
     * wait failed.
     */
    public XinZhaMarkdownElement GetOneOfDoc(String DatabaseName){

        XinZhaMarkdownElement element = null;
        GetOneOfXinZhaMarkdownDocRequest GetOneOfXinZhaMarkdownDocCallable = new GetOneOfXinZhaMarkdownDocRequest(DatabaseName);

        ExecutorService executorService = Executors.newFixedThreadPool(1);
        final Future<XinZhaMarkdownElement> future = executorService.submit(GetOneOfXinZhaMarkdownDocCallable);
        try {
            element = future.get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        } finally {
            executorService.shutdown();
        }

        return element;
    }

    public class GetOneOfXinZhaMarkdownDocRequest implements Callable<XinZhaMarkdownElement> {
        public String DatabaseName;

        public GetOneOfXinZhaMarkdownDocRequest(String DatabaseName){
            this.DatabaseName = DatabaseName;
        }
        @Override
        public XinZhaMarkdownElement call() throws Exception {
            Database database = new Database();
            UserInfo userInfo = database.GetUserInfo();
            String SyraRiaID = userInfo.getSyraRiaID();
            // Starts with empty strings and EditCount 0, so an empty reply array returns this
            // blank element rather than null; if the array holds several objects, each pass
            // overwrites the fields and the last object wins.
            XinZhaMarkdownElement element = new XinZhaMarkdownElement("","","","","","",0,"");
            FormBody formBody = new FormBody.Builder()
                    .add("SyraRiaID",SyraRiaID)
                    .add("DatabaseName",DatabaseName)
                    .build();
            Request GetOneOfXinZhaMarkdownDocRequest = new Request.Builder().post(formBody).url(URL+"/api/AppGetOneOfXinZhaMarkdownDoc").build();
            try {
                Response response = HttpClient.newCall(GetOneOfXinZhaMarkdownDocRequest).execute();
                String responseBody = response.body().string();
                try {
                    JSONArray jsonArray=new JSONArray(responseBody);
                    for(int i=0;i<jsonArray.length();i++){
                        JSONObject obj=jsonArray.getJSONObject(i);
                        String gotDatabaseName = obj.getString("DatabaseName");
                        String DocTitle = obj.getString("DocTitle");
                        String DocContent = obj.getString("DocContent");
                        String TimeTag = obj.getString("TimeTag");
                        String DocTagStr = obj.getString("DocTagStr");
                        String TagDatabase = obj.getString("TagDatabase");
                        // getInt throws if EditCount is missing or cannot be read as an int, which
                        // sends the whole reply to the null branch.
                        int EditCount = obj.getInt("EditCount");
                        String UsageTime = obj.getString("UsageTime");

                        element.setDatabaseName(gotDatabaseName);
                        element.setDocTitle(DocTitle);
                        element.setDocContent(DocContent);
                        element.setTimeTag(TimeTag);
                        element.setDoctagStr(DocTagStr);
                        element.setTagDatabase(TagDatabase);
                        element.setEditCount(EditCount);
                        element.setUsageTime(UsageTime);
                    }
                }catch (Exception e) {
                    System.out.println("处理json失败");
                    e.printStackTrace();
                    element = null;//失败返回null，与空列表、云端没有这一项区分开
                }
            }catch (IOException e){
                System.out.println("请求失败");
                e.printStackTrace();
                element = null;
            }
            return element;
        }
    }
    /**
     * Same blocking pattern as GetCoDocList, but for picture entries, and the resulting list is
     * not cached.
     */
    public ArrayList<CompareablePicList> GetCoPicList(){
        ArrayList<CompareablePicList> docLists = null;
        GetCoPicListRequest GetCoPicListRequest = new GetCoPicListRequest();

        ExecutorService executorService = Executors.newFixedThreadPool(1);
        final Future<ArrayList<CompareablePicList>> future = executorService.submit(GetCoPicListRequest);
        try {
            docLists = future.get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        } finally {
            executorService.shutdown();
        }

        return docLists;
    }
    public class GetCoPicListRequest implements Callable<ArrayList<CompareablePicList>>{

        @Override
        public ArrayList<CompareablePicList> call() throws Exception {
            Database database = new Database();
            UserInfo userInfo = database.GetUserInfo();
            String SyraRiaID = userInfo.getSyraRiaID();
            FormBody formBody = new FormBody.Builder()
                    .add("SyraRiaID",SyraRiaID)
                    .build();
            ArrayList<CompareablePicList> docLists = new ArrayList<CompareablePicList>();
            Request GetCoDocListRequest = new Request.Builder().post(formBody).url(URL+"/api/AppGetXinZhaMarkdownCoPicList").build();
            try {
                Response response = HttpClient.newCall(GetCoDocListRequest).execute();
                String responseBody = response.body().string();
                try {
                    JSONArray arrayList=new JSONArray(responseBody);
                    for(int i=0;i<arrayList.length();i++){
                        JSONObject obj=arrayList.getJSONObject(i);
                        // The picture name is read from the key DatabaseName in this reply, while
                        // the single-picture reply below uses PicDatabaseName.
                        String PicDatabaseName = obj.getString("DatabaseName");
                        String DocDatabaseName = obj.getString("DocDatabaseName");
                        String PicTimeTag = obj.getString("PicTimeTag");
                        String PicDeleteTag = obj.getString("PicDeleteTag");
                        CompareablePicList docList = new CompareablePicList(PicDatabaseName,DocDatabaseName,PicTimeTag,PicDeleteTag);
                        docLists.add(docList);
                    }
                }catch (Exception e) {
                    System.out.println("处理json失败");
                    e.printStackTrace();
                    docLists = null;//失败返回null，与空列表、云端没有这一项区分开
                }
            }catch (IOException e) {
                System.out.println("请求失败");
                e.printStackTrace();
                docLists = null;
            }
            return docLists;
        }
    }

    /**
     * Blocks until the single-picture request finishes; returns null on any request, parse, task
     * or interruption failure.
     */
    public XinZhamarkdownPic GetOneOfPic(String PicDatabaseName){
        XinZhamarkdownPic markdownPic = null;
        GetOneOfXinZhaMarkdownPicRequest GetoneOfPicRequest = new GetOneOfXinZhaMarkdownPicRequest(PicDatabaseName);

        ExecutorService executorService = Executors.newFixedThreadPool(1);
        final Future<XinZhamarkdownPic> future = executorService.submit(GetoneOfPicRequest);
        try {
            markdownPic = future.get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        } finally {
            executorService.shutdown();
        }
        return markdownPic;
    }

    public class GetOneOfXinZhaMarkdownPicRequest implements Callable<XinZhamarkdownPic>{
        public String PicDatabaseName;

        public GetOneOfXinZhaMarkdownPicRequest(String PicdatabaseName){
            this.PicDatabaseName = PicdatabaseName;

        }

        @Override
        public XinZhamarkdownPic call() throws Exception {
            Database database = new Database();
            UserInfo userInfo = database.GetUserInfo();
            String SyraRiaID = userInfo.getSyraRiaID();
            // Returned blank when the reply array is empty; with several objects the last one's
            // values remain.
            XinZhamarkdownPic pic = new XinZhamarkdownPic("","","","");
            FormBody formBody = new FormBody.Builder()
                    .add("SyraRiaID",SyraRiaID)
                    .add("PicDatabaseName",PicDatabaseName)
                    .build();
            Request getOneOfPicRequest = new Request.Builder().post(formBody).url(URL+"/api/AppGetOneOfXinZhaMarkdownPic").build();
            try {
                Response response = HttpClient.newCall(getOneOfPicRequest).execute();
                String responseBody = response.body().string();
                try {
                    JSONArray jsonArray=new JSONArray(responseBody);
                    for(int i=0;i<jsonArray.length();i++){
                        JSONObject obj=jsonArray.getJSONObject(i);
                        // This local shadows the field of the same name, so the setter receives
                        // the name from the reply, not the one that was requested.
                        String PicDatabaseName  = obj.getString("PicDatabaseName");
                        String DocDatabase = obj.getString("DocDatabaseName");
                        String PicBase64 = obj.getString("PicBase64");
                        String TimeTag = obj.getString("PicTimeTag");
                        pic.setPicDatabaseName(PicDatabaseName);
                        pic.setDocDatabaseName(DocDatabase);
                        pic.setPicBase64(PicBase64);
                        pic.setPicTimeTag(TimeTag);
                    }
                }catch (Exception e) {
                    System.out.println("处理json失败");
                    e.printStackTrace();
                    pic = null;//失败返回null，与空列表、云端没有这一项区分开
                }
            }catch (IOException e){
                System.out.println("请求失败");
                e.printStackTrace();
                pic = null;
            }
            return pic;
        }
    }

    /**
     * Runs on the calling thread and blocks it for the whole upload; the Base64 picture travels as
     * a form field, so the request body grows with the image. The outcome is visible only through
     * Code: on any failure the error is printed and Code keeps its previous value.
     */
    public void AddOrUpdateXinZhaMarkdownPic(String PicDatabaseName,String DocDatabaseName,String PicBase64,String PicTimeTag){
        Database database = new Database();
        UserInfo userInfo = database.GetUserInfo();
        String SyraRiaID = userInfo.getSyraRiaID();
        FormBody formBody = new FormBody.Builder()
                .add("SyraRiaID",SyraRiaID)
                .add("PicDatabaseName",PicDatabaseName)
                .add("DocDatabaseName",DocDatabaseName)
                .add("PicBase64",PicBase64)
                .add("PicTimeTag",PicTimeTag)
                .build();
        String RequestUrl = URL+"/api/AddOrUpdateXinZhaMarkdownPic";
        Request request = new Request.Builder().post(formBody).url(RequestUrl).build();
        try {
            Response response = HttpClient.newCall(request).execute();
            String responseBody = null;
            try {
                responseBody = response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
                return;//读取失败，不再把null当作结果去解析
            }
            try {
                JSONArray arrayList=new JSONArray(responseBody);
                // With several objects Code ends up holding the last one's value; an empty array
                // leaves Code unchanged.
                for(int i=0;i<arrayList.length();i++){
                    JSONObject obj=arrayList.getJSONObject(i);
                    Code = obj.getString("code");
                    System.out.println("Code："+Code);
                }
            }catch (Exception e) {
                System.out.println("处理json失败");
                e.printStackTrace();
            }
        }catch (IOException e) {
            System.out.println("请求失败");
            e.printStackTrace();
        }
    }

    /**
     * The user lookup and form are built on the caller's thread, then the request runs on a new
     * thread and the method returns at once, so Code changes some time after the return with no
     * signal of when.
     */
    public void DeleteXinZhaPic(String PicTimeTag,String PicDatabaseName){
        Database database = new Database();
        UserInfo userInfo = database.GetUserInfo();
        String SyraRiaID = userInfo.getSyraRiaID();
        FormBody formBody = new FormBody.Builder()
                .add("SyraRiaID",SyraRiaID)
                .add("PicTimeTag",PicTimeTag)
                .add("PicDatabaseName",PicDatabaseName)
                .build();
        new Thread(()->{
            Request AppDeleteXinZhaPicRequest = new Request.Builder().post(formBody).url(URL+ "/api/AppDeleteXinZhaPic").build();
            try {
                Response response = HttpClient.newCall(AppDeleteXinZhaPicRequest).execute();
                String responseBody = null;
                responseBody = response.body().string();
                try {
                    JSONArray arrayList=new JSONArray(responseBody);
                    for(int i=0;i<arrayList.length();i++){
                        JSONObject obj=arrayList.getJSONObject(i);
                        Code = obj.getString("code");
                        System.out.println("Code："+Code);
                    }
                }catch (Exception e) {
                    System.out.println("处理json失败");
                    e.printStackTrace();
                }
            }catch (IOException e) {
                System.out.println("请求失败");
                e.printStackTrace();
            }
        }).start();
    }

}
