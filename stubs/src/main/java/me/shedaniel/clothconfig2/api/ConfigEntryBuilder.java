// Stand-in for Cloth Config's ConfigEntryBuilder (not served here): starts a field of each type, with the
// way typed text is read for that type.
package me.shedaniel.clothconfig2.api;

import net.minecraft.class_2561;

public final class ConfigEntryBuilder {
    public FieldBuilder<Boolean> startBooleanToggle(class_2561 title, boolean value) {
        return new FieldBuilder<>(title, value, text -> switch (text) {
            case "true" -> true;
            case "false" -> false;
            default -> throw new IllegalArgumentException(text);
        });
    }

    public FieldBuilder<Integer> startIntField(class_2561 title, int value) {
        return new FieldBuilder<>(title, value, Integer::valueOf);
    }

    public FieldBuilder<Double> startDoubleField(class_2561 title, double value) {
        return new FieldBuilder<>(title, value, Double::valueOf);
    }

    public FieldBuilder<String> startStrField(class_2561 title, String value) {
        return new FieldBuilder<>(title, value, text -> text);
    }
}
