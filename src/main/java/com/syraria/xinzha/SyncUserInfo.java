/*
 * Refreshes the stored user profile from the server by phone number. GetUserInfo runs a
 * GetUserInfoRequest on a one-thread executor and blocks until it finishes. The request reads the
 * local record, posts the phone number, copies nickname, login time and avatar from the JSON reply
 * into that record, and saves it. The Code, Nickname, LoginTime and Avatar fields are written from
 * the worker thread.
 */
package com.syraria.xinzha;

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
import org.json.JSONException;
import org.json.JSONObject;

public class SyncUserInfo {
	public String URL = ServerAddress.Of("http://203.0.113.10:3006");
	Database database = new Database();
	/**
	 * Each call waits at most 10 seconds to connect and 10 seconds per read.
	 */
	OkHttpClient HttpClient = new OkHttpClient.Builder()
			//设置超时
			.connectTimeout(10, TimeUnit.SECONDS)
			.readTimeout(10, TimeUnit.SECONDS).build();
	String Code;
	String Nickname;
	String LoginTime;
	String Avatar;


	/**
	 * Blocks the caller until the request finishes. A failure is printed, an interrupt flag is
	 * restored, and the executor is shut down in every case. Nothing is returned, so the only
	 * effect is the saved record.
	 */
	public void GetUserInfo(String PhoneNumber) {
		GetUserInfoRequest req = new GetUserInfoRequest(PhoneNumber);
		ExecutorService executorService = Executors.newFixedThreadPool(1);//这里创建一个新的线程池，有1个固定的线程来处理同步的任务
		Future<UserInfo> future = executorService.submit(req);
		try {
			UserInfo result = future.get();
		} catch (ExecutionException | InterruptedException e) {
			e.printStackTrace();
			if (e instanceof InterruptedException) Thread.currentThread().interrupt();
		} finally {
			executorService.shutdown();
		}
	}

	public class GetUserInfoRequest implements Callable<UserInfo> {
		public String PhoneNumber;

		public GetUserInfoRequest(String phonenumber) {
			PhoneNumber = phonenumber;
		}

		/**
		 * If the request or the JSON parsing fails, nothing is saved and the record is returned
		 * exactly as read locally.
		 */
		@Override
		public UserInfo call() throws Exception {
			//一、读取本地数据库中的用户信息
			UserInfo Userdb_UserInfo = database.GetUserInfo();
			//二、构建请求体
			FormBody body = new FormBody.Builder()
					.add("PhoneNumber", PhoneNumber)//传递参数
					.build();
			//三、构建发送给服务器的请求
			Request request = new Request.Builder()
					.post(body)//POST请求
					.url(URL + "/api/SyraRiaLogin")
					.build();
			System.out.println("GetUserInfoRequest 新建Request0");
			//四、处理服务器返回的用户信息
			try {
				System.out.println("GetUserInfoRequest 新建Response01");
				//提交请求解析请求
                Response response = HttpClient.newCall(request).execute();
				System.out.println("GetUserInfoRequest 新建Response1");
				String responseData = response.body().string();
				try {
					//创建一个 JSON 数组，并将响应体的字符串表示添加到这个数组中。
					JSONArray jsonArray = new JSONArray("[" + responseData + "]");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						// getString throws JSONException if any of the four keys is missing, which
						// skips the save below.
						Code = jsonObject.getString("code");
						Nickname = jsonObject.getString("Nickname");
						LoginTime = jsonObject.getString("LoginTime");
						Avatar = jsonObject.getString("Avatar");
						Userdb_UserInfo.setNickname(Nickname);
						Userdb_UserInfo.setLoginTime(LoginTime);
						Userdb_UserInfo.setAvatar(Avatar);
					}
					//保存服务器返回的结果
					System.out.println("GetUserInfoRequest 新建Response2");
					System.out.println("info.Nickname SyncReq ="+Userdb_UserInfo.getNickname());
					// SyraRiaID, phone number and register time are kept from the local record;
					// only the three server fields change.
					database.SaveUserInfo(Userdb_UserInfo.getSyraRiaID()
							,Userdb_UserInfo.getPhoneNumber()
							,Userdb_UserInfo.getNickname()
							,Userdb_UserInfo.getLoginTime()
							,Userdb_UserInfo.getUserRegisterTime()
							,Userdb_UserInfo.getAvatar());

				} catch (JSONException e) {
					System.out.println("处理json失败");
					e.printStackTrace();
					System.out.println("GetUserInfoRequest 新建Response3");
				}
			} catch (IOException e) {
				System.out.println("请求失败");
				e.printStackTrace();
				System.out.println("GetUserInfoRequest 新建Response4");
			}
			return Userdb_UserInfo;
		}
	}
}
