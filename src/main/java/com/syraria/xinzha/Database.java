/*
 * Stores markdown documents in the default MMKV instance in two layers. A Gson-serialized list of
 * DocList entries under the key "DocList" fixes the display order and maps each position to a
 * storage key, and each document is a parcelable XinZhaMarkdownElement stored under its own key.
 * Every position-based method re-reads and re-parses that list, so a position only means something
 * against the current order that GetDocList returns. Local inserts and updates also push the
 * document through SyncXinZhaMarkdownDoc when the login flag reads "logged_in" and
 * DatabaseVIP.DetectVIP returns "未过期". The FromCloud variants write incoming data locally without
 * pushing it back. Settings, the login flag and the user profile share the same store under their
 * own keys.
 */
package com.syraria.xinzha;

import android.annotation.SuppressLint;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

public class Database
{
    /**
     * Shared store handle; the methods that call MMKV.defaultMMKV() directly reach the same
     * default store.
     */
    MMKV mmkv = MMKV.defaultMMKV();

    /**
     * Generic key/value helpers whose key is chosen by the caller, so a key equal to "DocList",
     * "logged_in", "UserInfo" or a document's storage key would overwrite that data.
     */
    public void SaveOtherStringItem(String ItemName, String ItemContent)
    {
        mmkv.encode(ItemName, ItemContent);
    }

    public void SaveOtherIntItem(String ItemName, int ItemContent)
    {
        mmkv.encode(ItemName, ItemContent);
    }

    public void SaveOtherBool(String ItemName, boolean ItemContent)
    {
        mmkv.encode(ItemName, ItemContent);
    }

    /**
     * The second argument is the default returned when the key was never written; it is not
     * stored.
     */
    public String GetOtherStringItem(String ItemName, String ItemContent)
    {
        return mmkv.decodeString(ItemName, ItemContent);
    }

    public int GetOtherIntItem(String ItemName, int ItemContent)
    {
        return mmkv.decodeInt(ItemName, ItemContent);
    }

    public boolean GetOtherBool(String ItemName, boolean ItemContent)
    {
        return mmkv.decodeBool(ItemName, ItemContent);
    }


    /**
     * Creates a document: builds a storage key, appends an index entry, stores the full element
     * with default tag fields, then uploads it if allowed. New entries always go to the end, so
     * the new document's position equals the old list size.
     */
    public void InsertDBItem(String DocTitle, String DocContent)
    {
        // The timestamp becomes part of the storage key, so two inserts of the same title in the
        // same second differ only by the two random tags.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd.HH:mm:ss");
        String DateTimeStr = sdf.format(new Date());
        String ToJsonListStr = MMKV.defaultMMKV().decodeString("DocList");
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<DocList>>()
        {
        }.getType();
        // Gson returns null when nothing was stored yet, as for the first document, hence the
        // empty-list fallback.
        ArrayList<DocList> doclist = gson.fromJson(ToJsonListStr, type);
        if (doclist == null)
        {
            doclist = new ArrayList<>();
        }
        String DatabaseName;
        // Math.random() * 8999 lies in [0, 8999); truncation gives 0..8998, so each tag is a
        // four-digit number from 1000 to 9998.
        int RandomTimeTag = (int) (Math.random() * (9999 - 1000)) + 1000;
        int RandomTag = (int) (Math.random() * (9999 - 1000)) + 1000;
        // Key = title with the listed ASCII and full-width punctuation removed, then tag,
        // timestamp, tag and "MD"; e.g. title "Plan!" gives "Plan" + 4 digits + a
        // yyyy.MM.dd.HH:mm:ss stamp + 4 digits + "MD". Letters, digits and spaces survive the
        // strip.
        DatabaseName = DocTitle.replaceAll("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~\uFF01@#\uFFE5%\u2026\u2026&*\uFF08\uFF09\u2014\u2014+|{}\u3010\u3011\u2018\uFF1B\uFF1A\u201D\u201C\u2019\u3002\uFF0C\u3001\uFF1F]", "") + RandomTimeTag + DateTimeStr + RandomTag + "MD";
        DocList NewItem = new DocList(DocTitle, DatabaseName, DateTimeStr);
        doclist.add(NewItem);
        // New documents start with tag string "未收藏", tag key "无", edit count 0 and usage time "0";
        // the upload below sends the same defaults, so both copies start equal.
        XinZhaMarkdownElement xinzhaElem = new XinZhaMarkdownElement(DatabaseName, DocTitle, DocContent, DateTimeStr, "未收藏", "无", 0, "0");
        Gson NewGson = new Gson();
        String ToJsonNewListStr = NewGson.toJson(doclist);
        mmkv.encode("DocList", ToJsonNewListStr);
        mmkv.encode(DatabaseName, xinzhaElem);

        // Upload requires a logged-in user and an unexpired VIP. DetectVIP may clear an expired
        // VIP record as a side effect, so a plain save can change stored VIP state.
        if(Objects.equals(mmkv.decodeString("logged_in"), "logged_in")) {
            DatabaseVIP databaseVIP = new DatabaseVIP();
            String VIPTimeDetection = databaseVIP.DetectVIP();
            if(VIPTimeDetection.equals("未过期")) {
                // Quotes and backslashes are swapped for marker strings before upload
                String DocTitleSend = DocTitle.replaceAll("'", "@@@%&#!#&%¥#@");
                // Quote markers are applied before backslash markers, and the FromCloud methods
                // undo them in the same order. The regex "\\\\" matches a single backslash.
                String DocTitleToCloud = DocTitleSend.replaceAll("\\\\", "#s%¥&&HS#@¥@#");
                String DocContentSend = DocContent.replaceAll("'", "@@@%&#!#&%¥#@");
                String DocContentToCloud = DocContentSend.replaceAll("\\\\", "#s%¥&&HS#@¥@#");
                SyncXinZhaMarkdownDoc SyncDoc = new SyncXinZhaMarkdownDoc();
                SyncDoc.AddOrUpdateXinZhaMarkdownDoc(DocTitleToCloud, DocContentToCloud, DateTimeStr, DatabaseName, "未收藏", "无", 0, "0");
            }
        }
    }

