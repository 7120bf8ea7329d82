// Stand-in for the Bukkit API, which no registry here serves (see README): written from SpiderNest's calls.
package org.bukkit;

public enum ChatColor {
    DARK_AQUA('3'), GOLD('6'), GREEN('a'), AQUA('b'), RED('c'), LIGHT_PURPLE('d'), BOLD('l'), RESET('r');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    /** The text without its color codes, as the console prints it. */
    public static String stripColor(String input) {
        return input.replaceAll("§.", "");
    }

    @Override
    public String toString() {
        return "§" + code;
    }
}
