/*
 * Older per-target access hook, still consulted, including during global checks through a
 * placeholder target.
 */
package net.beldavel.holomobinfo.api.access;

@Deprecated(forRemoval = false)
public interface PanelAccessProvider {
    String id();

    default int priority() {
        return 1000;
    }

    PanelAccessResult canAccess(PanelAccessContext context);
}
