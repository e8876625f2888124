// Stand-in for Minecraft's InputConstants: key codes and keys as GLFW numbers them.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public static final int KEY_LALT = 342;

    private InputConstants() {
    }

    public static Key getKey(int keyCode, int scanCode) {
        return new Key(keyCode);
    }

    public record Key(int getValue) {
    }
}
