/*
 * Caches a display balance and playtime per username and refreshes them in the background. Each
 * getter first calls refreshIfNeeded, which starts at most one asynchronous fetch per name once
 * the configured interval has passed. The getter then returns whatever is cached, or the EMPTY
 * placeholder until the first fetch completes. The maps are concurrent because fetch callbacks may
 * write them from HTTP client threads while the callers read them.
 */
package com.example.client;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class BalanceManager {
    @Environment(EnvType.CLIENT)
    public record PlayerStats(String balance, String playtime) {
        public static final PlayerStats EMPTY = new PlayerStats("...", "");
    }

    private final DonutApiClient apiClient = new DonutApiClient();
    private final Map<String, PlayerStats> cache = new ConcurrentHashMap<>();
    private final Map<String, Long> lastFetchTimes = new ConcurrentHashMap<>();
    private final Set<String> inFlight = ConcurrentHashMap.newKeySet();

    public String getBalance(String username) {
        refreshIfNeeded(username);
        return cache.getOrDefault(username, PlayerStats.EMPTY).balance();
    }

    public String getPlaytime(String username) {
        refreshIfNeeded(username);
        return cache.getOrDefault(username, PlayerStats.EMPTY).playtime();
    }

    private void refreshIfNeeded(String username) {
        long now = System.currentTimeMillis();
        long lastFetch = lastFetchTimes.getOrDefault(username, 0L);

        // A name never fetched reads 0, so its first call always passes this check.
        if (now - lastFetch < DonutBalanceConfig.getRefreshIntervalMs()) {
            return;
        }

        // add returns false while a fetch for this name is still running, so callers in the
        // meantime don't start a second one. Both completion branches remove the name again.
        if (!inFlight.add(username)) {
            return;
        }

        // Stamped before the request, so a slow or failed fetch still waits a full interval. With
        // the default 15 s, a call at 10000 ms blocks new fetches until 25000 ms.
        lastFetchTimes.put(username, now);

        apiClient.fetchStats(username)
                .thenAccept(stats -> {
                    cache.put(username, stats);
                    inFlight.remove(username);
                })
                .exceptionally(error -> {
                    cache.put(username, PlayerStats.EMPTY);
                    inFlight.remove(username);
                    return null;
                });
    }
}
