// Stand-in for the game's Formatting colours (the game is not served here), printed by readable names.
package net.minecraft;

public enum class_124 {
    field_1080("gray"),
    field_1060("green"),
    field_1061("red"),
    field_1079("dark red"),
    field_1063("dark gray");

    private final String readableName;

    class_124(String readableName) {
        this.readableName = readableName;
    }

    @Override
    public String toString() {
        return readableName;
    }
}
