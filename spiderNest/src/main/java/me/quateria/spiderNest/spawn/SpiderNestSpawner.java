package me.quateria.spiderNest.spawn;

import com.google.common.collect.Multimap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import me.quateria.spiderNest.SpiderNest;
import me.quateria.spiderNest.WorldGuardHandler;
import me.quateria.spiderNest.selector.EffectPreset;
import me.quateria.spiderNest.selector.Selector;
import me.quateria.spiderNest.selector.SelectorParseException;
import me.quateria.spiderNest.util.RandomChanceCollection;

import org.bukkit.Location;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Mob;
import org.bukkit.event.block.BlockBreakEvent;
import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

/**
 * Utility class for creating mob spawners that spawn mobs depending on certain conditions
 * @param <T> a subclass of Mob which should be spawned
 */
public class SpiderNestSpawner<T extends Mob> {
    /**
     * Used for creating spawners that don't have selectors.
     * {@link SpiderNestSpawner#predicatedSpawner(ConfigurationSection, Class, SpiderNest)}
     * @param count how many mobs should spawn
     * @param mobClass the mob type that should spawn
     * @param plugin an instance of the plugin
     * @return a SpiderNestSpawner without any limiting factors, with the at this point unspecified target
     */
    @NotNull
    @Contract("_, _, _ -> new")
    public static <T extends Mob> SpiderNestSpawner<T> simpleSpawner(int count, Class<T> mobClass, SpiderNest plugin) {
        // With no selectors and no effects, spawn always passes its checks.
        return new SpiderNestSpawner<>(count, mobClass, new ArrayList<>(), plugin);
    }

    /**
     * Used for creating spawners that have several selectors. This may be a complex process.
     * {@link #simpleSpawner(int, Class, SpiderNest)}
     * @param spiderNestSection the {@link ConfigurationSection} to derive the SpiderNestSpawner from
     * @param mobClass the mob type that should spawn
     * @param plugin an instance of the plugin
     * @return a predicated spawner which has optional selectors
     * @throws SelectorParseException if any included selector cannot be processed and is invalid
     */
    @NotNull
    @Contract("_, _, _ -> new")
    public static <T extends Mob> SpiderNestSpawner<T> predicatedSpawner(@NotNull ConfigurationSection spiderNestSection, Class<T> mobClass, SpiderNest plugin) throws SelectorParseException {
        // A missing count defaults to 0: nothing spawns, yet spawn still returns true when the
        // selectors pass. The first invalid selector string throws, and no spawner is returned.
        int count = spiderNestSection.getInt("count", 0);
        List<String> selectorStringList = spiderNestSection.getStringList("options");
        SpiderNestSpawner<T> spawner = new SpiderNestSpawner<>(count, mobClass, new ArrayList<>(), plugin);
        for(String selectorString : selectorStringList) {
            Selector selector = Selector.parseSelector(selectorString, plugin);
            spawner.addSelector(selector);
        }
        return spawner;
    }

    @Override
    public String toString() {
        StringBuilder toStringBuilder = new StringBuilder().append("(").append(spawnCount).append(")");
        if(!selectors.isEmpty()) {
            toStringBuilder.append(", selectors: ").append(selectors);
        }
        if(!effects.isEmpty()) toStringBuilder.append(", effects: ").append(effects);
        return toStringBuilder.toString();
    }

    private List<Selector> selectors = new ArrayList<>();
    private RandomChanceCollection<EffectPreset> effects;
    private int spawnCount;
    private Class<T> mobClass;
    private SpiderNest plugin;
    private WorldGuardHandler worldGuardHandler;


    public SpiderNestSpawner(int spawnCount, Class<T> mobClass,  @NotNull SpiderNest plugin) {
        this.mobClass = mobClass;
        this.spawnCount = spawnCount;
        this.effects = new RandomChanceCollection<>(plugin.getGlobalRandom(), 1d);
        this.plugin = plugin;
        this.worldGuardHandler = plugin.getWorldGuardHandler();
    }

    public SpiderNestSpawner(int spawnCount, Class<T> mobClass, List<Selector> selectors, SpiderNest plugin) {
        this(spawnCount, mobClass, plugin);
        if(selectors != null) this.selectors = selectors;
    }

