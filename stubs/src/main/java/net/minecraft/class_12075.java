// Stand-in for the game's camera render state (the game is not served here): passed through, never read.
package net.minecraft;

public class class_12075 {
}
