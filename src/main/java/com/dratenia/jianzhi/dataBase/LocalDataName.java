/*
 * Holds, as mutable static strings, the table and column names that SqLiteServer and the web
 * bridge pass to SQLite.
 */
package com.dratenia.jianzhi.dataBase;

public class LocalDataName {
    public static String tblNoteData = "tblNoteData";
    public static String userId = "userId";
    public static String messageData = "messageData";

    public static String getUserId() {
        return userId;
    }

    /**
     * A new value here changes the column name used by every later insert and update.
     */
    public static void setUserId(String userId) {
        LocalDataName.userId = userId;
    }

    public static String getMessageData() {
        return messageData;
    }

    public static void setMessageData(String messageData) {
        LocalDataName.messageData = messageData;
    }
}
