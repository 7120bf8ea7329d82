// Stand-in for a Minecraft server (see README): a small console server that loads plug-in jars
// from plugins/ the way a Bukkit server does and lets a person drive them by typed lines.
package standin;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Mob;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
    public final Logger logger = Logger.getAnonymousLogger();
    /** Every logged line, as printed. */
    public final List<String> log = new ArrayList<>();
    public final Map<String, World> worlds = new LinkedHashMap<>();
    public final Map<String, Player> players = new LinkedHashMap<>();
    public final List<String> consoleMessages = new ArrayList<>();
    public final PluginManager pluginManager;
    /** The console: it has every permission node. */
    public final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            consoleMessages.add(message);
            System.out.println(ChatColor.stripColor(message));
        }

        @Override
        public boolean hasPermission(String node) {
            return true;
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }
    };
    private final File pluginsFolder;

    /** A server whose run folder is the given one; worlds world, world_nether and world_the_end. */
    public Server(File runFolder) {
        pluginsFolder = new File(runFolder, "plugins");
        pluginsFolder.mkdirs();
        pluginManager = new PluginManager(pluginsFolder);
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                String line = "[" + record.getLevel() + "] " + record.getMessage();
                log.add(line);
                System.out.println(line);
                if (record.getThrown() != null) {
                    record.getThrown().printStackTrace(System.out);
                }
            }

            @Override
            public void flush() { }

            @Override
            public void close() { }
        });
        for (String name : List.of("world", "world_nether", "world_the_end")) {
            worlds.put(name, new World(name));
        }
        Bukkit.setServer(this);
    }

    /** Loads WorldGuard when plugins/WorldGuard/ is there, then the given plug-in jars; loads and enables them. */
    public void start(List<File> pluginFiles) throws IOException, ReflectiveOperationException {
        if (new File(pluginsFolder, "WorldGuard").isDirectory()) {
            pluginManager.addPlugin(new WorldGuardPlugin(), new FileConfiguration(Map.of("name", "WorldGuard")), null);
        }
        for (File file : pluginFiles) {
            pluginManager.loadPlugin(file);
        }
        pluginManager.enablePlugins();
    }

    public void stop() {
        pluginManager.disablePlugins();
    }

    /** The player of that name; a player joins on first mention, not op. */
    public Player player(String name) {
        return players.computeIfAbsent(name, Player::new);
    }

    /** Runs a command line (without its '/') as the sender; a command that answers false sends its usage. */
    public void dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ", -1);
        PluginCommand command = command(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command: " + words[0]);
        } else {
            // No permission node from plugin.yml is tested before the executor runs, unlike
            // Bukkit's PluginCommand, which refuses a sender lacking it.
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    public List<String> tabComplete(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ", -1);
        PluginCommand command = command(words[0]);
        return command == null ? List.of() : command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    private PluginCommand command(String label) {
        for (JavaPlugin plugin : pluginManager.getPlugins()) {
            if (plugin.getCommand(label) != null) {
                return plugin.getCommand(label);
            }
        }
        return null;
    }

    /** A cobweb is placed at the block (the stand-in's events carry no placer). */
    public void place(Block block) {
        block.setType(Material.COBWEB);
        // The event's outcome is not checked, so the block stays a cobweb, where Bukkit puts the
        // old block back after a cancelled placement.
        pluginManager.callEvent(new BlockPlaceEvent(block));
    }

    /** The player breaks the block; answers the mobs spawned meanwhile. */
    public List<Mob> breakBlock(Player player, Block block) {
        List<Mob> mobs = block.getWorld().getLivingEntities();
        int before = mobs.size();
        pluginManager.callEvent(new BlockBreakEvent(block, player));
        // The block is cleared to air whatever the event's outcome, while in Bukkit a cancelled
        // break leaves the block in place.
        block.setType(Material.AIR);
        return new ArrayList<>(mobs.subList(before, mobs.size()));
    }

    /** One console line: see the README. */
    public void runLine(String line) {
        String[] words = line.split(" ");
        switch (words[0]) {
            case "as" -> dispatch(player(words[1]), line.split(" ", 3)[2].substring(1));
            case "tab" -> System.out.println(tabComplete(player(words[1]), line.split(" ", 3)[2].substring(1)));
            case "op", "deop" -> player(words[1]).setOp(words[0].equals("op"));
            case "perm" -> player(words[1]).addPermission(words[2]);
            case "hold" -> {
                ItemStack item = new ItemStack(Material.valueOf(words[2]));
                if (words.length > 3) {
                    item.addUnsafeEnchantment(Enchantment.valueOf(words[3]), 1);
                }
                player(words[1]).getInventory().setItemInMainHand(item);
            }
            case "setblock" -> {
                Block block = block(words, 1);
                block.setType(Material.valueOf(words[5]));
                if (words.length > 6) {
                    block.setBiome(Biome.valueOf(words[6].toUpperCase()));
                }
                if (words.length > 7) {
                    block.setLightFromSky(Byte.parseByte(words[7]));
                }
            }
            case "place" -> {
                Block block = block(words, 2);
                place(block);
                System.out.println("metadata: " + block.getMetadataKeys());
            }
            case "break" -> {
                List<Mob> mobs = breakBlock(player(words[1]), block(words, 2));
                System.out.println(mobs.size() + " mob(s) spawned");
                for (Mob mob : mobs) {
                    String target = mob.getTarget() == null ? "none" : mob.getTarget().getName();
                    System.out.println(mob.getName() + " at " + mob.getLocation() + ", target " + target
                            + ", effects " + mob.getActivePotionEffects());
                }
            }
            default -> {
                if (line.startsWith("/")) {
                    dispatch(console, line.substring(1));
                } else {
                    System.out.println("Unknown line: " + line);
                }
            }
        }
    }

    private Block block(String[] words, int worldIndex) {
        World world = worlds.get(words[worldIndex]);
        if (world == null) {
            throw new IllegalArgumentException("No world " + words[worldIndex]);
        }
        return world.getBlockAt(Integer.parseInt(words[worldIndex + 1]), Integer.parseInt(words[worldIndex + 2]),
                Integer.parseInt(words[worldIndex + 3]));
    }

    /** Starts the server in the current folder with the jars of plugins/, then reads lines until stop. */
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."));
        File[] jars = server.pluginsFolder.listFiles((folder, name) -> name.endsWith(".jar"));
        Arrays.sort(jars);
        server.start(Arrays.asList(jars));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            try {
                if (!line.isBlank()) {
                    server.runLine(line);
                }
            } catch (RuntimeException e) {
                e.printStackTrace(System.out);
            }
        }
        server.stop();
    }
}
