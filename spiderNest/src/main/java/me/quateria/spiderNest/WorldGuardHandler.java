/*
 * Wraps WorldGuard to test whether a location lies in a region with a given id. init() builds a
 * handler only when the passed plugin is a WorldGuardPlugin and otherwise returns null, so a
 * non-null handler means WorldGuard is loaded.
 */
package me.quateria.spiderNest;

import com.sk89q.worldedit.bukkit.BukkitWorld;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.world.World;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.RegionContainer;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.plugin.Plugin;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * This is for the region selector
 * it is only initialized if WorldGuard is present
 */
public class WorldGuardHandler {
    private WorldGuard worldGuard;

    private WorldGuardHandler(WorldGuard worldGuard) {
        this.worldGuard = worldGuard;
    }
    @Nullable
    public static WorldGuardHandler init(@Nullable Plugin worldGuardPlugin) {
        if(!(worldGuardPlugin instanceof WorldGuardPlugin)) {
            return null;
        }
        return new WorldGuardHandler(WorldGuard.getInstance());
    }

    /**
     * Converts the Bukkit world to a WorldEdit world and asks WorldGuard for that world's region
     * manager. A world without a manager counts as outside every region, including __global__.
     */
    public boolean isInRegion(@NotNull Location location, String regionId) {
        World world = new BukkitWorld(location.getWorld());
        RegionContainer container = worldGuard.getPlatform().getRegionContainer();
        RegionManager manager = container.get(world);
        if(manager == null) {
            return false;
        }
        // Regions are looked up by the location's block coordinates. __global__ matches only when
        // no region applies there; any other id must be in the returned list.
        List<String> regionsIDs = manager.getApplicableRegionsIDs(BlockVector3.at(location.getBlockX(), location.getBlockY(), location.getBlockZ()));
        // this is the global selector, and this is independent of current applied regions
        if(regionsIDs.size() == 0 && regionId.equals("__global__")) {
            return true;
        }
        return regionsIDs.contains(regionId);
    }
}
