/*
 * Gives the page loaded in AgentWeb a bridge method that saves a resume string for the current
 * user in the local note table, then closes WebViewActivity. The page calls it on the WebView's
 * bridge thread. The work is posted through mHandler to the thread that built this object. There
 * it looks up the user's row through SqLiteServer, then inserts or updates it.
 */
package com.dratenia.jianzhi.ui.webView;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.just.agentweb.AgentWeb;
import com.dratenia.common_base.base.AppManager;
import com.dratenia.common_base.util.log.ZLogger;
import com.dratenia.jianzhi.dataBase.LocalDataName;
import com.dratenia.jianzhi.dataBase.SqLiteServer;
import com.dratenia.jianzhi.util.ConstantUtils;

public class AndroidInterface {
    private AgentWeb agent;
    private Context mContext;
    /**
     * Handler() binds to the looper of the thread that builds this object, so that thread must
     * have a looper, such as the main thread.
     */
    public Handler mHandler = new Handler();

    public AndroidInterface(AgentWeb agent, Context context){
        this.agent = agent;
        this.mContext = context;
    }

    @JavascriptInterface
    public void getResumeData(final String resume){
        mHandler.post(new Runnable(){
            @Override
            public void run() {

                String userName = ConstantUtils.INSTANCE.getUserName();
                ZLogger.INSTANCE.e("================获取到的数据=====",userName);
                Cursor cursor = SqLiteServer.queryT(LocalDataName.tblNoteData,mContext,userName);
                String storedUserId = "";
                // moveToFirst is false on an empty cursor, so storedUserId stays empty and the
                // insert branch runs.
                if (cursor!=null && cursor.moveToFirst()){
                    storedUserId = cursor.getString(cursor.getColumnIndex("userId"));
                    ZLogger.INSTANCE.e("================获取到的数据=====",storedUserId);
                }
                if (cursor!=null) cursor.close();
                // Example: user u1 with no saved row leaves storedUserId as "", so (u1, resume) is
                // inserted; on a later call the row is found and its messageData is replaced.
                if (TextUtils.isEmpty(storedUserId) || !userName.equals(storedUserId)){
                    //插入数据
                    SqLiteServer.insertT(ConstantUtils.INSTANCE.getUserName(),resume,LocalDataName.tblNoteData,mContext);
                }else {
                    //更新数据
                    SqLiteServer.upDate(storedUserId,resume,LocalDataName.tblNoteData,mContext);
                }
                // Runs after either branch, once the write has finished.
                AppManager.INSTANCE.finishActivity(WebViewActivity.class);
            }
        });
    }
}
