// Stand-in for the game's player render state (the game is not served here).
package net.minecraft;

public class class_10055 {
    /** The player's name. */
    public class_2561 field_53337;
    /** Where the name label sits. */
    public class_243 field_53338;
    /** Squared distance to the camera. */
    public double field_53332;
    /** Sneaking. */
    public boolean field_53334;
    /** Light level. */
    public int field_61820;
}
