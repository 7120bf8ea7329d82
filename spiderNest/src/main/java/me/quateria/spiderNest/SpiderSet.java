/*
 * Bundles a named chance with up to two spawners, one for regular spiders and one for cave
 * spiders, and fires them for a block break. Either spawner may be null; spawn() skips a null
 * spawner and reports true if any spawner it calls reports true.
 */
package me.quateria.spiderNest;

import me.quateria.spiderNest.spawn.SpiderNestSpawner;

import org.bukkit.entity.CaveSpider;
import org.bukkit.entity.Spider;
import org.bukkit.event.block.BlockBreakEvent;

public class SpiderSet {
    private String name;
    private double chance;
    private SpiderNestSpawner<Spider> regularSpiderSpawner;
    private SpiderNestSpawner<CaveSpider> caveSpiderSpawner;

    public SpiderSet(String name, double chance,SpiderNestSpawner<Spider> regularSpiderSpawner, SpiderNestSpawner<CaveSpider> caveSpiderSpawner) {
        this.name = name;
        this.chance = chance;
        this.caveSpiderSpawner = caveSpiderSpawner;
        this.regularSpiderSpawner = regularSpiderSpawner;


    }

    @Override
    public String toString() {
        return "SpiderSet{" +
                name + ", " + "chance=" + chance + ", " +
                "SPIDER:" + regularSpiderSpawner +
                ", CAVE_SPIDER:" + caveSpiderSpawner + '}';
    }

    public double getChance() {
        return chance;
    }

    public String getName() {
        return name;
    }

    public SpiderNestSpawner<CaveSpider> getCaveSpiderSpawner() {
        return caveSpiderSpawner;
    }

    public SpiderNestSpawner<Spider> getRegularSpiderSpawner() {
        return regularSpiderSpawner;
    }

    /**
     * Both spawners are called when present, because |= does not short-circuit: the cave spider
     * spawner still runs after the regular one returned true. With both spawners null, the result
     * is false.
     */
    public boolean spawn(BlockBreakEvent event) {
        // if one returns true this will be true too
        boolean ret = false;
        if(regularSpiderSpawner != null) {
            ret = regularSpiderSpawner.spawn(event);
        }
        if(caveSpiderSpawner != null) {
            ret |= caveSpiderSpawner.spawn(event);
        }
        return ret;
    }
}
