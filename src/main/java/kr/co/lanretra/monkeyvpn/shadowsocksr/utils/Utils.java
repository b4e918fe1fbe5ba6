package kr.co.lanretra.monkeyvpn.shadowsocksr.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Base64;

import java.security.MessageDigest;

/**
 * App helpers (Kotlin-style object: use Utils.INSTANCE).
 */
public final class Utils {

    public static final Utils INSTANCE = new Utils();

    private Utils() {
    }

    /**
     * @return base64 SHA-1 of the app's signing certificate, or null when it can't be read
     */
    public String getSignature(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            md.update(info.signatures[0].toByteArray());
            return Base64.encodeToString(md.digest(), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }
}
