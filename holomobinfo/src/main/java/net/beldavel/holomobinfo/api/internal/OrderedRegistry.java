/*
 * Keeps values under unique, non-blank ids and hands out snapshots sorted by priority, then by
 * registration order. Registering returns a handle that removes the entry when closed. All list
 * access is synchronized on the registry instance.
 */
package net.beldavel.holomobinfo.api.internal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Function;

import net.beldavel.holomobinfo.api.HoloRegistration;

public final class OrderedRegistry<T> {
    /**
     * Shared by every registry and only ever increasing, so entries with equal priority keep their
     * registration order.
     */
    private static final AtomicLong SEQUENCE = new AtomicLong();

    private final Function<T, String> idExtractor;
    private final Function<T, Integer> priorityExtractor;
    private final List<Entry<T>> entries = new ArrayList<>();

    public OrderedRegistry(Function<T, String> idExtractor, Function<T, Integer> priorityExtractor) {
        this.idExtractor = idExtractor;
        this.priorityExtractor = priorityExtractor;
    }

    public HoloRegistration register(T value) {
        Objects.requireNonNull(value, "value");
        // Null or blank ids are rejected before the lock is taken, so nothing is added for them.
        String id = normalizedId(value);
        Entry<T> entry;
        synchronized (this) {
            for (Entry<T> existing : entries) {
                // The duplicate check scans every entry; an id becomes free again once its
                // registration is closed, because close removes the entry.
                if (existing.id.equals(id)) {
                    throw new IllegalArgumentException("Duplicate HoloMobInfo API registration id: " + id);
                }
            }
            // Priority is read once, here; if a value's priority() later returns something else,
            // its position does not change.
            entry = new Entry<>(id, value, priorityExtractor.apply(value), SEQUENCE.getAndIncrement());
            entries.add(entry);
        }

        return new HoloRegistration() {
            private boolean closed;

            @Override
            public void close() {
                synchronized (OrderedRegistry.this) {
                    // Repeated closes are no-ops; remove matches by record equality, and unique
                    // order values make that match exactly this entry.
                    if (closed) {
                        return;
                    }
                    entries.remove(entry);
                    closed = true;
                }
            }
        };
    }

    /**
     * Returns an unmodifiable copy, so callers can iterate while others register or close.
     * Example: priorities 1000, 500, 1000 registered with orders 3, 7, 5 come out as 500 (7), then
     * 1000 (3), then 1000 (5).
     */
    public List<T> entries() {
        synchronized (this) {
            return entries.stream()
                    .sorted(Comparator.comparingInt((Entry<T> entry) -> entry.priority)
                            .thenComparingLong(entry -> entry.order))
                    .map(entry -> entry.value)
                    .toList();
        }
    }

    public boolean hasEntries() {
        synchronized (this) {
            return !entries.isEmpty();
        }
    }

    private String normalizedId(T value) {
        String id = Objects.requireNonNull(idExtractor.apply(value), "id");
        if (id.isBlank()) {
            throw new IllegalArgumentException("HoloMobInfo API registration id must not be blank");
        }
        return id;
    }

    private record Entry<T>(String id, T value, int priority, long order) {}
}
