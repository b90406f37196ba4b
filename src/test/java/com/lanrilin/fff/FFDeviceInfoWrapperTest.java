/*
 * Checks that FFDeviceInfoWrapper's no-argument getters report what Robolectric's shadows of
 * Build, Settings, Locale, TelephonyManager, ConnectivityManager and the display were set to, and
 * what the host's /proc and /sys files hold. Each test first sets the shadowed state and then
 * reads it back through the wrapper. The helpers fetch system services from
 * BaseApplication.Instance, which the application's onCreate sets before each test. The hardware
 * test derives its expected values from the files HardwareInfo reads, so it can pass on any host.
 */
package com.lanrilin.fff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.cocos2dx.javascript.wrapper.BaseApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class FFDeviceInfoWrapperTest {

    /**
     * Gives the trimmed text after the colon on the first line that starts with the key, optional
     * blanks and a colon, or null when no line matches. For example, "MemTotal:  3842048 kB" gives
     * "3842048 kB". The key goes into the regular expression as it is.
     */
    private static String firstValue(String file, String key) throws Exception {
        return Files.readAllLines(Paths.get(file)).stream()
                .filter(line -> line.matches(key + "\\s*:.*"))
                .map(line -> line.substring(line.indexOf(':') + 1).trim())
                .findFirst().orElse(null);
    }

    /**
     * Uses the same application context as the wrapper's callers, so shadow settings made on this
     * manager are the ones the wrapper sees.
     */
    private TelephonyManager telephony() {
        return (TelephonyManager) BaseApplication.Instance.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private ConnectivityManager connectivity() {
        return (ConnectivityManager) BaseApplication.Instance.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Test
    public void emptyDeviceIdKeepsThePreviousOne() {
        // An empty id must not replace a stored one, but a later non-empty id does.
        FFDeviceInfoWrapper.setDeviceid("device-1");
        FFDeviceInfoWrapper.setDeviceid("");
        assertEquals("device-1", FFDeviceInfoWrapper.getDeviceId());

        FFDeviceInfoWrapper.setDeviceid("device-2");
        assertEquals("device-2", FFDeviceInfoWrapper.getDeviceId());
    }

    @Test
    public void deviceAndSystemComeFromBuildAndSettings() {
        // ShadowBuild and the shadowed secure settings only affect this test's sandbox, so other
        // tests start from Robolectric's defaults.
        ShadowBuild.setBrand("Acme");
        ShadowBuild.setModel("Rocket 3");
        Settings.Secure.putString(BaseApplication.Instance.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");

        assertEquals("Acme", FFDeviceInfoWrapper.brand());
        assertEquals("Rocket 3", FFDeviceInfoWrapper.model());
        assertEquals("a1b2c3", FFDeviceInfoWrapper.androidId());
        assertEquals(Build.VERSION.RELEASE, FFDeviceInfoWrapper.systemVersionName());
        assertEquals(35, FFDeviceInfoWrapper.systemVersionCode());
        // The sandbox has no su binary at the probed paths and runs as no emulator, so both checks
        // are expected to be false.
        assertFalse(FFDeviceInfoWrapper.isRoot());
        assertFalse(FFDeviceInfoWrapper.isEmulator());
    }

    @Test
    public void localeComesFromDefaultLocaleAndSimCountryIsLowerCased() {
        // This changes the default locale for the whole JVM, which the wrapper's language getters
        // read.
        Locale.setDefault(new Locale("pt", "BR"));
        shadowOf(telephony()).setSimCountryIso("BR");

        // The three locale getters split the same default locale: "pt-BR" in full, "pt" for the
        // language and "BR" for the country.
        assertEquals("pt-BR", FFDeviceInfoWrapper.language());
        assertEquals("pt", FFDeviceInfoWrapper.localLanguage());
        assertEquals("BR", FFDeviceInfoWrapper.localCountry());
        // The SIM country is set in upper case, and the test expects the wrapper to give it in
        // lower case.
        assertEquals("br", FFDeviceInfoWrapper.countryIso());
    }

    @Test
    public void telephonyComesFromTelephonyManager() {
        shadowOf(telephony()).setSimOperator("72405");
        shadowOf(telephony()).setNetworkOperator("72406");
        // hasSimCard is true only in the READY state; the ABSENT state set below turns it false.
        shadowOf(telephony()).setSimState(TelephonyManager.SIM_STATE_READY);
        assertEquals("72405", FFDeviceInfoWrapper.simOperator());
        assertEquals("72406", FFDeviceInfoWrapper.netOperator());
        assertTrue(FFDeviceInfoWrapper.hasSimCard());

        shadowOf(telephony()).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        assertFalse(FFDeviceInfoWrapper.hasSimCard());
    }

    @Test
    public void hardwareComesFromProcAndSys() throws Exception {
        String hardware = firstValue("/proc/cpuinfo", "Hardware");
        String cpuName = hardware != null ? hardware : firstValue("/proc/cpuinfo", "model name");
        Path maxFreq = Paths.get("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
        // The file gives kHz and the wrapper is expected to report MHz as text, so 2400000 kHz
        // becomes "2400". A host without the file is expected to give "0".
        int megahertz = Files.isReadable(maxFreq) ? Integer.parseInt(Files.readString(maxFreq).trim()) / 1000 : 0;

        // The test expects an empty string where neither a Hardware line nor a model name line
        // exists.
        assertEquals(cpuName == null ? "" : cpuName, FFDeviceInfoWrapper.cpuName());
        assertEquals(String.valueOf(megahertz), FFDeviceInfoWrapper.cpuFrequency());
        assertEquals(firstValue("/proc/meminfo", "MemTotal"), FFDeviceInfoWrapper.ram());
        // /proc/meminfo gives MemTotal with its unit, so the value must end in "kB".
        assertTrue(FFDeviceInfoWrapper.ram().endsWith("kB"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void screenIsTheDisplaysPixels() {
        // The xhdpi qualifier scales by 2, so 360dp by 640dp gives 720 by 1280 pixels.
        assertEquals(720, FFDeviceInfoWrapper.screenWidth());
        assertEquals(1280, FFDeviceInfoWrapper.screenHeight());
    }

    @Test
    public void networkTypeAndVpnComeFromTheActiveNetwork() {
        // A connected Wi-Fi NetworkInfo becomes the active network, so networkType reads its type
        // name.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // The name that the system's constructor gives; the shadow leaves it out.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(connectivity()).setActiveNetworkInfo(wifi);
        assertEquals("WIFI", FFDeviceInfoWrapper.networkType());
        // No VPN capabilities have been registered yet, so the VPN check is false.
        assertFalse(FFDeviceInfoWrapper.isVpnOn());

        NetworkCapabilities vpn = ShadowNetworkCapabilities.newInstance();
        shadowOf(vpn).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        // The capabilities are tied to the active network, because isVpnOn looks up capabilities
        // for exactly that network.
        shadowOf(connectivity()).setNetworkCapabilities(connectivity().getActiveNetwork(), vpn);
        assertTrue(FFDeviceInfoWrapper.isVpnOn());

        shadowOf(connectivity()).setActiveNetworkInfo(null);
        // With no active network, NetworkUtils gives null, and the test expects the wrapper to
        // report "UNKNOWN" instead.
        assertEquals("UNKNOWN", FFDeviceInfoWrapper.networkType());
    }
}
