// Stand-in for the game's player renderer (the game is not served here): submits the name label only.
package net.minecraft;

public class class_1007 {
    public void method_4213(class_10055 state, class_4587 matrices, class_11659 queue, class_12075 cameraState) {
        if (state.field_53337 != null && state.field_53338 != null) {
            queue.method_73482(matrices, state.field_53338, 0, state.field_53337, !state.field_53334,
                    state.field_61820, state.field_53332, cameraState);
        }
    }
}
