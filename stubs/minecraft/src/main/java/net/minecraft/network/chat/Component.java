// Stand-in for Minecraft's Component: literal and translatable text with styled siblings.
package net.minecraft.network.chat;

import net.minecraft.util.FormattedCharSequence;

public interface Component {
    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    String getString();

    /**
     * Styles are dropped here, while Minecraft's keeps each character's style.
     */
    default FormattedCharSequence getVisualOrderText() {
        String text = getString();
        return () -> text;
    }
}
