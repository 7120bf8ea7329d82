/*
 * Unit tests of Selector.parseSelector, with no server. They check the parsed type and options,
 * and the exact message of each parse error.
 */
package me.quateria.spiderNest.selector;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

class SelectorTest {

    @Test
    void parsesTypesOptionsChainsAndGenericBiomes() throws SelectorParseException {
        // Spaces and a newline around names, '=' and ',' are ignored. generic:river expands to
        // river and frozen_river.
        Selector onlyIf = Selector.parseSelector(" onlyIf[biome = minecraft:desert|generic:river,\n surface=overworld]", null);
        assertEquals(Selector.Type.ONLY_IF, onlyIf.getType());
        assertEquals(Set.of("minecraft:desert", "minecraft:river", "minecraft:frozen_river"),
                Set.copyOf(onlyIf.getOptions().get(Selector.Option.BIOME)));
        assertEquals(Set.of("overworld"), Set.copyOf(onlyIf.getOptions().get(Selector.Option.SURFACE)));
        // Type and option names are matched case-insensitively.
        assertEquals(Selector.Type.NOT_IF, Selector.parseSelector("NOTIF[World=world_nether]", null).getType());
        Selector effect = Selector.parseSelector("effect[id=minecraft:speed|minecraft:slowness, chance=0.5]", null);
        assertEquals(Selector.Type.EFFECT, effect.getType());
        // Both sides are copied into TreeSets, so the check does not depend on the map's key-set
        // type.
        assertEquals(new TreeSet<>(Set.of(Selector.Option.ID, Selector.Option.CHANCE)), new TreeSet<>(effect.getOptions().keySet()));
        assertEquals(2, effect.getOptions().get(Selector.Option.ID).size());
    }

    @Test
    void reportsEachErrorWithItsPosition() {
        // Each position is the index of the offending character, and Here shows up to six
        // characters ending there. For "onlyIf biome=x]" the error only surfaces at the '=' at
        // index 12. Name, type and option errors carry no position.
        Map<String, String> errors = Map.of(
                "onlyIf[biome=x", "expected ']' at the end at position 13 (Here: ...iome=x<---)",
                "onlyIf[]", "']' is at the wrong position, maybe a '=' or ',' is missing? at position 7 (Here: ...lyIf[]<---)",
                "onlyIf[[biome=x]", "'[' can only be at the beginning of a selector at position 7 (Here: ...lyIf[[<---)",
                "onlyIf[biome=x=y]", "'=' may only follow an option at position 14 (Here: ...ome=x=<---)",
                "onlyIf biome=x]", "missing '[' at the very beginning at position 12 (Here: ...biome=<---)",
                "onlyIf[|biome=x]", "'|' may only be used to chain conditions at position 7 (Here: ...lyIf[|<---)",
                "[biome=x]", "Selector cannot have an empty name",
                "sometimes[biome=x]", "'sometimes' is not a valid selector type (only [ONLY_IF, EFFECT, NOT_IF] are permitted)",
                "onlyIf[color=red]", "'color' is not a valid option (only [BIOME, SURFACE, WORLD, ID, DURATION, AMPLIFIER, "
                        + "CHANCE, REGION, PERMISSION] are permitted)");
        // The input is passed as the assertion message, so a failure names the selector.
        errors.forEach((input, reason) -> assertEquals("Failed to parse selector: " + reason,
                assertThrows(SelectorParseException.class, () -> Selector.parseSelector(input, null)).getMessage(), input));
    }
}
