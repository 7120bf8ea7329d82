/*
 * Checks whether a placed block is a cobweb and returns early for any other block.
 */
package me.quateria.spiderNest;

import org.bukkit.Material;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;

public class CobwebPlaceListener implements Listener {

    public void onCobwebPlace(BlockPlaceEvent e) {

        if(!(e.getBlock().getType() == Material.COBWEB)) return;

    }

}
