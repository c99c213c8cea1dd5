// Stand-in for the game's render command queue (the game is not served here): takes name labels to draw.
package net.minecraft;

public interface class_11659 {
    void method_73482(class_4587 matrices, class_243 pos, int yOffset, class_2561 text, boolean notSneaking,
            int light, double squaredDistance, class_12075 cameraState);
}
