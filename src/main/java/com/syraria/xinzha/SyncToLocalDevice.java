/*
 * Reconciles locally stored markdown notes with the cloud, using string time tags to pick the
 * newer side. SyncAllDoc reads the local list from the MMKV key "DocList" and the cloud list
 * through CloudSync. It bulk-copies when one side is empty, then re-reads both and runs
 * MergeLocalToCloudDoc followed by MergeCloudToLocalDoc. Uploads go through SyncXinZhaMarkdownDoc,
 * downloads through CloudSync, and local rows are addressed by position in Database, so list order
 * and row order must stay matched.
 */
package com.syraria.xinzha;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Objects;

//实际的操作是我先读取列表
//	读取到列表之后 就同步列表
//	列表同步完成之后，获取到用户的写的东西和用户同步的东西，都归纳为[doc]，最好再分类，我为系统标记一个和服务器一样的 db_name
//	接着比较用户的[doc]的时间戳和系统同步过来列表的[doc的时间戳]，如果相同就不进行同步操作
//	如果比较后，不同，就获得系统同步过来的[doc]，同时和用户的[doc]数据比较之后，找一个时间戳较大的数据，进行更新

//	注意，db_name要唯一一个数据项，因此我们不进行他的更新，每次都保存原来的db_name
public class SyncToLocalDevice {
	/**
	 * Looks up the cloud copy by the name of the note at DocListIndex. A strictly larger local tag
	 * uploads it; an equal or smaller tag overwrites that row from the cloud. A null cloud result
	 * uploads the local note.
	 */
	public void SyncOneOfDoc(int DocListIndex) {
		Database database = new Database();
		XinZhaMarkdownElement local_sync_data;//局部的本地数据数据
		local_sync_data = database.GetDBItem(DocListIndex);

		SyncXinZhaMarkdownDoc SyncXinZhaMarkdownDoc = new SyncXinZhaMarkdownDoc();
		CloudSync Cloud = new CloudSync();

		XinZhaMarkdownElement cloud_sync_data;//局部的互联网同步过来的数据
		cloud_sync_data = Cloud.GetOneOfDoc(local_sync_data.getDatabaseName());

		if (cloud_sync_data != null) {
			if (local_sync_data.getTimeTag().compareTo(cloud_sync_data.getTimeTag()) > 0) {
				//		user_sync_data > SystemSyncData 本地的数据更新，应该上传到系统
				SyncXinZhaMarkdownDoc.AddOrUpdateXinZhaMarkdownDoc(local_sync_data.getDocTitle(), local_sync_data.getDocContent(), local_sync_data.getTimeTag(), local_sync_data.getDatabaseName(), local_sync_data.getDoctagStr(), local_sync_data.getTagDatabase(), local_sync_data.getEditCount(), local_sync_data.getUsageTime());
			} else {
				//		user_sync_data <= SystemSyncData	互联网的数据更新，应该同步到本地
				database.UpdateDBItemFromCloud(DocListIndex, cloud_sync_data.getDocTitle(), cloud_sync_data.getDocContent(),cloud_sync_data.getTimeTag(),cloud_sync_data.getDoctagStr(), cloud_sync_data.getTagDatabase(), cloud_sync_data.getEditCount(), cloud_sync_data.getUsageTime());

			}
		} else {
			SyncXinZhaMarkdownDoc.AddOrUpdateXinZhaMarkdownDoc(local_sync_data.getDocTitle(), local_sync_data.getDocContent(), local_sync_data.getTimeTag(), local_sync_data.getDatabaseName(), local_sync_data.getDoctagStr(), local_sync_data.getTagDatabase(), local_sync_data.getEditCount(), local_sync_data.getUsageTime());
		}
	}

