/*
 * End-to-end tests that start a server through ServerTestBase with a chosen config, act as player
 * steve or as the console, and check the spawned mobs, log lines and chat messages. A test may
 * call start several times. Each call builds a new Server in the same temporary folder, so files
 * written earlier, such as the WorldGuard regions, stay in place. Each call also replaces steve
 * with a fresh player, so items in his hand or permissions must be set again after every start.
 */
package me.quateria.spiderNest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.collect.Multimap;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.CaveSpider;
import org.bukkit.entity.Mob;
import org.bukkit.entity.Player;
import org.bukkit.entity.Spider;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class SpiderNestTest extends ServerTestBase {

    @Test
    void startWritesTheDefaultConfigAndAnswersTheCommand() throws Exception {
        // No config is written here, so the data-folder config.yml compared below must be one that
        // the plugin saved itself, equal to the built default.
        start(null);
        assertEquals(Files.readString(Path.of("target/classes/config.yml")),
                Files.readString(runFolder.resolve("plugins/SpiderNest/config.yml")));
        server.dispatch(server.console, "spiderNest");
        assertEquals("§e§lSpiderNest§r Spider nests are §aenabled", last(server.consoleMessages));
    }

    @Test
    void breakingACobwebSpawnsTheSetTargetingTheBreaker() throws Exception {
        // Two spiders and one cave spider give three mobs, all spiders first.
        start("sets:\n  nest:\n    chance: 1\n    spawns:\n      SPIDER: 2\n      CAVE_SPIDER: 1\n");
        List<Mob> mobs = breakWeb();
        assertEquals(List.of(Spider.class, Spider.class, CaveSpider.class), mobs.stream().map(Object::getClass).toList());
        for (Mob mob : mobs) {
            assertEquals(steve, mob.getTarget());
            // The cobweb is at block (0, 64, 0), so each mob stands at its centre, offset by 0.5
            // on every axis.
            assertEquals("world 0.5, 64.5, 0.5", mob.getLocation().toString());
        }
        // Only cobwebs spawn mobs: stone at x=1 gives an empty list.
        Block stone = server.worlds.get("world").getBlockAt(1, 64, 0);
        stone.setType(Material.STONE);
        assertEquals(0, server.breakBlock(steve, stone).size());
        server.dispatch(server.console, "spiderNest off");
        assertEquals(0, breakWeb().size());
    }

    @Test
    void shearsAndSilkTouchKeepTheWebAndSpawnOnlyWithSilkSpawn() throws Exception {
        String nest = "sets:\n  nest:\n    chance: 1\n    spawns:\n      SPIDER: 1\n";
        start(nest);
        // Without silk_spawn, neither shears nor a Silk Touch tool spawns anything.
        steve.getInventory().setItemInMainHand(new ItemStack(Material.SHEARS));
        assertEquals(0, breakWeb().size());
        ItemStack silkTouch = new ItemStack(Material.DIAMOND_PICKAXE);
        silkTouch.addUnsafeEnchantment(Enchantment.SILK_TOUCH, 1);
        steve.getInventory().setItemInMainHand(silkTouch);
        assertEquals(0, breakWeb().size());
        // The restart replaces steve, so the Silk Touch pickaxe must be put in his hand again.
        start("silk_spawn: true\n" + nest);
        steve.getInventory().setItemInMainHand(silkTouch);
        assertEquals(1, breakWeb().size());
    }

    @Test
    void worldPolicyLimitsTheWorldsAndWarnsOfUnknownNames() throws Exception {
        // nest() with no selectors spawns one spider and one cave spider, which is why the counts
        // below are 2 or 0. The unknown world atlantis is only warned about; world still works.
        start("world_policy: whitelist\nworlds: [world, atlantis]\n" + nest());
        assertEquals(1, logged("World 'atlantis' was not found"));
        assertEquals(2, spawnedAt("world", 0));
        assertEquals(0, spawnedAt("world_nether", 0));
        start("world_policy: blacklist\nworlds: [world]\n" + nest());
        assertEquals(0, spawnedAt("world", 0));
        assertEquals(2, spawnedAt("world_nether", 0));
        // With an unknown policy, the warning lists the three valid ones, and nothing spawns even
        // in world.
        start("world_policy: sometimes\n" + nest());
        assertEquals(1, logged("World policy 'sometimes' was not found, choose one of [BLACKLIST, WHITELIST, ANY]"));
        assertEquals(0, spawnedAt("world", 0));
    }

    @Test
    void onlyIfAndNotIfSelectBiomeSurfaceWorldAndPermission() throws Exception {
        // The web at x=1 has sky light 12, so it counts as off the overworld surface, and its dark
        // forest matches generic:forest. The web at x=2, without that light, is blocked by notIf.
        // The one at x=3 keeps a biome outside the list.
        start(nest("onlyIf[biome=generic:forest|generic:mountains|minecraft:desert]", "notIf[surface=overworld]"));
        Block underground = web("world", 1);
        underground.setBiome(Biome.DARK_FOREST);
        underground.setLightFromSky((byte) 12);
        Block surface = web("world", 2);
        surface.setBiome(Biome.DARK_FOREST);
        assertEquals(2, server.breakBlock(steve, underground).size());
        assertEquals(0, server.breakBlock(steve, surface).size());
        assertEquals(0, spawnedAt("world", 3));
        Block mountains = web("world", 4);
        mountains.setBiome(Biome.MOUNTAINS);
        mountains.setLightFromSky((byte) 12);
        assertEquals(2, server.breakBlock(steve, mountains).size());

        // SPIDER has its own permission option. The set-level options hold a notIf on the nether
        // and a broken selector. Position 15 in that message is the second comma of
        // 'onlyIf[world=x,,]'. The counts below show the broken selector is dropped and does not
        // block spawns.
        start("sets:\n  nest:\n    chance: 1\n    spawns:\n      SPIDER:\n        count: 1\n        options: ['onlyIf[permission=nest.spawn]']\n"
                + "      CAVE_SPIDER: 1\n  options:\n    - 'notIf[world=world_nether]'\n    - 'onlyIf[world=x,,]'\n");
        assertEquals(1, logged("Failed to parse selector: ',' may only follow after a complete condition at position 15 (Here: ...ld=x,,<---)"));
        // Without nest.spawn only the cave spider passes, so the count is 1 in world and 0 in
        // world_nether.
        assertEquals(1, spawnedAt("world", 0));
        assertEquals(0, spawnedAt("world_nether", 0));
        steve.addPermission("nest.spawn");
        assertEquals(2, spawnedAt("world", 0));
    }

    @Test
    void effectsArePutOnTheSpawnedMobsAndUnknownOnesWarned() throws Exception {
        // With chance=1, every spawned mob carries the speed effect.
        start(nest("effect[id=minecraft:speed, duration=200, amplifier=1, chance=1]"));
        for (Mob mob : breakWeb()) {
            assertEquals("[SPEED duration=200 amplifier=1]", mob.getActivePotionEffects().toString());
        }
        // An unknown effect id is warned about, and the mob gets no effect.
        start(nest("effect[id=minecraft:flying, chance=1]"));
        assertTrue(logged("Invalid effect 'minecraft:flying'") > 0);
        assertEquals("[]", breakWeb().get(0).getActivePotionEffects().toString());
    }

    @Test
    void regionSelectorsAskWorldGuardAndAreDroppedWithoutIt() throws Exception {
        // With no WorldGuard in the run folder, the region option is dropped, so the selector no
        // longer restricts x=20.
        start(nest("onlyIf[region=den]"));
        assertEquals(1, logged("invalid option: 'region' was defined, but WorldGuard is not present"));
        assertEquals(2, spawnedAt("world", 20));

        // The cuboid spans x from 0 to 10 with both bounds included, so x=10 is inside and x=11 is
        // outside.
        Path regions = Files.createDirectories(runFolder.resolve("plugins/WorldGuard/worlds/world")).resolve("regions.yml");
        Files.writeString(regions, "regions:\n  den:\n    type: cuboid\n    min: {x: 0, y: 0, z: 0}\n    max: {x: 10, y: 100, z: 10}\n");
        start(nest("onlyIf[region=den]"));
        assertEquals(2, spawnedAt("world", 10));
        assertEquals(0, spawnedAt("world", 11));
        start(nest("notIf[region=den]"));
        assertEquals(0, spawnedAt("world", 10));
        assertEquals(2, spawnedAt("world", 11));
        // onlyIf on __global__ passes only at x=11, where no named region holds the block.
        start(nest("onlyIf[region=__global__]"));
        assertEquals(0, spawnedAt("world", 10));
        assertEquals(2, spawnedAt("world", 11));
    }

    @Test
    void debugReportsGoToTheConsoleOrToOps() throws Exception {
        start("verbosity: console\n" + nest());
        breakWeb();
        assertEquals(1, logged("[Debug] caused by player steve"));
        // The debug report goes only to op olga. Steve, who broke the web, gets nothing.
        start("verbosity: broadcast_to_op\n" + nest());
        Player op = server.player("olga");
        op.setOp(true);
        breakWeb();
        assertEquals(List.of("§e§lSpiderNest§r [Debug] Spider nest destroyed by player steve"), op.getMessages());
        assertEquals(List.of(), steve.getMessages());
    }

    @Test
    void commandNeedsToggleAndSwitchesThePlugin() throws Exception {
        // Without permission, steve gets the denial, then the usage line, and no tab completions.
        start(null);
        server.dispatch(steve, "spiderNest off");
        assertEquals(List.of("§cYou don't have permission to do this.", "/spiderNest [on|off|reload|info]"), steve.getMessages());
        assertEquals(List.of(), server.tabComplete(steve, "spiderNest "));
        // Grants every permission the plugin manager has registered.
        server.pluginManager.getPermissions().forEach(permission -> steve.addPermission(permission.getName()));
        server.dispatch(steve, "spiderNest off");
        assertEquals("§e§lSpiderNest§r Spider nests are §cdisabled", last(steve.getMessages()));
        server.dispatch(steve, "spiderNest");
        assertEquals("§e§lSpiderNest§r Spider nests are §cdisabled", last(steve.getMessages()));
        // The label is matched case-insensitively, and "enable" switches the plugin on like "on".
        server.dispatch(steve, "spidernest enable");
        assertEquals("§e§lSpiderNest§r Spider nests are §aenabled", last(steve.getMessages()));
        server.dispatch(steve, "spiderNest on off");
        server.dispatch(steve, "spiderNest sideways");
        // Indexes 5 and 6 are the sixth and seventh messages. Before them come the denial, the
        // usage, two disabled replies and one enabled reply; the two bad calls then each give the
        // usage.
        assertEquals(List.of("/spiderNest [on|off|reload|info]", "/spiderNest [on|off|reload|info]"), steve.getMessages().subList(5, 7));
        // The prefix "o" completes to both words. After a complete first argument nothing more is
        // offered.
        assertEquals(List.of("on", "off"), server.tabComplete(steve, "spiderNest o"));
        assertEquals(List.of(), server.tabComplete(steve, "spiderNest on "));
    }

    @Test
    void reloadPicksUpTheChangedConfig() throws Exception {
        start(nest());
        // The config is replaced by one with enabled: false, so after the reload nothing spawns.
        Files.writeString(runFolder.resolve("plugins/SpiderNest/config.yml"), "enabled: false\n");
        server.dispatch(server.console, "spiderNest reload");
        assertEquals("§aSpiderNest has been reloaded.", last(server.consoleMessages));
        assertEquals(0, breakWeb().size());
    }

    @Test
    void infoListsEachSetWithItsChanceSpidersAndCaveSpiders() throws Exception {
        // The chances are 0.6 + 0.6 = 1.2, over 1, so 'many' is left out. 'empty' has no spawns
        // and is skipped, so info lists only 'few'.
        start("sets:\n  few:\n    chance: 0.6\n    spawns:\n      SPIDER: 2\n      CAVE_SPIDER: 5\n"
                + "  many:\n    chance: 0.6\n    spawns:\n      SPIDER: 9\n  empty:\n    chance: 0.1\n");
        assertEquals(1, logged("The chances of the spider sets add up to more than 1: a set is left out"));
        assertEquals(1, logged("A spider set without 'spawns' is skipped"));
        server.dispatch(server.console, "spiderNest info");
        assertEquals(List.of("Spider sets:\n", "§6§lfew§r:\n    §dChance§r: 0.6\n    §3Spiders§r: (2)\n    §bCave spiders§r: (5)\n"),
                server.consoleMessages);
    }

    @Test
    void aLangFileInTheDataFolderOverridesAndUnknownLocalesFallBack() throws Exception {
        // The lang file is a JSON array holding one map. {enabled} is filled with misc.enabled,
        // which is shown green.
        Files.writeString(Files.createDirectories(runFolder.resolve("plugins/SpiderNest")).resolve("de_DE.lang"),
                "[{\"message.plugin_enabled\": \"Spinnennester sind {enabled}\", \"misc.enabled\": \"an\"}]");
        start("lang: de_DE\n");
        server.dispatch(server.console, "spiderNest");
        assertEquals("§e§lSpiderNest§r Spinnennester sind §aan", last(server.consoleMessages));
        start("lang: xx_XX\n");
        assertEquals(1, logged("Falling back to locale en_US"));
        server.dispatch(server.console, "spiderNest");
        assertEquals("§e§lSpiderNest§r Spider nests are §aenabled", last(server.consoleMessages));
    }

    @Test
    void aPlacedCobwebIsMarkedAndItsLocationKeptWhileItIsThere() throws Exception {
        start(null);
        Block block = server.worlds.get("world").getBlockAt(-3, 70, -5);
        server.place(block);
        assertEquals(Material.COBWEB, block.getType());
        assertEquals("[sn_set]", block.getMetadataKeys().toString());
        // The listener is found by its class name, and its methods are called by reflection.
        Listener placeHandler = server.pluginManager.getListeners().stream()
                .filter(listener -> listener.getClass().getSimpleName().equals("CobwebPlaceHandler")).findFirst().orElseThrow();
        Multimap<?, ?> locations = (Multimap<?, ?>) placeHandler.getClass().getMethod("getCobwebLocations").invoke(placeHandler);
        assertEquals(List.of(block.getWorld()), List.copyOf(locations.keySet()));
        assertEquals(1, locations.size());
        List<?> kept = List.copyOf(locations.values());
        Block broken = server.worlds.get("world").getBlockAt(-4, 70, -5);
        // A second web is placed and then turned to air. After cleanUpLocations, only the first
        // web's entry is left.
        server.place(broken);
        broken.setType(Material.AIR);
        placeHandler.getClass().getMethod("cleanUpLocations").invoke(placeHandler);
        assertEquals(kept, List.copyOf(locations.values()));
    }
}
