/*
 * Maps short group names to sets of namespaced biome keys in one static multimap, built once when
 * the class is first loaded and only read afterwards through get. Callers pass a group name and
 * get back every key filed under it, in the same namespace:key text form that
 * NamespacedKey.toString produces and that the spawner's biome check compares against. The class
 * is abstract and has only static members, so it is used without creating an instance.
 */
package me.quateria.spiderNest.util;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;

import java.util.Arrays;
import java.util.Collection;

import org.jetbrains.annotations.NotNull;

/**
 * A translator that transforms biome names into one or several specific biomes
 * Based on the current minecraft:Biome enum
 */
public abstract class BiomeTranslator {

    /**
     * Built by initLookupMap during static initialization, so the table is filled before the first
     * call to get can run.
     */
    private static final Multimap<String, String> LOOKUP_MAP = initLookupMap();

    /**
     * @param lookup some biome name to look up
     * @return a collection of biome names that represent the given biome name
     */
    public static Collection<String> get(String lookup) {
        // Matching is exact and case-sensitive on the group name; for example, "river" yields the
        // two river keys, while "River" or any unknown name yields an empty collection rather than
        // null, as Guava's Multimap.get does.
        return LOOKUP_MAP.get(lookup);
    }

    /**
     * @return a map that translates simple biome names into their components
     */
    @NotNull
    private static Multimap<String, String> initLookupMap() {
        // A HashMultimap stores each group's values as a set, so a key listed twice under one
        // group is kept once, and iteration order of the returned values is not the listing order.
        Multimap<String, String> lookupMap = HashMultimap.create();
        // Each putAll files a whole list under one group name; a later putAll under the same name
        // would add to that group rather than replace it.
        lookupMap.putAll("ocean", Arrays.asList(
                "minecraft:ocean",
                "minecraft:deep_ocean",
                "minecraft:frozen_ocean",
                "minecraft:deep_frozen_ocean",
                "minecraft:cold_ocean",
                "minecraft:deep_cold_ocean",
                "minecraft:lukewarm_ocean",
                "minecraft:deep_lukewarm_ocean",
                "minecraft:warm_ocean",
                "minecraft:deep_warm_ocean"
        ));
        lookupMap.putAll("river", Arrays.asList(
                "minecraft:river",
                "minecraft:frozen_river"
        ));
        lookupMap.putAll("beach", Arrays.asList(
                "minecraft:beach",
                "minecraft:stone_shore",
                "minecraft:snowy_beach"
        ));
        // Groups are chosen by hand, not by substring, so keys such as wooded_hills sit under
        // forest even though their names do not contain the group name.
        lookupMap.putAll("forest", Arrays.asList(
                "minecraft:forest",
                "minecraft:wooded_hills",
                "minecraft:flower_forest",
                "minecraft:birch_forest",
                "minecraft:birch_forest_hills",
                "minecraft:tall_birch_forest",
                "minecraft:tall_birch_hills",
                "minecraft:dark_forest",
                "minecraft:dark_forest_hills"
        ));
        lookupMap.putAll("jungle", Arrays.asList(
                "minecraft:jungle",
                "minecraft:jungle_hills",
                "minecraft:modified_jungle",
                "minecraft:jungle_edge",
                "minecraft:modified_jungle_edge"
        ));
        lookupMap.putAll("bamboo_jungle", Arrays.asList(
                "minecraft:bamboo_jungle",
                "minecraft:bamboo_jungle_hills"
        ));
        lookupMap.putAll("taiga", Arrays.asList(
                "minecraft:taiga",
                "minecraft:taiga_hills",
                "minecraft:taiga_mountains",
                "minecraft:snowy_taiga",
                "minecraft:snowy_taiga_hills",
                "minecraft:snowy_taiga_mountains",
                "minecraft:giant_tree_taiga",
                "minecraft:giant_tree_taiga_hills",
                "minecraft:giant_spruce_taiga",
                "minecraft:giant_spruce_taiga_hills"
        ));
        lookupMap.putAll("mushroom_fields", Arrays.asList(
                "minecraft:mushroom_fields",
                "minecraft:mushroom_field_shore"
        ));
        lookupMap.putAll("swamp", Arrays.asList(
                "minecraft:swamp",
                "minecraft:swamp_hills"
        ));
        lookupMap.putAll("savanna", Arrays.asList(
                "minecraft:savanna",
                "minecraft:savanna_plateau",
                "minecraft:shattered_savanna",
                "minecraft:shattered_savanna_plateau"
        ));
        lookupMap.putAll("plains", Arrays.asList(
                "minecraft:plains",
                "minecraft:sunflower_plains"
        ));
        lookupMap.putAll("desert", Arrays.asList(
                "minecraft:desert",
                "minecraft:desert_hills",
                "minecraft:desert_lakes"
        ));
        // The tundra group also holds snowy_mountains, which is not in the mountains group, so a
        // biome key may fall under a group its name does not suggest.
        lookupMap.putAll("tundra", Arrays.asList(
                "minecraft:snowy_tundra",
                "minecraft:snowy_mountains"
        ));
        lookupMap.putAll("mountains", Arrays.asList(
                "minecraft:mountains",
                "minecraft:wooded_mountains",
                "minecraft:gravelly_mountains",
                "minecraft:modified_gravelly_mountains",
                "minecraft:mountain_edge"
        ));
        lookupMap.putAll("badlands", Arrays.asList(
                "minecraft:badlands",
                "minecraft:badlands_plateau",
                "minecraft:modified_badlands_plateau",
                "minecraft:wooded_badlands_plateau",
                "minecraft:modified_wooded_badlands_plateau",
                "minecraft:eroded_badlands"
        ));
        lookupMap.putAll("the_end", Arrays.asList(
                "minecraft:the_end",
                "minecraft:small_end_islands",
                "minecraft:end_midlands",
                "minecraft:end_highlands",
                "minecraft:end_barrens"
        ));

        // The returned multimap is the one LOOKUP_MAP holds for the life of the class.
        return lookupMap;
    }
}
