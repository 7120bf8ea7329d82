/*
 * Decides where and what a nest spawns. The constructor reads the world policy, resolves the
 * configured world names to loaded worlds and builds the sorted spider sets. canSpawn then checks
 * a world against the policy, and getRandomSpiderSet draws one set weighted by its chance.
 */
package me.quateria.spiderNest;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SpawnHandler {

    private WorldPolicy worldPolicy;
    private Set<World> worlds = new HashSet<>();
    private SpiderNest spiderNest;

    public SpawnHandler(@NotNull List<String> worlds, @NotNull SpiderNest spiderNest) {
        this.spiderNest = spiderNest;
        this.worldPolicy = WorldPolicy.byName(Option.WORLD_POLICY.get(), spiderNest.getLang());
        for(String worldString : worlds) {
            World world = Bukkit.getWorld(worldString);
            // Names that Bukkit cannot resolve are logged and left out, so they never count for
            // the blacklist or whitelist.
            if(world == null) {
                SpiderNest.log(Level.WARNING, spiderNest.getLang().get("message.world_not_found", Language.extra("world", worldString)));
            } else {
                this.worlds.add(world);
            }

        }

        spiderSets = ConfigurationManager.generateSpiderSets(spiderNest.getLang());
    }

    private SortedSet<SpiderSet> spiderSets;

    /**
     * Determines whether the policy and world blacklist/whitelist permit that creatures may spawn
     * @param world the world to check
     */
    public boolean canSpawn(World world)
    {
        if(worldPolicy == WorldPolicy.ANY)
            return true;

        if(worldPolicy == WorldPolicy.BLACKLIST)
            return !worlds.contains(world);
        if(worldPolicy == WorldPolicy.WHITELIST)
            return worlds.contains(world);

        // Reached when byName returned null for an unknown policy name, which blocks spawning in
        // every world.
        return false;
    }


    @Nullable
    public SpiderSet getRandomSpiderSet()
    {
        // Sets are weighed by a running sum in the sorted order. With chances 0.2 and 0.5 and a
        // draw of 0.6, the sum reaches 0.7 at the second set, which is returned; a draw above the
        // total chance returns null.
        double actualValue = spiderNest.getGlobalRandom().nextDouble();
        double count = 0;
        for(SpiderSet spiderSet : spiderSets)
        {
            count += spiderSet.getChance();
            if(count >= actualValue)
            {
                return spiderSet;
            }
        }
        return null;
    }

    public enum WorldPolicy
    {
        BLACKLIST("blacklist"),
        WHITELIST("whitelist"),
        ANY("any");
        private String configName ;

        WorldPolicy(String configName) {
            this.configName = configName;
        }
        @Nullable
        public static WorldPolicy byName(@NotNull String configName, Language lang)
        {
            if(configName.equalsIgnoreCase(BLACKLIST.configName))
                return BLACKLIST;
            if(configName.equalsIgnoreCase(WHITELIST.configName))
                return WHITELIST;
            if(configName.equalsIgnoreCase(ANY.configName))
                return ANY;

            // Logs the unknown name with the list of valid policies before returning null.
            Bukkit.getLogger().log(Level.WARNING, lang.get("warning.world_policy_not_found", Language.extra("policy", configName).add("policy_list", Arrays.toString(WorldPolicy.values()))));
            return null;
        }
    }


}
