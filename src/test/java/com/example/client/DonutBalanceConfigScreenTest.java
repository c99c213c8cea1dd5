/*
 * Opens the config screen through ModMenuIntegration's factory, edits entries by their titles and
 * saves. It then checks both DonutBalanceConfig's static values and the properties file in the
 * Fabric config directory. The first pass shows the key masked; the second, opened after Reveal
 * API Key was saved, shows and edits it plainly.
 */
package com.example.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.Reader;
import java.nio.file.Files;
import java.util.Properties;

import me.shedaniel.clothconfig2.api.ConfigScreen;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_437;

import org.junit.jupiter.api.Test;

class DonutBalanceConfigScreenTest {
    private final class_437 parent = new class_437(class_2561.method_43470("Mods"));

    private ConfigScreen open() {
        return (ConfigScreen) new ModMenuIntegration().getModConfigScreenFactory().create(parent);
    }

    @Test
    void masksTheKeyUntilRevealIsSavedThenEditsAndPersistsIt() throws Exception {
        DonutBalanceConfig.setApiKey("abcd1234");
        DonutBalanceConfig.setRevealApiKey(false);
        ConfigScreen screen = open();
        // The masked entry ends with the key's last four characters; the trailing space belongs to
        // the entry's "title = value (default" text.
        assertTrue(screen.toString().contains("API Key (masked) = ••••••••1234 "), screen.toString());
        // Text typed over the masked field is dropped on save, as the key is still abcd1234
        // afterwards.
        screen.set("API Key (masked)", "typed-over");
        screen.set("Reveal API Key", "true");
        // A refresh interval of 0 is expected to be stored as 1.
        screen.set("Refresh Interval (seconds)", "0");
        screen.set("Max Render Distance", "32.5");
        screen.save();
        assertEquals("abcd1234", DonutBalanceConfig.getApiKey());
        assertEquals(1L, DonutBalanceConfig.getRefreshIntervalSeconds());

        screen = open();
        assertTrue(screen.toString().contains("API Key = abcd1234 "), screen.toString());
        screen.set("API Key", "new-key");
        screen.set("API Base URL", "http://127.0.0.1:9");
        screen.save();

        // Closing hands back the parent screen the factory was given.
        assertSame(parent, screen.close());
        assertEquals("new-key", DonutBalanceConfig.getApiKey());
        Properties saved = new Properties();
        try (Reader reader = Files.newBufferedReader(
                FabricLoader.getInstance().getConfigDir().resolve("donutsmpbalance.properties"))) {
            saved.load(reader);
        }
        assertEquals("new-key", saved.getProperty("apiKey"));
        assertEquals("http://127.0.0.1:9", saved.getProperty("apiBaseUrl"));
        assertEquals("1", saved.getProperty("refreshIntervalSeconds"));
        assertEquals("32.5", saved.getProperty("maxRenderDistance"));
    }
}
