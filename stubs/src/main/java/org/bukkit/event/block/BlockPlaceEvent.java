// Stand-in for the Bukkit API, which no registry here serves (see README): written from SpiderNest's calls.
package org.bukkit.event.block;

import org.bukkit.block.Block;

public class BlockPlaceEvent {
    private final Block placedBlock;

    public BlockPlaceEvent(Block placedBlock) {
        this.placedBlock = placedBlock;
    }

    public Block getBlock() {
        return placedBlock;
    }

    /** Nothing on this stand-in server cancels a placement. */
    public boolean isCancelled() {
        return false;
    }
}
