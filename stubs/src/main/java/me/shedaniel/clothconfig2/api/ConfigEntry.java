// Stand-in for Cloth Config's list entries (not served here): a field's title, value, default and tooltip.
package me.shedaniel.clothconfig2.api;

import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.class_2561;

public final class ConfigEntry<T> {
    final class_2561 title;
    private final T defaultValue;
    private final class_2561 tooltip;
    private final Function<String, T> parser;
    private final Consumer<T> saveConsumer;
    private T value;

    ConfigEntry(class_2561 title, T value, T defaultValue, class_2561 tooltip, Function<String, T> parser,
            Consumer<T> saveConsumer) {
        this.title = title;
        this.value = value;
        this.defaultValue = defaultValue;
        this.tooltip = tooltip;
        this.parser = parser;
        this.saveConsumer = saveConsumer;
    }

    /**
     * Reads the text as a user types it into this field; text the field's type can't read is refused and
     * changes nothing.
     */
    void setText(String text) {
        try {
            value = parser.apply(text);
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException("Refused: " + title.getString() + " can't take \"" + text + "\"");
        }
    }

    void save() {
        saveConsumer.accept(value);
    }

    @Override
    public String toString() {
        return title.getString() + " = " + value + " (default " + defaultValue + "; " + tooltip.getString() + ")";
    }
}
