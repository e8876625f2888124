/*
 * Runs the shared loader tests on Forge, started with a TOML file whose maxDistance of 100 is out
 * of range. It checks that the value becomes 64, both in HoloMobConfig and in the file, and that a
 * key missing from the file is written as true.
 */
package net.beldavel.holomobinfo.example;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import net.beldavel.holomobinfo.config.HoloMobConfig;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ForgeJobsTest extends LoaderJobsTest {
    private static final Host HOST = Host.of("forge");

    @BeforeAll
    static void start() throws Exception {
        Path file = HOST.configFile(gameDir);
        Files.createDirectories(file.getParent());
        // TOML syntax with spaces around =, unlike Fabric's properties file; only maxDistance is
        // given.
        Files.writeString(file, "maxDistance = 100\n");
        HOST.start(gameDir);
    }

    @Override
    Host host() {
        return HOST;
    }

    @Test
    void theConfigReachesHoloMobConfigWithAnOutOfRangeMaxDistanceCorrected() throws Exception {
        assertEquals(64, HoloMobConfig.maxDistance);
        assertEquals("64", Runs.saved(HOST.configFile(gameDir), "maxDistance"));
        assertEquals("true", Runs.saved(HOST.configFile(gameDir), "panelExpansionEnabled"));
    }
}
