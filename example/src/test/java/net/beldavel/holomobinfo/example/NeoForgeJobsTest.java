/*
 * Runs the shared loader tests on the NeoForge host. Before start, its config file is seeded with
 * an out-of-range panelScale of 0.1, so the extra test can check that the value reaches
 * HoloMobConfig corrected to 0.5 and is written back.
 */
package net.beldavel.holomobinfo.example;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import net.beldavel.holomobinfo.config.HoloMobConfig;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class NeoForgeJobsTest extends LoaderJobsTest {
    private static final Host HOST = Host.of("neoforge");

    @BeforeAll
    static void start() throws Exception {
        // The file has to exist before HOST.start reads it, and the temp directory starts empty,
        // hence createDirectories.
        Path file = HOST.configFile(gameDir);
        Files.createDirectories(file.getParent());
        Files.writeString(file, "panelScale = 0.1\n");
        HOST.start(gameDir);
    }

    @Override
    Host host() {
        return HOST;
    }

    @Test
    void theConfigReachesHoloMobConfigWithAnOutOfRangePanelScaleCorrected() throws Exception {
        assertEquals(0.5, HoloMobConfig.panelScale);
        assertEquals("0.5", Runs.saved(HOST.configFile(gameDir), "panelScale"));
        // The key absent from the seeded file is written back with true.
        assertEquals("true", Runs.saved(HOST.configFile(gameDir), "panelExpansionEnabled"));
    }
}
