// Stand-in for the Bukkit API, which no registry here serves (see README): written from SpiderNest's calls.
package org.bukkit.plugin;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private final File pluginsFolder;
    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    private final Map<String, Permission> permissions = new LinkedHashMap<>();
    private final List<RegisteredHandler> handlers = new ArrayList<>();

    public PluginManager(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
    }

    /** Reads plugin.yml from the jar (or class folder) and makes its main class through the plug-in's own class loader. */
    public JavaPlugin loadPlugin(File file) throws IOException, ReflectiveOperationException {
        URLClassLoader classLoader = new URLClassLoader(new URL[]{file.toURI().toURL()}, getClass().getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                synchronized (getClassLoadingLock(name)) {
                    Class<?> loaded = findLoadedClass(name);
                    if (loaded != null) {
                        return loaded;
                    }
                    try {
                        return findClass(name); // the plug-in's own classes first
                    } catch (ClassNotFoundException notInPlugin) {
                        return super.loadClass(name, resolve);
                    }
                }
            }
        };
        URL pluginYml = classLoader.findResource("plugin.yml");
        if (pluginYml == null) {
            throw new FileNotFoundException("No plugin.yml in " + file);
        }
        FileConfiguration description;
        try (Reader reader = new InputStreamReader(pluginYml.openStream(), StandardCharsets.UTF_8)) {
            description = FileConfiguration.loadConfiguration(reader);
        }
        JavaPlugin plugin = (JavaPlugin) classLoader.loadClass(description.getString("main")).getDeclaredConstructor().newInstance();
        addPlugin(plugin, description, classLoader);
        return plugin;
    }

    /** Adds a made plug-in, with plugins/<name>/ as its data folder. */
    public void addPlugin(JavaPlugin plugin, ConfigurationSection description, URLClassLoader classLoader) {
        plugin.init(description, new File(pluginsFolder, description.getString("name")), classLoader);
        plugins.put(plugin.getName(), plugin);
    }

    /** onLoad of every plug-in, then onEnable; a plug-in that fails to enable is logged. */
    public void enablePlugins() {
        for (JavaPlugin plugin : plugins.values()) {
            Bukkit.getLogger().info("Loading " + plugin.getName());
            plugin.onLoad();
        }
        for (JavaPlugin plugin : plugins.values()) {
            Bukkit.getLogger().info("Enabling " + plugin.getName());
            try {
                plugin.onEnable();
            } catch (RuntimeException e) {
                Bukkit.getLogger().log(Level.SEVERE, "Error occurred while enabling " + plugin.getName(), e);
            }
        }
    }

    public void disablePlugins() {
        for (JavaPlugin plugin : plugins.values()) {
            Bukkit.getLogger().info("Disabling " + plugin.getName());
            plugin.onDisable();
        }
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    public Collection<JavaPlugin> getPlugins() {
        return plugins.values();
    }

    public void addPermission(Permission permission) {
        if (permissions.putIfAbsent(permission.getName(), permission) != null) {
            throw new IllegalArgumentException("The permission " + permission.getName() + " is already defined!");
        }
    }

    public Set<Permission> getPermissions() {
        return Set.copyOf(permissions.values());
    }

    /** Finds the listener's @EventHandler methods; events reach them in priority order. */
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are scanned and the plugin argument is ignored; Bukkit also takes
        // the listener class's own non-public handlers and refuses a plug-in that is not enabled.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler eventHandler = method.getAnnotation(EventHandler.class);
            // Only the priority is read from the annotation, so a cancelled event still reaches
            // every matching handler, unlike Bukkit with ignoreCancelled.
            if (eventHandler != null && method.getParameterCount() == 1) {
                handlers.add(new RegisteredHandler(eventHandler.priority(), listener, method));
            }
        }
        handlers.sort(Comparator.comparing(RegisteredHandler::priority));
    }

    public List<Listener> getListeners() {
        return handlers.stream().map(RegisteredHandler::listener).distinct().toList();
    }

    public void callEvent(Object event) {
        for (RegisteredHandler handler : handlers) {
            if (handler.method().getParameterTypes()[0].isInstance(event)) {
                try {
                    // An exception from a handler stops the dispatch and is thrown to the caller,
                    // while Bukkit logs it and goes on to the next handler.
                    handler.method().invoke(handler.listener(), event);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName() + " to " + handler.listener(), e);
                }
            }
        }
    }

    private record RegisteredHandler(EventPriority priority, Listener listener, Method method) { }
}
