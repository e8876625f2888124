/*
 * Icon key holder; present() is false for a null or blank key, which includes the shared none().
 */
package net.beldavel.holomobinfo.api.panel;

public record HoloIcon(String key) {
    private static final HoloIcon NONE = new HoloIcon(null);

    public static HoloIcon none() {
        return NONE;
    }

    public boolean present() {
        return key != null && !key.isBlank();
    }
}
