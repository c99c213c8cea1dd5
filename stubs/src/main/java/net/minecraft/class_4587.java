// Stand-in for the game's MatrixStack (the game is not served here): passed through, never read.
package net.minecraft;

public class class_4587 {
}
