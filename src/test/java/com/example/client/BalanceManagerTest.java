/*
 * Checks that BalanceManager answers "..." at once while its first fetch from a local StatsServer
 * runs, then gives the fetched money and playtime. It also checks that repeated reads inside the
 * 60-second refresh interval send only one request.
 */
package com.example.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonParser;

import host.StatsServer;

import org.junit.jupiter.api.Test;

class BalanceManagerTest {
    @Test
    void showsPlaceholderUntilTheFetchLandsThenWaitsOutTheInterval() throws Exception {
        StatsServer server = new StatsServer(0, "test-key",
                JsonParser.parseString("{\"Cached\": {\"money\": 25000000, \"playtime\": 86400000}}").getAsJsonObject());
        DonutBalanceConfig.setApiBaseUrl(server.baseUrl());
        DonutBalanceConfig.setApiKey("test-key");
        DonutBalanceConfig.setRefreshIntervalSeconds(60L);
        BalanceManager manager = new BalanceManager();
        try {
            assertEquals("...", manager.getBalance("Cached"));
            // Polls at most 100 times, 50 ms apart (about five seconds), while the placeholder
            // still shows; none of these reads may cause a second request.
            for (int tries = 0; tries < 100 && "...".equals(manager.getBalance("Cached")); tries++) {
                Thread.sleep(50L);
            }

            assertEquals("$25M", manager.getBalance("Cached"));
            assertEquals("1.0 Days", manager.getPlaytime("Cached"));
            assertEquals(1, server.requests("Cached"));
        } finally {
            server.stop();
        }
    }
}
