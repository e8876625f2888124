/*
 * Checks that a properties file written by hand is read when Fabric starts. maxDistance 12 and
 * panelExpansionEnabled false take effect. The unparsable panelScale keeps 1.0, and 1.0 is written
 * back into the file.
 */
package net.beldavel.holomobinfo.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Files;
import java.nio.file.Path;

import net.beldavel.holomobinfo.config.HoloMobConfig;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FabricConfigTest {
    @TempDir
    static Path gameDir;

    @Test
    void valuesInTheFileAreUsedAtTheNextStartAndAnUnparsableOneKeepsTheValueInEffect() throws Exception {
        Host host = Host.of("fabric");
        Path file = host.configFile(gameDir);
        Files.createDirectories(file.getParent());
        Files.writeString(file, "maxDistance=12\npanelScale=big\npanelExpansionEnabled=false\n");

        // The file has to exist before start, which is when its values are read.
        host.start(gameDir);

        assertEquals(12, HoloMobConfig.maxDistance);
        assertEquals(1.0D, HoloMobConfig.panelScale);
        assertFalse(HoloMobConfig.panelExpansionEnabled);
        assertEquals("1.0", Runs.saved(file, "panelScale"));
    }
}
