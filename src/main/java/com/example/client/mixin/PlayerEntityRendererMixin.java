/*
 * Draws up to two extra labels, a playtime line and a balance line, above each player's name after
 * the player renderer's own method finishes. The text of each label comes from the shared
 * BALANCE_MANAGER, looked up by the player's name string. Its colour comes from parsing that text:
 * playtime by its day count, balance by its K, M or B suffix. Config flags switch the whole
 * overlay and the playtime line on or off, set the distance cutoff and choose whether the two
 * lines swap heights.
 */
package com.example.client.mixin;

import com.example.client.DonutBalanceConfig;
import com.example.client.DonutsmpbalanceClient;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10055;
import net.minecraft.class_1007;
import net.minecraft.class_11659;
import net.minecraft.class_12075;
import net.minecraft.class_124;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_310;
import net.minecraft.class_3959;
import net.minecraft.class_4587;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_1007.class)
public class PlayerEntityRendererMixin {

    /**
     * Injected at TAIL, so it runs after the original method, and the labels are queued in
     * addition to whatever that method submits.
     */
    @Inject(method = "method_4213", at = @At("TAIL"))
    private void donutsmpbalance$renderBalanceAboveName(class_10055 state, class_4587 matrices, class_11659 queue, class_12075 cameraState, CallbackInfo ci) {
        // Если оверлей выключен в конфиге, ничего не рисуем
        if (!DonutBalanceConfig.isShowBalanceOverlay()) {
            return;
        }
        // The name text supplies the lookup key and field_53338 is the base position for both
        // labels, so a missing one means there is nothing to place.
        if (state == null || state.field_53337 == null || state.field_53338 == null) {
            return;
        }

        // Не рисуем для игроков дальше максимальной дистанции (сравниваем квадраты)
        double maxDistance = DonutBalanceConfig.getMaxRenderDistance();
        // field_53332 is compared against the squared limit, so a max distance of 32 rejects
        // values above 1024.
        if (state.field_53332 > maxDistance * maxDistance) {
            return;
        }

        // Получаем баланс и онлайн время для ника игрока из глобального BalanceManager
        String username = state.field_53337.getString();
        String balance = DonutsmpbalanceClient.BALANCE_MANAGER.getBalance(username);
        String playtime = DonutsmpbalanceClient.BALANCE_MANAGER.getPlaytime(username);

        // A missing or blank balance, or the text "...", exits before the playtime block, so
        // playtime is never drawn without a balance.
        if (balance == null || balance.isBlank() || "...".equals(balance)) {
            return;
        }

        // Playtime needs both the config flag and a non-blank value, so a missing playtime just
        // leaves the balance line alone.
        boolean showPlaytime = DonutBalanceConfig.isShowPlaytime()
                && playtime != null && !playtime.isBlank();
        boolean swapOrder = DonutBalanceConfig.isSwapPlaytimeAndBalance();

        // Сначала рисуем онлайн (если включено в конфиге)
        if (showPlaytime) {
            class_2583 playtimeStyle = getStyleForPlaytime(playtime);
            class_2561 playtimeText = class_2561.method_43470(playtime).method_10862(playtimeStyle);
            // Если порядок не перевёрнут, онлайн идёт над балансом (на 0.5 выше);
            // если перевёрнут, онлайн будет под балансом (на 0.25 выше).
            class_243 playtimePos = swapOrder
                    ? state.field_53338.method_1031(0.0D, 0.25D, 0.0D)
                    : state.field_53338.method_1031(0.0D, 0.5D, 0.0D);
            // Both submit calls pass the same state values, so the two labels differ only in
            // position, text and style.
            queue.method_73482(matrices, playtimePos, 0, playtimeText, !state.field_53334, state.field_61820, state.field_53332, cameraState);
        }

        // Теперь рисуем баланс
        class_2583 style = getStyleForBalance(balance);
        class_2561 balanceText = class_2561.method_43470(balance).method_10862(style);

        // Очередь отрисовки (батчинг)
        // Если онлайн сверху, баланс ставим ниже (чуть выше головы);
        // если онлайн снизу, баланс ставим выше.
        class_243 balancePos = swapOrder
                ? state.field_53338.method_1031(0.0D, 0.5D, 0.0D)
                : state.field_53338.method_1031(0.0D, 0.25D, 0.0D);
        // With swapOrder off, playtime sits at +0.5 and balance at +0.25. With it on, the heights
        // swap, so the two lines never overlap.
        queue.method_73482(matrices, balancePos, 0, balanceText, !state.field_53334, state.field_61820, state.field_53332, cameraState);
    }

