/*
 * Reconciles locally stored pictures with the cloud copy, using the string time tag on each side
 * to decide which way data flows. SyncAllPic reads the local list from MMKV and the cloud list
 * from CloudSync. When one side starts empty it bulk-copies from the other, then re-reads both
 * lists and runs MergeLocalToCloudDoc before MergeCloudToLocalDoc. Local rows are reached by
 * position in DatabasePic, so list order and row order must match, and each deletion has to keep
 * them in step. SyncOneOfPic applies the same newer-wins rule to a single picture by name.
 */
package com.syraria.xinzha;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

//实际的操作是我先读取列表
//	读取到列表之后 就同步列表
//	列表同步完成之后，获取到用户的写的东西和用户同步的东西，都归纳为[pic]，最好再分类，我为系统标记一个和服务器一样的 db_name
//	接着比较用户的[pic]的时间戳和系统同步过来列表的[pic的时间戳]，如果相同就不进行同步操作
//	如果比较后，不同，就获得系统同步过来的[pic]，同时和用户的[pic]数据比较之后，找一个时间戳较大的数据，进行更新

//	注意，db_name要唯一一个数据项，因此我们不进行他的更新，每次都保存原来的db_name
public class SyncPicToLocal {
	/**
	 * The side with the larger time tag wins. Equal tags fall into the else branch, so the cloud
	 * copy overwrites the local row. A null cloud result, whether no copy or a failed fetch,
	 * uploads the local picture.
	 */
	public void SyncOneOfPic(String PicDatabaseName) {
		DatabasePic DatabasePic = new DatabasePic();
		XinZhamarkdownPic local_sync_data;//局部的本地数据数据
		local_sync_data = DatabasePic.SelectPic(PicDatabaseName);

		CloudSync Cloud = new CloudSync();

		XinZhamarkdownPic cloud_sync_data;//局部的互联网同步过来的数据
		cloud_sync_data = Cloud.GetOneOfPic(PicDatabaseName);

		if (cloud_sync_data != null) {
			if (local_sync_data.getPicTimeTag().compareTo(cloud_sync_data.getPicTimeTag()) > 0) {
				//		user_sync_data > SystemSyncData 本地的数据更新，应该上传到系统
				Cloud.AddOrUpdateXinZhaMarkdownPic(local_sync_data.getPicDatabaseName(), local_sync_data.getDocDatabaseName(), local_sync_data.getPicBase64(), local_sync_data.getPicTimeTag());
			} else {
				//		user_sync_data <= SystemSyncData	互联网的数据更新，应该同步到本地
				DatabasePic.UpdatePicFromCloud(PicDatabaseName, cloud_sync_data.getDocDatabaseName(), cloud_sync_data.getPicBase64(), cloud_sync_data.getPicTimeTag());

			}
		} else {
			Cloud.AddOrUpdateXinZhaMarkdownPic(local_sync_data.getPicDatabaseName(), local_sync_data.getDocDatabaseName(), local_sync_data.getPicBase64(), local_sync_data.getPicTimeTag());
		}
	}

