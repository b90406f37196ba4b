/*
 * Exposes static device, locale, telephony, hardware, screen and network facts, each read through
 * device utility classes or Build. Most text getters turn a null or empty result into an empty
 * string, so callers can concatenate without null checks. Getters that need a Context use the
 * application singleton, which must be set before they are called. The only stored state is the
 * device id: setDeviceid writes this static field and getDeviceId reads it back.
 */
package com.lanrilin.fff;

import android.os.Build;
import android.text.TextUtils;

import app.core.device.DeviceUtils;
import app.core.device.HardwareInfo;
import app.core.device.NetworkUtils;
import app.core.device.ScreenUtils;
import app.core.device.TelephonyUtils;

import org.cocos2dx.javascript.wrapper.BaseApplication;

public class FFDeviceInfoWrapper {

    public static String deviceid;

    /**
     * The argument must be non-null because isEmpty is called on it. An empty id is ignored, so
     * any previously stored value is kept.
     */
    public static void setDeviceid(String deviceid) {
        if (!deviceid.isEmpty()){
            FFDeviceInfoWrapper.deviceid = deviceid;
        }
    }

    public static String getDeviceId() {
        return deviceid;
    }

    public static boolean isEmulator() {
        return false;
    }

    public static String brand() {
        String brand = DeviceUtils.getBrand();
        return TextUtils.isEmpty(brand) ? "" : brand;
    }

    public static String model() {
        String model = DeviceUtils.getModel();
        return TextUtils.isEmpty(model) ? "" : model;
    }

    public static String language() {
        String language = DeviceUtils.getLanguage();
        return TextUtils.isEmpty(language) ? "" : language;
    }

    /**
     * Passed through without the null-to-empty fallback that brand, model and language apply.
     */
    public static String localLanguage() {
        return DeviceUtils.getLocalLanguage();
    }

    public static String localCountry() {
        return DeviceUtils.getLocalCountry();
    }

    /**
     * A null or empty code becomes "" before lowercasing, so toLowerCase is never called on null.
     */
    public static String countryIso() {
        String countryIso = TelephonyUtils.getCountryIso(BaseApplication.Instance);
        return (TextUtils.isEmpty(countryIso) ? "" : countryIso).toLowerCase();
    }

    public static String simOperator() {
        String simOperator = TelephonyUtils.getSimOperator(BaseApplication.Instance);
        // Only null needs mapping here, because an empty result is already the empty string.
        return simOperator == null ? "" : simOperator;
    }

    public static String netOperator() {
        String operator = TelephonyUtils.getNetworkOperator(BaseApplication.Instance);
        return TextUtils.isEmpty(operator) ? "" : operator;
    }

    public static String androidId() {
        String androidId = DeviceUtils.getAndroidId(BaseApplication.Instance);
        return TextUtils.isEmpty(androidId) ? "" : androidId;
    }

    public static boolean isRoot() {
        return DeviceUtils.isRooted();
    }

    public static String cpuName() {
        String cpuName = HardwareInfo.getCpuName();
        return TextUtils.isEmpty(cpuName) ? "" : cpuName;
    }

    public static String cpuFrequency() {
        // Integer division drops the remainder, so a reading of 1800500 becomes "1800".
        int cpuClockRate = HardwareInfo.getCpuFrequency() / 1000;
        return String.valueOf(cpuClockRate);
    }

    public static String ram() {
        // Returned as is, with no empty-string fallback.
        return HardwareInfo.getRam();
    }

    public static int screenWidth() {
        return ScreenUtils.getScreenWidth(BaseApplication.Instance);
    }

    public static int screenHeight() {
        return ScreenUtils.getScreenHeight(BaseApplication.Instance);
    }

    public static String systemVersionName() {
        return Build.VERSION.RELEASE;
    }

    public static int systemVersionCode() {
        return Build.VERSION.SDK_INT;
    }

    public static String networkType() {
        String networkType = NetworkUtils.getNetworkType(BaseApplication.Instance);
        // Falls back to "UNKNOWN" rather than "", unlike the other text getters.
        return TextUtils.isEmpty(networkType) ? "UNKNOWN" : networkType;
    }

    public static boolean hasSimCard() {
        return DeviceUtils.hasSimCard(BaseApplication.Instance);
    }

    public static boolean isVpnOn() {
        return DeviceUtils.isVpnOn(BaseApplication.Instance);
    }

}
