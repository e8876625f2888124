/*
 * Sends the mod's four packet types and answers two server-support checks through one static
 * bridge that a loader-specific layer installs. Each public method forwards straight to the
 * current bridge and does no checks of its own. The bridge starts as a placeholder, and init swaps
 * it once for the real one, guarded by a flag. The four channel identifiers sit in the mod's
 * namespace and are exposed as public constants. Callers must run init before sending.
 */
package net.beldavel.holomobinfo.network;

import java.util.Objects;

import net.beldavel.holomobinfo.HoloMobInfo;
import net.beldavel.holomobinfo.network.packet.RequestGlobalPanelAccessPacket;
import net.beldavel.holomobinfo.network.packet.RequestMobDropPacket;
import net.beldavel.holomobinfo.network.packet.SyncGlobalPanelAccessPacket;
import net.beldavel.holomobinfo.network.packet.SyncMobDropPacket;
import net.minecraft.network.Connection;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

/**
 * Entry point that works the same under any loader. Until init is called, every call goes to
 * MissingBridge.
 */
public final class HoloMobNetwork {
    /**
     * tryBuild returns null for an invalid id, so a bad id fails at class load instead of at first
     * send.
     */
    public static final ResourceLocation CHANNEL_ID = Objects.requireNonNull(
            ResourceLocation.tryBuild(HoloMobInfo.MOD_ID, "main"),
            "Invalid network channel id"
    );
    /**
     * Like CHANNEL_ID, a null from tryBuild makes requireNonNull throw with the given message
     * while the class initializes. So a bad path in any of the four ids stops the class from
     * loading at all.
     */
    public static final ResourceLocation SYNC_CHANNEL_ID = Objects.requireNonNull(
            ResourceLocation.tryBuild(HoloMobInfo.MOD_ID, "sync"),
            "Invalid network channel id"
    );
    public static final ResourceLocation GLOBAL_PANEL_ACCESS_CHANNEL_ID = Objects.requireNonNull(
            ResourceLocation.tryBuild(HoloMobInfo.MOD_ID, "global_panel_access"),
            "Invalid global panel access channel id"
    );
    public static final ResourceLocation GLOBAL_PANEL_ACCESS_SYNC_CHANNEL_ID = Objects.requireNonNull(
            ResourceLocation.tryBuild(HoloMobInfo.MOD_ID, "global_panel_access_sync"),
            "Invalid global panel access sync channel id"
    );

    /**
     * Starts as MissingBridge so that calls before init fail loudly or report no support, instead
     * of throwing a NullPointerException. After that it is replaced at most once, and only by
     * init.
     */
    private static HoloMobNetworkBridge bridge = new MissingBridge();
    /**
     * Becomes true only in init, after a non-null bridge has been assigned.
     */
    private static boolean initialized;

    private HoloMobNetwork() {
    }

    /**
     * Only the first call takes effect, and later bridges are ignored. The flag is set before
     * bridge.init(), so if that call throws, init is not retried.
     */
    public static void init(HoloMobNetworkBridge networkBridge) {
        if (initialized) {
            return;
        }
        // A null argument throws here before the flag is set, so a later call with a real bridge
        // can still initialize.
        bridge = Objects.requireNonNull(networkBridge, "networkBridge");
        initialized = true;
        bridge.init();
    }

    /**
     * Before init this throws IllegalStateException from MissingBridge, because nothing here
     * checks support first.
     */
    public static void sendGlobalPanelAccessToServer(RequestGlobalPanelAccessPacket packet) {
        bridge.sendGlobalPanelAccessToServer(packet);
    }

    public static void sendToServer(RequestMobDropPacket packet) {
        bridge.sendToServer(packet);
    }

    /**
     * Server-to-player sends follow the same rule: before init they throw rather than drop the
     * packet.
     */
    public static void sendGlobalPanelAccessToPlayer(ServerPlayer player, SyncGlobalPanelAccessPacket packet) {
        bridge.sendGlobalPanelAccessToPlayer(player, packet);
    }

    public static void sendToPlayer(ServerPlayer player, SyncMobDropPacket packet) {
        bridge.sendToPlayer(player, packet);
    }

    /**
     * Same as isDropSyncServerSupported.
     */
    public static boolean isServerSupported(Connection connection) {
        return isDropSyncServerSupported(connection);
    }

    /**
     * Before init this is false, since MissingBridge reports no support for either feature.
     */
    public static boolean isGlobalPanelAccessServerSupported(Connection connection) {
        return bridge.isGlobalPanelAccessServerSupported(connection);
    }

    public static boolean isDropSyncServerSupported(Connection connection) {
        return bridge.isDropSyncServerSupported(connection);
    }

    /**
     * Sends throw and support checks return false, so callers that check support before sending
     * never send before init.
     */
    private static final class MissingBridge implements HoloMobNetworkBridge {
        /**
         * Never reached through HoloMobNetwork.init, which calls init only on the newly assigned
         * bridge.
         */
        @Override
        public void init() {
        }

        @Override
        public void sendGlobalPanelAccessToServer(RequestGlobalPanelAccessPacket packet) {
            throw new IllegalStateException("HoloMob network bridge is not initialized");
        }

        @Override
        public void sendToServer(RequestMobDropPacket packet) {
            throw new IllegalStateException("HoloMob network bridge is not initialized");
        }

        @Override
        public void sendGlobalPanelAccessToPlayer(ServerPlayer player, SyncGlobalPanelAccessPacket packet) {
            throw new IllegalStateException("HoloMob network bridge is not initialized");
        }

        @Override
        public void sendToPlayer(ServerPlayer player, SyncMobDropPacket packet) {
            throw new IllegalStateException("HoloMob network bridge is not initialized");
        }

        @Override
        public boolean isGlobalPanelAccessServerSupported(Connection connection) {
            return false;
        }

        @Override
        public boolean isDropSyncServerSupported(Connection connection) {
            return false;
        }
    }
}