    /**
     * Stores a document received from the cloud under the key it already had, keeping its
     * timestamp and tag fields, and appends an entry at the end of the list. It does not look for
     * an existing entry, so calling it for a key already present adds a second list entry pointing
     * at the same element.
     */
    public void InsertDBItemFromCloud(String DocTitle, String DocContent, String TimeTag, String DatabaseName, String DocTagStr, String DocTagDatabaseName, int DocEditCount, String DocUsageTime)
    {
        String ToJsonListStr = MMKV.defaultMMKV().decodeString("DocList");
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<DocList>>()
        {
        }.getType();
        ArrayList<DocList> doclist = gson.fromJson(ToJsonListStr, type);

        if (doclist == null)
        {
            doclist = new ArrayList<>();
        }

        // Reverses the upload escaping, markers to quotes first and then to backslashes. In a
        // replaceAll replacement, "\\\\" stands for one literal backslash because backslash is an
        // escape there.
        String DocTitleToCloudString = DocTitle.replaceAll("@@@%&#!#&%¥#@", "'");
        String DocTitleToCloud = DocTitleToCloudString.replaceAll("#s%¥&&HS#@¥@#", "\\\\");
        String DocContentToCloudString = DocContent.replaceAll("@@@%&#!#&%¥#@", "'");
        String DocContentToCloud = DocContentToCloudString.replaceAll("#s%¥&&HS#@¥@#", "\\\\");
        DocList NewItem = new DocList(DocTitleToCloud, DatabaseName, TimeTag);
        doclist.add(NewItem);

        XinZhaMarkdownElement xinzhaElem = new XinZhaMarkdownElement(DatabaseName, DocTitleToCloud, DocContentToCloud, TimeTag, DocTagStr, DocTagDatabaseName, DocEditCount, DocUsageTime);
        Gson NewGson = new Gson();
        String ToJsonNewListStr = NewGson.toJson(doclist);
        mmkv.encode("DocList", ToJsonNewListStr);

        mmkv.encode(DatabaseName, xinzhaElem);
    }

    /**
     * Removes the index entry at Position, then the element and its tag record stored under "Tag"
     * + key + "Tag". Later documents shift down by one, so positions the caller holds for them
     * become stale. No cloud call is made.
     */
    public void DeleteDBItem(int Position)
    {
        String ToJsonListStr = MMKV.defaultMMKV().decodeString("DocList");
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<DocList>>()
        {
        }.getType();
        ArrayList<DocList> doclist = gson.fromJson(ToJsonListStr, type);

        // The key must be read before the entry is removed from the list.
        String DatabaseName = doclist.get(Position).getDatabaseName();
        String DatabaseTagName = "Tag" + DatabaseName + "Tag";

        doclist.remove(Position);
        Gson NewGson = new Gson();
        String ToJsonNewListStr = NewGson.toJson(doclist);
        mmkv.encode("DocList", ToJsonNewListStr);

        mmkv.remove(DatabaseName);
        mmkv.remove(DatabaseTagName);
    }


