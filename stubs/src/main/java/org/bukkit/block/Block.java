// Stand-in for the Bukkit API, which no registry here serves (see README): written from SpiderNest's calls.
package org.bukkit.block;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.metadata.FixedMetadataValue;

public class Block {
    private final World world;
    private final int x;
    private final int y;
    private final int z;
    private Material type = Material.AIR;
    private Biome biome = Biome.PLAINS;
    private byte lightFromSky = 15;
    private final Map<String, FixedMetadataValue> metadata = new HashMap<>();

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = type;
    }

    public Biome getBiome() {
        return biome;
    }

    public void setBiome(Biome biome) {
        this.biome = biome;
    }

    public byte getLightFromSky() {
        return lightFromSky;
    }

    public void setLightFromSky(byte lightFromSky) {
        this.lightFromSky = lightFromSky;
    }

    /**
     * Keeps one value per key and replaces any earlier one, where Bukkit keeps one value per
     * owning plug-in under each key.
     */
    public void setMetadata(String key, FixedMetadataValue value) {
        metadata.put(key, value);
    }

    public Set<String> getMetadataKeys() {
        return metadata.keySet();
    }
}
