// Stand-in for WorldGuard / WorldEdit 7, which no registry here serves (see README): written from WorldGuardHandler's calls.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.world.World;
import com.sk89q.worldguard.protection.managers.RegionManager;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;

public class RegionContainer {

    /** The regions of plugins/WorldGuard/worlds/&lt;world&gt;/regions.yml, or null where the world has none. */
    public RegionManager get(World world) {
        File worlds = new File(Bukkit.getPluginManager().getPlugin("WorldGuard").getDataFolder(), "worlds");
        File file = new File(new File(worlds, world.getName()), "regions.yml");
        return file.isFile() ? new RegionManager(FileConfiguration.loadConfiguration(file).getConfigurationSection("regions")) : null;
    }
}
