/*
 * Holds the mod id and a logger named after it, shared across the mod.
 */
package net.beldavel.holomobinfo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class HoloMobInfo {
    public static final String MOD_ID = "holomobinfo";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    private HoloMobInfo() {}
}