    /**
     * Overwrites the document at curPosition with the new title, content, tag string, edit count
     * and usage time. It stamps the current time, mirrors title and time into the index entry, and
     * uploads when the user is logged in with an unexpired VIP.
     */
    public void UpdateDBItem(int curPosition, String DocTitle, String DocContent, String DocTagStr, String DocTagDatabaseName, int DocEditCount, String DocUsageTime)
    {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd.HH:mm:ss");
        String DateTimeStr = sdf.format(new Date());

        String ToJsonListStr = MMKV.defaultMMKV().decodeString("DocList");
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<DocList>>()
        {
        }.getType();
        ArrayList<DocList> doclist = gson.fromJson(ToJsonListStr, type);

        String DatabaseName = doclist.get(curPosition).getDatabaseName();
        // The stored element is read, mutated and re-encoded, so fields that are not passed in,
        // such as its storage key, are kept.
        XinZhaMarkdownElement elem = mmkv.decodeParcelable(DatabaseName, XinZhaMarkdownElement.class);
        elem.setDocTitle(DocTitle);
        elem.setDocContent(DocContent);
        elem.setTimeTag(DateTimeStr);
        elem.setDoctagStr(DocTagStr);
        elem.setEditCount(DocEditCount);
        elem.setUsageTime(DocUsageTime);

        // Index entries hold their own copy of title and time for list display, so they are
        // updated together with the element.
        doclist.get(curPosition).setDocTitle(DocTitle);
        doclist.get(curPosition).setTimeTag(DateTimeStr);

        mmkv.encode(DatabaseName, elem);
        Gson NewGson = new Gson();
        String ToJsonNewListStr = NewGson.toJson(doclist);
        mmkv.encode("DocList", ToJsonNewListStr);

        if (Objects.equals(mmkv.decodeString("logged_in"), "logged_in")) {
            DatabaseVIP databaseVIP = new DatabaseVIP();
            String VIPTimeDetection = databaseVIP.DetectVIP();

            if (VIPTimeDetection.equals("未过期")) {
                String DocTitleSend = DocTitle.replaceAll("'", "@@@%&#!#&%¥#@");
                String DocTitleToCloud = DocTitleSend.replaceAll("\\\\", "#s%¥&&HS#@¥@#");
                System.out.println("Database DocTitle: " + DocTitleToCloud);
                String DocContentSend = DocContent.replaceAll("'", "@@@%&#!#&%¥#@");
                String DocContentToCloud = DocContentSend.replaceAll("\\\\", "#s%¥&&HS#@¥@#");
                System.out.println("Database DocContent: " + DocContentToCloud);
                SyncXinZhaMarkdownDoc SyncDoc = new SyncXinZhaMarkdownDoc();
                SyncDoc.AddOrUpdateXinZhaMarkdownDoc(DocTitleToCloud, DocContentToCloud, DateTimeStr, DatabaseName, DocTagStr, DocTagDatabaseName, DocEditCount, DocUsageTime);
            }
        }
    }

    /**
     * Same local update as UpdateDBItem, stamped with the current time, but it makes no cloud
     * call.
     */
    public void UpdateDBItemNoCloud(int curPosition, String DocTitle, String DocContent, String DocTagStr, String DocTagDatabaseName, int DocEditCount, String DocUsageTime)
    {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd.HH:mm:ss");
        String DateTimeStr = sdf.format(new Date());

        String ToJsonListStr = MMKV.defaultMMKV().decodeString("DocList");
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<DocList>>()
        {
        }.getType();
        ArrayList<DocList> doclist = gson.fromJson(ToJsonListStr, type);

        String DatabaseName = doclist.get(curPosition).getDatabaseName();
        XinZhaMarkdownElement elem = mmkv.decodeParcelable(DatabaseName, XinZhaMarkdownElement.class);
        elem.setDocTitle(DocTitle);
        elem.setDocContent(DocContent);
        elem.setTimeTag(DateTimeStr);
        elem.setDoctagStr(DocTagStr);
        elem.setEditCount(DocEditCount);
        elem.setUsageTime(DocUsageTime);

        doclist.get(curPosition).setDocTitle(DocTitle);
        doclist.get(curPosition).setTimeTag(DateTimeStr);

        mmkv.encode(DatabaseName, elem);
        Gson NewGson = new Gson();
        String ToJsonNewListStr = NewGson.toJson(doclist);
        mmkv.encode("DocList", ToJsonNewListStr);
    }

