// Stand-in for the game's client world (the game is not served here): none is loaded, so none exists.
package net.minecraft;

public abstract class class_638 {
    public abstract class_239 method_17742(class_3959 context);
}
