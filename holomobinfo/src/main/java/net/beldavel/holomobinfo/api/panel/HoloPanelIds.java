/*
 * Namespaced ids for the built-in panel sections and lines, grouped in two nested holders that
 * cannot be instantiated.
 */
package net.beldavel.holomobinfo.api.panel;

public final class HoloPanelIds {
    private HoloPanelIds() {
    }

    public static final class Section {
        public static final String HEADER = "holomobinfo:header";
        public static final String HEALTH = "holomobinfo:health";
        public static final String METRICS = "holomobinfo:metrics";
        public static final String DROPS = "holomobinfo:drops";

        private Section() {
        }
    }

    public static final class Line {
        public static final String NAME = "holomobinfo:name";
        public static final String MOD_SOURCE = "holomobinfo:mod_source";
        /**
         * This is the same string as Section.HEALTH, so only the API method that receives the id
         * tells a line id from a section id.
         */
        public static final String HEALTH = "holomobinfo:health";
        public static final String ATTACK = "holomobinfo:attack";
        public static final String ARMOR = "holomobinfo:armor";
        public static final String SPEED = "holomobinfo:speed";
        public static final String DROPS_TITLE = "holomobinfo:drops_title";

        private Line() {
        }
    }
}
