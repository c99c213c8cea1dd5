// Stand-in for Cloth Config's field builders (not served here): one for every field type.
package me.shedaniel.clothconfig2.api;

import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.class_2561;

/**
 * One generic builder stands in for Cloth Config's separate per-type field builders, and it turns
 * typed text into a value through the parser it is given.
 */
public final class FieldBuilder<T> {
    private final class_2561 title;
    private final T value;
    private final Function<String, T> parser;
    private T defaultValue;
    private Consumer<T> saveConsumer = value -> {
    };
    private class_2561 tooltip = class_2561.method_43470("");

    FieldBuilder(class_2561 title, T value, Function<String, T> parser) {
        this.title = title;
        this.value = value;
        this.parser = parser;
    }

    public FieldBuilder<T> setDefaultValue(T defaultValue) {
        this.defaultValue = defaultValue;
        return this;
    }

    public FieldBuilder<T> setSaveConsumer(Consumer<T> saveConsumer) {
        this.saveConsumer = saveConsumer;
        return this;
    }

    public FieldBuilder<T> setTooltip(class_2561 tooltip) {
        this.tooltip = tooltip;
        return this;
    }

    public ConfigEntry<T> build() {
        return new ConfigEntry<>(title, value, defaultValue, tooltip, parser, saveConsumer);
    }
}
