/*
 * Holds weighted entries in a sorted set and picks one at random in proportion to each entry's
 * chance, using the Random given at construction.
 */
package me.quateria.spiderNest.util;

import java.util.Random;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RandomChanceSet<T extends RandomChanceSet.Entry<T>> {

    private Random random;

    public RandomChanceSet(Random random) {
        this.random = random;
    }


    private SortedSet<T> internalSet = new TreeSet<>();

    @Nullable
    public T getRandomElement() {

        // Walks the entries in compareTo order and adds up their chances until the sum reaches a
        // draw in [0,1). With chances 0.2 and 0.5, a draw of 0.6 picks the second entry, while a
        // draw of 0.8 is above the 0.7 total and returns null.
        double actualValue = random.nextDouble();
        double count = 0;

        for (T entry : internalSet) {

            count+= entry.getChance();

            if(count >= actualValue) {
                return entry;
            }

        }
        return null;
    }

    public void add(T entry) {
        // TreeSet ignores an entry that compares equal to one already present.
        internalSet.add(entry);
    }

    public void addAll(@NotNull RandomChanceSet<T> entries) {
        entries.forEach(entry -> {
            internalSet.add(entry);
        });
    }

    public void forEach(Consumer<? super T> action) {
        internalSet.forEach(action);
    }

    public int size() {
        return internalSet.size();
    }

    @Override
    public String toString() {
        return internalSet.toString();
    }

    public interface Entry<T> extends Comparable<T> {

        double getChance();
    }
}
