package net.beldavel.holomobinfo.example;

import java.nio.file.Path;

import net.minecraft.client.Camera;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * The part of the game's host that differs per loader: how its stand-in starts the mods, and how
 * the game hands a player's join and leave, each client tick and each level render to that loader.
 */
public abstract class Host {
    public static Host of(String loader) {
        return switch (loader) {
            case "fabric" -> new FabricHost();
            case "forge" -> new ForgeHost();
            case "neoforge" -> new NeoForgeHost();
            default -> throw new IllegalArgumentException("Unknown loader " + loader + "; use fabric, forge or neoforge");
        };
    }

    /** Has the loader's stand-in find and start the mods on the class path, on the client. */
    public abstract void start(Path gameDir) throws Exception;

    public abstract boolean isLoaded(String modId);

    public abstract Path configFile(Path gameDir);

    /** Opens the loader's channels on both ends of the player's new connection. */
    protected abstract void join(ServerPlayer player, boolean serverHasMods);

    /** Runs one client tick with the loader's tick events around it. */
    protected abstract void clientTick(Runnable tick);

    /** The level render, as far as the loader's render events go. */
    protected abstract void render(Camera camera, float partialTick);

    protected abstract void leave(ServerPlayer player, MinecraftServer server);
}
