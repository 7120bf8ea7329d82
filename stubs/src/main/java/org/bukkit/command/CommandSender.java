// Stand-in for the Bukkit API, which no registry here serves (see README): written from SpiderNest's calls.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);

    boolean hasPermission(String node);

    String getName();
}
