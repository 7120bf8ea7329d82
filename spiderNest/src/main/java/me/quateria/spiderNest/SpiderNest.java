/*
 * Plugin entry point that wires together the config manager, language, listeners and optional
 * WorldGuard support. It also holds the shared Random, the runtime enabled flag and a prefixed
 * logger. The config must be loaded before Language and CobwebListener are built, because both
 * read options set by that load. reload repeats that order and then rebuilds the listener's spawn
 * handler.
 */
package me.quateria.spiderNest;

import java.util.Objects;
import java.util.Random;
import java.util.logging.Level;

import me.quateria.spiderNest.spawn.SpawnHandler;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.PluginCommand;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class SpiderNest extends JavaPlugin {

    private final Random globalRandom = new Random();
    
    private Language language;
    private CobwebListener cobwebListener;
    private ConfigurationManager configurationManager;
    private WorldGuardHandler worldGuardHandler = null;
    
    private final Permission toggleEnable = new Permission("sn.toggle");

    private boolean pluginEnabled;
    
    @Override
    public void onLoad() {
        // Created in onLoad so it exists before onEnable reloads the config.
        this.configurationManager = new ConfigurationManager(this);
        PotionEffectTranslator.initLookupMap(this);
    }
    
    @Override
    public void onEnable() {
        PluginManager pluginManager = Bukkit.getPluginManager();
        // WorldGuard support is optional; without that plugin the handler stays null, and
        // getWorldGuardHandler returns null.
        Plugin plugin = pluginManager.getPlugin("WorldGuard");
        if (plugin != null) {
            worldGuardHandler = WorldGuardHandler.init(plugin);
        }

        CommandSpiderNest commandSpiderNest = new CommandSpiderNest(this);
        // Throws NullPointerException if the plugin's command declarations lack spiderNest.
        Objects.requireNonNull(getCommand("spiderNest")).setExecutor(commandSpiderNest);
        Objects.requireNonNull(getCommand("spiderNest")).setTabCompleter(commandSpiderNest);

        configurationManager.reloadConfigOptions();

        language = new Language(Option.LOCALE.get(), this);
        // Copied from the option, so a change made through setPluginEnabled lasts only until the
        // next reload.
        pluginEnabled = Option.ENABLED.get();

        pluginManager.addPermission(toggleEnable);

        // The listener is kept so reload and getSpawnHandler can reach its spawn handler.
        pluginManager.registerEvents(cobwebListener = new CobwebListener(this), this);
        pluginManager.registerEvents(new CobwebPlaceHandler(this), this);
    }
    
    public void reload() {
        configurationManager.reloadConfigOptions();
        language = new Language(Option.LOCALE.get(), this);
        pluginEnabled = Option.ENABLED.get();
        cobwebListener.reload();
    }

    @Override
    public void onDisable() { }

    public String getStatus() {
        // The colored word is put into the {enabled} placeholder of the status message.
        String enableString = pluginEnabled ? ChatColor.GREEN + language.get("misc.enabled") : ChatColor.RED + language.get("misc.disabled");
        return language.get("message.plugin_enabled", Language.extra().add("enabled", enableString));
    }
    
    public void setPluginEnabled(boolean enable) {
        pluginEnabled = enable;
    }

    public boolean isPluginEnabled() { return pluginEnabled; }
    
    public Random getGlobalRandom() {
        return globalRandom;
    }
    
    public Language getLang() {
        return language;
    }
    
    public ConfigurationManager getConfigurationManager() {
        return configurationManager;
    }
    
    public WorldGuardHandler getWorldGuardHandler() {
        return worldGuardHandler;
    }

    public SpawnHandler getSpawnHandler() {
        return cobwebListener.getSpawnHandler();
    }

    public static void log(Level level, String message) {
        Bukkit.getLogger().log(level, "[SpiderNest] " + message);
    }
    
}
