// Stand-in for Minecraft's FormattedCharSequence: text already in display order.
package net.minecraft.util;

@FunctionalInterface
public interface FormattedCharSequence {
    String getString();
}