	/**
	 * The local list is Gson JSON under the MMKV key "PicList". A missing key gives a null list,
	 * which is replaced by an empty one further down.
	 */
	public void SyncAllPic() {
		Gson gson = new Gson();
		ArrayList<PicList> PicList;
		String PicListString = MMKV.defaultMMKV().decodeString("PicList");
		java.lang.reflect.Type type = new TypeToken<ArrayList<PicList>>() {
		}.getType();
		PicList = gson.fromJson(PicListString, type);

		//		这个是从云端同步列表中同步下来的data
		CloudSync Cloud = new CloudSync();
		ArrayList<CompareablePicList> CoPicList;
		CoPicList = Cloud.GetCoPicList();
		if (CoPicList == null) {
			return;
		}//云端列表获取失败，不能当作云端没有图片，这次不同步
		int CoPicList_AllSize = CoPicList.size();//筛选前的数量，含已删除的
		ArrayList<CompareablePicList> after_del_co_pic_list = new ArrayList<>();//这是一个已经筛选过后的，list列表
		DatabasePic DatabasePic = new DatabasePic();//获取本地数据库
		// Entries marked 已删除 are dropped so that the empty-local download below only restores live
		// pictures, while the unfiltered count stays available for the upload check.
		if (CoPicList.size() > 0) {
			for (int p = 0; p < CoPicList.size(); p++) {
				if (!CoPicList.get(p).getPicDeleteTag().equals("已删除")) {
					after_del_co_pic_list.add(CoPicList.get(p));
				}
			}
			CoPicList = after_del_co_pic_list;
		}
		if (PicList == null) {
			PicList = new ArrayList<>();
		}//保险处理
		if (CoPicList == null) {
			CoPicList = new ArrayList<>();
		}//保险处理
		if (PicList.size() == 0 && CoPicList.size() != 0) {
			for (int i = 0; i < CoPicList.size(); i++) {
				String PicDatabaseName = CoPicList.get(i).getPicDatabaseName();
				XinZhamarkdownPic CloudDocListData = Cloud.GetOneOfPic(PicDatabaseName);
				if (CloudDocListData != null) {//获取失败时不插入空白图片
					DatabasePic.InsertPicFromCloud(CloudDocListData.getPicDatabaseName(), CloudDocListData.getDocDatabaseName(), CloudDocListData.getPicBase64(), CloudDocListData.getPicTimeTag());
				}
			}
			PicList = DatabasePic.GetPicList();
		}//如果本地列表没有数据，那么直接从云端的pic同步到本地的列表和pic中
		// Uses the unfiltered count, so uploads happen only when the cloud list had no entries at
		// all. A cloud list holding only deleted entries skips this step. Rows are read by index
		// i, which relies on the database order matching PicList.
		if (PicList.size() != 0 && CoPicList_AllSize == 0) {
			for (int i = 0; i < PicList.size(); i++) {
				XinZhamarkdownPic database_item_data = DatabasePic.GetPicDBItem(i);
				Cloud.AddOrUpdateXinZhaMarkdownPic(database_item_data.getPicDatabaseName(), database_item_data.getDocDatabaseName(), database_item_data.getPicBase64(), database_item_data.getPicTimeTag());
			}
		}//如果云端列表没有数据，那么直接从本地的pic同步到云端的列表和pic
		// Both lists are fetched again because the bulk steps may have added rows on either side.
		// This cloud list is unfiltered, so the merges still see deletion markers.
		CoPicList = Cloud.GetCoPicList();
		PicList = DatabasePic.GetPicList();//这里重新获取本地的pic列表 上面已经是新增了云端的最新数据
		if (PicList.size() != 0 && CoPicList != null && CoPicList.size() != 0) {
			MergeLocalToCloudDoc(PicList, CoPicList);
			// The local list is read once more instead of reusing PicList, because
			// MergeLocalToCloudDoc may have deleted rows and shifted the positions this pass
			// indexes by.
			MergeCloudToLocalDoc(CoPicList, DatabasePic.GetPicList());
		}
	}

