/*
 * Static helpers that report device facts: brand and model from Build, language parts from the
 * default Locale, the Android ID from Settings.Secure, root by probing su paths, SIM readiness
 * through the TelephonyManager lookup shared with TelephonyUtils, and VPN use from the active
 * network's capabilities. No state is kept, so each call reads the system afresh and follows
 * locale or network changes made between calls.
 */
package app.core.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.File;
import java.util.Locale;

public final class DeviceUtils {

    /**
     * isRooted checks these in this order and stops at the first that exists.
     */
    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su"};

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /** The default locale's language tag, such as "en-US". */
    public static String getLanguage() {
        return Locale.getDefault().toLanguageTag();
    }

    /**
     * Only the language subtag: with a pt-BR default locale this gives "pt", while getLanguage
     * gives "pt-BR" and getLocalCountry gives "BR".
     */
    public static String getLocalLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getLocalCountry() {
        return Locale.getDefault().getCountry();
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** Whether an su binary stands in one of the usual system paths. */
    public static boolean isRooted() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only SIM_STATE_READY counts, so an absent, locked or unknown SIM gives false.
     */
    public static boolean hasSimCard(Context context) {
        return TelephonyUtils.telephony(context).getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /** Whether the active network carries the VPN transport. */
    public static boolean isVpnOn(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The capabilities can be null, as when there is no active network, and the check below
        // then gives false instead of throwing.
        NetworkCapabilities capabilities = connectivity.getNetworkCapabilities(connectivity.getActiveNetwork());
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
    }
}
