// Stand-in for Forge's TickEvent: ticks with their phase.
package net.minecraftforge.event;

import net.neoforged.bus.api.Event;

/**
 * Keeps only the phase, without Forge's type and side fields.
 */
public abstract class TickEvent extends Event {
    public final Phase phase;

    protected TickEvent(Phase phase) {
        this.phase = phase;
    }

    public enum Phase {
        START,
        END
    }

    public static class ClientTickEvent extends TickEvent {
        public ClientTickEvent(Phase phase) {
            super(phase);
        }
    }
}