	/**
	 * Follows the same flow as the picture sync. A missing MMKV value yields a null list, which is
	 * replaced by an empty one.
	 */
	public void SyncAllDoc() {
		Gson gson = new Gson();
		ArrayList<DocList> DocList;
		String DocListString = MMKV.defaultMMKV().decodeString("DocList");
		java.lang.reflect.Type type = new TypeToken<ArrayList<DocList>>() {
		}.getType();
		DocList = gson.fromJson(DocListString, type);

		SyncXinZhaMarkdownDoc SyncXinZhaMarkdownDoc = new SyncXinZhaMarkdownDoc();
//		这个是从云端同步列表中同步下来的data
		CloudSync Cloud = new CloudSync();
		ArrayList<CompareableDocList> CoDocList;
		CoDocList = Cloud.GetCoDocList();
		if (CoDocList == null) {
			return;
		}//云端列表获取失败，不能当作云端没有札记，这次不同步
		int CoDocList_AllSize = CoDocList.size();//筛选前的数量，含已删除的
		ArrayList<CompareableDocList> after_del_co_doc_list = new ArrayList<>();//这是一个已经筛选过后的，list列表
		Database database = new Database();//获取本地数据库
		// Entries marked 已删除 are filtered out so the empty-local download below only brings back
		// live notes.
		if (CoDocList.size() > 0) {
			for (int p = 0; p < CoDocList.size(); p++) {
				if (!CoDocList.get(p).getDeleteTag().equals("已删除")) {
					after_del_co_doc_list.add(CoDocList.get(p));
				}
			}
			CoDocList = after_del_co_doc_list;
		}
		if (DocList == null) {
			DocList = new ArrayList<>();
		}//保险处理
		if (CoDocList == null) {
			CoDocList = new ArrayList<>();
		}//保险处理
		// When the local side is empty, each live cloud note is fetched and inserted, then the
		// list is reloaded so DocList includes the new rows.
		if (DocList.size() == 0 && CoDocList.size() != 0) {
			for (int i = 0; i < CoDocList.size(); i++) {
				String databasename = CoDocList.get(i).getDatabaseName();
				XinZhaMarkdownElement CloudDocListData;
				CloudDocListData = Cloud.GetOneOfDoc(databasename);
				if (CloudDocListData != null) {//获取失败时不插入空白札记
					database.InsertDBItemFromCloud(CloudDocListData.getDocTitle(), CloudDocListData.getDocContent(), CloudDocListData.getTimeTag(), CloudDocListData.getDatabaseName(), CloudDocListData.getDoctagStr(), CloudDocListData.getTagDatabase(), CloudDocListData.getEditCount(), CloudDocListData.getUsageTime());
				}
			}
			DocList = database.GetDocList();
		}//如果本地列表没有数据，那么直接从云端的doc同步到本地的列表和doc中
		// Uses the unfiltered count, so uploads happen only when the cloud list was entirely
		// empty, and a list holding only deleted entries skips this step. Rows are read by index,
		// so the database must hold them in DocList order.
		if (DocList.size() != 0 && CoDocList_AllSize == 0) {
			for (int i = 0; i < DocList.size(); i++) {
				XinZhaMarkdownElement data;
				data = database.GetDBItem(i);
				SyncXinZhaMarkdownDoc.AddOrUpdateXinZhaMarkdownDoc(data.getDocTitle(), data.getDocContent(), data.getTimeTag(), data.getDatabaseName(), data.getDoctagStr(), data.getTagDatabase(), data.getEditCount(), data.getUsageTime());
			}
			CoDocList = Cloud.GetCoDocList();
		}//如果云端列表没有数据，那么直接从本地的doc同步到云端的列表和doc//
		// Fetched again, unfiltered, so the merges see deletion markers and any notes just
		// uploaded. This replaces the result of the call above.
		CoDocList = Cloud.GetCoDocList();
		DocList = database.GetDocList();//这里重新获取本地的doc列表 上面已经是新增了云端的最新数据
		if (DocList.size() != 0 && CoDocList != null && CoDocList.size() != 0) {
			MergeLocalToCloudDoc(DocList, CoDocList);
			// Re-read because MergeLocalToCloudDoc may have deleted rows and shifted the indices.
			MergeCloudToLocalDoc(CoDocList, database.GetDocList());
		}
	}

