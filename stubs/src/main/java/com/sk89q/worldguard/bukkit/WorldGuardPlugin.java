// Stand-in for WorldGuard / WorldEdit 7, which no registry here serves (see README): written from WorldGuardHandler's calls.
package com.sk89q.worldguard.bukkit;

import org.bukkit.plugin.java.JavaPlugin;

/** Loaded by the console server when its run folder has plugins/WorldGuard/. */
public class WorldGuardPlugin extends JavaPlugin {
}
