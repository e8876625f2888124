/*
 * Three ARGB colours for the panel's border, accent and frame glow.
 */
package net.beldavel.holomobinfo.client.theme;

public record ThemePalette(
        int borderColor,
        int accentColor,
        int frameGlowColor
) {
}
