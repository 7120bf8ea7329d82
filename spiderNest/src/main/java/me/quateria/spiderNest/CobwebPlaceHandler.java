/*
 * Records where players place cobwebs. Each accepted placement tags the block with metadata and
 * stores its block position, packed into one long, under its world in a set-valued multimap.
 * cleanUpLocations later unpacks each long and drops entries whose block is no longer a cobweb.
 * isDirty reports whether any placement has been recorded.
 */
package me.quateria.spiderNest;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;

import java.util.Iterator;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.metadata.FixedMetadataValue;
import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

public class CobwebPlaceHandler implements Listener {
    private SpiderNest main;
    /**
     * A HashMultimap keeps each world and packed position pair once, so placing a web twice at the
     * same spot stores one entry.
     */
    private Multimap<World, Long> cobwebLocations = HashMultimap.create();
    private boolean dirty = false;

    public CobwebPlaceHandler(SpiderNest main) {
        this.main = main;
    }

    @EventHandler(priority = EventPriority.LOW)
    public void onCobwebPlace(@NotNull BlockPlaceEvent event) {
        if (event.getBlock().getType() == Material.COBWEB) {
            // Cancelled placements are neither tagged nor recorded.
            if (event.isCancelled())
                return;
            Block block = event.getBlock();
            block.setMetadata("sn_set", new FixedMetadataValue(main, true));
            cobwebLocations.put(block.getWorld(), locationToLong(block.getLocation()));
            dirty = true;
        }
    }

    /*
     *  x in the low bits
     *  y starting at bit 25
     *  z starting at bit 39
     */
    private static final long BIT_MASK_25 = 0x1FFFFFF;
    private static final long BIT_MASK_14 = 0x3FFF;
    /**
     * Packs the block coordinates into 64 bits, masking each one to its two's complement low bits,
     * and throws NumberFormatException for values outside the checked ranges. Example: x = 10, y =
     * 64, z = -5 gives 10 | (64 << 25) | (0x1FFFFFB << 39).
     */
    private long locationToLong(@NotNull Location location) {
        int x = location.getBlockX();
        if (x < -0x2000000)
            throw new NumberFormatException("location x is too low");
        if (x > 0x2000000)
            throw new NumberFormatException("location x is too big");
        int y = location.getBlockY();
        if (y < -0x4000)
            throw new NumberFormatException("location y is too low");
        if (y > 0x4000)
            throw new NumberFormatException("location y is too big");
        int z = location.getBlockZ();
        if (z < -0x2000000)
            throw new NumberFormatException("location z is too low");
        if (z > 0x2000000)
            throw new NumberFormatException("location z is too big");

        return (x & BIT_MASK_25)
                | (((long) y & BIT_MASK_14) << 25)
                | (((long) z & BIT_MASK_25) << 39);
    }

    @NotNull
    @Contract(value = "_, _ -> new", pure = true)
    private Location locationFromLong(World world, long value) {
        // shifting each field to the top bits and back extends its sign
        int x = (int) (value << 39 >> 39);
        // y sits in bits 25 to 38. A left shift of 25 moves it to the top, and the right shift of
        // 50 keeps its 14 bits. z already fills the top 25 bits, so it needs only the right shift.
        int y = (int) (value << 25 >> 50);
        int z = (int) (value >> 39);
        return new Location(world, x, y, z);
    }

    /**
     * Removing through the entries iterator edits the multimap in place while walking it, and each
     * stored position costs one block lookup.
     */
    public void cleanUpLocations() {
        Iterator<Map.Entry<World, Long>> iterator = cobwebLocations.entries().iterator();
        while (iterator.hasNext()) {
            Map.Entry<World, Long> entry = iterator.next();
            Location location = locationFromLong(entry.getKey(), entry.getValue());
            if (location.getBlock().getType() != Material.COBWEB)
                iterator.remove();
        }
    }

    /**
     * Returns the live multimap, so callers see later placements and removals.
     */
    public Multimap<World, Long> getCobwebLocations() {
        return cobwebLocations;
    }

    public boolean isDirty() {
        return dirty;
    }
}