	/**
	 * Matches each local picture to the cloud list by name. For a match marked 未删除, a larger local
	 * tag uploads the row, a smaller one downloads it, and equal tags do nothing. A match with any
	 * other marker deletes the local row and re-sends the deletion with the current time. A
	 * picture with no cloud match is uploaded.
	 */
	public void MergeLocalToCloudDoc(ArrayList<PicList> PicList, ArrayList<CompareablePicList> CoPicList) {
		int PicList_Size = PicList.size();
		int CoPicList_Size = CoPicList.size();
		CloudSync Cloud = new CloudSync();
		DatabasePic DatabasePic = new DatabasePic();
		// Counting down means that deleting row i only shifts rows already visited, so
		// GetPicDBItem(i) still lines up for the remaining indices.
		for (int i = PicList_Size - 1; i >= 0; i--) {
			// 2 marks not found and 10 marks found. The check after the loop treats any value up
			// to 7 as not found.
			int find_doc_tag = 2;
			for (int j = 0; j < CoPicList_Size; j++) {
				if (!Objects.equals(CoPicList.get(j).getPicDatabaseName(), PicList.get(i).getPicDatabaseName())) {
					continue;
				} else {
					find_doc_tag = 10;
				}
				if (Objects.equals(CoPicList.get(j).getPicDeleteTag(), "未删除")) {
					String LocalPicSyraRiaTimeTag = PicList.get(i).getPicTimeTag();
					String CloudDocSyraRiaTimeTag = CoPicList.get(j).getPicTimeTag();
					if (LocalPicSyraRiaTimeTag.compareTo(CloudDocSyraRiaTimeTag) > 0) {
						XinZhamarkdownPic database_item_data = DatabasePic.GetPicDBItem(i);
						String LocalPicBase64 = database_item_data.getPicBase64();
						String LocalPicSyraRiaTimeTag2 = database_item_data.getPicTimeTag();
						Cloud.AddOrUpdateXinZhaMarkdownPic(PicList.get(i).getPicDatabaseName(), PicList.get(i).getDocDatabaseName(), LocalPicBase64, LocalPicSyraRiaTimeTag2);
					} else if (LocalPicSyraRiaTimeTag.compareTo(CloudDocSyraRiaTimeTag) < 0) {
						String cloud_pic_group_timetag = CoPicList.get(j).getPicTimeTag();
						PicList.get(i).setPicTimeTag(cloud_pic_group_timetag);
						XinZhamarkdownPic CloudDocDateItem = Cloud.GetOneOfPic(CoPicList.get(j).getPicDatabaseName());
						if (CloudDocDateItem != null) {//获取失败时不拿空白内容覆盖本地
							DatabasePic.UpdatePicFromCloud(CloudDocDateItem.getPicDatabaseName(), CloudDocDateItem.getDocDatabaseName(), CloudDocDateItem.getPicBase64(), CloudDocDateItem.getPicTimeTag());
						}
					}
				} else {
					DatabasePic.DeletePicDBItem(i);
					Date current_time_date = new Date();
					SimpleDateFormat time_format = new SimpleDateFormat("yyyy.MM.dd.HH:mm:ss");
					String current_time_string = time_format.format(current_time_date);
					Cloud.DeleteXinZhaPic(current_time_string, PicList.get(i).getPicDatabaseName());
				}
				break;
			}
			if (find_doc_tag <= 7) {
				XinZhamarkdownPic database_item_data = DatabasePic.GetPicDBItem(i);
				Cloud.AddOrUpdateXinZhaMarkdownPic(database_item_data.getPicDatabaseName(), database_item_data.getDocDatabaseName(), database_item_data.getPicBase64(), database_item_data.getPicTimeTag());
			}
		}
	}

	public void MergeCloudToLocalDoc(ArrayList<CompareablePicList> CoPicList, ArrayList<PicList> PicList) {
		int PicList_Size = PicList.size();
		int CoPicList_Size = CoPicList.size();
		CloudSync Cloud = new CloudSync();
		DatabasePic DatabasePic = new DatabasePic();
		for (int i = 0; i < CoPicList_Size; i++) {
			int find_doc_tag = 2;
			for (int j = 0; j < PicList_Size; j++) {
				if (!Objects.equals(CoPicList.get(i).getPicDatabaseName(), PicList.get(j).getPicDatabaseName())) {
					continue;
				} else {
					find_doc_tag = 10;
				}
				if (Objects.equals(CoPicList.get(i).getPicDeleteTag(), "已删除")) {
					DatabasePic.DeletePicDBItem(j);
					PicList.remove(j--);//本地列表跟着删去这一项，后面的下标才对得上数据库
					// The bound shrinks along with the list, and j-- rechecks the row that slid
					// into j. For example, removing index 2 of 5 leaves 4 rows, and the old index
					// 3 is checked next as index 2.
					PicList_Size--;
					Date current_time_date = new Date();
					SimpleDateFormat time_format = new SimpleDateFormat("yyyy.MM.dd.HH:mm:ss");
					String current_time_string = time_format.format(current_time_date);
					Cloud.DeleteXinZhaPic(current_time_string, CoPicList.get(i).getPicDatabaseName());
				}
			}
			// For a picture with no local match, only a cloud entry marked 未删除 is fetched and
			// inserted, so a deleted cloud picture stays absent locally.
			if (find_doc_tag <= 7) {
				if (Objects.equals(CoPicList.get(i).getPicDeleteTag(), "未删除")) {
					String db_name = CoPicList.get(i).getPicDatabaseName();
					XinZhamarkdownPic get_picdb_data = Cloud.GetOneOfPic(db_name);
					if (get_picdb_data != null) {//获取失败时不插入空白图片
						DatabasePic.InsertPicFromCloud(db_name, get_picdb_data.getDocDatabaseName(), get_picdb_data.getPicBase64(), get_picdb_data.getPicTimeTag());
					}
				}
			}
		}
	}
}
