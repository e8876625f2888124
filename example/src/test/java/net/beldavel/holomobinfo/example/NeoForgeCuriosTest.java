package net.beldavel.holomobinfo.example;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.io.TempDir;

class NeoForgeCuriosTest extends CuriosAddonTest {
    @TempDir
    static Path gameDir;
    private static final Host HOST = Host.of("neoforge");

    @BeforeAll
    static void start() throws Exception {
        HOST.start(gameDir);
    }

    @Override
    Host host() {
        return HOST;
    }

    @Override
    Path gameDir() {
        return gameDir;
    }
}
