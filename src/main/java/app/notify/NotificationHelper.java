/*
 * Builds and posts the app's chat and incoming-call notifications, and plays the matching ringtone
 * and vibration. A lazily created singleton holds the system NotificationManager, the Vibrator, a
 * main-thread Handler and two AudioAttributes sets. init must run before the channel-reading
 * methods, because getChannel, openChannelSettings and, on Android 8.0+, playRingtone look up the
 * channels that init creates. Each notification is posted with its channel id as tag plus a fixed
 * id, and stopRinging and showChatNotification cancel by that same pair. Below 8.0,
 * applySoundAndVibration narrows the builder defaults to the user's NotifyPreferences.
 */
package app.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.dalnoza.push.R;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.liteav.model.CallModel;
import com.tencent.qcloud.tim.uikit.base.TXApplication;
import com.tencent.qcloud.tim.uikit.component.scheme.SchemeMap;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.utils.ImageUtil;
import com.tencent.qcloud.tim.uikit.utils.SystemUtil;

import teldano.util.Logger;
import app.common.notify.NotifyPreferences;

/**
 * 本类主要是处理通知栏的创建、展示，以及通知栏相关的配置查询和设置。
 */
public class NotificationHelper {
    /**
     * Channel ids come from string resources and also serve as notification tags, so a cancel must
     * pass the same id as the matching notify call.
     */
    private final String chatChannelId;
    private final String callChannelId;

    /**
     * Fixed ids, 4096 for chat and 4097 for call. Combined with the channel-id tag, each kind has
     * one slot, so a new chat notification replaces the previous one.
     */
    public static final int CHAT_NOTIFY_ID = 0x1000;
    public static final int CALL_NOTIFY_ID = 0x1001;

    /**
     * Used both by setTimeoutAfter on 8.0+ and as the postDelayed delay on older versions, so
     * changing this moves both timeouts.
     */
    public static final int CALL_TIMEOUT_MS = 30 * 1000; // 30s

    // 震动方式：第一个参数 DelayTime；第二个参数 VibrateTime；第三个参数 SleepTime；...
    public static final long[] CHAT_VIBRATE_PATTERN = {100, 200, 200, 200};
    /**
     * Worked values: the call pattern starts at once, then vibrates 1000 ms, pauses 1000, vibrates
     * 1000 and pauses 1000. The chat pattern waits 100, vibrates 200, pauses 200 and vibrates 200.
     */
    public static final long[] CALL_VIBRATE_PATTERN = new long[]{0, 1000, 1000, 1000, 1000};

