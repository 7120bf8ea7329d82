// Stand-in for the Bukkit API, which no registry here serves (see README): written from SpiderNest's calls.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Mob;

public class World {
    private final String name;
    private final Map<String, Block> blocks = new HashMap<>();
    private final List<Mob> mobs = new ArrayList<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(x + " " + y + " " + z, place -> new Block(this, x, y, z));
    }

    /** Makes the mob at that place and keeps it in this world. */
    public <T extends Mob> T spawn(Location location, Class<T> mobClass) {
        T mob;
        try {
            mob = mobClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot spawn " + mobClass, e);
        }
        mob.teleport(location);
        mobs.add(mob);
        return mob;
    }

    public List<Mob> getLivingEntities() {
        return mobs;
    }
}
