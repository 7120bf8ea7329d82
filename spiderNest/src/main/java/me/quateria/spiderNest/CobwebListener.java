/*
 * Turns broken cobwebs into spider spawns. On each block break it checks the plugin's enabled
 * flag, that the block is a cobweb, and that the world passes the SpawnHandler. It then checks
 * whether the tool would keep the web, asks a randomly drawn SpiderSet to spawn, and reports
 * successful spawns at the configured verbosity. The SpawnHandler is built from the WORLDS option,
 * so world-list changes reach this listener only after reload rebuilds it.
 */
package me.quateria.spiderNest;

import java.util.Date;
import java.util.Objects;
import java.util.logging.Level;

import me.quateria.spiderNest.spawn.SpawnHandler;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

public class CobwebListener implements Listener {

    private SpiderNest main;
    private SpawnHandler handler;

    public CobwebListener(SpiderNest main) {
        this.main = main;
        handler = new SpawnHandler(Option.WORLDS.get(), main);
    }

    /**
     * Replaces the handler rather than changing it, so the new WORLDS list applies from the next
     * break event on.
     */
    public void reload() {
        handler = new SpawnHandler(Option.WORLDS.get(), main);
    }

    @EventHandler
    public void onWebDestroy(BlockBreakEvent event) {
        if (!main.isPluginEnabled())
            return;
        if (event.getBlock().getType() != Material.COBWEB)
            return;
        if (!handler.canSpawn(event.getBlock().getWorld()))
            return;
        SpiderSet spiderSet = handler.getRandomSpiderSet();
        // When SILK_SPAWN is off, breaking with silk touch or shears spawns nothing; the set has
        // already been drawn by this point.
        if (!Option.SILK_SPAWN.get() && willPreserveCobweb(event.getPlayer()))
            return;
        if (spiderSet != null) {
            // Debug output is sent only when spawn reports success.
            if (spiderSet.spawn(event))
                sendDebugMessage(spiderSet, event);
        }
    }

    private boolean willPreserveCobweb(@NotNull Player player) {
        ItemStack usedStack = player.getInventory().getItemInMainHand();
        // Only the main-hand item is checked, and shears count even without the enchantment.
        return usedStack.getEnchantments().containsKey(Enchantment.SILK_TOUCH)
                || usedStack.getType() == Material.SHEARS;
    }

    private void sendDebugMessage(SpiderSet nest, BlockBreakEvent event) {
        switch (Option.VERBOSITY.get()) {
            case SILENT:
                return;
            // With no break, BROADCAST_TO_OP falls through to CONSOLE, so online operators are
            // messaged and the console lines are logged as well.
            case BROADCAST_TO_OP:
                for (var player : Bukkit.getOnlinePlayers()) {
                    if (player.isOp()) {
                        player.sendMessage(Option.PREFIX.get() + ChatColor.RESET + " [Debug] Spider nest destroyed by player " + event.getPlayer().getName());
                    }
                }
            case CONSOLE:
                SpiderNest.log(Level.INFO, "[Debug] Spider nest destroyed (" + new Date() + ')');
                SpiderNest.log(Level.INFO, "[Debug] at: " + locationName(event.getBlock().getLocation()));
                SpiderNest.log(Level.INFO, "[Debug] " + nest.toString());
                SpiderNest.log(Level.INFO, "[Debug] caused by player " + event.getPlayer().getName());
        }
    }

    @NotNull
    @Contract(pure = true)
    private String locationName(@NotNull Location location) {
        // Throws NullPointerException if the location has no world.
        return "([" + Objects.requireNonNull(location.getWorld()).getName() + "] "
                + location.getX() + ", "
                + location.getY() + ", "
                + location.getZ() + ')';
    }

    public SpawnHandler getSpawnHandler() {
        return handler;
    }
}
