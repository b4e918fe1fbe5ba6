/*
 * Gives the app's screens a common base. On creation it applies the language stored in the
 * "select_language" preference and saves the window's decor view, which the three status-bar
 * helpers then restyle; AlipayAct, for example, calls commonActStatus right after super.onCreate.
 * It implements View.OnClickListener with an empty handler, so subclasses can register themselves
 * on views and override onClick. The remaining methods are stand-alone helpers for toasts, unit
 * conversion, device and version info, version comparison, and formatting or comparing timestamps
 * in the "yyyy-MM-dd HH:mm:ss" form that getCurrentDate produces.
 */
package kr.co.lanretra.monkeyvpn.act;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import kr.co.lanretra.monkeyvpn.R;
import kr.co.lanretra.monkeyvpn.util.PrefsharedManager;

/**
 * The empty onClick lets a subclass pass itself to setOnClickListener and handle clicks by
 * overriding onClick.
 */
public class BaseAct extends AppCompatActivity implements View.OnClickListener {


    /**
     * The window's decor view, saved in onCreate. The status-bar helpers restyle it, so they must
     * be called after super.onCreate.
     */
    View view;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        view = this.getWindow().getDecorView();

        // 선택한 언어 또는 디바이스 로케일에 따라 앱 언어 변경
        Locale locale = null;
        // "4" is the value used when no language has been stored.
        String selectLanguage = PrefsharedManager.getString(getApplicationContext(), "select_language", "4", null);
        // "0" to "3" pick Korean, Chinese, English and Japanese. "4" keeps the device's first
        // locale, read through getLocales on Android N and later and through the older locale
        // field before that.
        switch(selectLanguage){
            case "0":
                locale = new Locale("ko");
                break;
            case "1":
                locale = new Locale("zh");
                break;
            case "2":
                locale = new Locale("en");
                break;
            case "3":
                locale = new Locale("ja");
                break;
            case "4":
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                    locale = getApplicationContext().getResources().getConfiguration().getLocales().get(0);
                }
                else{
                    locale = getApplicationContext().getResources().getConfiguration().locale;
                }
                break;
        }

        // Sets the JVM default locale, which formatting without an explicit locale also uses. It
        // then updates the base context's resources so that later string lookups, including a
        // subclass's layout inflation after super.onCreate, use the chosen language.
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Lets content draw behind a transparent status bar and locks the screen to portrait.
     */
    public void commonStatus(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if(view != null){
                view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                getWindow().setStatusBarColor(getResources().getColor(R.color.colorMain));
            }
        }
        else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorMain));
        }
        // Replaces the decor view's flags with LAYOUT_FULLSCREEN, so content draws under the
        // status bar, which the next line makes transparent.
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        this.getWindow().setStatusBarColor(Color.TRANSPARENT);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Keeps content below a status bar in colorMain, with the light-status-bar flag cleared, and
     * locks the screen to portrait.
     */
    public void commonActStatus(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if(view != null){
                view.setSystemUiVisibility(0);
                getWindow().setStatusBarColor(getResources().getColor(R.color.colorMain));
            }
        }

        else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            view.setSystemUiVisibility(0);
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorMain));
        }
        // Leaves only LAYOUT_STABLE set, so the layout insets stay fixed as the system bars show
        // or hide.
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }


    /**
     * Works like commonActStatus, except that the status bar takes a fixed color literal instead
     * of colorMain.
     */
    public void profileActStatus(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if(view != null){
                view.setSystemUiVisibility(0);
                getWindow().setStatusBarColor(Color.parseColor("#1f2a35"));
            }
        }
        else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            view.setSystemUiVisibility(0);
            getWindow().setStatusBarColor(Color.parseColor("#1f2a35"));
        }
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    // toast
    public void showToast(Context act, String msg) {
        // A short toast shown on the given context; callers pass the activity.
        Toast toast;
        toast = Toast.makeText(act, msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Converts dp to pixels at the screen's density and truncates the result; for example, 10 dp
     * at density 2.625 gives 26.25, returned as 26.
     */
    public int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Returns the line-1 number with a leading "+82" replaced by "0", so "+8210…" becomes "010…".
     * A null number becomes a string of eleven zeros.
     */
    protected static String getTel(Context context) {

        String phoneNumber = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
        if(phoneNumber != null){
            if(phoneNumber.indexOf("+82") == 0){
                // substring(3) drops the three characters "+82", and prepending the int 0 to a
                // String yields the text "0".
                phoneNumber = 0 + phoneNumber.substring(3, phoneNumber.length());
            }
        }else{
            phoneNumber = "00000000000";
        }
        return phoneNumber;

    }


    // 일련번호
    public String GetDevicesUUID(Context mContext){
        // Concatenating with "" turns a null into the text "null", so each part is a non-null
        // string before it is hashed.
        final TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        final String tmDevice, tmSerial, androidId;
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();
        androidId = "" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        // The most significant 64 bits come from the Android ID hash. The least significant bits
        // combine the device ID hash shifted left by 32 with the SIM serial hash ORed in, so the
        // same three values always give the same UUID string.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
        String deviceId = deviceUuid.toString();
        return deviceId;
    }

    // 앱 버전 확인
    public String getVersionInfo(Context mContext) {
        // Stays null if the package lookup fails, so callers can receive null.
        String version = null;
        try {
            PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return version;
    }


    // html에서 모든 태그를 제거
    public String stripHtml(String html) {
        // "\\(백슬레쉬)" 필터링
        return Html.fromHtml(html).toString().replaceAll("<(/)?([a-zA-Z]*)(\\s[a-zA-Z]*=[^>]*)?(\\s)*(/)?>", "").replaceAll("\\\\", "");
    }


    /**
     * Returns true when the start is not later than the end, both parsed as "yyyy-MM-dd HH:mm:ss".
     * For example, a start of 10:00:00 and an end of 09:00:00 on the same day gives false. An end
     * equal to the all-zero timestamp string returns false without parsing, and input that fails
     * to parse is logged and yields true.
     */
    public boolean dateVerificaition(String startDate, String endDate){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA);
        if(endDate.equalsIgnoreCase("0000-00-00 00:00:00")){
            return false;
        }
        try {
            Calendar startCal = Calendar.getInstance();
            Calendar endCal = Calendar.getInstance();
            Date dateStart = simpleDateFormat.parse(startDate);
            Date dateEnd = simpleDateFormat.parse(endDate);

            startCal.setTime(dateStart);
            endCal.setTime(dateEnd);

            int diff = startCal.compareTo(endCal);

            if(diff == 1){
                return false;
            }


        } catch (ParseException e) {
            e.printStackTrace();
        }
        return true;

    }


    /**
     * Returns the absolute difference in whole days, truncated, so it does not matter which date
     * is first; 36 hours apart gives 1. A parse failure is logged and gives 0.
     */
    public Long dateCount(String startDate, String endDate){
        long diffDays = 0;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA);
        try {
            Date dateStart = simpleDateFormat.parse(startDate);
            Date dateEnd = simpleDateFormat.parse(endDate);
            // 24*60*60*1000 is 86,400,000 ms per day, which still fits in an int.
            diffDays = (dateEnd.getTime() - dateStart.getTime()) / (24*60*60*1000);
            diffDays = Math.abs(diffDays);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return diffDays;

    }


    /**
     * Returns the version name of this app's own package.
     */
    public String getVersion(){
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return packageInfo.versionName;
    }

    /**
     * Compares two dotted versions part by part as numbers, so "2.0" is newer than "1.9.9". A part
     * counts by its leading digits ("1-beta" as 1, none as 0) and a missing part as 0. The result
     * is negative, zero or positive as a is older than, the same as or newer than b.
     */
    public static int compareVersion(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        // Loops up to the longer part count, so "1.0" and "1" compare equal, while "1.10" against
        // "1.9" compares 10 with 9 and is positive.
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = i < x.length ? x[i].replaceAll("\\D.*", "") : "";
            String q = i < y.length ? y[i].replaceAll("\\D.*", "") : "";
            // Long.compare returns a negative value, zero or a positive value, and the first
            // non-zero part decides the result.
            int c = Long.compare(p.isEmpty() ? 0 : Long.parseLong(p), q.isEmpty() ? 0 : Long.parseLong(q));
            if (c != 0) return c;
        }
        return 0;
    }

    // 현재 날짜를 스트링 형태로 저장
    public String getCurrentDate(){
        // Device-local time as "yyyy-MM-dd HH:mm:ss"; AlipayAct sends it as the purchase time.
        long mNow = System.currentTimeMillis();
        Date mReDate = new Date(mNow);
        SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA);
        String strDate = mFormat.format(mReDate);
        return strDate;
    }

    /**
     * Month, day and time without year or seconds, in the "MM.dd HH:mm" form.
     */
    public String getRefreshDate(){
        long mNow = System.currentTimeMillis();
        Date mReDate = new Date(mNow);
        SimpleDateFormat mFormat = new SimpleDateFormat("MM.dd HH:mm", Locale.KOREA);
        String strDate = mFormat.format(mReDate);
        return strDate;
    }


    /**
     * Returns the absolute number of days between two "yyyy-MM-dd" dates as a string, in either
     * order, or null if either date fails to parse; the 3rd and the 1st of the same month give
     * "2".
     */
    public String getBetweenDate(String startDate, String endDate){
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
            Date dateStart = simpleDateFormat.parse(startDate);
            Date dateEnd = simpleDateFormat.parse(endDate);

            long diffMillis = dateStart.getTime() - dateEnd.getTime();
            long diffDays = Math.abs(diffMillis / (24*60*60*1000));

            return String.valueOf(diffDays);
        } catch (ParseException e) {
            return null;
        }
    }


    /**
     * Returns the time since postTime, with both times read as Asia/Seoul time: under an hour it
     * gives minutes (at least 1), under a day whole hours, and otherwise the post's "yyyy-MM-dd"
     * date. It returns "" if postTime fails to parse. For example, 90 minutes gives hour 1, shown
     * as "1" plus time_hour_text.
     */
    public String getPostTime(String postTime){
        int fix_min = 0;
        String sTime = "";

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
        formatter.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));
        long nowTimeStamp = System.currentTimeMillis();
        Date date=new Date(nowTimeStamp);
        String strNow = formatter.format(date);

        try {
            // Formatting now and parsing it back in the same zone truncates it to whole seconds.
            Date nowTime = formatter.parse(strNow);
            Date changeTime = formatter.parse(postTime);

            long diff = nowTime.getTime() - changeTime.getTime();

            long diffMin = diff / (60 * 1000);//min
            fix_min = (int)diffMin;

            int hour = fix_min / 60;

            int day = 0;
            day = hour / 24;
            if(day == 0){
                if(hour == 0){
                    // Less than one minute is shown as 1 minute rather than 0.
                    if(diffMin == 0){
                        diffMin = 1;
                    }
                    sTime = diffMin + getResources().getString(R.string.time_min_text);
                }else{
                    sTime = hour + getResources().getString(R.string.time_hour_text);
                }
            }else{
                try {
                    sTime = format.format(formatter.parse(postTime));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return sTime;
    }


    /**
     * Posts to a lookup service and returns the reply body trimmed, with its lines joined without
     * separators; any exception, including a 5-second timeout, gives null. On Android's main
     * thread the network call throws, so it has to be called from a background thread.
     */
    public String getPublicIP(){
        try {
            URL url = new URL("http://ip-lookup.example/myip.siso");
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(5000);
            conn.setConnectTimeout(5000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.connect();

            String line;
            StringBuilder builder;
            InputStream in;
            // For a non-200 reply the error body is read and returned instead.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                in = conn.getInputStream();
            } else {
                in = conn.getErrorStream();
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            builder = new StringBuilder();

            while ((line = reader.readLine()) != null) { // 읽을 수 있을 때 까지 반복
                builder.append(line); // line을 StringBuilder에 저장
            }
            reader.close();

            return builder.toString().trim();
        }catch (Exception e){
            return null;
        }
    }

    // 고정 시리얼번호 반환
    public static String getDeviceId(Context mContext) {

        // Returns the same constant on every call, and mContext is never read.
        String fakeSerialNumber = "84521115442233";

        return fakeSerialNumber;
    }

}
