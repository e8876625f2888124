/*
 * Holds four ordered registries, one per extension kind, and runs what they contain. Access checks
 * walk providers in priority order and stop at the first DENY. Global checks consult global
 * providers first, then wrap the context so deprecated per-target providers also get a say. Line
 * providers append lines to a panel, and modifiers mutate a panel in place. The has-methods let
 * callers skip that work when nothing is registered.
 */
package net.beldavel.holomobinfo.api.internal;

import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

import net.beldavel.holomobinfo.api.HoloRegistration;
import net.beldavel.holomobinfo.api.access.GlobalPanelAccessContext;
import net.beldavel.holomobinfo.api.access.GlobalPanelAccessProvider;
import net.beldavel.holomobinfo.api.access.PanelAccessContext;
import net.beldavel.holomobinfo.api.access.PanelAccessProvider;
import net.beldavel.holomobinfo.api.access.PanelAccessResult;
import net.beldavel.holomobinfo.api.modifier.PanelModifier;
import net.beldavel.holomobinfo.api.modifier.PanelModifierContext;
import net.beldavel.holomobinfo.api.panel.HoloPanelLine;
import net.beldavel.holomobinfo.api.panel.MutableHoloPanel;
import net.beldavel.holomobinfo.api.provider.PanelLineContext;
import net.beldavel.holomobinfo.api.provider.PanelLineProvider;

public final class HoloApiRuntime {
    /**
     * Each registry rejects duplicate ids only within itself, so one id may appear in several
     * registries; reads return priority-sorted snapshots.
     */
    private static final OrderedRegistry<GlobalPanelAccessProvider> GLOBAL_ACCESS_PROVIDERS = new OrderedRegistry<>(GlobalPanelAccessProvider::id, GlobalPanelAccessProvider::priority);
    private static final OrderedRegistry<PanelAccessProvider> ACCESS_PROVIDERS = new OrderedRegistry<>(PanelAccessProvider::id, PanelAccessProvider::priority);
    private static final OrderedRegistry<PanelLineProvider> LINE_PROVIDERS = new OrderedRegistry<>(PanelLineProvider::id, PanelLineProvider::priority);
    private static final OrderedRegistry<PanelModifier> PANEL_MODIFIERS = new OrderedRegistry<>(PanelModifier::id, PanelModifier::priority);

    private HoloApiRuntime() {}

    public static HoloRegistration registerGlobalPanelAccessProvider(GlobalPanelAccessProvider provider) {
        return GLOBAL_ACCESS_PROVIDERS.register(provider);
    }

    public static HoloRegistration registerPanelAccessProvider(PanelAccessProvider provider) {
        return ACCESS_PROVIDERS.register(provider);
    }

    public static HoloRegistration registerPanelLineProvider(PanelLineProvider provider) {
        return LINE_PROVIDERS.register(provider);
    }

    public static HoloRegistration registerPanelModifier(PanelModifier modifier) {
        return PANEL_MODIFIERS.register(modifier);
    }

    /**
     * True when either kind is registered, since both can influence a global check.
     */
    public static boolean hasAnyAccessProviders() {
        return GLOBAL_ACCESS_PROVIDERS.hasEntries() || ACCESS_PROVIDERS.hasEntries();
    }

    public static boolean hasPanelLineProviders() {
        return LINE_PROVIDERS.hasEntries();
    }

    public static boolean hasPanelModifiers() {
        return PANEL_MODIFIERS.hasEntries();
    }

    /**
     * With no providers at all the answer is true. Example: global providers answering ALLOW then
     * PASS, with one deprecated provider answering DENY, give false, because the deprecated
     * provider is still asked after the global loop.
     */
    public static boolean hasGlobalPanelAccess(GlobalPanelAccessContext context) {
        Objects.requireNonNull(context, "context");
        for (GlobalPanelAccessProvider provider : GLOBAL_ACCESS_PROVIDERS.entries()) {
            // A null answer counts as PASS; an exception from a provider is not caught and reaches
            // the caller.
            PanelAccessResult result = Objects.requireNonNullElse(provider.canAccess(context), PanelAccessResult.PASS);
            if (result == PanelAccessResult.DENY) {
                return false;
            }
        }
        // Skips building the wrapper when no deprecated providers exist, since hasPanelAccess
        // would return true anyway.
        if (!ACCESS_PROVIDERS.hasEntries()) {
            return true;
        }
        // The wrapper supplies placeholder target data matching PanelAccessContexts.createGlobal:
        // id -1, a zero UUID, minecraft:unknown, minecraft and infinite distance.
        return hasPanelAccess(new LegacyGlobalPanelAccessContext(context));
    }

    /**
     * ALLOW does not end the loop: later providers can still deny, so one DENY anywhere decides,
     * whatever its priority. An empty registry allows.
     */
    public static boolean hasPanelAccess(PanelAccessContext context) {
        Objects.requireNonNull(context, "context");
        for (PanelAccessProvider provider : ACCESS_PROVIDERS.entries()) {
            PanelAccessResult result = Objects.requireNonNullElse(provider.canAccess(context), PanelAccessResult.PASS);
            if (result == PanelAccessResult.DENY) {
                return false;
            }
        }
        return true;
    }

    /**
     * Appends lines in provider priority order, then list order within each provider; null or
     * empty lists and null lines are skipped rather than failing.
     */
    public static void applyLineProviders(PanelLineContext context, MutableHoloPanel panel) {
        Objects.requireNonNull(context, "context");
        Objects.requireNonNull(panel, "panel");
        for (PanelLineProvider provider : LINE_PROVIDERS.entries()) {
            // Each provider gets the same context but not the panel, so it cannot see lines added
            // by earlier providers.
            List<HoloPanelLine> lines = provider.createLines(context);
            if (lines == null || lines.isEmpty()) {
                continue;
            }
            for (HoloPanelLine line : lines) {
                if (line != null) {
                    panel.addLine(line);
                }
            }
        }
    }

    /**
     * Every modifier acts on the same mutable panel and sees changes made by earlier ones; an
     * exception stops the remaining modifiers and reaches the caller.
     */
    public static void applyPanelModifiers(PanelModifierContext context, MutableHoloPanel panel) {
        Objects.requireNonNull(context, "context");
        Objects.requireNonNull(panel, "panel");
        for (PanelModifier modifier : PANEL_MODIFIERS.entries()) {
            modifier.modify(context, panel);
        }
    }

    /**
     * Adapts a global context to the older per-target interface; viewer data and native objects
     * come from the delegate, and target data are fixed placeholders.
     */
    private record LegacyGlobalPanelAccessContext(GlobalPanelAccessContext delegate) implements PanelAccessContext {
        @Override
        public int viewerEntityId() {
            return delegate.viewerEntityId();
        }

        @Override
        public UUID viewerUuid() {
            return delegate.viewerUuid();
        }

        @Override
        public int targetEntityId() {
            return -1;
        }

        @Override
        public UUID targetUuid() {
            // A new instance on each call, so compare it with equals rather than ==.
            return new UUID(0L, 0L);
        }

        @Override
        public String targetEntityTypeId() {
            return "minecraft:unknown";
        }

        @Override
        public String targetModId() {
            return "minecraft";
        }

        @Override
        public double distanceToTarget() {
            return Double.POSITIVE_INFINITY;
        }

        @Override
        public <T> Optional<T> nativeObject(String key, Class<T> type) {
            return delegate.nativeObject(key, type);
        }
    }
}
