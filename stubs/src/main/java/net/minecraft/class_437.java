// Stand-in for the game's Screen (the game is not served here): a screen with a title, no drawing.
package net.minecraft;

public class class_437 {
    private final class_2561 title;

    public class_437(class_2561 title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return title.getString();
    }
}
