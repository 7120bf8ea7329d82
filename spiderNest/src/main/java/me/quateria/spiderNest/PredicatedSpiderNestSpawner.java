/*
 * Spawns a set number of mobs of one class at a broken block, but only if every selector allows
 * it. spawn first asks selectorsTestShouldSpawn, which passes each selector's option multimap with
 * the event to testOption; then each mob is centred in the block and set to target the breaking
 * player.
 */
package me.quateria.spiderNest;

import com.google.common.collect.Multimap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.entity.Mob;
import org.bukkit.event.block.BlockBreakEvent;
import org.jetbrains.annotations.NotNull;

public class PredicatedSpiderNestSpawner<T extends Mob> extends SpiderNestSpawner
{
    @Override
    public String toString() {
        return "{" +
                "spawns=" + spawnCount +
                ", selectors=" + selectors +
                '}';
    }

    
    private int spawnCount;
    /**
     * Starts empty, so a spawner built with no selector list, or a null one, always spawns.
     */
    private List<Selector> selectors = new ArrayList<>();
    private Class<T> mobClass;

    public PredicatedSpiderNestSpawner(int spawnCount, Class<T> mobClass) {
        this.mobClass = mobClass;
        this.spawnCount = spawnCount;
    }
 
    public PredicatedSpiderNestSpawner(int spawnCount, Class<T> mobClass, List<Selector> selectors ) {
        this(spawnCount, mobClass);
        if(selectors != null)
            this.selectors = selectors;
    }
    
    /**
     * Selectors combine as AND: ONLY_IF vetoes when its options do not match, and NOT_IF vetoes
     * when they do.
     */
    private boolean selectorsTestShouldSpawn(BlockBreakEvent event)
    {
            
        for(Selector selector : selectors) {
            switch(selector.getType())
            {
                case ONLY_IF:
                    if (!testOption(selector.getOptions(), event))
                        return false;
                    break;
                case NOT_IF:
                    if(testOption(selector.getOptions(), event))
                        return false;
                    break;
            }
        }
        return true;
     
    }
    /**
     * Any one matching option gives true, so options in a selector act as OR. A BIOME value must
     * equal the whole key text, e.g. minecraft:plains. For SURFACE the first overworld or
     * underworld value settles the result: sky light 14 gives true for overworld and false for
     * underworld.
     */
    private boolean testOption(@NotNull Multimap<Selector.Option, String> options, BlockBreakEvent event)
    {
        for(Selector.Option option : options.keySet())
        {
            Collection<String> values = options.get(option);
            switch(option)
            {
                case BIOME:
                    NamespacedKey biomeKey = event.getBlock().getBiome().getKey();
                    for(String value : values)
                    {

                        if(biomeKey.toString().equals(value))
                        {
                            return true;
                        }
                    }
                    break;
                case SURFACE:
                    for(String value : values) {
                        if(value.equals("overworld"))
                            return event.getBlock().getLightFromSky() >= 13;
                        else if(value.equals("underworld"))
                            return event.getBlock().getLightFromSky() < 13;

                    }
                    break;
            }
        }
        return false;
    }
    @Override
    public void spawn(BlockBreakEvent blockBreakEvent)
    {
        if(!selectorsTestShouldSpawn(blockBreakEvent))
            return;
        Location loc = blockBreakEvent.getBlock().getLocation();
        World world = blockBreakEvent.getBlock().getWorld();
        for(int i = 0; i < spawnCount; i++)
        {
            // Adding 0.5 on each axis centres the mob in the block; cloning keeps loc unchanged
            // between iterations.
            T entity = world.spawn(loc.clone().add(0.5, 0.5, 0.5), mobClass);
            entity.setTarget(blockBreakEvent.getPlayer());
        }
    }
}
