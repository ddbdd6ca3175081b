/*
 * Drives Meizu push as channel 7 through PushManager. Turn-on reads any push id already stored,
 * registers with the app id and key from PushSender, reports a non-empty stored id, and marks the
 * channel on. Turn-off unregisters only when the stored flag is on. Support is decided once by a
 * brand check and then cached.
 */
package com.renvozo.library.bradeza;


import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.meizu.cloud.pushsdk.PushManager;

import app.push.PushSender;

public class PushChannel7 {
/**
 * Boxed so that null means not yet checked; the first isSupportPush call fills it.
 */
private static Boolean supported;

public static void clearNotification(Context context){
PushSender.getLogger().info("MeiZuPush clearNotification");
PushManager.clearNotification(context);
    }

public static void init(Bundle metaData){
boolean isDebuggable;
isDebuggable=metaData.getBoolean("debug");
PushSender.getLogger().info("MeiZu Push isDebuggable "+isDebuggable);
    }

public static boolean isSupportPush(Context context){
if(supported==null){
supported=PushManager.isBrandMeizu();
    }
PushSender.getLogger().info("mi isSupportPush "+supported);
return supported.booleanValue();
    }

public static void turnOffPush(Context context){
if(context==null){
PushSender.getLogger().error("turnOn7 Context is null");
return;
        }
if(PushSender.isChannelTurnedOn(context,7)){
PushSender.getLogger().info("MeiZuPush Off");
int appId=PushSender.getMeizuAppId(context);
String appKey=PushSender.getMetaData(context,"MEIZU_APP_KEY");
// The numeric app id is passed to the SDK as its decimal string, as in turnOnPush.
PushManager.unRegister(context,Integer.toString(appId),appKey);
PushSender.setChannelTurnedOn(context,7,false);
        }
    }

public static void turnOnPush(Context context){
if(context==null){
PushSender.getLogger().error("turnOn7 Context is null");
return;
        }
int appIdMZ=PushSender.getMeizuAppId(context);
String appKeyMZ=PushSender.getMetaData(context,"MEIZU_APP_KEY");
String appidMZStr=Integer.toString(appIdMZ);
// The push id is read before register runs, so an id produced by this registration is not reported
// by this call.
String token=PushManager.getPushId(context);
PushSender.getLogger().info("MeiZuPush turnOn, "+(TextUtils.isEmpty(token)?"no token":"token="+token));
PushManager.register(context,appidMZStr,appKeyMZ);
if(!TextUtils.isEmpty(token)){
PushSender.sendTokenRemoved(context,7,token);
        }
// Marked on without waiting for the registration to finish.
PushSender.setChannelTurnedOn(context,7,true);
    }
    }
