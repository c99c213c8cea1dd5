// Stand-in for the game's Style (the game is not served here): a colour and a bold flag.
package net.minecraft;

public record class_2583(class_124 color, boolean bold) {
    public static final class_2583 field_24360 = new class_2583(null, false);

    public class_2583 method_10977(class_124 newColor) {
        return new class_2583(newColor, bold);
    }

    public class_2583 method_10982(Boolean newBold) {
        return new class_2583(color, newBold);
    }
}
