/*
 * Spawns a fixed number of mobs of one class at every broken block, with no conditions; each mob
 * is placed at the block's centre and set to target the breaking player.
 */
package me.quateria.spiderNest;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Mob;
import org.bukkit.event.block.BlockBreakEvent;
import org.jetbrains.annotations.NotNull;

public class SimpleSpiderNestSpawner<T extends Mob> extends SpiderNestSpawner
{

    @Override
    public String toString() {
        return "{" +
                "spawns=" + spawnCount +
                '}';
    }

    private int spawnCount;
    private Class<T> mobClass;
    
    @NotNull
    public SimpleSpiderNestSpawner(int count, Class<T> mobClass)
    {
        spawnCount = count;
        this.mobClass = mobClass;
    }

    @Override
    public void spawn(@NotNull BlockBreakEvent blockBreakEvent)
    {
        World world = blockBreakEvent.getBlock().getWorld();
        Location location = blockBreakEvent.getBlock().getLocation();
        // The location is cloned before each offset so every mob spawns at the same centre point;
        // a count of zero or less spawns nothing.
        for(int i = 0; i < spawnCount; i++)
        {
            T mob = world.spawn(location.clone().add(0.5, 0.5, 0.5), mobClass);
            mob.setTarget(blockBreakEvent.getPlayer());
        }
    }
}
