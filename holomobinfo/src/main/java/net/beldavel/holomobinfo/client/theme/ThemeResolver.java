/*
 * Returns one fixed palette; its glow colour has alpha 0x33, unlike the opaque border and accent.
 */
package net.beldavel.holomobinfo.client.theme;

public final class ThemeResolver {
    private static final ThemePalette DEFAULT_THEME = new ThemePalette(
        0xFF28C0F2,
        0xFF00D3FF,
        0x3300D3FF
    );

    private ThemeResolver() {
    }

    public static ThemePalette resolve() {
        return DEFAULT_THEME;
    }
}
