/*
 * Renders players through GameHost, which runs the mod's renderer mixin after the name label, and
 * checks the overlay lines, colours and heights against a local StatsServer. Server and host start
 * once for the class. settings() resets DonutBalanceConfig's static switches before every test,
 * since one test changes them.
 */
package com.example.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonParser;

import host.GameHost;
import host.StatsServer;

import java.util.List;

import net.minecraft.class_10055;
import net.minecraft.class_243;
import net.minecraft.class_2561;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The overlay as the host joins PlayerEntityRendererMixin to the player renderer.
 */
class PlayerEntityRendererMixinTest {
    private static StatsServer server;
    private static GameHost host;

    @BeforeAll
    static void start() throws Exception {
        // At 86,400,000 per day these playtimes are 100, 30, 1 and 0 days, and 3,000,000,000 is
        // about 34.7; Ghost has no money field.
        server = new StatsServer(0, "test-key", JsonParser.parseString("{"
                + "\"Tycoon\": {\"money\": 12000000000, \"playtime\": 8640000000},"
                + "\"Baron\": {\"money\": 1000000000, \"playtime\": 2592000000},"
                + "\"Trader\": {\"money\": 10000000, \"playtime\": 86400000},"
                + "\"Newbie\": {\"money\": 9999999, \"playtime\": 0},"
                + "\"Ghost\": {\"playtime\": 3000000000}}").getAsJsonObject());
        host = GameHost.start();
    }

    @AfterAll
    static void stop() {
        server.stop();
    }

    @BeforeEach
    void settings() {
        DonutBalanceConfig.setApiBaseUrl(server.baseUrl());
        DonutBalanceConfig.setApiKey("test-key");
        DonutBalanceConfig.setRefreshIntervalSeconds(60L);
        DonutBalanceConfig.setShowBalanceOverlay(true);
        DonutBalanceConfig.setShowPlaytime(true);
        DonutBalanceConfig.setSwapPlaytimeAndBalance(false);
        DonutBalanceConfig.setMaxRenderDistance(64.0D);
    }

    private static String frame(String name, double distance) throws Exception {
        class_10055 state = new class_10055();
        state.field_53337 = class_2561.method_43470(name);
        // Label heights are measured from this position's y, so the 70 never shows in the expected
        // strings.
        state.field_53338 = new class_243(1.0D, 70.0D, distance);
        state.field_53332 = distance * distance;
        return host.frame(state).toString();
    }

    /** Renders until the stats have landed, so the frame shows more than the name label. */
    private static String loadedFrame(String name) throws Exception {
        String labels = frame(name, 2.0D);
        for (int tries = 0; tries < 100 && !labels.contains(","); tries++) {
            Thread.sleep(50L);
            labels = frame(name, 2.0D);
        }
        return labels;
    }

    @Test
    void drawsNothingUntilTheBalanceLandsThenBothLinesInTheirTierColours() throws Exception {
        // The overlay adds nothing before the fetch lands; this holds only while no earlier test
        // has loaded Tycoon, and the other test uses Trader alone.
        assertEquals("[Tycoon (white) at +0.00]", frame("Tycoon", 2.0D));

        // By default playtime sits at +0.50 above the balance at +0.25. Colours step with value:
        // 100 days and $12B dark red, 30 days and $1B red, billions bold, one day and $10M green,
        // zero playtime gray, no money dark gray N/A.
        assertEquals("[Tycoon (white) at +0.00, 100.0 Days (dark red) at +0.50, $12B (dark red, bold) at +0.25]",
                loadedFrame("Tycoon"));
        assertEquals("[Baron (white) at +0.00, 30.0 Days (red) at +0.50, $1B (red, bold) at +0.25]",
                loadedFrame("Baron"));
        assertEquals("[Trader (white) at +0.00, 1.0 Days (green) at +0.50, $10M (green) at +0.25]",
                loadedFrame("Trader"));
        // 9,999,999 is shown as $10M, in the same green as 10,000,000.
        assertEquals("[Newbie (white) at +0.00, 0.0 Days (gray) at +0.50, $10M (green) at +0.25]",
                loadedFrame("Newbie"));
        assertEquals("[Ghost (white) at +0.00, 34.7 Days (red) at +0.50, N/A (dark gray) at +0.25]",
                loadedFrame("Ghost"));
    }

    @Test
    void settingsSwapHideOrLimitTheLines() throws Exception {
        // Loads Trader once, so every frame below already has its stats.
        loadedFrame("Trader");

        DonutBalanceConfig.setSwapPlaytimeAndBalance(true);
        assertEquals("[Trader (white) at +0.00, 1.0 Days (green) at +0.25, $10M (green) at +0.50]", frame("Trader", 2.0D));
        DonutBalanceConfig.setShowPlaytime(false);
        // With playtime hidden, the balance keeps its swapped +0.50 slot rather than moving down.
        assertEquals("[Trader (white) at +0.00, $10M (green) at +0.50]", frame("Trader", 2.0D));
        // At 64.5 the player is past the 64.0 limit from settings(), so only the name label is
        // left.
        assertEquals("[Trader (white) at +0.00]", frame("Trader", 64.5D));
        DonutBalanceConfig.setShowBalanceOverlay(false);
        assertEquals("[Trader (white) at +0.00]", frame("Trader", 2.0D));
    }
}
