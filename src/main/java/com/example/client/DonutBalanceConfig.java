/*
 * Holds the client settings as static fields and persists them to a properties file in the
 * loader's config directory. load sets every field except revealApiKey from the file and falls
 * back to defaults for missing keys. save writes those same fields back. Other classes read the
 * values through the static getters, and the settings screen changes them through the setters
 * before calling save.
 */
package com.example.client;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

@Environment(EnvType.CLIENT)
public final class DonutBalanceConfig {
    private DonutBalanceConfig() {
    }

    /**
     * Resolved once when the class is initialized, so the loader must already be running by then.
     */
    private static final Path CONFIG_FILE = FabricLoader.getInstance()
            .getConfigDir()
            .resolve("donutsmpbalance.properties");

    public static final double DEFAULT_MAX_RENDER_DISTANCE = 64.0D;
    public static final long DEFAULT_REFRESH_INTERVAL_SECONDS = 15L;

    /**
     * These initial values hold until load runs; load then overwrites all of them but
     * revealApiKey.
     */
    private static boolean showBalanceOverlay = true;
    private static boolean showPlaytime = true;
    private static boolean swapPlaytimeAndBalance = false;
    private static long refreshIntervalSeconds = DEFAULT_REFRESH_INTERVAL_SECONDS;
    private static double maxRenderDistance = DEFAULT_MAX_RENDER_DISTANCE;
    /**
     * Never loaded or saved, so each session starts with the key masked.
     */
    private static boolean revealApiKey = false;
    private static String apiKey = "";
    private static String apiBaseUrl = "https://api.donutsmp.net";

    public static void load() {
        Properties properties = new Properties();

        // If the file is missing or can't be read, properties stays empty and every setting below
        // takes its default.
        if (Files.exists(CONFIG_FILE)) {
            try (BufferedReader reader = Files.newBufferedReader(CONFIG_FILE)) {
                properties.load(reader);
            } catch (IOException ignored) {
            }
        }

        // parseBoolean yields true only for "true", ignoring case, so a misspelled value turns a
        // default-on option off.
        showBalanceOverlay = Boolean.parseBoolean(properties.getProperty("showBalanceOverlay", "true"));
        showPlaytime = Boolean.parseBoolean(properties.getProperty("showPlaytime", "true"));
        swapPlaytimeAndBalance = Boolean.parseBoolean(properties.getProperty("swapPlaytimeAndBalance", "false"));
        // Missing or malformed numbers fall back to the defaults; the setters apply their minimums.
        setRefreshIntervalSeconds(parseLong(properties.getProperty("refreshIntervalSeconds"), DEFAULT_REFRESH_INTERVAL_SECONDS));
        setMaxRenderDistance(parseDouble(properties.getProperty("maxRenderDistance"), DEFAULT_MAX_RENDER_DISTANCE));
        // Trimmed so that a key pasted with surrounding spaces still counts. An absent key leaves
        // hasApiKey false.
        apiKey = properties.getProperty("apiKey", "").trim();
        apiBaseUrl = properties.getProperty("apiBaseUrl", "https://api.donutsmp.net").trim();
    }

    public static void save() {
        Properties properties = new Properties();

        properties.setProperty("showBalanceOverlay", Boolean.toString(showBalanceOverlay));
        properties.setProperty("showPlaytime", Boolean.toString(showPlaytime));
        properties.setProperty("swapPlaytimeAndBalance", Boolean.toString(swapPlaytimeAndBalance));
        properties.setProperty("refreshIntervalSeconds", Long.toString(refreshIntervalSeconds));
        properties.setProperty("maxRenderDistance", Double.toString(maxRenderDistance));
        properties.setProperty("apiKey", apiKey);
        properties.setProperty("apiBaseUrl", apiBaseUrl);

        try {
            // Creates the config directory when needed. Write failures are ignored, so the changes
            // then last only for this session.
            Files.createDirectories(CONFIG_FILE.getParent());

            try (BufferedWriter writer = Files.newBufferedWriter(CONFIG_FILE)) {
                properties.store(writer, "DonutSMP Balance Config");
            }
        } catch (IOException ignored) {
        }
    }

    public static boolean isShowBalanceOverlay() {
        return showBalanceOverlay;
    }

    public static void setShowBalanceOverlay(boolean showBalanceOverlay) {
        DonutBalanceConfig.showBalanceOverlay = showBalanceOverlay;
    }

    public static boolean isShowPlaytime() {
        return showPlaytime;
    }

    public static void setShowPlaytime(boolean showPlaytime) {
        DonutBalanceConfig.showPlaytime = showPlaytime;
    }

    public static boolean isSwapPlaytimeAndBalance() {
        return swapPlaytimeAndBalance;
    }

    public static void setSwapPlaytimeAndBalance(boolean swapPlaytimeAndBalance) {
        DonutBalanceConfig.swapPlaytimeAndBalance = swapPlaytimeAndBalance;
    }

    public static long getRefreshIntervalSeconds() {
        return refreshIntervalSeconds;
    }

    public static void setRefreshIntervalSeconds(long refreshIntervalSeconds) {
        // Clamped to at least 1 s, so 0 or -5 become 1 and the refresh check in BalanceManager
        // never works with a zero or negative interval.
        DonutBalanceConfig.refreshIntervalSeconds = Math.max(1L, refreshIntervalSeconds);
    }

    public static long getRefreshIntervalMs() {
        // BalanceManager's throttle uses this value; the default of 15 s gives 15000 ms.
        return refreshIntervalSeconds * 1000L;
    }

    public static double getMaxRenderDistance() {
        return maxRenderDistance;
    }

    public static void setMaxRenderDistance(double maxRenderDistance) {
        DonutBalanceConfig.maxRenderDistance = Math.max(1.0D, maxRenderDistance);
    }

    public static boolean isRevealApiKey() {
        return revealApiKey;
    }

    public static void setRevealApiKey(boolean revealApiKey) {
        DonutBalanceConfig.revealApiKey = revealApiKey;
    }

    /**
     * Reveals only the last four characters: a 12-character key shows eight dots and its final
     * four characters. A key of four characters or fewer is fully hidden.
     */
    public static String getMaskedApiKey() {
        if (apiKey.isBlank()) {
            return "";
        }

        if (apiKey.length() <= 4) {
            return "••••";
        }

        return "••••••••" + apiKey.substring(apiKey.length() - 4);
    }

    public static String getApiKey() {
        return apiKey;
    }

    public static void setApiKey(String newApiKey) {
        // Null becomes empty, which hasApiKey treats as no key.
        apiKey = newApiKey == null ? "" : newApiKey.trim();
    }

    public static String getApiBaseUrl() {
        return apiBaseUrl;
    }

    public static void setApiBaseUrl(String newApiBaseUrl) {
        // fetchStats appends "/v1/stats/" and the encoded name to this value as it stands.
        apiBaseUrl = newApiBaseUrl == null ? "" : newApiBaseUrl.trim();
    }

    public static boolean hasApiKey() {
        return !apiKey.isBlank();
    }

    private static long parseLong(String value, long fallback) {
        try {
            // A null value from an absent key throws NumberFormatException, which returns the
            // fallback.
            return Long.parseLong(value);
        } catch (Exception ignored) {
            return fallback;
        }
    }

    private static double parseDouble(String value, double fallback) {
        try {
            // Double.parseDouble throws NullPointerException on null; the broad catch covers that
            // too.
            return Double.parseDouble(value);
        } catch (Exception ignored) {
            return fallback;
        }
    }
}
