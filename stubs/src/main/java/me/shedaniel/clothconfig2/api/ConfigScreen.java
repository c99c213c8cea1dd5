// Stand-in for Cloth Config's config screen (not served here): holds the categories, takes typed values,
// saves them through the entries' save consumers and gives back the parent screen on close. No drawing.
package me.shedaniel.clothconfig2.api;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_437;

public final class ConfigScreen extends class_437 {
    private final class_437 parent;
    private final List<ConfigCategory> categories;
    private final Runnable savingRunnable;

    ConfigScreen(class_2561 title, class_437 parent, List<ConfigCategory> categories, Runnable savingRunnable) {
        super(title);
        this.parent = parent;
        this.categories = categories;
        this.savingRunnable = savingRunnable;
    }

    /**
     * Text goes straight to the first entry whose title matches, and an unknown title throws;
     * Cloth Config's real screen takes values through drawn, clickable widgets instead.
     */
    public void set(String entryTitle, String text) {
        for (ConfigCategory category : categories) {
            for (ConfigEntry<?> entry : category.entries) {
                if (entry.title.getString().equals(entryTitle)) {
                    entry.setText(text);
                    return;
                }
            }
        }
        throw new IllegalArgumentException("No entry titled \"" + entryTitle + "\"");
    }

    public void save() {
        categories.forEach(category -> category.entries.forEach(ConfigEntry::save));
        savingRunnable.run();
    }

    public class_437 close() {
        return parent;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(super.toString());
        for (ConfigCategory category : categories) {
            text.append("\n[").append(category.title.getString()).append(']');
            category.entries.forEach(entry -> text.append("\n  ").append(entry));
        }
        return text.toString();
    }
}