    /**
     * Adds a selector to the selectors that are applied before this SpiderNestSpawner is allowed to spawn mobs
     * @param selector a selector to be applied or nothing if the argument is null or has no options left
     */
    public void addSelector(Selector selector) {
        // Empty selectors are skipped, including one whose only options were region ones dropped
        // without WorldGuard. Effect selectors never join the selector list. Their presets are
        // merged into effects with their keys copied as they are.
        if(selector == null || selector.getOptions().isEmpty()) return;
        if(selector.getType() == Selector.Type.EFFECT) {
            effects.putAllRaw(EffectPreset.fromSelector(selector, plugin));
        } else {
            selectors.add(selector);
        }
    }

    /**
     * Applies all selectors and tests whether all criteria are met.
     * @return true if all criteria were met
     */
    private boolean applySelectorsAndTest(BlockBreakEvent blockBreakEvent) {
        // Every ONLY_IF selector must match and no NOT_IF selector may match. With no selectors
        // the result is true.
        for(Selector selector : selectors) {
            switch (selector.getType()) {
                case ONLY_IF:
                    if(!containsOptions(selector.getOptions(), blockBreakEvent)) return false;
                    break;
                case NOT_IF:
                    if(containsOptions(selector.getOptions(), blockBreakEvent)) return false;
            }
        }
        return true;
    }

    /**
     * Options are OR-ed, not AND-ed: one matching value of any option is enough, so
     * "onlyIf[world=a, surface=overworld]" passes in world a at any sky light.
     */
    private boolean containsOptions(@NotNull Multimap<Selector.Option, String> optionMultimap, BlockBreakEvent blockBreakEvent) {
        for(Selector.Option option : optionMultimap.keySet()) {

            Collection<String> values = optionMultimap.get(option);

            switch (option) {
                case PERMISSION:
                    for(String value : values) {
                        if(blockBreakEvent.getPlayer().hasPermission(value)) return true;
                    }
                    break;
                case REGION:
                    for(String value : values) {
                        // Region values exist only if the plugin had a WorldGuard handler when the
                        // selector was parsed. The handler here is read once, in the constructor.
                        if(worldGuardHandler.isInRegion(blockBreakEvent.getBlock().getLocation(), value)) return true;
                    }
                    break;
                case WORLD:
                    for(String value : values) {
                        // World names and the surface values compare case-sensitively.
                        if(value.equals(blockBreakEvent.getBlock().getWorld().getName())) return true;
                    }
                    break;
                case SURFACE:
                    for(String value : values) {
                        // A sky light of 13 or more counts as overworld, and below 13 as
                        // underworld.
                        if(value.equals("overworld") && blockBreakEvent.getBlock().getLightFromSky() >= 13) return true;
                        if(value.equals("underworld") && blockBreakEvent.getBlock().getLightFromSky() < 13) return true;
                    }
                    break;
                case BIOME:
                    NamespacedKey biomeKey = blockBreakEvent.getBlock().getBiome().getKey();
                    for(String value : values) {
                        // Compared against the full namespaced key, so config values need the
                        // "minecraft:" prefix, as the generic biome groups provide.
                        if(biomeKey.toString().equals(value)) return true;
                    }
            }
        }
        return false;
    }

    /**
     * Spawn the defined mobs at the provided location if all the predicates and selectors pass
     * @param blockBreakEvent the event that should cause the spawning
     * @return true if mobs have been spawned
     */
    public boolean spawn(BlockBreakEvent blockBreakEvent) {
        if(!applySelectorsAndTest(blockBreakEvent)) return false;
        Location loc = blockBreakEvent.getBlock().getLocation();
        World world = blockBreakEvent.getBlock().getWorld();
        T entity;
        for(int i = 0; i < spawnCount; i++) {
            // The half-block offset puts the mob at the centre of the broken block.
            entity = world.spawn(loc.clone().add(.5, .5, .5), mobClass);
            entity.setTarget(blockBreakEvent.getPlayer());

            // If the chances sum below 1.0, the first draw fills the collection up with a null
            // entry, so size() below already counts it. Drawing stops at the first null or after
            // size() draws, and an effect may be drawn more than once. E.g. chances 0.2 and 0.3
            // leave a 0.5 null share, so each draw ends the loop with chance 0.5, and at most
            // three effects are applied.
            EffectPreset preset = effects.getRandomElement();
            int draws = 0; // at most as many draws as there are entries in the effect collection
            while(preset != null && draws < effects.size()) {
                entity.addPotionEffect(preset.asPotionEffect());
                preset = effects.getRandomElement();
                draws++;
            }



        }
        return true;
    }
}
