/*
 * Turns a push broadcast into a system notification and, for some push types, into account or VPN
 * side effects. onReceive copies the intent's string extras into a new PushData, filling each
 * missing translated title and body with the base b_title or b_contents, then passes it to
 * showNotification. showNotification picks title, text and tap target from the type value, raises
 * a stored alarm counter for types outside the account and payment group, and posts the
 * notification. The userstop and endofdate types also stop the current VPN through
 * disconnectServerExpire, and logout clears saved login fields after a delay. The app counts as
 * running whenever the static MainAct.context is set, and several branches depend on that check.
 */
package kr.co.lanretra.monkeyvpn.util;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.RemoteException;

import androidx.core.app.NotificationCompat;

import de.blinkt.openvpn.core.OpenVPNService;

import java.util.List;
import java.util.Locale;

import kr.co.lanretra.monkeyvpn.R;
import kr.co.lanretra.monkeyvpn.act.ConsultingListAct;
import kr.co.lanretra.monkeyvpn.act.LoginAct;
import kr.co.lanretra.monkeyvpn.act.MainAct;
import kr.co.lanretra.monkeyvpn.act.NoticeDetailAct;
import kr.co.lanretra.monkeyvpn.server.data.PushData;
import kr.co.lanretra.monkeyvpn.shadowsocksr.ServiceBoundContext;

import org.strongswan.android.logic.VpnStateService;
import org.strongswan.android.ui.VpnProfileControlActivity;

public class PushReceiver extends BroadcastReceiver {

    /**
     * Replaced with a new PushData on every broadcast, so it only ever holds the most recent push.
     */
    PushData pushData;

    @Override
    public void onReceive(Context context, Intent intent) {
        pushData = new PushData();

        // 푸시 수신 시 웨이크 락으로 잠시 화면을 깨운다
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "TAG");
        // The 3000 ms timeout never runs its course because the lock is released on the next line;
        // with ON_AFTER_RELEASE the screen stays lit a little longer after release.
        wakeLock.acquire(3000);
        wakeLock.release();

        // Base fields are set only when their extra is present; otherwise PushData keeps whatever
        // value it starts with.
        if (intent.getStringExtra("b_user_idx") != null) {
            pushData.setB_user_idx(intent.getStringExtra("b_user_idx"));
        }

        if (intent.getStringExtra("b_reply") != null) {
            pushData.setB_reply(intent.getStringExtra("b_reply"));
        }

        if (intent.getStringExtra("type") != null) {
            pushData.setType(intent.getStringExtra("type"));
        }

        if (intent.getStringExtra("b_title") != null) {
            pushData.setB_title(intent.getStringExtra("b_title"));
        }

        if (intent.getStringExtra("b_idx") != null) {
            pushData.setB_idx(intent.getStringExtra("b_idx"));
        }

        if (intent.getStringExtra("b_contents") != null) {
            pushData.setB_contents(intent.getStringExtra("b_contents"));
        }




        // Each language variant falls back to its base field when its own extra is absent. For
        // example, b_title "A" with no b_title_en stores "A" as the English title. If the base
        // extra is also missing, the variant becomes null.
        if (intent.getStringExtra("b_title_en") != null) {
            pushData.setB_title_en(intent.getStringExtra("b_title_en"));
        } else {
            pushData.setB_title_en(intent.getStringExtra("b_title"));
        }


        if (intent.getStringExtra("b_contents_en") != null) {
            pushData.setB_contents_en(intent.getStringExtra("b_contents_en"));
        } else {
            pushData.setB_contents_en(intent.getStringExtra("b_contents"));
        }



        if (intent.getStringExtra("b_title_cn") != null) {
            pushData.setB_title_cn(intent.getStringExtra("b_title_cn"));
        } else {
            pushData.setB_title_cn(intent.getStringExtra("b_title"));
        }


        if (intent.getStringExtra("b_contents_cn") != null) {
            pushData.setB_contents_cn(intent.getStringExtra("b_contents_cn"));
        } else {
            pushData.setB_contents_cn(intent.getStringExtra("b_contents"));
        }


        if (intent.getStringExtra("b_title_jp") != null) {
            pushData.setB_title_jp(intent.getStringExtra("b_title_jp"));
        } else {
            pushData.setB_title_jp(intent.getStringExtra("b_title"));
        }


        if (intent.getStringExtra("b_contents_jp") != null) {
            pushData.setB_contents_jp(intent.getStringExtra("b_contents_jp"));
        } else {
            pushData.setB_contents_jp(intent.getStringExtra("b_contents"));
        }


