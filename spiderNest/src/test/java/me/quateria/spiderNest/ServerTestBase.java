package me.quateria.spiderNest;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Mob;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.io.TempDir;

import standin.Server;

/** Starts the stand-in server in a temporary folder with SpiderNest loaded from the build output, as a server loads it. */
public abstract class ServerTestBase {
    /**
     * JUnit gives each test its own empty folder, so configs and region files written by one test
     * never reach another.
     */
    @TempDir
    protected Path runFolder;
    protected Server server;
    protected Player steve;

    /** Writes the config, when given, into the data folder, then starts the server. */
    protected void start(String config) throws Exception {
        if (config != null) {
            // Written before the server starts, so the plugin reads it instead of writing its
            // default.
            Files.writeString(Files.createDirectories(runFolder.resolve("plugins/SpiderNest")).resolve("config.yml"), config);
        }
        // A second start in the same test reuses the folder, so files written earlier, including
        // the last config, are still there.
        server = new Server(runFolder.toFile());
        server.start(List.of(new File("target/classes")));
        steve = server.player("steve");
    }

    /** A config with one set of chance 1 (a spider and a cave spider) limited by these selectors. */
    protected static String nest(String... selectors) {
        StringBuilder config = new StringBuilder("sets:\n  nest:\n    chance: 1\n    spawns:\n"
                + "      SPIDER: 1\n      CAVE_SPIDER: 1\n      options:\n");
        for (String selector : selectors) {
            config.append("        - \"").append(selector).append("\"\n");
        }
        return config.toString();
    }

    protected Block web(String world, int x) {
        Block block = server.worlds.get(world).getBlockAt(x, 64, 0);
        block.setType(Material.COBWEB);
        return block;
    }

    /** Steve breaks a cobweb at (x, 64, 0) of the world; answers how many mobs spawned. */
    protected int spawnedAt(String world, int x) {
        return server.breakBlock(steve, web(world, x)).size();
    }

    protected List<Mob> breakWeb() {
        return server.breakBlock(steve, web("world", 0));
    }

    protected long logged(String text) {
        return server.log.stream().filter(line -> line.contains(text)).count();
    }

    /**
     * Throws when no message was sent.
     */
    protected static String last(List<String> messages) {
        return messages.get(messages.size() - 1);
    }
}
