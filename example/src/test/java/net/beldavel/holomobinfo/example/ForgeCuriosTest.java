/*
 * Runs the Curios addon tests on Forge, with the Forge host started once in the shared temp
 * directory before any test runs.
 */
package net.beldavel.holomobinfo.example;

import org.junit.jupiter.api.BeforeAll;

class ForgeCuriosTest extends CuriosAddonTest {
    private static final Host HOST = Host.of("forge");

    @BeforeAll
    static void start() throws Exception {
        HOST.start(gameDir);
    }

    @Override
    Host host() {
        return HOST;
    }
}
