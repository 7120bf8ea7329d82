// Stand-in for the Bukkit API, which no registry here serves (see README): written from SpiderNest's calls.
package org.bukkit.command;

public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
