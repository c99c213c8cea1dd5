/*
 * Starts the whole mod through GameHost.start with a config file already on disk, then renders one
 * player until the overlay adds its line. It checks that the saved key was loaded at start and
 * that showPlaytime=false leaves only the balance, with 1500 shown as $1K.
 */
package com.example.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonParser;

import host.GameHost;
import host.StatsServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_10055;
import net.minecraft.class_243;
import net.minecraft.class_2561;

import org.junit.jupiter.api.Test;

class ModStartTest {
    @Test
    void hostStartsTheModFromItsJsonWithTheSavedConfigAndTheMixinJoined() throws Exception {
        StatsServer server = new StatsServer(0, "saved-key",
                JsonParser.parseString("{\"Starter\": {\"money\": 1500, \"playtime\": 0}}").getAsJsonObject());
        Path file = FabricLoader.getInstance().getConfigDir().resolve("donutsmpbalance.properties");
        Files.createDirectories(file.getParent());
        // Written before start so the entrypoints load it; the base URL carries the port the
        // system picked for port 0.
        Files.writeString(file, "apiKey=saved-key\napiBaseUrl=" + server.baseUrl() + "\nshowPlaytime=false\n");
        try {
            GameHost host = GameHost.start();

            assertEquals("saved-key", DonutBalanceConfig.getApiKey());
            class_10055 state = new class_10055();
            state.field_53337 = class_2561.method_43470("Starter");
            state.field_53338 = new class_243(0.0D, 2.0D, 0.0D);
            List<GameHost.Label> labels = host.frame(state);
            // At most 100 frames 50 ms apart, stopping once the name label has company.
            for (int tries = 0; tries < 100 && labels.size() < 2; tries++) {
                Thread.sleep(50L);
                labels = host.frame(state);
            }
            assertEquals("[Starter (white) at +0.00, $1K (gray) at +0.25]", labels.toString());
        } finally {
            server.stop();
        }
    }
}
