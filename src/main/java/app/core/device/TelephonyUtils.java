/*
 * Reads SIM and network operator details from the TelephonyManager and returns its strings
 * unchanged.
 */
package app.core.device;

import android.content.Context;
import android.telephony.TelephonyManager;

public final class TelephonyUtils {

    public static String getCountryIso(Context context) {
        return telephony(context).getSimCountryIso();
    }

    public static String getSimOperator(Context context) {
        return telephony(context).getSimOperator();
    }

    public static String getNetworkOperator(Context context) {
        return telephony(context).getNetworkOperator();
    }

    /**
     * This helper is package-private so DeviceUtils.hasSimCard can share it; it fetches the
     * service from the given context on every call.
     */
    static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