    /**
     * Holds the last ringtone from playRingtone so that a later play or stopRinging can stop it;
     * it is null until the first play.
     */
    private Ringtone ringtone;
    private Vibrator vibrator;
    /**
     * Main-looper handler that carries the pre-8.0 call-timeout runnable; showChatNotification
     * clears all of its pending callbacks.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private NotificationManager notificationManager;

    private final AudioAttributes chatAudioAttributes;
    private final AudioAttributes callAudioAttributes;

    /**
     * Reads the application context from TXApplication, so the first getInstance call needs that
     * context to be set already. Either system service may come back null, which the null checks
     * further down handle.
     */
    private NotificationHelper() {
        Context context = TXApplication.getAppContext();
        chatChannelId = context.getString(R.string.default_notif_channel_id);
        callChannelId = context.getString(R.string.trtc_notif_channel_id);

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        // Chat uses the communication-request usage and calls use the plain notification usage.
        // Both sets are applied to the channels and reused for the ringtone and vibration in
        // playRingtone.
        chatAudioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION_COMMUNICATION_REQUEST)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        callAudioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
    }

    /**
     * The holder defers construction until the first getInstance call, and class initialization
     * runs the constructor only once even with concurrent callers.
     */
    private static class InstanceHolder {
        private static final NotificationHelper INSTANCE = new NotificationHelper();

        private static NotificationHelper getInstance() {
            return InstanceHolder.INSTANCE;
        }
    }

    public static NotificationHelper getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Creates the chat channel first and then the call channel. If the notification service is
     * unavailable, it only logs and no channel is made.
     */
    public void init(Context context) {
        if (notificationManager == null) {
            Logger.debug("get NotificationManager failed");
            return;
        }
        /* 创建通知栏渠道，渠道创建后不能再变更其中的重要性、声音、震动和呼吸灯等设置 */
        createChannel(context, false);
        createChannel(context, true);
    }

    /**
     * 创建聊天或通话的通知渠道（仅 8.0 及以上）
     */
    private void createChannel(Context context, boolean isTRTC) {
        // 构造消息通知渠道：每一个渠道都由一个唯一的id构成，对应着一个消息通知分类
        if (notificationManager == null) {
            return;
        }
        // Channels exist only from API 26. Below that this method does nothing, and sound,
        // vibration and lights come from the builder defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = isTRTC ? callChannelId : chatChannelId;
            int channelNameRes = isTRTC ? R.string.trtc_notif_channel : R.string.default_notif_channel;
            int channelDesRes = isTRTC ? R.string.trtc_notif_channel_desc : R.string.default_notif_channel_desc;
            // Both channels use high importance, which lets their notifications appear as heads-up
            // notifications.
            NotificationChannel channel = new NotificationChannel(channelId,
                    context.getString(channelNameRes),
                    NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription(context.getString(channelDesRes));

            // Configure the notification channel.
            channel.enableLights(true);
            //The colour of the device LED. Whether that light is enabled or not.
            channel.setLightColor(Color.MAGENTA);  //The hardware LED on the phone that flashes to indicate unread messages or background events.
            // The call channel takes the default ringtone with callAudioAttributes and the call
            // pattern. The chat channel takes the default notification sound with
            // chatAudioAttributes. On 8.0+, playRingtone reads the sound back from these channels.
            if (isTRTC) {
                channel.setVibrationPattern(NotificationHelper.CALL_VIBRATE_PATTERN);   // vibration array for the notifications channel.
                channel.setSound(
                        RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE),
                        callAudioAttributes
                );
            } else {
                channel.setVibrationPattern(NotificationHelper.CHAT_VIBRATE_PATTERN);
                channel.setSound(
                        RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION),
                        chatAudioAttributes
                );
            }
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * 获取聊天或通话的通知渠道
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public NotificationChannel getChannel(boolean isTRTC) {
        // The system returns null for a channel that has not been created, so init must have run
        // before this is used.
        String channelId = isTRTC ? callChannelId : chatChannelId;
        return notificationManager.getNotificationChannel(channelId);
    }

    /**
     * 打开通知渠道配置页面
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void openChannelSettings(Context context, boolean isTRTC) {
        // Passes the channel's id, so the channel must already exist.
        SystemUtil.startNotificationSetting(context, getChannel(isTRTC).getId());
    }


    /**
     * 展示通话请求通知
     */
    public void showCallNotification(CallModel model, NoticeInfo notice) {
        if (notificationManager == null) {
            return;
        }
        Context context = TXApplication.getAppContext();
        // The big-text style shows the full content when expanded, while setContentText supplies
        // the collapsed single line.
        NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle()
                .bigText(notice.content);

        //点击跳转的 intent
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context, 0, new Intent(Intent.ACTION_VIEW)
                        .setData(SchemeMap.getScheme("call"))
                        .putExtra("extra_chat_info", model)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
                , PendingIntent.FLAG_UPDATE_CURRENT);

        // The tap intent above opens the call scheme with the CallModel as an extra.
        // FLAG_UPDATE_CURRENT replaces the extras of a matching existing PendingIntent, so the
        // newest model is delivered. The vector icon is rasterized to serve as the large icon.
        final Bitmap largeBmp = ImageUtil.vectorToBitmap(context, R.drawable.vd_icon_notification);
        // Posted on the call channel. DEFAULT_ALL is the starting point that
        // applySoundAndVibration may narrow below 8.0.
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, callChannelId)
                .setLargeIcon(largeBmp)
                .setSmallIcon(R.drawable.vd_icon_notification)
                .setStyle(bigStyle)
                .setContentTitle(notice.title)
                .setContentText(notice.content)
                // 设置了超时时间后，通知将在指定毫秒后自动取消
                .setTimeoutAfter(CALL_TIMEOUT_MS)
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(pendingIntent)
                .setTicker(context.getString(R.string.default_notif_chat_message))
                .setWhen(System.currentTimeMillis());


        applySoundAndVibration(builder);
        Notification notification = builder.build();
        // FLAG_INSISTENT repeats the sound until the notification is cancelled or the notification
        // shade is opened.
        notification.flags |= Notification.FLAG_INSISTENT;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // 8.0 以下超时时间不起作用，超时后手动更新通知内容
            mainHandler.postDelayed(() -> {
                // After 30000 ms the runnable cancels the insistent notification and reposts a
                // fresh build with the new text. That fresh build lacks FLAG_INSISTENT, so the
                // sound no longer repeats. showChatNotification removes this runnable if a chat
                // arrives first.
                notificationManager.cancel(callChannelId, CALL_NOTIFY_ID);
                builder.setContentText("通话失去响应");
                notificationManager.notify(callChannelId, CALL_NOTIFY_ID, builder.build());
            }, CALL_TIMEOUT_MS);
        }
        // Tag and id match the cancel calls in showChatNotification and stopRinging.
        notificationManager.notify(callChannelId, CALL_NOTIFY_ID, notification);
    }

    /**
     * 8.0 以下根据用户设置关闭通知的声音或震动
     */
    private void applySoundAndVibration(NotificationCompat.Builder builder) {
        // On 8.0+ the channel decides sound and vibration and ignores builder defaults, so the
        // user's preferences are not applied here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return;
        }
        // settings PLayer
        boolean isSoundEnable = NotifyPreferences.isSoundOn();
        boolean isVibrateEnable = NotifyPreferences.isVibrateOn();

        // With both on, the caller's DEFAULT_ALL stays in place.
        if (isSoundEnable && isVibrateEnable) {
            return;
        }

        // 声音与震动均关闭时不启用默认声音和震动
        int defaults = 8;
        // Trace: sound off and vibrate on gives DEFAULT_VIBRATE | DEFAULT_LIGHTS. Sound on and
        // vibrate off gives DEFAULT_SOUND | DEFAULT_LIGHTS. With both off, neither branch
        // reassigns the starting value, which is only combined with DEFAULT_LIGHTS. The null
        // setSound or setVibrate also clears any custom value on the builder.
        if (!isSoundEnable) {
            builder.setSound(null);
            if (isVibrateEnable) {
                defaults = Notification.DEFAULT_VIBRATE;
            }
        }
        if (!isVibrateEnable) {
            builder.setVibrate(null);
            if (isSoundEnable) {
                defaults = Notification.DEFAULT_SOUND;
            }
        }
        builder.setDefaults(defaults | Notification.DEFAULT_LIGHTS);
    }

    public void showChatNotification(V2TIMMessage v2TIMMessage, NoticeInfo notice) {
        if (notificationManager == null) {
            return;
        }
        // Drops every pending callback on the shared main handler, including a pre-8.0
        // call-timeout update from showCallNotification, so that update cannot repost a call
        // notification after this chat notice.
        mainHandler.removeCallbacksAndMessages(null);
        Context context = TXApplication.getAppContext();
        // A non-empty group id marks a group message, and the group id becomes the chat id;
        // otherwise the sender's user id is used. The title doubles as the chat name carried into
        // the chat screen on tap.
        boolean isGroup = !TextUtils.isEmpty(v2TIMMessage.getGroupID());
        String id = isGroup ? v2TIMMessage.getGroupID() : v2TIMMessage.getUserID();
        ChatInfo chatInfo = new ChatInfo(id, isGroup);
        chatInfo.setChatName(notice.title);
        // 点击跳转的 intent
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context, 0, new Intent(Intent.ACTION_VIEW)
                        .setData(SchemeMap.getScheme("chat"))
                        .putExtra("extra_chat_info", chatInfo)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED),
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle()
                .bigText(notice.content);
        final Bitmap largeBmp = ImageUtil.vectorToBitmap(context, R.drawable.vd_icon_notification);
        // Auto-cancel removes the notification once it is tapped; below 8.0,
        // applySoundAndVibration may narrow DEFAULT_ALL.
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, chatChannelId)
                .setLargeIcon(largeBmp)
                .setSmallIcon(R.drawable.vd_icon_notification)
                .setStyle(bigStyle)
                .setContentTitle(notice.title)
                .setContentText(notice.content)
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setTicker(context.getString(R.string.default_notif_chat_message))
                //Sets the time at which this notification should be diplayed.
                .setWhen(System.currentTimeMillis());

        applySoundAndVibration(builder);

        final Notification notification = builder.build();
        // A new chat message takes over from any call notification on screen, which is cancelled
        // before the chat one is posted.
        notificationManager.cancel(callChannelId, NotificationHelper.CALL_NOTIFY_ID);
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(chatChannelId, NotificationHelper.CHAT_NOTIFY_ID, notification);
    }

    /***
     * 结束响铃和震动，并取消聊天与通话通知
     */
    public void stopRinging() {
        // Stops this class's ringtone and vibration, then clears both notification slots.
        if (ringtone != null && ringtone.isPlaying()) {
            ringtone.stop();
        }
        if (vibrator != null) {
            if (vibrator.hasVibrator()) vibrator.cancel();
        }
        notificationManager.cancel(chatChannelId, NotificationHelper.CHAT_NOTIFY_ID);
        notificationManager.cancel(callChannelId, NotificationHelper.CALL_NOTIFY_ID);
    }


    /**
     * Synchronized so that concurrent calls cannot interleave the stop-and-replace of the ringtone
     * field. Call sounds loop and call vibration repeats until stopRinging; chat plays once. On
     * 8.0+ the sound URI comes from the channel, so init must have created it. Below 8.0, the
     * default notification sound serves both kinds.
     */
    public synchronized void playRingtone(boolean isTRTC) {
        final AudioAttributes attributes;
        if (isTRTC) {
            attributes = callAudioAttributes;
        } else {
            attributes = chatAudioAttributes;
        }
        Uri defaultUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            defaultUri = getChannel(isTRTC).getSound();
        } else {
            defaultUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        }
        // A ringtone still playing, such as an earlier call's loop, stops before it is replaced.
        if (ringtone != null && ringtone.isPlaying()) {
            ringtone.stop();
        }
        ringtone = RingtoneManager.getRingtone(TXApplication.getAppContext(), defaultUri);
        // Only the sound preference gates playback; the ringtone is still created and stored.
        // setLooping exists from API 28, so on earlier versions a call ringtone plays once.
        if (ringtone != null && !ringtone.isPlaying() && NotifyPreferences.isSoundOn()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                ringtone.setLooping(isTRTC);
            }
            ringtone.setAudioAttributes(attributes);
            ringtone.play();
        }

        if (vibrator != null) {
            if (vibrator.hasVibrator()) {
                long[] vibrationPattern;
                if (isTRTC) {
                    vibrationPattern = CALL_VIBRATE_PATTERN;
                } else {
                    vibrationPattern = CHAT_VIBRATE_PATTERN;
                }
                if (NotifyPreferences.isVibrateOn()) {
                    /* -1 不重复震动，按照VIBRATOR_PATTERN后面的参数执行。
                     * 0 是按照 VIBRATOR_PATTERN 参数一致震动，如{1000,2500,1000,2500,1000,2500}
                     * 其他数字是按照数组下标从 N 开始，如: {1000,2500,1000,2500,1000,2500} ，参数为3 即按照 {1000,2500} 循环震动 */
                    int repeat = isTRTC ? 0 : -1;
                    vibrator.vibrate(vibrationPattern, repeat, attributes);
                }
            }
        }
    }

}
