/*
 * Shared base for the app's fragments. It provides an empty click listener that subclasses
 * override. It also provides helpers for comparing timestamps, formatting the current time,
 * counting days between dates and reading a device identifier.
 */
package kr.co.lanretra.monkeyvpn.frag;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.strongswan.android.utils.PrefsharedManager;

public class BaseFrag extends Fragment implements View.OnClickListener {
    @Override
    public void onClick(View v) {

    }

    /**
     * Returns false only when f_date parses to a later instant than s_date. Equal or earlier gives
     * true, and a parse failure on either string also falls through to true.
     */
    public boolean dateVerificaition(String f_date, String s_date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.KOREA);
        try {
            Calendar cal1 = Calendar.getInstance();
            Calendar cal2 = Calendar.getInstance();
            cal1.setTime(sdf.parse(f_date));
            cal2.setTime(sdf.parse(s_date));

            int compare = cal1.compareTo(cal2);
            if (compare == 1) {
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Uses the device's default time zone and the same pattern that dateVerificaition parses, so
     * its output can be passed straight to it.
     */
    public String getCurrentDate() {

        Date date = new Date(System.currentTimeMillis());

        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA);
        String strDate = simpleDate.format(date);
        return strDate;

    }

    /**
     * From Android 10 (API Q) the Settings ANDROID_ID is used, and older releases ask
     * TelephonyManager for the device id. Either way the value is also saved as device_id before
     * it is returned.
     */
    @SuppressLint("MissingPermission")
    public static String getDeviceId(Context context) {
        String id = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } else {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            id = telephonyManager.getDeviceId();
        }
        PrefsharedManager.setString(context, "device_id", id, null);
        return id;
    }

    /**
     * Returns the whole days between two yyyy-MM-dd strings as text, ignoring order: dates three
     * days apart give "3" whichever comes first. Returns null if either string fails to parse.
     */
    public String getBetweenDate(String date1, String date2) {

        String result = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // Read as UTC days, so a daylight-saving change between the dates adds no short day.
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

            // 형식에 맞게 date로 변환
            Date today = sdf.parse(date1);
            Date selectDay = sdf.parse(date2);
            // getTime()으로 밀리초(ms)로 변환되면 연산이 가능
            // 두 날짜의 밀리초 차이를 일단위로 나눔
            result = String.valueOf(Math.abs((today.getTime() - selectDay.getTime()) / DateUtils.DAY_IN_MILLIS));

        } catch (ParseException e) {
            return null;
        }

        return result;

    }
}
