/*
 * Client entry point: it loads the settings file at startup and holds one BalanceManager in a
 * static field for client code to share.
 */
package com.example.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class DonutsmpbalanceClient implements ClientModInitializer {
    public static final BalanceManager BALANCE_MANAGER = new BalanceManager();

    @Override
    public void onInitializeClient() {
        DonutBalanceConfig.load();
        System.out.println("DonutSMP Balance mod initialized.");
    }
}
