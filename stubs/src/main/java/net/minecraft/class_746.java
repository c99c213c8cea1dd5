// Stand-in for the game's client player (the game is not served here): none is loaded, so none exists.
package net.minecraft;

public abstract class class_746 {
    public abstract class_243 method_5836(float tickDelta);
}
