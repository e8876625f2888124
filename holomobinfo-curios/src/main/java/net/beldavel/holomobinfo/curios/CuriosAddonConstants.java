/*
 * Holds the shared identifiers: the addon's mod id, the curio slot it watches, and a provider id
 * built from the mod id.
 */
package net.beldavel.holomobinfo.curios;

public final class CuriosAddonConstants {

    public static final String MOD_ID = "holomobinfo_curios";
    public static final String SPYGLASS_SLOT_ID = "spyglass";
    public static final String ACCESS_PROVIDER_ID = MOD_ID + ":spyglass_access";

    private CuriosAddonConstants() {}
}
