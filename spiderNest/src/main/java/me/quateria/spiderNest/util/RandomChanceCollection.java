package me.quateria.spiderNest.util;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Random;
import java.util.TreeMap;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Like a {@link java.util.Map}, this is a collection of keys and values
 * Contrary to a dictionary data structure the keys are of type Double and therefore
 * have a fuzzy range.
 * Fills up a hole
 * Values cannot be retrieved by key, but a random one can be retrieved.
 *
 *
 * @param <T> the type of the values to be saved
 */
public class RandomChanceCollection<T> implements ConfigurationSerializable, Iterable<Map.Entry<Double, T>> {
    /**
     * Keys are cumulative upper bounds, not weights: put(0.2, a) then put(0.3, b) stores 0.2→a and
     * 0.5→b, and total is the largest key.
     */
    private final Random random;
    private double total = 0D;
    private final double maximum;
    private final NavigableMap<Double, T> internalMap = new TreeMap<>(Double::compareTo);

    /**
     * The default maximum of 100 suits weights given as percentages.
     */
    public RandomChanceCollection(Random random) {
        this(random, 100D);
    }


    public RandomChanceCollection(Random random, double maxChance) {
        this.random = random;
        this.maximum = maxChance;
    }

    @Nullable
    public T getRandomElement() {
        // The gap up to maximum is filled with null only if it exceeds 0.001% of the maximum, so
        // rounding remainders add no null slot. The fill is permanent: put every element before
        // the first draw, since later puts would exceed the maximum.
        if((maximum - total) > 0.00001 * maximum) fillUp();
        // nextDouble lies in [0, 1), so the point lies in [0, total). With the keys above, points
        // below 0.2 give a, 0.2 up to 0.5 give b, and the rest give the null fill. higherEntry is
        // strictly greater, so a point on a boundary belongs to the next entry. Since total equals
        // the largest key, an entry is found whenever total is positive.
        double actualValue = random.nextDouble() * total;
        return internalMap.higherEntry(actualValue).getValue();
    }

    /**
     * Put an element with a given weight/chance into this object
     * Weights must be greater than or equal to 0 and, added to the current total,
     * must not exceed the maximum.
     *
     * @param weight weight of the element. Must be greater than or equal to 0
     * @param element element to be put in the map
     */
    public T put(double weight, T element) {
        // A weight of 0 lands on the current total and replaces the element already stored at that
        // key.
        if(weight < 0) throw new IllegalArgumentException("Weights must be greater than or equal to zero");
        if(weight + total > maximum) throw new IllegalArgumentException("Weights must not exceed the maximum");
        total += weight;
        return putRaw(total, element);
    }


    /**
     * Put an empty element into the 100% hole at the very end
     * Used to fill up a list after putting all elements into the collection
     */
    public void fillUp() {
        if(total < maximum) put(maximum-total, null);
    }

    /**
     *
     * @return how many values are stored in this collection
     */
    public int size() {
        // Counts the null fill entry once it has been added.
        return internalMap.size();
    }

    /**
     * @return a string based map of values that can serialized to disk
     */
    @NotNull
    public Map<String, Object> serialize() {
        // Keys become strings, which deserialize parses back, so the string order of this TreeMap
        // does not matter.
        Map<String, Object> serializedMap =  new TreeMap<>();
        for(Map.Entry<Double, T> entry : internalMap.entrySet()) {
                serializedMap.put(String.valueOf(entry.getKey()), entry.getValue());
        }
        return serializedMap;
    }

