package com.music.youngtunes.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.music.youngtunes.data.bean.MessageBean;
import com.music.youngtunes.data.bean.PushSongExtra;

import cn.jpush.android.api.JPushInterface;

/**
 * The app's JPush receiver: a pushed notification that the user opens hands its extras (a JSON
 * string) to PushMessageHandler, as a message-centre notice when they carry own_flag, else as a
 * song push.
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Gson gson = new Gson();
        JsonObject extras = gson.fromJson(intent.getStringExtra(JPushInterface.EXTRA_EXTRA), JsonObject.class);
        if (extras.has("own_flag")) {
            PushMessageHandler.handleSystemMessage(context, gson.fromJson(extras, MessageBean.DataBean.SystemBean.class));
        } else {
            PushMessageHandler.handlePushMessage(context, gson.fromJson(extras, PushSongExtra.class));
        }
    }
}
