/*
 * Forwards 'access may have changed' signals to one replaceable notifier. It starts as a no-op, so
 * signals sent before init are silently dropped.
 */
package net.beldavel.holomobinfo.api.access;

import java.util.Objects;

public final class GlobalPanelAccessNotifications {
    /**
     * Volatile so a notifier installed on one thread is seen by callers on other threads.
     */
    private static volatile Notifier notifier = player -> {};

    private GlobalPanelAccessNotifications() {}

    public static void init(Notifier accessNotifier) {
        notifier = Objects.requireNonNull(accessNotifier, "notifier");
    }

    public static void notifyAccessMayHaveChanged(Object viewer) {
        notifier.notifyAccessMayHaveChanged(viewer);
    }

    @FunctionalInterface
    public interface Notifier {
        void notifyAccessMayHaveChanged(Object viewer);
    }
}
