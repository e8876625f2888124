/*
 * Text as an optional translation key plus a fallback; translatable() needs a non-null, non-blank
 * key, so literal() text never qualifies.
 */
package net.beldavel.holomobinfo.api.panel;

public record HoloText(String translationKey, String fallback) {
    public static HoloText literal(String text) {
        return new HoloText(null, text);
    }

    public static HoloText translatable(String key, String fallback) {
        return new HoloText(key, fallback);
    }

    public boolean translatable() {
        return translationKey != null && !translationKey.isBlank();
    }
}
