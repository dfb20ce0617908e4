// Stand-in for the game's input constants: key codes are GLFW key codes.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    private InputConstants() {}

    /**
     * Only KEYSYM exists here; the game's enum also has SCANCODE and MOUSE.
     */
    public enum Type { KEYSYM }
}
