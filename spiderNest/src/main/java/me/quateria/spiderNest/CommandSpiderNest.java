/*
 * Runs one command and its tab completion for toggling, reloading and inspecting the plugin. Both
 * entry points first check the "sn.toggle" permission. onCommand then acts on at most one
 * case-insensitive argument, calling the SpiderNest instance to change or report its status,
 * reload, or list the spawn handler's spider sets. Tab completion offers the same subcommand
 * words, filtered by what has been typed.
 */
package me.quateria.spiderNest;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import me.quateria.spiderNest.spawn.SpawnHandler;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CommandSpiderNest implements CommandExecutor, TabCompleter {
    /**
     * Supplies the language strings, status text, enabled flag, reload and spawn handler used by
     * both entry points.
     */
    private SpiderNest main;

    public CommandSpiderNest(@NotNull SpiderNest main) {
        this.main = main;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender commandSender, @NotNull Command command, @NotNull String s, @NotNull String[] args) {
        // Denied senders get the localized message and a false return, which also makes Bukkit
        // show the command's usage text.
        if(!commandSender.hasPermission("sn.toggle")) {
            commandSender.sendMessage(ChatColor.RED +  main.getLang().get("message.permission_denied"));
            return false;
        }

        // Returns false for more than one argument; an unrecognized single word also falls through
        // to the final false.
        if(args.length > 1) {
            return false;
        } else if(args.length == 0) {
            // Show plugin status
            commandSender.sendMessage(
                Option.PREFIX.get() + ChatColor.RESET + " " + main.getStatus()
            );
            return true;
        } else if(args[0].equalsIgnoreCase("on") || args[0].equalsIgnoreCase("enable")) {
            // Enable plugin
            main.setPluginEnabled(true);
            commandSender.sendMessage(
                    Option.PREFIX.get() + ChatColor.RESET + " " + main.getStatus()
            );
            return true;
        } else if(args[0].equalsIgnoreCase("off") || args[0].equalsIgnoreCase("disable")) {
            // Disable plugin
            main.setPluginEnabled(false);
            commandSender.sendMessage(
                    Option.PREFIX.get() + ChatColor.RESET + " " + main.getStatus()
            );
            return true;
        } else if(args[0].equalsIgnoreCase("reload")) {
            main.reload();
            commandSender.sendMessage(
                    ChatColor.GREEN + main.getLang().get("message.reload_complete")
            );
            return true;
        } else if(args[0].equalsIgnoreCase("info")) {
            // The localized heading is sent as its own message, followed by the multi-line set
            // summary.
            commandSender.sendMessage(main.getLang().get("message.info") + "\n");
            commandSender.sendMessage(this.generateInfoMessage());
            return true;
        }
        return false;
    }

    @Override
    public @Nullable List<String> onTabComplete(@NotNull CommandSender commandSender, @NotNull Command command, @NotNull String s, @NotNull String[] args) {

        if(!commandSender.hasPermission("sn.toggle")) {
            // Returning null rather than an empty list lets Bukkit fall back to its default
            // completion.
            return null;
        }

        if (args.length == 1) {
            // Matching is by case-sensitive prefix: "re" yields [reload], while "RE" yields
            // nothing even though onCommand accepts any case. An empty argument yields all six
            // words.
            return filter(str -> str.startsWith(args[0]), "on", "off", "enable", "disable", "reload", "info");
        }

        return null;
    }

    @NotNull
    private String generateInfoMessage() {

        StringBuilder builder = new StringBuilder();

        SpawnHandler spawnHandler = main.getSpawnHandler();

        for(SpiderSet set : spawnHandler.getSpiderSets().elements()) {
            // Null entries in the set collection are skipped, so they produce no output.
            if(set == null) {
                continue;
            }
            // Each set becomes a bold gold name line followed by three indented lines for chance,
            // regular spider spawner and cave spider spawner. The spawners are appended in their
            // string form.
            builder.append(ChatColor.GOLD).append(ChatColor.BOLD).append(set.getName()).append(ChatColor.RESET).append(":").append('\n');
            builder.append("    ").append(ChatColor.LIGHT_PURPLE).append(main.getLang().get("misc.chance")).append(ChatColor.RESET).append(": ").append(set.getChance()).append('\n');
            builder.append("    ").append(ChatColor.DARK_AQUA).append(main.getLang().get("misc.spiders")).append(ChatColor.RESET).append(": ").append(set.getRegularSpiderSpawner()).append('\n');
            builder.append("    ").append(ChatColor.AQUA).append(main.getLang().get("misc.cave_spiders")).append(ChatColor.RESET).append(": ").append(set.getCaveSpiderSpawner()).append('\n');
        }

        return builder.toString();

    }

    @NotNull
    private List<String> filter(Predicate<String> prefix, @NotNull String... strings) {
        List<String> retList = new ArrayList<>();
        for (String string : strings) {
            if (prefix.test(string)) {
                retList.add(string);
            }
        }
        return retList;
    }
}
