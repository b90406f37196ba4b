package app.core.device;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

public final class HardwareInfo {

    /** The CPU's name from /proc/cpuinfo: its Hardware line on ARM, its model name elsewhere. */
    public static String getCpuName() {
        String hardware = procValue("/proc/cpuinfo", "Hardware");
        return hardware != null ? hardware : procValue("/proc/cpuinfo", "model name");
    }

    /** cpu0's maximum frequency in kHz, or 0 where it can't be read. */
    public static int getCpuFrequency() {
        try {
            return Integer.parseInt(new String(Files.readAllBytes(
                    Paths.get("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"))).trim());
        } catch (IOException | NumberFormatException e) {
            return 0;
        }
    }

    /** The total memory as /proc/meminfo gives it, such as "3842048 kB". */
    public static String getRam() {
        return procValue("/proc/meminfo", "MemTotal");
    }

    /** The value of the first "key : value" line with this key, or null. */
    private static String procValue(String file, String key) {
        try {
            List<String> lines = Files.readAllLines(Paths.get(file));
            for (String line : lines) {
                int colon = line.indexOf(':');
                if (colon > 0 && line.substring(0, colon).trim().equals(key)) {
                    return line.substring(colon + 1).trim();
                }
            }
        } catch (IOException e) {
            return null;
        }
        return null;
    }
}