        System.out.println(pushData.toString());
        showNotification(context, pushData);
    }

    /**
     * Picks the title, body and tap target by push type. A null or empty type posts nothing. An
     * unlisted type leaves title, contents and intent null, so it posts nothing either.
     */
    public void showNotification(Context context, PushData pushMessage) {
        if (!StringUtil.isNull(pushMessage.getType())) {
            String title = null;
            String contents = null;
            Intent intent = null;
            switch (pushMessage.getType()) {
                case "message":
                    title = pushMessage.getB_title();
                    contents = pushMessage.getB_contents();
                    // Tapping opens MainAct when MainAct.context is set; otherwise it starts
                    // LoginAct in a new task. The same pattern recurs for paycomplete and
                    // endofdate.
                    if(isAppRunning(context)){
                        intent = new Intent(context, MainAct.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    }else{
                        intent = new Intent(context, LoginAct.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    }



                    break;

                case "qna":
                    title = context.getResources().getString(R.string.notification_consulting_title);
                    contents = context.getResources().getString(R.string.notification_consulting_content);

                    // The title and body come from fixed string resources, so nothing sent in the
                    // push is shown for qna.
                    intent = new Intent(context, ConsultingListAct.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    // These extras are passed for ConsultingListAct to read; "push" marks an entry
                    // from a notification.
                    intent.putExtra("type", "view");
                    intent.putExtra("push", "true");
                    break;

                case "notice":
                    title = context.getResources().getString(R.string.notification_notice_title);
                    // The stored choice "0" to "3" picks the base, cn, en or jp title. "4", which
                    // is also the default, follows the device locale. Any other stored value
                    // matches no case, and the notice is posted with null text.
                    String select_language = PrefsharedManager.getString(context, "select_language", "4", null);
                    switch (select_language) {
                        case "0":
                            contents = pushMessage.getB_title();
                            break;

                        case "1":
                            contents = pushMessage.getB_title_cn();
                            break;

                        case "2":
                            contents = pushMessage.getB_title_en();
                            break;

                        case "3":
                            contents = pushMessage.getB_title_jp();
                            break;

                        case "4":
                            Locale locale = null;
                            // Configuration.getLocales is available from API 24; older versions
                            // read the single locale field instead.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                locale = context.getResources().getConfiguration().getLocales().get(0);
                            } else {
                                locale = context.getResources().getConfiguration().locale;
                            }

                            // Only the primary language code is compared. Any language that
                            // matches none of these codes, for example "fr", falls back to the
                            // base b_title.
                            if (locale.getLanguage().equalsIgnoreCase("kr"))
                                contents = pushMessage.getB_title();
                            else if (locale.getLanguage().equalsIgnoreCase("zh"))
                                contents = pushMessage.getB_title_cn();
                            else if (locale.getLanguage().equalsIgnoreCase("en"))
                                contents = pushMessage.getB_title_en();
                            else if (locale.getLanguage().equalsIgnoreCase("ja"))
                                contents = pushMessage.getB_title_jp();
                            else
                                contents = pushMessage.getB_title();
                            break;
                    }

                    intent = new Intent(context, NoticeDetailAct.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Carries the notice's b_idx under the key bidx so the detail screen can open
                    // that notice.
                    intent.putExtra("bidx", pushMessage.getB_idx());
                    intent.putExtra("type", "main");
                    intent.putExtra("push", "true");

                    break;

                // Only the notification is built here; the VPN disconnect and credential wipe for
                // logout happen after it is posted, further below.
                case "logout":
                    title = context.getResources().getString(R.string.notification_consulting_title);
                    contents = context.getResources().getString(R.string.notification_logout_contents);
                    intent = new Intent(context, LoginAct.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    break;

                case "paycomplete":
                    title = context.getResources().getString(R.string.notification_consulting_title);
                    contents = context.getResources().getString(R.string.notification_payment_contents);
                    if(isAppRunning(context)){
                        intent = new Intent(context, MainAct.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    }else{
                        intent = new Intent(context, LoginAct.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    }

                    break;

                case "endofdate":
                    title = context.getResources().getString(R.string.notification_consulting_title);
                    contents = context.getResources().getString(R.string.notification_expire_content);

                    // Stops whichever VPN engine is stored under vpn_server_type as soon as the
                    // push is handled, before the tap target is chosen.
                    disconnectServerExpire(context);
                    if(isAppRunning(context)){
                        intent = new Intent(context, MainAct.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    }else{
                        intent = new Intent(context, LoginAct.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    }

                    break;

                case "expire":
                    title = context.getResources().getString(R.string.notification_consulting_title);
                    contents = pushMessage.getB_contents();
                    intent = new Intent(context, LoginAct.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    break;

                // No intent is set for this type, so the notification posted for it below has no
                // tap action.
                case "userstop":
                    title = context.getResources().getString(R.string.notification_consulting_title);
                    contents = context.getResources().getString(R.string.notification_stop_contents);
                    disconnectServerExpire(context);
                    break;
            }

            //푸시 notification
            if (isAppRunning(context) == true) {
                // The counter rises only for types outside this list: notice, qna and any unlisted
                // type. It also rises only while MainAct.context is set, and MainAct is then told
                // to refresh its badge.
                if (pushMessage.getType().equalsIgnoreCase("expire") == false && pushMessage.getType().equalsIgnoreCase("logout") == false && pushMessage.getType().equalsIgnoreCase("userstop") == false && pushMessage.getType().equalsIgnoreCase("paycomplete") == false && pushMessage.getType().equalsIgnoreCase("endofdate") == false && pushMessage.getType().equalsIgnoreCase("message") == false)
                {
                    // A stored count of 2 becomes 3 and is written back under alarm_count before
                    // MainAct refreshes.
                    int push_alarm_count = PrefsharedManager.getInt(context, "alarm_count", 0, null);
                    push_alarm_count++;
                    PrefsharedManager.setInt(context, "alarm_count", push_alarm_count, null);
                    ((MainAct) MainAct.context).setAlarmCount("push");
                }
            }

            //서버에서 사용자를 영구또는 일시 차단 하였을경우에는 푸시메세지와 알림창과 디스커넥트 시킨다.
            if (pushMessage.getType().equalsIgnoreCase("userstop"))
            {
                NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationCompat.Builder builder = null;
                // Oreo
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    String CHANNEL_ID = "andokdcap";
                    String CHANNEL_NAME = "andokdcap";

                    NotificationChannel channel = new NotificationChannel(CHANNEL_ID
                            , CHANNEL_NAME
                            , NotificationManager.IMPORTANCE_HIGH);

                    // Creating a channel that already exists with the same id changes nothing, so
                    // calling this on every push is harmless.
                    nm.createNotificationChannel(channel);

                    builder = new NotificationCompat.Builder(context, channel.getId());
                } else {
                    builder = new NotificationCompat.Builder(context);
                }

                // The userstop notice has no content intent and no big-text style; tapping it only
                // dismisses it because of setAutoCancel.
                builder.setAutoCancel(true)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setLights(Color.RED, 1000, 1000)
                        .setVibrate(new long[]{0, 400, 250, 400})
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .setContentTitle(title)
                        .setContentText(contents);
                Notification notification = builder.build();

                // Both branches post with id 0, so each new push replaces the notification already
                // shown instead of stacking.
                nm.notify(0, notification);
            } else if (intent != null) {
                // Request code 0 plus FLAG_CANCEL_CURRENT cancels the previous pending intent, so
                // only the newest notification carries live extras. FLAG_IMMUTABLE is required
                // when targeting Android 12 or later.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                        PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationCompat.Builder builder = null;
                // Oreo
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    String CHANNEL_ID = "andokdcap";
                    String CHANNEL_NAME = "andokdcap";

                    NotificationChannel channel = new NotificationChannel(CHANNEL_ID
                            , CHANNEL_NAME
                            , NotificationManager.IMPORTANCE_HIGH);

                    nm.createNotificationChannel(channel);

                    builder = new NotificationCompat.Builder(context, channel.getId());
                } else {
                    builder = new NotificationCompat.Builder(context);
                }
                // Lets long contents expand past a single line when the notification is opened.
                NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                bigTextStyle.bigText(contents);

                builder.setAutoCancel(true)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(title)
                        .setContentText(contents)
                        .setLights(Color.RED, 1000, 1000)
                        .setVibrate(new long[]{0, 400, 250, 400})
                        .setStyle(bigTextStyle)
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .setContentIntent(pendingIntent);

                Notification notification = builder.build();
                nm.notify(0, notification);
                // The logout steps run only after the notification has been posted, and only in
                // this branch where intent is non-null.
                if (pushMessage.getType().equalsIgnoreCase("logout") == true) {
                    //연결중이면 끊는다.
                    if (VpnStateService.mState != null && VpnStateService.mState == VpnStateService.State.CONNECTED) {
                        // Only a CONNECTED strongSwan tunnel is stopped here. NEW_TASK is needed
                        // because the receiver's context is not an activity.
                        Intent vpnIntent = new Intent(context, VpnProfileControlActivity.class);
                        vpnIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        vpnIntent.setAction("org.strongswan.android.action.DISCONNECT");
                        context.startActivity(vpnIntent);
                    }

                    // Runs 1500 ms later on the main thread, after the disconnect request has been
                    // sent. It clears the saved member index, id and password.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PrefsharedManager.setString(context, "member_idx", null, null);
                            PrefsharedManager.setString(context, "member_id", null, null);
                            PrefsharedManager.setString(context, "member_pass", null, null);

                            // The process is ended only if MainAct.context is still set when the
                            // delayed task runs; otherwise only the stored fields are cleared.
                            if (isAppRunning(context) == true) {
                                System.runFinalizersOnExit(true);
                                System.exit(0);
                                android.os.Process.killProcess(android.os.Process.myPid());
                            }
                        }
                    }, 1500);
                }
            }
        }
    }

    /**
     * Returns false when any foreground process lists this package. On API 20 and below it instead
     * checks whether the top activity of the top task belongs to this package.
     */
    private static boolean isAppIsInBackground(Context context) {
        boolean isInBackground = true;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // KITKAT_WATCH is API 20, so this branch covers API 21 and later.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            List<ActivityManager.RunningAppProcessInfo> runningProcesses = activityManager.getRunningAppProcesses();

            for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String activeProcess : processInfo.pkgList) {
                        if (activeProcess.equals(context.getPackageName())) {
                            isInBackground = false;
                        }
                    }
                }
            }
        } else {
            // Only one task is requested, so the check looks only at the front task's top
            // activity.
            List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(1);
            ComponentName componentInfo = taskInfo.get(0).topActivity;

            if (componentInfo.getPackageName().equals(context.getPackageName())) {
                isInBackground = false;
            }
        }

        return isInBackground;
    }

    /**
     * Sends the strongSwan disconnect action whatever the tunnel state. It then clears the saved
     * password, index and auto-login flag, and ends the process when isAppIsInBackground reports
     * the app in the foreground.
     */
    public void disconnectServer(Context context) {
        Intent vpnIntent = new Intent(context, VpnProfileControlActivity.class);
        vpnIntent.setAction("org.strongswan.android.action.DISCONNECT");
        context.startActivity(vpnIntent);

        PrefsharedManager.setString(context, "member_pass", null, null);
        PrefsharedManager.setString(context, "member_idx", null, null);
        PrefsharedManager.setString(context, "member_auto", null, null);

        //앱이 포그라운드에 있으면 종료
        if (isAppIsInBackground(context) == false)
        {
            System.runFinalizersOnExit(true);
            System.exit(0);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * Chooses the engine from the stored vpn_server_type, defaulting to "ikev2". A stored value
     * matching none of the cases does nothing.
     */
    public void disconnectServerExpire(Context context) {
        switch (PrefsharedManager.getString(context, "vpn_server_type", "ikev2", null))
        {
            case "ikev2":
                // The ikev2 stop is sent in every state except DISABLED and DISCONNECTING, so a
                // connecting tunnel is stopped as well.
                if (VpnStateService.mState != null && VpnStateService.mState != VpnStateService.State.DISABLED && VpnStateService.mState != VpnStateService.State.DISCONNECTING)
                {
                    Intent vpnIntent = new Intent(context, VpnProfileControlActivity.class);
                    vpnIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    vpnIntent.setAction("org.strongswan.android.action.DISCONNECT");
                    context.startActivity(vpnIntent);
                }
                break;

            case "stealth":
                Intent openVpnIntent = new Intent(context, OpenVPNService.class);
                openVpnIntent.setAction("de.blinkt.openvpn.DISCONNECT_VPN");
                // From Android O, startForegroundService is used so the OpenVPN service can
                // receive the disconnect action while the app is not in front.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(openVpnIntent);
                } else {
                    context.startService(openVpnIntent);
                }
                break;

            case "ssr":
                // A new ServiceBoundContext is attached and its background service is then told
                // use(-1). A RemoteException is printed and not rethrown.
                ServiceBoundContext serviceBoundContext = new ServiceBoundContext(context);
                serviceBoundContext.attachService(null);
                try {
                    serviceBoundContext.getBgService().use(-1);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                break;
        }
    }


    /**
     * Returns true exactly when MainAct.context is non-null; no process or task state is
     * consulted.
     */
    private boolean isAppRunning(Context context) {
        if (MainAct.context != null) {
            return true;
        } else {
            return false;
        }
    }
}
