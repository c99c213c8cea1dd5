/*
 * Fetches one player's stats from an HTTP JSON API and turns them into display strings for
 * BalanceManager. fetchStats builds an authenticated GET for the player's name on the configured
 * base URL and sends it asynchronously. A non-200 status, a transport failure or unusable JSON all
 * yield the EMPTY placeholder, so callers get a value rather than an exception in those cases.
 * parseStats reads result.money and result.playtime and formats money as a short dollar amount and
 * playtime as days.
 */
package com.example.client;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class DonutApiClient {
    /**
     * Shared by all requests; the 10 s connect timeout here pairs with the 10 s per-request
     * timeout set on each GET.
     */
    private final HttpClient httpClient = HttpClient.newBuilder()
            .connectTimeout(Duration.ofSeconds(10))
            .build();

    public CompletableFuture<BalanceManager.PlayerStats> fetchStats(String username) {
        // No request is made without a key. Because the future is already complete,
        // BalanceManager's callbacks run at once on the calling thread.
        if (!DonutBalanceConfig.hasApiKey()) {
            return CompletableFuture.completedFuture(BalanceManager.PlayerStats.EMPTY);
        }

        // Encoding keeps a name with spaces or reserved characters inside one path segment;
        // URLEncoder turns a space into '+'.
        String encodedUser = URLEncoder.encode(username, StandardCharsets.UTF_8);
        HttpRequest request;
        // A blank or malformed base URL gives EMPTY too, instead of throwing to the render thread.
        try {
            URI uri = URI.create(DonutBalanceConfig.getApiBaseUrl() + "/v1/stats/" + encodedUser);

            request = HttpRequest.newBuilder(uri)
                    .header("Authorization", "Bearer " + DonutBalanceConfig.getApiKey())
                    .header("Accept", "application/json")
                    .timeout(Duration.ofSeconds(10))
                    .GET()
                    .build();
        } catch (IllegalArgumentException error) {
            return CompletableFuture.completedFuture(BalanceManager.PlayerStats.EMPTY);
        }

        return httpClient.sendAsync(request, HttpResponse.BodyHandlers.ofString())
                .thenApply(response -> {
                    // Any other status, such as a redirect or an auth error, counts as no data.
                    if (response.statusCode() != 200) {
                        return BalanceManager.PlayerStats.EMPTY;
                    }

                    return parseStats(response.body());
                })
                .exceptionally(error -> BalanceManager.PlayerStats.EMPTY);
    }

    private BalanceManager.PlayerStats parseStats(String json) {
        try {
            // Malformed JSON or a null body throws here and is turned into EMPTY by the catch
            // below.
            JsonElement root = JsonParser.parseString(json);

            if (!root.isJsonObject()) {
                return BalanceManager.PlayerStats.EMPTY;
            }

            JsonObject obj = root.getAsJsonObject();

            if (!obj.has("result") || !obj.get("result").isJsonObject()) {
                return BalanceManager.PlayerStats.EMPTY;
            }

            JsonObject result = obj.getAsJsonObject("result");

            // A result without money shows N/A, so it can be told apart from the '...' of EMPTY; a
            // missing playtime stays blank.
            String balance = "N/A";
            String playtime = "";

            if (result.has("money") && !result.get("money").isJsonNull()) {
                balance = formatNumber(result.get("money"));
            }

            if (result.has("playtime") && !result.get("playtime").isJsonNull()) {
                playtime = formatPlaytime(result.get("playtime"));
            }

            return new BalanceManager.PlayerStats(balance, playtime);
        } catch (Exception ignored) {
            return BalanceManager.PlayerStats.EMPTY;
        }
    }

    /**
     * Playtime is read as milliseconds, so 172800000 gives "2.0 Days". The locale is fixed, so the
     * decimal separator is always a dot, as parseDays in the mixin expects.
     */
    private String formatPlaytime(JsonElement element) {
        try {
            double ms = element.getAsDouble();
            double days = ms / (1000.0 * 60.0 * 60.0 * 24.0);

            return String.format(Locale.ROOT, "%.1f Days", days);
        } catch (Exception ignored) {
            // A non-numeric playtime leaves only that line blank instead of discarding the whole
            // record.
            return "";
        }
    }

    private String formatNumber(JsonElement element) {
        try {
            // The sign is split off so the thresholds compare the magnitude: -2500 becomes 2500,
            // is divided to 2 and is shown as '-$2K'.
            BigDecimal value = element.getAsBigDecimal().abs();
            String sign = element.getAsBigDecimal().signum() < 0 ? "-" : "";

            // Billions and millions keep one decimal, rounded half up. For example, 1250000 /
            // 1000000 = 1.25 becomes 1.3 and gives '$1.3M', while 2000000 gives 2.0, which compact
            // trims to '$2M'.
            if (value.compareTo(BigDecimal.valueOf(1_000_000_000L)) >= 0) {
                return sign + "$" + compact(value.divide(BigDecimal.valueOf(1_000_000_000L), 1, RoundingMode.HALF_UP)) + "B";
            }

            if (value.compareTo(BigDecimal.valueOf(1_000_000L)) >= 0) {
                return sign + "$" + compact(value.divide(BigDecimal.valueOf(1_000_000L), 1, RoundingMode.HALF_UP)) + "M";
            }

            if (value.compareTo(BigDecimal.valueOf(1_000L)) >= 0) {
                // Thousands are truncated to whole numbers: 1999 gives '$1K' and 999999 gives
                // '$999K'.
                return sign + "$" + compact(value.divide(BigDecimal.valueOf(1_000L), 0, RoundingMode.DOWN)) + "K";
            }

            // Below 1000 the exact amount is shown without trailing zeros, so 12.50 becomes
            // '$12.5'.
            return sign + "$" + value.stripTrailingZeros().toPlainString();
        } catch (Exception ignored) {
            // A non-numeric value is shown as raw text. getAsString can itself throw here, for
            // example on an object, and parseStats then catches that and returns EMPTY.
            return "$" + element.getAsString();
        }
    }

    private String compact(BigDecimal value) {
        BigDecimal rounded = value.stripTrailingZeros();

        // stripTrailingZeros turns 10.0 into 1E+1 with scale -1; resetting to scale 0 keeps it a
        // plain whole number.
        if (rounded.scale() < 0) {
            rounded = rounded.setScale(0);
        }

        return rounded.toPlainString();
    }
}