    /**
     * Create a new instance of a RandomChanceCollection from a given map.
     * The keys of the map must be Doubles or Strings of them, as {@link #serialize()} writes them.
     * Use the mediate method {@link RandomChanceCollection#deserialize(Object, Random, double)} instead.
     *
     * @param map map that must be deserialized to a RandomChanceCollection
     * @param <T> the type of the value objects the created RandomChanceCollection represents
     * @return a new RandomChanceCollection /w entries based on the given map
     */
    @NotNull
    @Contract(pure = true)
    public static <T> RandomChanceCollection<T> deserialize(@NotNull Map<?, ?> map, Random random, double maxChance) {
        RandomChanceCollection<T> randomChanceCollection = new RandomChanceCollection<>(random, maxChance);
        for(Object keyObject : map.keySet()) {
            // Keys are taken as cumulative bounds, not weights. Values are cast unchecked, so a
            // wrong type fails only where an element is used.
            randomChanceCollection.putRaw(Double.parseDouble(keyObject.toString()), (T) map.get(keyObject));
        }
        return randomChanceCollection;
    }


    /**
     * Create a new instance of a RandomChanceCollection from a given {@link ConfigurationSection}.
     * Keys are parsed as doubles; for nested sections every value is put at the key of the section.
     *
     * @param section section that must be deserialized to a RandomChanceCollection
     * @param <T> the type of the value objects the created RandomChanceCollection represents
     * @return a new RandomChanceCollection /w entries based on the given section
     */
    @NotNull
    @Contract(pure = true)
    public static <T> RandomChanceCollection<T> deserialize(@NotNull ConfigurationSection section, Random random, double maxChance) {
        RandomChanceCollection<T> randomChanceCollection = new RandomChanceCollection<>(random, maxChance);
        for(Map.Entry<String, Object> entry : section.getValues(false).entrySet()) {
            if(entry.getValue() instanceof ConfigurationSection) {
                ConfigurationSection innerSection = (ConfigurationSection) entry.getValue();
                for(String key : innerSection.getKeys(false)) {
                    randomChanceCollection.putRaw(Double.parseDouble(entry.getKey()), (T) innerSection.get(key));
                }
            } else {
                randomChanceCollection.putRaw(Double.parseDouble(entry.getKey()), (T) entry.getValue());
            }
        }
        return randomChanceCollection;
    }

    /**
     * A combination of {@link #deserialize(ConfigurationSection, Random, double)} and
     * {@link #deserialize(Map, Random, double)} with type check
     */
    @NotNull
    @Contract(pure = true)
    public static <T> RandomChanceCollection<T> deserialize(@NotNull Object object, Random random, double maxChance) {
        if(object instanceof ConfigurationSection) {
            return deserialize((ConfigurationSection) object, random, maxChance);
        } else if (object instanceof Map<?, ?>) {
            return deserialize((Map<?, ?>) object, random, maxChance);
        } else {
            throw new RuntimeException("Cannot deserialize Object; must be of type Map or ConfigurationSection but is" + object.getClass());
        }
    }


    /**
     * basically {@link NavigableMap#put(Object, Object)}
     * @param key double the key at which this value is defined
     * @param value T the value
     * @return the replaced value or null if it was empty
     */
    public T putRaw(double key, T value) {
        // There is no check against the maximum here, and total only grows, to the largest key
        // seen.
        if(key > total) total = key;
        return internalMap.put(key, value);
    }

    /**
     * Adds all elements from the specified RandomChanceCollection instance
     * Note: Raw elements are added without a fill up or consistency check.
     * Use at own risk
     *
     * @param other another RandomChanceCollection.
     *              its elements are read and put into this object
     */
    public void putAllRaw(@NotNull RandomChanceCollection<T> other) {
        // Keys keep the other collection's cumulative bounds and are not offset by this total.
        for(Map.Entry<Double, T> element : other) {
            this.putRaw(element.getKey(), element.getValue());
        }
    }

    /**
     * Get an iterator over all entries
     */
    @NotNull
    @Override
    public Iterator<Map.Entry<Double, T>> iterator() {
        return internalMap.entrySet().iterator();
    }

    /**
     * Get all elements, but not their keys
     */
    public Collection<T> elements() {
        return internalMap.values();
    }

    @Override
    public String toString() {
        return internalMap.toString();
    }

    public boolean isEmpty() {
        return internalMap.isEmpty();
    }
}
