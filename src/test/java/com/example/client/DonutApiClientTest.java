/*
 * Drives DonutApiClient.fetchStats against one local StatsServer shared by the class, checking how
 * money and playtime are formatted into PlayerStats and which failures give PlayerStats.EMPTY.
 * DonutBalanceConfig holds static settings, so before each test they are pointed back at the
 * server with the right key, undoing what an earlier test changed.
 */
package com.example.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonParser;

import host.StatsServer;

import java.util.Locale;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DonutApiClientTest {
    private static StatsServer server;
    private final DonutApiClient client = new DonutApiClient();

    @BeforeAll
    static void startServer() throws Exception {
        server = new StatsServer(0, "test-key", JsonParser.parseString("{"
                + "\"Billions\": {\"money\": 2500000000, \"playtime\": 172800000},"
                + "\"Debt\": {\"money\": -2500000000, \"playtime\": null},"
                + "\"Millions\": {\"money\": 1250000},"
                + "\"Thousands\": {\"money\": 1999},"
                + "\"Plain\": {\"money\": 12.50},"
                + "\"Empty\": {}}").getAsJsonObject());
    }

    @AfterAll
    static void stopServer() {
        server.stop();
    }

    @BeforeEach
    void pointAtServer() {
        DonutBalanceConfig.setApiBaseUrl(server.baseUrl());
        DonutBalanceConfig.setApiKey("test-key");
    }

    /**
     * Blocks on the returned future, so each assertion sees a finished fetch.
     */
    private BalanceManager.PlayerStats fetch(String name) throws Exception {
        return client.fetchStats(name).get();
    }

    @Test
    void formatsMoneyAndPlaytime() throws Exception {
        // Playtime 172,800,000 gives 2.0 Days, so one day is 86,400,000; a null or missing
        // playtime gives an empty string. Money takes B, M or K with any zero fraction left off,
        // 1,250,000 showing as $1.3M but 1999 as $1K. No money at all shows N/A, and a name the
        // server lacks (404) gives EMPTY.
        assertEquals(new BalanceManager.PlayerStats("$2.5B", "2.0 Days"), fetch("Billions"));
        assertEquals(new BalanceManager.PlayerStats("-$2.5B", ""), fetch("Debt"));
        assertEquals(new BalanceManager.PlayerStats("$1.3M", ""), fetch("Millions"));
        assertEquals(new BalanceManager.PlayerStats("$1K", ""), fetch("Thousands"));
        assertEquals(new BalanceManager.PlayerStats("$12.5", ""), fetch("Plain"));
        assertEquals(new BalanceManager.PlayerStats("N/A", ""), fetch("Empty"));
        assertEquals(BalanceManager.PlayerStats.EMPTY, fetch("Unknown"));
    }

    @Test
    void playtimeKeepsItsDecimalPointUnderACommaLocale() throws Exception {
        Locale before = Locale.getDefault();
        // The German locale writes decimals with a comma, so formatting with the default locale
        // would print 2,0 Days.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals("2.0 Days", fetch("Billions").playtime());
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    void aWrongKeyOrBaseUrlGivesEmptyAndAMissingKeySendsNothing() throws Exception {
        // A wrong key draws a 401, which must still complete the future with EMPTY.
        DonutBalanceConfig.setApiKey("wrong-key");
        assertEquals(BalanceManager.PlayerStats.EMPTY, fetch("Plain"));

        DonutBalanceConfig.setApiKey("test-key");
        // With no base URL the fetch has nowhere to go and must still complete with EMPTY.
        DonutBalanceConfig.setApiBaseUrl("");
        assertEquals(BalanceManager.PlayerStats.EMPTY, fetch("Plain"));

        DonutBalanceConfig.setApiKey("");
        // With no key nothing is sent at all: the server's count for this name stays zero.
        assertEquals(BalanceManager.PlayerStats.EMPTY, fetch("Missing"));
        assertEquals(0, server.requests("Missing"));
    }
}
