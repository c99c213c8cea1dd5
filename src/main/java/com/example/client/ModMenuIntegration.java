/*
 * Connects the settings screen to Mod Menu; each request builds a fresh DonutBalanceConfigScreen
 * with Mod Menu's current screen as its parent.
 */
package com.example.client;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class ModMenuIntegration implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return parent -> DonutBalanceConfigScreen.create(parent);
    }
}