    private static boolean isBlockedFromView(class_243 targetPos) {
        class_310 client = class_310.method_1551();
        if (client.field_1687 == null || client.field_1724 == null) {
            return false;
        }

        class_243 cameraPos = client.field_1724.method_5836(1.0F);
        class_239 hitResult = client.field_1687.method_17742(new class_3959(
                cameraPos,
                targetPos,
                class_3959.class_3960.field_17558,
                class_3959.class_242.field_1348,
                client.field_1724
        ));

        return hitResult.method_17783() == class_239.class_240.field_1332;
    }

    private static class_2583 getStyleForPlaytime(String playtime) {
        double days = parseDays(playtime);
        // An unparseable value comes back as -1 and lands in this first, gray tier.
        if (days < 1.0D) {
            // < 1 дня: gray
            return class_2583.field_24360.method_10977(class_124.field_1080);
        }
        if (days < 30.0D) {
            // 1-30 дней: green
            return class_2583.field_24360.method_10977(class_124.field_1060);
        }
        if (days < 60.0D) {
            // 30-60 дней: red
            return class_2583.field_24360.method_10977(class_124.field_1061);
        }
        // 60+ дней: dark red
        return class_2583.field_24360.method_10977(class_124.field_1079);
    }

    /**
     * Returns -1 for null, blank or unparseable input. It strips a trailing "Days" or "Day", so
     * "12 Days" parses to 12.0 and "1 Day" to 1.0.
     */
    private static double parseDays(String playtime) {
        if (playtime == null || playtime.isBlank()) {
            return -1;
        }

        String s = playtime.trim();
        if (s.endsWith("Days")) {
            s = s.substring(0, s.length() - 4).trim();
        } else if (s.endsWith("Day")) {
            s = s.substring(0, s.length() - 3).trim();
        }

        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException ignored) {
            return -1;
        }
    }

    /**
     * The checks run from highest tier to lowest, so "12B" matches the 10B rule before the 1B
     * rule. Any balance that no check matches falls through to green.
     */
    private static class_2583 getStyleForBalance(String balance) {
        String s = balance.trim();

        if ("N/A".equalsIgnoreCase(s)) {
            return class_2583.field_24360.method_10977(class_124.field_1063);
        }
        // Баланс 10B и больше: KILLER
        if (isTenBOrMore(s)) {
            return class_2583.field_24360.method_10977(class_124.field_1079).method_10982(true);
        }
        // Баланс 1B и больше: rich
        if (isOneBOrMore(s)) {
            return class_2583.field_24360.method_10977(class_124.field_1061).method_10982(true);
        }
        // Всё что меньше 10M: лохушка (gray)
        if (isUnder10M(s)) {
            return class_2583.field_24360.method_10977(class_124.field_1080);
        }
        // Иначе бабло: green
        return class_2583.field_24360.method_10977(class_124.field_1060);
    }

    /**
     * A leading "$" is dropped first. "$5.2M" gives 5.2 < 10, which is true. "15M" fails the M
     * check, and the plain parse of "15M" then throws, so the result is false. Any value ending in
     * K counts as under 10M. A bare number like "2500000" is compared against 10,000,000.
     */
    private static boolean isUnder10M(String balance) {
        String s = balance.trim();
        if (s.startsWith("$")) s = s.substring(1).trim();
        if (s.equalsIgnoreCase("N/A")) return false;
        
        if (s.endsWith("M")) {
            String numberPart = s.substring(0, s.length() - 1).trim();
            try {
                double value = Double.parseDouble(numberPart);
                return value < 10.0;
            } catch (NumberFormatException ignored) {}
        }
        
        if (s.endsWith("K")) {
            return true;
        }
        
        try {
            double value = Double.parseDouble(s);
            return value < 10000000.0;
        } catch (NumberFormatException ignored) {}
        
        return false;
    }

    /**
     * Only values ending in B qualify. "$1.5B" gives 1.5 >= 1, which is true. A non-numeric prefix
     * such as "xB" gives false.
     */
    private static boolean isOneBOrMore(String balance) {
        String s = balance.trim();
        if (s.startsWith("$")) s = s.substring(1).trim();
        if (!s.endsWith("B")) return false;
        
        String numberPart = s.substring(0, s.length() - 1).trim();
        try {
            double value = Double.parseDouble(numberPart);
            return value >= 1.0;
        } catch (NumberFormatException ignored) {}
        
        return false;
    }

    /**
     * Same parsing as isOneBOrMore, but with a threshold of 10. "$9.9B" gives false, while "$10B"
     * gives true.
     */
    private static boolean isTenBOrMore(String balance) {
        String s = balance.trim();
        if (s.startsWith("$")) s = s.substring(1).trim();
        if (!s.endsWith("B")) return false;

        String numberPart = s.substring(0, s.length() - 1).trim();
        try {
            double value = Double.parseDouble(numberPart);
            return value >= 10.0;
        } catch (NumberFormatException ignored) {
        }

        return false;
    }
}
