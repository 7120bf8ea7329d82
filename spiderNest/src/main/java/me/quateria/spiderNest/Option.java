/*
 * Holds each config setting as a mutable static value, starting from a built-in default.
 * ConfigurationManager overwrites these values on each reload, and the rest of the plugin reads
 * them through get.
 */
package me.quateria.spiderNest;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

import org.bukkit.configuration.ConfigurationSection;
import org.jetbrains.annotations.NotNull;

public class Option<T> {

    public static Option<Boolean> ENABLED = new Option<>("enabled", true);
    public static Option<Boolean> SILK_SPAWN = new Option<>("silk_spawn", false);
    public static Option<String> WORLD_POLICY = new Option<>("world_policy", "any");
    public static Option<String> LOCALE = new Option<>("lang", "en_US");
    public static Option<String> PREFIX = new Option<>("prefix", "§e§lSpiderNest");
    public static Option<Verbosity> VERBOSITY = new Option<>("verbosity", Verbosity.SILENT);
    public static Option<ConfigurationSection> SPIDER_SETS = new Option<>("sets", null);
    /**
     * This default list is one shared instance.
     */
    public static Option<List<String>> WORLDS = new Option<>("worlds", new ArrayList<>());

    private T value;
    private String identifier;

    public Option(String identifier, T def) {
        this.identifier = identifier;
        value = def;
    }

    public T get() {
        return value;
    }

    /**
     * With acceptNull false, a null value is ignored and the old value stays.
     */
    public void set(T newValue, boolean acceptNull) {
        if (!acceptNull && newValue == null)
            return;
        value = newValue;
    }

    public void set(@NotNull Function<String, T> supplier) {
        set(supplier.apply(identifier), true);
    }

    /**
     * The supplier receives the current value as its default, and a null result is dropped, so
     * this path never makes the option null.
     */
    public void setOrDef(@NotNull BiFunction<String, T, T> supplier) {
        set(supplier.apply(identifier, value), false);
    }

}
