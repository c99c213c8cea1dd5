// Stand-in for Cloth Config's ConfigBuilder (not served here): gathers categories and builds a ConfigScreen.
package me.shedaniel.clothconfig2.api;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2561;
import net.minecraft.class_437;

public final class ConfigBuilder {
    private final Map<String, ConfigCategory> categories = new LinkedHashMap<>();
    private class_437 parent;
    private class_2561 title = class_2561.method_43470("Config");
    private Runnable savingRunnable = () -> {
    };

    public static ConfigBuilder create() {
        return new ConfigBuilder();
    }

    public ConfigBuilder setParentScreen(class_437 parent) {
        this.parent = parent;
        return this;
    }

    public ConfigBuilder setTitle(class_2561 title) {
        this.title = title;
        return this;
    }

    public ConfigEntryBuilder entryBuilder() {
        return new ConfigEntryBuilder();
    }

    /**
     * Categories are told apart by their title's text, so the same title gives the same category.
     */
    public ConfigCategory getOrCreateCategory(class_2561 categoryTitle) {
        return categories.computeIfAbsent(categoryTitle.getString(), key -> new ConfigCategory(categoryTitle));
    }

    public ConfigBuilder setSavingRunnable(Runnable savingRunnable) {
        this.savingRunnable = savingRunnable;
        return this;
    }

    public class_437 build() {
        return new ConfigScreen(title, parent, List.copyOf(categories.values()), savingRunnable);
    }
}
