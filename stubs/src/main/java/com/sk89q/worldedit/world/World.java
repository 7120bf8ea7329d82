// Stand-in for WorldGuard / WorldEdit 7, which no registry here serves (see README): written from WorldGuardHandler's calls.
package com.sk89q.worldedit.world;

public interface World {
    String getName();
}
