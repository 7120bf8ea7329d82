/*
 * Base type for nest spawners, with factories for the two kinds: simpleSpawner wraps a count and a
 * mob class, while predicatedSpawner reads a count and selector strings from a configuration
 * section.
 */
package me.quateria.spiderNest;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Mob;
import org.bukkit.event.block.BlockBreakEvent;
import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

public abstract class SpiderNestSpawner
{
    public abstract void spawn(BlockBreakEvent blockBreakEvent);
    @NotNull
    @Contract("_, _ -> new")
    public static <T extends Mob> SimpleSpiderNestSpawner<T> simpleSpawner(int count, Class<T> mobClass) {
        return new SimpleSpiderNestSpawner<>(count, mobClass);
    }
    @NotNull
    @Contract("_, _ -> new")
    public static <T extends Mob> PredicatedSpiderNestSpawner<T> predicatedSpawner(@NotNull ConfigurationSection section, Class<T> mobClass ) throws SelectorParseException
    {
        // A missing count defaults to 0, giving a spawner that spawns nothing.
        int count = section.getInt("count", 0);
        List<String> options = section.getStringList("options");
        List<Selector> selectors = new ArrayList<>();
        for(String option : options)
        {
            // The first selector that fails to parse throws, so no spawner is built from a partly
            // valid section.
            selectors.add(Selector.parseSelector(option));
        }

        return new PredicatedSpiderNestSpawner<>(count, mobClass, selectors);
    }
}
