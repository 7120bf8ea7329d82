/*
 * Tests RandomChanceCollection with a Random whose next double the test sets. The draws shown are
 * consistent with nextDouble being scaled by the collection's maximum and compared against running
 * upper bounds.
 */
package me.quateria.spiderNest.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;
import java.util.Map;
import java.util.Random;

import org.bukkit.configuration.ConfigurationSection;
import org.junit.jupiter.api.Test;

class RandomChanceCollectionTest {
    /** A random whose next double is set by the test. */
    private static final class FixedRandom extends Random {
        double next;

        @Override
        public double nextDouble() {
            return next;
        }
    }

    /**
     * One FixedRandom is shared by every collection in a test, so each draw uses whatever value
     * was set last.
     */
    private final FixedRandom random = new FixedRandom();

    @Test
    void elementsAreDrawnByWeightAndTheRestUpToTheMaximumIsEmpty() {
        RandomChanceCollection<String> collection = new RandomChanceCollection<>(random, 1.0);
        collection.put(0.2, "a");
        collection.put(0.3, "b");
        // 0.2 + 0.3 + 0.6 = 1.1 exceeds the maximum 1.0, and a negative weight is refused too.
        assertThrows(IllegalArgumentException.class, () -> collection.put(0.6, "c"));
        assertThrows(IllegalArgumentException.class, () -> collection.put(-0.1, "c"));
        random.next = 0.19;
        assertEquals("a", collection.getRandomElement());
        // A draw exactly on the bound 0.2 already belongs to b, which covers 0.2 up to 0.5.
        random.next = 0.2;
        assertEquals("b", collection.getRandomElement());
        random.next = 0.5;
        assertNull(collection.getRandomElement());
        // Three entries are counted though only two were put, and after this even 0.01 no longer
        // fits.
        assertEquals(3, collection.size());
        assertThrows(IllegalArgumentException.class, () -> collection.put(0.01, "c"));
        RandomChanceCollection<String> full = new RandomChanceCollection<>(random, 1.0);
        full.put(1.0, "a");
        full.fillUp();
        // A weight of 1.0 already fills the collection, so fillUp leaves the draw at 0.5 on a.
        assertEquals("a", full.getRandomElement());
    }

    @Test
    void deserializesFromAMapAndFromASection() {
        RandomChanceCollection<String> fromMap = RandomChanceCollection.deserialize((Object) Map.of(0.5, "x", 2.0, "y"), random, 2.0);
        RandomChanceCollection<String> fromSection = RandomChanceCollection.deserialize(
                (Object) new ConfigurationSection(Map.of("0.5", "x", "2.0", Map.of("first", "y"))), random, 2.0);
        // With maximum 2.0, the draw 0.2 becomes 0.4, below the key 0.5, giving x. The draw 0.3
        // becomes 0.6, past it, giving y. The section's nested map still yields y.
        for (RandomChanceCollection<String> collection : List.of(fromMap, fromSection)) {
            random.next = 0.2;
            assertEquals("x", collection.getRandomElement());
            random.next = 0.3;
            assertEquals("y", collection.getRandomElement());
        }
        assertThrows(RuntimeException.class, () -> RandomChanceCollection.deserialize((Object) "0.5", random, 1.0));
    }
}