    /**
     * Applies a cloud copy to the document at curPosition. Title and content are unescaped as in
     * InsertDBItemFromCloud, and the cloud's TimeTag is kept instead of the current time, so local
     * and cloud timestamps stay equal.
     */
    public void UpdateDBItemFromCloud(int curPosition, String DocTitle, String DocContent, String TimeTag, String DocTagStr, String DocTagDatabaseName, int DocEditCount, String DocUsageTime)
    {

        String ToJsonListStr = MMKV.defaultMMKV().decodeString("DocList");
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<DocList>>()
        {
        }.getType();
        ArrayList<DocList> doclist = gson.fromJson(ToJsonListStr, type);

        String DatabaseName = doclist.get(curPosition).getDatabaseName();
        XinZhaMarkdownElement elem = mmkv.decodeParcelable(DatabaseName, XinZhaMarkdownElement.class);

        String DocTitleToCloudString = DocTitle.replaceAll("@@@%&#!#&%¥#@", "'");
        String DocTitleToCloud = DocTitleToCloudString.replaceAll("#s%¥&&HS#@¥@#", "\\\\");
        String DocContentToCloudString = DocContent.replaceAll("@@@%&#!#&%¥#@", "'");
        String DocContentToCloud = DocContentToCloudString.replaceAll("#s%¥&&HS#@¥@#", "\\\\");
        elem.setDocTitle(DocTitleToCloud);
        elem.setDocContent(DocContentToCloud);
        elem.setTimeTag(TimeTag);
        elem.setDoctagStr(DocTagStr);
        elem.setEditCount(DocEditCount);
        elem.setUsageTime(DocUsageTime);

        doclist.get(curPosition).setDocTitle(DocTitleToCloud);
        doclist.get(curPosition).setTimeTag(TimeTag);

        mmkv.encode(DatabaseName, elem);
        Gson NewGson = new Gson();
        String ToJsonNewListStr = NewGson.toJson(doclist);
        mmkv.encode("DocList", ToJsonNewListStr);
    }

    /**
     * Maps a list position, counted in GetDocList order, to its storage key and decodes the stored
     * element.
     */
    public XinZhaMarkdownElement GetDBItem(int Position)
    {
        String ToJsonListStr = MMKV.defaultMMKV().decodeString("DocList");
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<DocList>>()
        {
        }.getType();
        ArrayList<DocList> doclist = gson.fromJson(ToJsonListStr, type);

        String DatabaseName = doclist.get(Position).getDatabaseName();
        return mmkv.decodeParcelable(DatabaseName, XinZhaMarkdownElement.class);
    }

    /**
     * Returns the stored index, or an empty list when nothing has been saved yet.
     */
    public ArrayList<DocList> GetDocList()
    {
        String ToJsonListStr = MMKV.defaultMMKV().decodeString("DocList");
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<DocList>>()
        {
        }.getType();
        ArrayList<DocList> doclist = gson.fromJson(ToJsonListStr, type);
        if (doclist == null)
        {
            doclist = new ArrayList<>();
        }
        return doclist;
    }

    /**
     * Replaces the whole index with the given list. Elements stored under the keys are not
     * touched, so an entry dropped here leaves its element in the store.
     */
    public void SaveDocList(ArrayList<DocList> doclist)
    {
        Gson NewGson = new Gson();
        String ToJsonNewListStr = NewGson.toJson(doclist);
        mmkv.encode("DocList", ToJsonNewListStr);
    }

    /**
     * Moves the entry at position to the end of the list; e.g. [A, B, C] with position 0 becomes
     * [B, C, A]. A copy is built from the entry's fields before removal. When nothing is stored
     * yet, nothing is saved.
     */
    public void MoveCurrentDocList(int position)
    {
        String ToJsonListStr = MMKV.defaultMMKV().decodeString("DocList");
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<DocList>>()
        {
        }.getType();
        ArrayList<DocList> doclist = gson.fromJson(ToJsonListStr, type);
        if (doclist == null)
        {
            doclist = new ArrayList<>();
        } else {
            DocList TempDocList = new DocList(doclist.get(position).getDocTitle(), doclist.get(position).getDatabaseName(), doclist.get(position).getTimeTag());
            doclist.remove(position);
            doclist.add(TempDocList);
            SaveDocList(doclist);
        }
    }

    /**
     * Returns the raw flag: "logged_in", "not_logged_in", or null if it was never set. Callers
     * compare it with Objects.equals so that null is handled.
     */
    public String GetLoginStatus()
    {
        return mmkv.decodeString("logged_in");
    }

    /**
     * Logging out also removes the stored profile.
     */
    public void SaveLoginStatusToNotLogged()
    {
        mmkv.encode("logged_in", "not_logged_in");
        mmkv.remove("UserInfo");
    }

    public void SaveLoginStatusToLogged()
    {
        mmkv.encode("logged_in", "logged_in");
    }

    /**
     * Replaces the single profile stored under "UserInfo".
     */
    public void SaveUserInfo(String SyraRiaID, String PhoneNumber, String Nickname, String LoginTime, String Signuptime, String Avatar)
    {
        UserInfo userInfo = new UserInfo(SyraRiaID, PhoneNumber, Nickname, LoginTime, Signuptime, Avatar);
        mmkv.encode("UserInfo", userInfo);
    }

    public UserInfo GetUserInfo()
    {
        return mmkv.decodeParcelable("UserInfo", UserInfo.class);
    }

}
