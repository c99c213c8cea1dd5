/*
 * Tests DonutBalanceConfig's round trip through its properties file. Saved values must win over
 * in-memory changes made after the save. Malformed numbers in the file fall back to the class
 * defaults, while the API key is trimmed.
 */
package com.example.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.Test;

class DonutBalanceConfigTest {
    @Test
    void saveThenLoadRestoresEverySetting() {
        DonutBalanceConfig.setShowBalanceOverlay(false);
        DonutBalanceConfig.setShowPlaytime(false);
        DonutBalanceConfig.setSwapPlaytimeAndBalance(true);
        DonutBalanceConfig.setRefreshIntervalSeconds(30L);
        DonutBalanceConfig.setMaxRenderDistance(12.5D);
        DonutBalanceConfig.setApiKey("key-1");
        DonutBalanceConfig.setApiBaseUrl("http://127.0.0.1:1");
        DonutBalanceConfig.save();
        // These edits come after the save, so load must replace them with the file's values.
        DonutBalanceConfig.setShowBalanceOverlay(true);
        DonutBalanceConfig.setApiKey("other");

        DonutBalanceConfig.load();

        assertFalse(DonutBalanceConfig.isShowBalanceOverlay());
        assertFalse(DonutBalanceConfig.isShowPlaytime());
        assertTrue(DonutBalanceConfig.isSwapPlaytimeAndBalance());
        assertEquals(30L, DonutBalanceConfig.getRefreshIntervalSeconds());
        assertEquals(12.5D, DonutBalanceConfig.getMaxRenderDistance());
        assertEquals("key-1", DonutBalanceConfig.getApiKey());
        assertEquals("http://127.0.0.1:1", DonutBalanceConfig.getApiBaseUrl());
    }

    @Test
    void malformedNumbersFallBackToTheDefaults() throws Exception {
        // The config directory may not exist yet, so it is created before the file is written by
        // hand.
        Files.createDirectories(FabricLoader.getInstance().getConfigDir());
        // Written directly, bypassing save, so the file holds numbers no setter would take; the
        // spaces around the key test trimming.
        Files.writeString(FabricLoader.getInstance().getConfigDir().resolve("donutsmpbalance.properties"),
                "refreshIntervalSeconds=soon\nmaxRenderDistance=far\napiKey=  spaced  \n");

        DonutBalanceConfig.load();

        assertEquals(DonutBalanceConfig.DEFAULT_REFRESH_INTERVAL_SECONDS, DonutBalanceConfig.getRefreshIntervalSeconds());
        assertEquals(DonutBalanceConfig.DEFAULT_MAX_RENDER_DISTANCE, DonutBalanceConfig.getMaxRenderDistance());
        assertEquals("spaced", DonutBalanceConfig.getApiKey());
    }
}
