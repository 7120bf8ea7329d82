/*
 * Checks, through the info command, how effect options are filled in. Values joined by '|' pair up
 * per effect. A single duration or chance applies to every effect. The effects are keyed by
 * running chance: 0.5 for speed, then 0.5 + 0.5 = 1.0 for slowness. An effect with only an id
 * takes duration 2147483647, amplifier 1 and chance 0.0.
 */
package me.quateria.spiderNest.selector;

import static org.junit.jupiter.api.Assertions.assertEquals;

import me.quateria.spiderNest.ServerTestBase;

import org.junit.jupiter.api.Test;

class EffectPresetTest extends ServerTestBase {

    @Test
    void missingValuesCarryOverFromThePreviousEffectOrTakeTheDefaults() throws Exception {
        start("sets:\n  nest:\n    chance: 1\n    spawns:\n"
                + "      SPIDER: {count: 1, options: ['effect[id=minecraft:speed|minecraft:slowness, duration=200, amplifier=3|2, chance=0.5]']}\n"
                + "      CAVE_SPIDER: {count: 1, options: ['effect[id=minecraft:jump_boost]']}\n");
        server.dispatch(server.console, "spiderNest info");
        assertEquals("§6§lnest§r:\n    §dChance§r: 1.0\n"
                + "    §3Spiders§r: (1), effects: {0.5=type=SPEED, duration=200, amplifier=3, chance=0.5, "
                + "1.0=type=SLOW, duration=200, amplifier=2, chance=0.5}\n"
                + "    §bCave spiders§r: (1), effects: {0.0=type=JUMP, duration=2147483647, amplifier=1, chance=0.0}\n",
                last(server.consoleMessages));
    }
}
