/*
 * Decides whether one local note counts as synced by comparing it with a cloud list cached as JSON
 * in the default MMKV store. The local list comes from Database.GetDocList and the cached list is
 * parsed with Gson. Any path other than a match answers 未同步.
 */
package com.syraria.xinzha;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Objects;

public class SyncDocListDatabase
{
    MMKV mmkv = MMKV.defaultMMKV();

    /**
     * 本地 DocList 中位于 Index 的札记，若在 CloudSync 缓存于 MMKV "CoDocList" 的云端列表中
     * 以相同的 DatabaseName、相同的 TimeTag 存在（且未被删除），返回“已同步”，否则返回“未同步”。
     */
    public String AlreadySync(int Index)
    {
        Database database = new Database();
        ArrayList<DocList> doclist = database.GetDocList();
        // An out-of-range index, for example -1 or the list size, answers not synced rather than
        // throwing.
        if (Index < 0 || Index >= doclist.size())
        {
            return "未同步";
        }
        DocList LocalDoc = doclist.get(Index);

        // CloudSync 以 Gson 序列化 ArrayList<CompareableDocList>：[{"DatabaseName":..,"TimeTag":..,"DeleteTag":..}, ...]
        String ToJsonListStr = mmkv.decodeString("CoDocList");
        ArrayList<CompareableDocList> CoDocList = null;
        if (ToJsonListStr != null)
        {
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<CompareableDocList>>()
            {
            }.getType();
            try
            {
                // Malformed JSON is caught and leaves the list null. A stored JSON null also
                // parses to null, and both cases answer not synced.
                CoDocList = gson.fromJson(ToJsonListStr, type);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        if (CoDocList == null)
        {
            return "未同步";
        }

        for (int i = 0; i < CoDocList.size(); i++)
        {
            CompareableDocList CloudDoc = CoDocList.get(i);
            // Objects.equals treats two nulls as equal, so entries that both lack a time tag still
            // match. A local edit that changes TimeTag reads as unsynced until a cloud entry
            // carries the same tag.
            if (CloudDoc != null
                    && Objects.equals(CloudDoc.getDatabaseName(), LocalDoc.getDatabaseName())
                    && Objects.equals(CloudDoc.getTimeTag(), LocalDoc.getTimeTag())
                    && !Objects.equals(CloudDoc.getDeleteTag(), "已删除"))
            {
                // The first live match wins. A deleted entry earlier in the list does not stop a
                // later live one from matching.
                return "已同步";
            }
        }
        return "未同步";
    }
}
