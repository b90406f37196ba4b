package app.core.device;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

public final class HardwareInfo {

    /** The CPU's name from /proc/cpuinfo: its Hardware line on ARM, its model name elsewhere. */
    public static String getCpuName() {
        return procValue("/proc/cpuinfo", "Hardware", "model name");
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

    /** The value of the first "key : value" line with the first of these keys that the file has, or null. */
    private static String procValue(String file, String... keys) {
        List<String> lines;
        try {
            lines = Files.readAllLines(Paths.get(file));
        } catch (IOException e) {
            return null;
        }
        for (String key : keys) {
            for (String line : lines) {
                int colon = line.indexOf(':');
                if (colon > 0 && line.substring(0, colon).trim().equals(key)) {
                    return line.substring(colon + 1).trim();
                }
            }
        }
        return null;
    }
}
