// Stand-in for Minecraft's KeyMapping: a mapping bound to a key counts the presses of that key
// until consumeClick drains them.
package net.minecraft.client;

import java.util.HashMap;
import java.util.Map;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
    private static final Map<Integer, KeyMapping> MAP = new HashMap<>();
    private int clickCount;

    public KeyMapping(String name, int keyCode, String category) {
        MAP.put(keyCode, this);
    }

    public static void click(InputConstants.Key key) {
        KeyMapping mapping = MAP.get(key.getValue());
        if (mapping != null) {
            mapping.clickCount++;
        }
    }

    public boolean consumeClick() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }
}
