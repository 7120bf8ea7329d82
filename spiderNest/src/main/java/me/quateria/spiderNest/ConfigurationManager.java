/*
 * Loads config.yml into the static Option values and builds the weighted collection of SpiderSets
 * from its sets section. reloadConfigOptions must run first, since generateSpiderSets reads the
 * SPIDER_SETS section that the reload stores. Each set gets a spider spawner and a cave spider
 * spawner, each either a plain count or a section parsed into a predicated spawner. Selectors from
 * the set's own options list, plus any global options list, are applied to both spawners. Bad
 * selectors and incomplete sets are logged as warnings and skipped rather than ending the load.
 */
package me.quateria.spiderNest;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;

import me.quateria.spiderNest.selector.Selector;
import me.quateria.spiderNest.selector.SelectorParseException;
import me.quateria.spiderNest.spawn.SpiderNestSpawner;
import me.quateria.spiderNest.util.RandomChanceCollection;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.CaveSpider;
import org.bukkit.entity.Mob;
import org.bukkit.entity.Spider;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ConfigurationManager {
    private SpiderNest plugin;
    public ConfigurationManager(SpiderNest plugin) {
        this.plugin = plugin;
    }

    public void reloadConfigOptions() {
        File dataFolder = plugin.getDataFolder();
        boolean hasDataFolder = true;
        if (!dataFolder.exists()) {
            // If the folder cannot be created, the default config is not copied and the load goes
            // on with whatever reloadConfig finds.
            hasDataFolder = dataFolder.mkdir();
        }
        File configFile = new File(dataFolder, "config.yml");
        if (hasDataFolder && !configFile.exists()) {
            // Throws NullPointerException if the jar has no bundled config.yml.
            try (InputStream defaultConfig = Objects.requireNonNull(plugin.getResource("config.yml"))) {
                Files.copy(
                        defaultConfig,
                        configFile.toPath()
                );
            } catch (IOException exception) {
                SpiderNest.log(Level.WARNING, "Unable to create default config:");
                exception.printStackTrace();
            }
        }
        // Must come before getConfig so the options below read the file as it is on disk now.
        plugin.reloadConfig();
        FileConfiguration configuration = plugin.getConfig();
        // Options
        Option.ENABLED.setOrDef(configuration::getBoolean);
        Option.SILK_SPAWN.setOrDef(configuration::getBoolean);
        Option.LOCALE.setOrDef(configuration::getString);
        Option.WORLD_POLICY.setOrDef(configuration::getString);
        Option.PREFIX.setOrDef(configuration::getString);
        // The current verbosity is not used as a fallback here. If byId returns null for an
        // unknown id, setOrDef drops it and the old value stays.
        Option.VERBOSITY.setOrDef((identifier, defaultVerbosity) -> Verbosity.byId(configuration.getString(identifier)));
        // These two use set with nulls accepted, so a missing sets section clears SPIDER_SETS to
        // null.
        Option.SPIDER_SETS.set(configuration::getConfigurationSection);
        Option.WORLDS.set(configuration::getStringList);
    }

    @NotNull
    public RandomChanceCollection<SpiderSet> generateSpiderSets() {
        ConfigurationSection setsSection = Option.SPIDER_SETS.get();
        // Built with the plugin's shared Random and a total of 1.0, and each set is added keyed by
        // its chance.
        RandomChanceCollection<SpiderSet> spiderSets = new RandomChanceCollection<>(plugin.getGlobalRandom(), 1.0);
        Language language = plugin.getLang();
        List<Selector> additionalSelectors = new ArrayList<>();
        if (setsSection != null) {
            double count = 0;
            // Only direct children are visited. A scalar child is skipped unless it is named
            // options, in any letter case. In that case its string list supplies selectors that
            // are applied to every set after the loop.
            for (String setName : setsSection.getKeys(false)) {
                ConfigurationSection namedNestSection = setsSection.getConfigurationSection(setName);
                if (namedNestSection == null) {
                    if (setName.equalsIgnoreCase("options")) {
                        List<String> options = setsSection.getStringList("options");
                        for (String selectorString : options) {
                            try {
                                additionalSelectors.add(Selector.parseSelector(selectorString, plugin));
                            } catch (SelectorParseException e) {
                                SpiderNest.log(Level.WARNING, e.getMessage());
                            }
                        }
                    }
                    continue;
                }
                ConfigurationSection spawnsSection = namedNestSection.getConfigurationSection("spawns");
                if (spawnsSection == null) {
                    SpiderNest.log(Level.WARNING, language.get("warning.config_incomplete"));
                    continue;
                }
                // The running total keeps the summed chances at or below 1. With sets of 0.6, 0.3
                // and 0.2 in that order, the third is skipped with a warning because 0.9 + 0.2 >
                // 1, but a later set of 0.1 would still fit. Which sets are skipped therefore
                // depends on key order.
                double chance = namedNestSection.getDouble("chance", 0.);
                if (count + chance > 1.) {
                    SpiderNest.log(Level.WARNING, language.get("warning.chance_higher_one") );
                    continue;
                }
                count += chance;
                SpiderNestSpawner<Spider> spiderNestSpawner = createSpawner(Spider.class, spawnsSection, "SPIDER", plugin);
                SpiderNestSpawner<CaveSpider> caveSpiderNestSpawner = createSpawner(CaveSpider.class, spawnsSection, "CAVE_SPIDER", plugin);
                List<String> options = spawnsSection.getStringList("options");
                for(String option : options){
                    try {
                        Selector selector = Selector.parseSelector(option, plugin);
                        // Each option is parsed before this check, so parse errors are still
                        // logged. If either spawner failed to build, no selectors are attached to
                        // either one.
                        if(spiderNestSpawner == null || caveSpiderNestSpawner == null)
                            break;
                        spiderNestSpawner.addSelector(selector);
                        caveSpiderNestSpawner.addSelector(selector);
                    } catch (SelectorParseException e) {
                        SpiderNest.log(Level.WARNING, e.getMessage());
                    }
                }
                // The set is still added when one or both spawners are null.
                SpiderSet spiderSet = new SpiderSet(setName, namedNestSection.getDouble("chance"), spiderNestSpawner, caveSpiderNestSpawner);
                spiderSets.put(spiderSet.getChance(), spiderSet);
            }
        }
        if (!additionalSelectors.isEmpty()) {
            // Global selectors go to each set's non-null spawners after all sets exist, so they
            // are added after the set's own selectors.
            for (Selector selector : additionalSelectors)
                spiderSets.forEach(entry -> {
                    if (entry.getValue().getCaveSpiderSpawner() != null)
                        entry.getValue().getCaveSpiderSpawner().addSelector(selector);
                    if (entry.getValue().getRegularSpiderSpawner() != null)
                        entry.getValue().getRegularSpiderSpawner().addSelector(selector);
                });
        }
        return spiderSets;
    }

    @Nullable
    private <T extends Mob> SpiderNestSpawner<T> createSpawner(Class<T> mobClass, @NotNull ConfigurationSection section, String name, SpiderNest plugin) {
        SpiderNestSpawner<T> spawner = null;
        // A nested section builds a predicated spawner, which comes back null if its selectors
        // fail to parse. Any other value is read as an int count, and a missing key gives 0.
        if (section.isConfigurationSection(name)) {
            try {
                spawner = SpiderNestSpawner.predicatedSpawner(Objects.requireNonNull(section.getConfigurationSection(name)), mobClass, plugin);
            } catch (SelectorParseException e) {
                SpiderNest.log(Level.WARNING, e.getMessage());
            }
        } else {
            spawner = SpiderNestSpawner.simpleSpawner(section.getInt(name), mobClass, plugin);
        }
        return spawner;
    }
}
