/*
 * Runs the CuriosAddonTest cases on the NeoForge host, started once in the shared game directory.
 */
package net.beldavel.holomobinfo.example;

import org.junit.jupiter.api.BeforeAll;

class NeoForgeCuriosTest extends CuriosAddonTest {
    private static final Host HOST = Host.of("neoforge");

    @BeforeAll
    static void start() throws Exception {
        HOST.start(gameDir);
    }

    @Override
    Host host() {
        return HOST;
    }
}
