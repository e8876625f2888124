package net.beldavel.holomobinfo.example;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.io.TempDir;

class ForgeCuriosTest extends CuriosAddonTest {
    @TempDir
    static Path gameDir;
    private static final Host HOST = Host.of("forge");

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
