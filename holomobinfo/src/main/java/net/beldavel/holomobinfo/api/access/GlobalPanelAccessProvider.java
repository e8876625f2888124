/*
 * Hook that judges global panel access; lower priority numbers are asked earlier, defaulting to
 * 1000.
 */
package net.beldavel.holomobinfo.api.access;

public interface GlobalPanelAccessProvider {
    String id();

    default int priority() {
        return 1000;
    }

    PanelAccessResult canAccess(GlobalPanelAccessContext context);
}
