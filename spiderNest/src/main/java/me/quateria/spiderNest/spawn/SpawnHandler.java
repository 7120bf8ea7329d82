package me.quateria.spiderNest.spawn;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;

import me.quateria.spiderNest.Language;
import me.quateria.spiderNest.Option;
import me.quateria.spiderNest.SpiderNest;
import me.quateria.spiderNest.SpiderSet;
import me.quateria.spiderNest.util.RandomChanceCollection;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SpawnHandler {
    private WorldPolicy worldPolicy;
    private Set<World> worlds = new HashSet<>();

    private RandomChanceCollection<SpiderSet> spiderSets;

    /**
     * This constructor requires the specified worlds to be loaded.
     * Worlds that cannot be found are skipped with a warning.
     * @param worlds list of Strings representing world names
     * @param plugin the plugin instance
     */
    public SpawnHandler(@NotNull List<String> worlds, @NotNull SpiderNest plugin) {
        // This is null for an unrecognised policy name, and canSpawn then allows no world.
        worldPolicy = WorldPolicy.byName(Option.WORLD_POLICY.get(), plugin.getLang());
        for(String worldString : worlds) {
            // Names are resolved once, here. A world loaded after construction is never in the set
            // and counts as unlisted.
            World world = Bukkit.getWorld(worldString);
            if(world == null) {
                SpiderNest.log(Level.WARNING, plugin.getLang().get("message.world_not_found", Language.extra("world", worldString)));
                continue;
            }
            this.worlds.add(world);
        }

        spiderSets = plugin.getConfigurationManager().generateSpiderSets();
    }

    /**
     * Checks whether it is allowed to spawn in a world
     * Checks the world policy and the world list if necessary
     * @param world the world to check
     * @return true if spawning is allowed in this world
     */
    public boolean canSpawn(World world) {
        if(worldPolicy == WorldPolicy.ANY) return true;
        else if(worldPolicy == WorldPolicy.BLACKLIST) {
            // An empty world list allows every world under BLACKLIST and none under WHITELIST.
            return !worlds.contains(world);
        } else if(worldPolicy == WorldPolicy.WHITELIST) {
            return worlds.contains(world);
        }
        // Reached only when worldPolicy is null, meaning byName did not recognise the configured
        // value, so spawning is refused in every world.
        return false;
    }

    /**
     * Get a random SpiderSet that should be spawned
     * If the chance to spawn isn't reached, null is returned instead.
     * @return a random SpiderSet or null if chance wasn't hit
     */
    @Nullable
    public SpiderSet getRandomSpiderSet() {
        return spiderSets.getRandomElement();
    }

    /**
     * Defines whether the plugin should spawn in only a few worlds or always
     */
    public enum WorldPolicy {
        /**
         * This policy will always allow spawning except in worlds that are part of the world list
         */
        BLACKLIST("blacklist"),

        /**
         * This policy will never allow spawning except in worlds that are part of the world list
         */
        WHITELIST("whitelist"),

        /**
         * This policy will always allow spawning no matter what
         */
        ANY("any");

        private String configName;
        WorldPolicy(String configName) {
            this.configName = configName;
        }

        @Nullable
        public static WorldPolicy byName(@NotNull String configName, Language lang) {
            // Matching ignores case, so "Whitelist" selects WHITELIST.
            if(configName.equalsIgnoreCase(BLACKLIST.configName)) return BLACKLIST;
            if(configName.equalsIgnoreCase(WHITELIST.configName)) return WHITELIST;
            if(configName.equalsIgnoreCase(ANY.configName)) return ANY;
            // The warning lists the upper-case constant names, such as BLACKLIST. byName accepts
            // these because matching ignores case.
            Bukkit.getLogger().log(Level.WARNING, lang.get("warning.world_policy_not_found",
                    Language.extra("policy", configName)
                            .add("policy_list", Arrays.toString(WorldPolicy.values()))));
            return null;
        }

    }

    public RandomChanceCollection<SpiderSet> getSpiderSets() {
        return spiderSets;
    }
}
