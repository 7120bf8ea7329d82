// Stand-in for WorldGuard / WorldEdit 7, which no registry here serves (see README): written from WorldGuardHandler's calls.
package com.sk89q.worldguard.protection.managers;

import com.sk89q.worldedit.math.BlockVector3;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.ConfigurationSection;

/** Cuboid regions: id: {type: cuboid, min: {x, y, z}, max: {x, y, z}}. */
public class RegionManager {
    private final ConfigurationSection regions;

    public RegionManager(ConfigurationSection regions) {
        this.regions = regions;
    }

    /** The ids of the regions whose box holds the point, bounds included. */
    public List<String> getApplicableRegionsIDs(BlockVector3 point) {
        List<String> ids = new ArrayList<>();
        for (String id : regions == null ? List.<String>of() : regions.getKeys(false)) {
            ConfigurationSection min = regions.getConfigurationSection(id).getConfigurationSection("min");
            ConfigurationSection max = regions.getConfigurationSection(id).getConfigurationSection("max");
            if (within(point.getX(), min.getInt("x"), max.getInt("x"))
                    && within(point.getY(), min.getInt("y"), max.getInt("y"))
                    && within(point.getZ(), min.getInt("z"), max.getInt("z"))) {
                ids.add(id);
            }
        }
        return ids;
    }

    private static boolean within(int value, int min, int max) {
        return min <= value && value <= max;
    }
}