	/**
	 * Matches each local note to the cloud list by name. For a match marked 未删除, a larger local
	 * tag uploads and a smaller one downloads into row i, while equal tags are left untouched. Any
	 * other marker deletes row i locally only. A note absent from the cloud is uploaded.
	 */
	public void MergeLocalToCloudDoc(ArrayList<DocList> DocList, ArrayList<CompareableDocList> CoDocList) {
		int DocList_Size = DocList.size();
		int CoDocList_Size = CoDocList.size();
		SyncXinZhaMarkdownDoc SyncXinZhaMarkdownDoc = new SyncXinZhaMarkdownDoc();
		Database database = new Database();
		// Counting down keeps DeleteDBItem(i) from shifting rows that have not been visited yet.
		for (int i = DocList_Size - 1; i >= 0; i--) {
			int find_doc_tag = 2;
			for (int j = 0; j < CoDocList_Size; j++) {
				if (!Objects.equals(CoDocList.get(j).getDatabaseName(), DocList.get(i).getDatabaseName())) {
					continue;
				} else {
					find_doc_tag = 10;
				}
				if (Objects.equals(CoDocList.get(j).getDeleteTag(), "未删除")) {
					String LocalDocSyraRiaTimeTag = DocList.get(i).getTimeTag();
					String CloudDocSyraRiaTimeTag = CoDocList.get(j).getTimeTag();
					if (LocalDocSyraRiaTimeTag.compareTo(CloudDocSyraRiaTimeTag) > 0) {
						XinZhaMarkdownElement data;
						data = database.GetDBItem(i);
						String LocalDocContent = data.getDocContent();
						// The title and time tag come from the list entry; content, tags, edit
						// count and usage time come from database row i.
						SyncXinZhaMarkdownDoc.AddOrUpdateXinZhaMarkdownDoc(DocList.get(i).getDocTitle(), LocalDocContent, DocList.get(i).getTimeTag(), DocList.get(i).getDatabaseName(), data.getDoctagStr(), data.getTagDatabase(), data.getEditCount(), data.getUsageTime());
					} else if (LocalDocSyraRiaTimeTag.compareTo(CloudDocSyraRiaTimeTag) < 0) {
						String cloud_doc_group_timetag = CoDocList.get(j).getTimeTag();
						// The local row takes the cloud list's tag rather than the fetched note's
						// tag.
						DocList.get(i).setTimeTag(cloud_doc_group_timetag);
						String cloud_doc_group_db_name = CoDocList.get(j).getDatabaseName();
						XinZhaMarkdownElement CloudDocDateItem = new CloudSync().GetOneOfDoc(cloud_doc_group_db_name);
						if (CloudDocDateItem != null) {//获取失败时不拿空白内容覆盖本地
							database.UpdateDBItemFromCloud(i, CloudDocDateItem.getDocTitle(), CloudDocDateItem.getDocContent(), cloud_doc_group_timetag, CloudDocDateItem.getDoctagStr(), CloudDocDateItem.getTagDatabase(), CloudDocDateItem.getEditCount(), CloudDocDateItem.getUsageTime());
						}
					}
				} else {
					database.DeleteDBItem(i);
				}
				break;
			}
			if (find_doc_tag <= 7) {
				XinZhaMarkdownElement data;
				data = database.GetDBItem(i);
				String title = data.getDocTitle();
				String content = data.getDocContent();
				String tag = data.getDoctagStr();
				String tagdb = data.getTagDatabase();
				int editcount = data.getEditCount();
				String usagetime = data.getUsageTime();
				SyncXinZhaMarkdownDoc.AddOrUpdateXinZhaMarkdownDoc(title, content, DocList.get(i).getTimeTag(), DocList.get(i).getDatabaseName(), tag, tagdb, editcount, usagetime);
			}
		}
	}

	/**
	 * Deletes every local row that matches a cloud entry marked 已删除, and inserts live cloud notes
	 * that are missing locally, giving them the cloud list's time tag. Live matches are left
	 * alone.
	 */
	public void MergeCloudToLocalDoc(ArrayList<CompareableDocList> CoDocList, ArrayList<DocList> DocList) {
		int DocList_Size = DocList.size();
		int CoDocList_Size = CoDocList.size();
		SyncXinZhaMarkdownDoc SyncXinZhaMarkdownDoc = new SyncXinZhaMarkdownDoc();
		CloudSync Cloud = new CloudSync();
		Database database = new Database();
		for (int i = 0; i < CoDocList_Size; i++) {
			int find_doc_tag = 2;
			for (int j = 0; j < DocList_Size; j++) {
				if (!Objects.equals(CoDocList.get(i).getDatabaseName(), DocList.get(j).getDatabaseName())) {
					continue;
				} else {
					find_doc_tag = 10;
				}
				if (Objects.equals(CoDocList.get(i).getDeleteTag(), "已删除")) {
					database.DeleteDBItem(j);
					DocList.remove(j--);//本地列表跟着删去这一项，后面的下标才对得上数据库
					// Lowering the bound together with j-- rechecks the row that moved into j. For
					// example, removing index 1 of 3 leaves 2 rows, with the old index 2 now at 1.
					DocList_Size--;
				}
			}
			if (find_doc_tag <= 7) {
				if (Objects.equals(CoDocList.get(i).getDeleteTag(), "未删除")) {
					String db_name = CoDocList.get(i).getDatabaseName();
					String time_tag = CoDocList.get(i).getTimeTag();
					XinZhaMarkdownElement get_docdb_data;
					get_docdb_data = Cloud.GetOneOfDoc(db_name);
					if (get_docdb_data != null) {//获取失败时不插入空白札记
						database.InsertDBItemFromCloud(get_docdb_data.getDocTitle(), get_docdb_data.getDocContent(), time_tag, db_name, get_docdb_data.getDoctagStr(), get_docdb_data.getTagDatabase(), get_docdb_data.getEditCount(), get_docdb_data.getUsageTime());
					}
				}
			}
		}
	}
}
