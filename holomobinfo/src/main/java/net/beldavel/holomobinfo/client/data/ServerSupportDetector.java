/*
 * Remembers the last connection seen and whether the server on it supports a named feature.
 * updateConnection reports whether the connection object has changed, and on a change sets the
 * state back to UNKNOWN and allows logging again. refresh runs the checker again on every call and
 * logs only when the result changes or on the first check since the last change or reset.
 */
package net.beldavel.holomobinfo.client.data;

import java.util.Objects;
import java.util.function.Predicate;

import net.beldavel.holomobinfo.HoloMobInfo;
import net.minecraft.network.Connection;

public final class ServerSupportDetector {
    private final String supportName;
    private final Predicate<Connection> supportChecker;
    private Connection lastConnection;
    private ServerSupport serverSupport = ServerSupport.UNKNOWN;
    private boolean supportLogged;

    public ServerSupportDetector(String supportName, Predicate<Connection> supportChecker) {
        this.supportName = Objects.requireNonNull(supportName, "supportName");
        this.supportChecker = Objects.requireNonNull(supportChecker, "supportChecker");
    }

    public boolean updateConnection(Connection connection) {
        // Compares by identity, so only a different Connection object counts as a change.
        if (connection == this.lastConnection) {
            return false;
        }

        this.lastConnection = connection;
        this.serverSupport = ServerSupport.UNKNOWN;
        this.supportLogged = false;
        return true;
    }

    public void refresh(Connection connection) {
        // A null connection or a failed check both count as UNSUPPORTED.
        ServerSupport nextState = connection != null && this.supportChecker.test(connection)
                ? ServerSupport.SUPPORTED
                : ServerSupport.UNSUPPORTED;
        if (nextState != this.serverSupport || !this.supportLogged) {
            this.supportLogged = true;
            this.serverSupport = nextState;
            HoloMobInfo.LOGGER.debug("{} server support detected: {}", this.supportName, this.serverSupport);
        }
    }

    /**
     * Because lastConnection is cleared, the next updateConnection with a non-null connection
     * returns true.
     */
    public void reset() {
        this.lastConnection = null;
        this.serverSupport = ServerSupport.UNKNOWN;
        this.supportLogged = false;
    }

    public ServerSupport serverSupport() {
        return this.serverSupport;
    }

    public enum ServerSupport {
        UNKNOWN,
        SUPPORTED,
        UNSUPPORTED
    }
}
