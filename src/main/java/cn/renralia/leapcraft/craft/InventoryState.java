/*
 * Counts items by StackKey for both planning and execution, with undo support and a match cache
 * per ingredient. knownKeys maps each key to the first equal instance seen, so each count is
 * stored under one canonical key. After mark() is called, every add or consume records the key's
 * previous count, and rollback replays those records backwards to restore exact quantities.
 * matching narrows the keys cached for an ingredient to those currently in stock.
 */
package cn.renralia.leapcraft.craft;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

final class InventoryState {
    private final LinkedHashMap<StackKey, Long> counts = new LinkedHashMap<>();
    /**
     * Only grows: a key consumed to zero stays known and stays in the match caches.
     */
    private final LinkedHashMap<StackKey, StackKey> knownKeys = new LinkedHashMap<>();
    /**
     * Keyed by identity, so equal but distinct Ingredient objects get separate cache entries.
     */
    private final Map<Ingredient, MatchCache> matchingCache = new IdentityHashMap<>();
    private final List<Change> changes = new ArrayList<>();
    /**
     * Incremented whenever a new key becomes known, which makes every MatchCache built before it
     * stale.
     */
    private int knownKeysVersion;
    /**
     * Once mark() sets this, it is never turned off.
     */
    private boolean trackingChanges;

    /** A recorded count change: the key and its count before the change, or null if it had none. */
    private record Change(StackKey key, Long previousCount) {
    }

    void add(ItemStack stack, long amount) {
        if (!stack.m_41619_() && amount > 0) {
            add(StackKey.of(stack), amount);
        }
    }

    /**
     * Non-positive amounts are ignored, so add never lowers a count.
     */
    void add(StackKey key, long amount) {
        if (amount <= 0) {
            return;
        }
        StackKey canonical = knownKeys.get(key);
        if (canonical == null) {
            canonical = key;
            knownKeys.put(key, key);
            knownKeysVersion++;
        }
        remember(canonical);
        counts.merge(canonical, amount, Long::sum);
    }

    long count(StackKey key) {
        return counts.getOrDefault(key, 0L);
    }

    /**
     * Returns the amount actually taken, from 0 up to amount. Asking for 8 from a count of 5
     * yields 5 and removes the key from counts.
     */
    long consume(StackKey key, long amount) {
        StackKey canonical = knownKeys.get(key);
        if (canonical == null) {
            return 0;
        }
        long available = count(canonical);
        long taken = Math.min(available, amount);
        if (taken <= 0) {
            return 0;
        }
        remember(canonical);
        if (taken == available) {
            counts.remove(canonical);
        } else {
            counts.put(canonical, available - taken);
        }
        return taken;
    }

    List<StackKey> matching(Ingredient ingredient) {
        return matching(ingredient, () -> {
        });
    }

    /** Returns the stocked keys matching the ingredient, running the checkpoint periodically. */
    List<StackKey> matching(Ingredient ingredient, Runnable checkpoint) {
        MatchCache cache = matchingCache.get(ingredient);
        if (cache == null || cache.knownKeysVersion != knownKeysVersion) {
            List<StackKey> matchingKeys = new ArrayList<>();
            int checked = 0;
            for (StackKey key : knownKeys.values()) {
                // Runs the checkpoint at keys 0, 64, 128 and so on while rebuilding the cache, and
                // every 128 keys while filtering.
                if ((checked++ & 0x3f) == 0) {
                    checkpoint.run();
                }
                if (ingredient.test(key.sample())) {
                    matchingKeys.add(key);
                }
            }
            cache = new MatchCache(knownKeysVersion, List.copyOf(matchingKeys));
            matchingCache.put(ingredient, cache);
        }
        List<StackKey> result = new ArrayList<>();
        int checked = 0;
        for (StackKey key : cache.keys) {
            if ((checked++ & 0x7f) == 0) {
                checkpoint.run();
            }
            if (count(key) > 0) {
                result.add(key);
            }
        }
        return result;
    }

    int mark() {
        trackingChanges = true;
        return changes.size();
    }

    /** Restore exact quantities by undoing the changes made after mark. */
    void rollback(int mark) {
        // Only marks from 0 up to the current number of changes are accepted. A mark that an
        // earlier rollback has already passed fails here.
        if (mark < 0 || mark > changes.size()) {
            throw new IllegalArgumentException("Invalid inventory rollback mark: " + mark);
        }
        // Going newest first matters when a key changed more than once. With count 3 at the mark,
        // add 2 records 3 and consume 5 records 5; undoing puts 5, then 3. knownKeys is not
        // undone.
        for (int i = changes.size() - 1; i >= mark; i--) {
            Change change = changes.get(i);
            if (change.previousCount == null) {
                counts.remove(change.key);
            } else {
                counts.put(change.key, change.previousCount);
            }
        }
        changes.subList(mark, changes.size()).clear();
    }

    private void remember(StackKey key) {
        if (trackingChanges) {
            changes.add(new Change(key, counts.get(key)));
        }
    }

    List<Map.Entry<StackKey, Long>> entries() {
        return new ArrayList<>(counts.entrySet());
    }

    boolean isEmpty() {
        return counts.isEmpty();
    }

    /** Caching must not affect correctness: stale key-set versions are rebuilt automatically. */
    private record MatchCache(int knownKeysVersion, List<StackKey> keys) {
    }
}
