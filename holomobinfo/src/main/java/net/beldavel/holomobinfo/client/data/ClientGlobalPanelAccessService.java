/*
 * Tracks whether the client may use the global panel, asking the server once per level and
 * connection and keeping the answer in static fields. tick resets the state whenever the level or
 * connection changes. It sets UNSUPPORTED when the server lacks the feature and otherwise sends a
 * single request. storePanelAccess records the server's reply on the client thread. hasPanelAccess
 * allows the panel while the status is ALLOWED or UNSUPPORTED, and denies it while PENDING or for
 * any other status.
 */
package net.beldavel.holomobinfo.client.data;

import net.beldavel.holomobinfo.HoloMobInfo;
import net.beldavel.holomobinfo.access.GlobalPanelAccessStatus;
import net.beldavel.holomobinfo.network.HoloMobNetwork;
import net.beldavel.holomobinfo.network.packet.RequestGlobalPanelAccessPacket;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.Connection;

public final class ClientGlobalPanelAccessService {
    private static final ServerSupportDetector SUPPORT_DETECTOR = new ServerSupportDetector(
            "Global panel access",
            HoloMobNetwork::isGlobalPanelAccessServerSupported
    );
    private static ClientLevel lastLevel;
    private static GlobalPanelAccessStatus status = GlobalPanelAccessStatus.PENDING;
    private static boolean initialRequestSent;

    private ClientGlobalPanelAccessService() {
    }

    public static void tick() {
        Minecraft mc = Minecraft.getInstance();
        ClientLevel level = mc.level;
        Connection connection = getConnection(mc);

        // Switching or leaving a level forgets the previous answer, so that a request is sent
        // again for the new level.
        if (level != lastLevel) {
            resetState();
            lastLevel = level;
        }

        if (SUPPORT_DETECTOR.updateConnection(connection)) {
            resetState();
        }

        if (level == null || connection == null) {
            resetState();
            return;
        }

        SUPPORT_DETECTOR.refresh(connection);
        if (SUPPORT_DETECTOR.serverSupport() == ServerSupportDetector.ServerSupport.UNSUPPORTED) {
            // Clearing the flag means a request goes out if a later refresh finds the server
            // supports the feature.
            status = GlobalPanelAccessStatus.UNSUPPORTED;
            initialRequestSent = false;
            return;
        }

        // The flag limits the request to one per reset. Until a reply arrives, the status stays
        // PENDING.
        if (!initialRequestSent) {
            initialRequestSent = true;
            status = GlobalPanelAccessStatus.PENDING;
            HoloMobInfo.LOGGER.debug("Sending global panel access request");
            HoloMobNetwork.sendGlobalPanelAccessToServer(new RequestGlobalPanelAccessPacket());
        }
    }

    public static boolean hasPanelAccess() {
        return status == GlobalPanelAccessStatus.UNSUPPORTED || status == GlobalPanelAccessStatus.ALLOWED;
    }

    public static void storePanelAccess(GlobalPanelAccessStatus nextStatus) {
        // The reply is applied on the client thread, the same thread on which tick reads and
        // resets these fields.
        Minecraft.getInstance().execute(() -> {
            status = nextStatus;
            HoloMobInfo.LOGGER.debug("Received global panel access status={}", nextStatus);
        });
    }

    public static void clearState() {
        resetState();
        SUPPORT_DETECTOR.reset();
        // Clearing lastLevel makes the next tick treat any level as new.
        lastLevel = null;
    }

    private static void resetState() {
        status = GlobalPanelAccessStatus.PENDING;
        initialRequestSent = false;
    }

    private static Connection getConnection(Minecraft mc) {
        return mc.getConnection() != null ? mc.getConnection().getConnection() : null;
    }
}
