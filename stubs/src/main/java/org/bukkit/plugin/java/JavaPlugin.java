// Stand-in for the Bukkit API, which no registry here serves (see README): written from SpiderNest's calls.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
    private String name;
    private File dataFolder;
    private URLClassLoader classLoader;
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private FileConfiguration config;

    /** Called by the server before onLoad: the plug-in's plugin.yml, data folder and class loader. */
    public final void init(ConfigurationSection description, File dataFolder, URLClassLoader classLoader) {
        this.name = description.getString("name");
        this.dataFolder = dataFolder;
        this.classLoader = classLoader;
        ConfigurationSection commandSection = description.getConfigurationSection("commands");
        if (commandSection != null) {
            for (String command : commandSection.getKeys(false)) {
                ConfigurationSection section = commandSection.getConfigurationSection(command);
                String usage = section == null ? null : section.getString("usage");
                // Aliases in plugin.yml are not read, so a command is found only by its own name,
                // while Bukkit registers the aliases too.
                commands.put(command.toLowerCase(Locale.ROOT), new PluginCommand(command, usage));
            }
        }
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public File getDataFolder() {
        return dataFolder;
    }

    /** A file of the plug-in's jar, or null. */
    public InputStream getResource(String filename) {
        URL url = classLoader.findResource(filename);
        try {
            return url == null ? null : url.openStream();
        } catch (IOException e) {
            return null;
        }
    }

    public void reloadConfig() {
        // No defaults are taken from the jar's own config.yml, which Bukkit sets under the loaded
        // file.
        config = FileConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    /** A command declared in plugin.yml; names ignore case. */
    public PluginCommand getCommand(String name) {
        return commands.get(name.toLowerCase(Locale.ROOT));
    }

    public void onLoad() { }

    public void onEnable() { }

    public void onDisable() { }
}
