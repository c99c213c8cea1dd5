/*
 * Builds a Cloth Config screen that edits DonutBalanceConfig in two categories, General and API.
 * Each entry starts from the current config value and gets a save consumer that calls the matching
 * setter. When the user saves, those consumers apply the edits and the saving runnable writes the
 * file. The API key field is chosen when the screen is built: with reveal off it shows the masked
 * key and discards any edit. The real key can therefore only be changed after turning reveal on,
 * saving and reopening the screen.
 */
package com.example.client;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public final class DonutBalanceConfigScreen {
    private DonutBalanceConfigScreen() {
    }

    public static class_437 create(class_437 parent) {
        ConfigBuilder builder =
                ConfigBuilder.create()
                        .setParentScreen(parent)
                        .setTitle(class_2561.method_43470("DonutSMP Balance Config"));

        ConfigEntryBuilder entryBuilder = builder.entryBuilder();

        // getOrCreateCategory returns the existing category for an equal title, so each of these
        // calls appends to the same General tab in call order.
        builder.getOrCreateCategory(class_2561.method_43470("General"))
                .addEntry(entryBuilder
                        .startBooleanToggle(class_2561.method_43470("Show Balance Overlay"), DonutBalanceConfig.isShowBalanceOverlay())
                        .setDefaultValue(true)
                        .setSaveConsumer(DonutBalanceConfig::setShowBalanceOverlay)
                        .setTooltip(class_2561.method_43470("Toggle balance text above player names."))
                        .build());

        builder.getOrCreateCategory(class_2561.method_43470("General"))
                .addEntry(entryBuilder
                        .startBooleanToggle(class_2561.method_43470("Show Playtime"), DonutBalanceConfig.isShowPlaytime())
                        .setDefaultValue(true)
                        .setSaveConsumer(DonutBalanceConfig::setShowPlaytime)
                        .setTooltip(class_2561.method_43470("Toggle playtime display."))
                        .build());

        builder.getOrCreateCategory(class_2561.method_43470("General"))
                .addEntry(entryBuilder
                        .startBooleanToggle(class_2561.method_43470("Swap Playtime and Balance"), DonutBalanceConfig.isSwapPlaytimeAndBalance())
                        .setDefaultValue(false)
                        .setSaveConsumer(DonutBalanceConfig::setSwapPlaytimeAndBalance)
                        .setTooltip(class_2561.method_43470("Show balance on the top line and playtime below it."))
                        .build());

        // The setter clamps saved values to at least one second.
        builder.getOrCreateCategory(class_2561.method_43470("General"))
                .addEntry(entryBuilder
                        .startIntField(class_2561.method_43470("Refresh Interval (seconds)"), (int) DonutBalanceConfig.getRefreshIntervalSeconds())
                        .setDefaultValue((int) DonutBalanceConfig.DEFAULT_REFRESH_INTERVAL_SECONDS)
                        .setSaveConsumer(value -> DonutBalanceConfig.setRefreshIntervalSeconds(value.longValue()))
                        .setTooltip(class_2561.method_43470("How often balances are re-fetched."))
                        .build());

        // Saved values below 1.0 are raised to 1.0 by the setter.
        builder.getOrCreateCategory(class_2561.method_43470("General"))
                .addEntry(entryBuilder
                        .startDoubleField(class_2561.method_43470("Max Render Distance"), DonutBalanceConfig.getMaxRenderDistance())
                        .setDefaultValue(DonutBalanceConfig.DEFAULT_MAX_RENDER_DISTANCE)
                        .setSaveConsumer(DonutBalanceConfig::setMaxRenderDistance)
                        .setTooltip(class_2561.method_43470("Maximum distance from the camera to render balances."))
                        .build());

        // This flag is not written to the properties file, and it only decides which key field the
        // next build of this screen shows.
        builder.getOrCreateCategory(class_2561.method_43470("API"))
                .addEntry(entryBuilder
                        .startBooleanToggle(class_2561.method_43470("Reveal API Key"), DonutBalanceConfig.isRevealApiKey())
                        .setDefaultValue(false)
                        .setSaveConsumer(DonutBalanceConfig::setRevealApiKey)
                        .setTooltip(class_2561.method_43470("Hide this on stream unless you need to edit the key."))
                        .build());

        // Read from the stored flag when the screen is built, not from the toggle above, so a
        // change shows only after saving and reopening.
        if (DonutBalanceConfig.isRevealApiKey()) {
            builder.getOrCreateCategory(class_2561.method_43470("API"))
                    .addEntry(entryBuilder
                            .startStrField(class_2561.method_43470("API Key"), DonutBalanceConfig.getApiKey())
                            .setDefaultValue("")
                            .setSaveConsumer(DonutBalanceConfig::setApiKey)
                            .setTooltip(class_2561.method_43470("Your secret API key."))
                            .build());
        } else {
            // The empty save consumer keeps the masked text from ever overwriting the real key.
            builder.getOrCreateCategory(class_2561.method_43470("API"))
                    .addEntry(entryBuilder
                            .startStrField(class_2561.method_43470("API Key (masked)"), DonutBalanceConfig.getMaskedApiKey())
                            .setDefaultValue("")
                            .setSaveConsumer(value -> {
                            })
                            .setTooltip(class_2561.method_43470("Enable 'Reveal API Key' to edit it."))
                            .build());
        }

        // Resetting restores the same base URL that load uses when the key is absent.
        builder.getOrCreateCategory(class_2561.method_43470("API"))
                .addEntry(entryBuilder
                        .startStrField(class_2561.method_43470("API Base URL"), DonutBalanceConfig.getApiBaseUrl())
                        .setDefaultValue("https://api.donutsmp.net")
                        .setSaveConsumer(DonutBalanceConfig::setApiBaseUrl)
                        .setTooltip(class_2561.method_43470("Only change this if your API endpoint is different."))
                        .build());

        // Runs once the entries' save consumers have applied their values, so the file receives
        // the edited settings.
        builder.setSavingRunnable(DonutBalanceConfig::save);

        // Cloth Config returns to the given parent screen when this one closes.
        return builder.build();
    }
}
