/*
 * Turns an effect selector into weighted potion-effect prototypes, each of which can later become
 * a PotionEffect. fromSelector() reads the selector's id, amplifier, duration and chance lists by
 * position. It builds one preset per recognised effect id and stores it under its chance in a
 * RandomChanceCollection built on the plugin's global random.
 */
package me.quateria.spiderNest.selector;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import me.quateria.spiderNest.Language;
import me.quateria.spiderNest.PotionEffectTranslator;
import me.quateria.spiderNest.SpiderNest;
import me.quateria.spiderNest.util.RandomChanceCollection;

import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.jetbrains.annotations.NotNull;

/**
 * This class represents an effect preset.
 * This can be viewed as a prototype for a {@link PotionEffect}
 */
public class EffectPreset {
    private PotionEffectType effectType;
    private int duration;
    private int amplifier;
    private double chance;

    /**
     * A negative duration becomes Integer.MAX_VALUE. The amplifier is clamped to 0..255, so 300
     * becomes 255 and -2 becomes 0.
     */
    private EffectPreset(PotionEffectType effectType, int duration, int amplifier, double chance) {
        this.effectType = effectType;
        this.duration = duration < 0 ? Integer.MAX_VALUE : duration;
        amplifier = Math.min(amplifier, 255);
        amplifier = Math.max(0, amplifier);
        this.amplifier = amplifier;
        this.chance = chance;
    }

    /**
     * Builds the effect presets described by an effect selector.
     * @param selector Selector which will be parsed into effect presets
     * @param plugin The current plugin instance (used for the global random and the language)
     * @return A RandomChanceCollection
     */
    @NotNull
    public static RandomChanceCollection<EffectPreset> fromSelector(@NotNull Selector selector, SpiderNest plugin) {
        if(selector.getType() != Selector.Type.EFFECT) {
            throw new RuntimeException("Cannot create an effect from a non-effect selector!\nThis unfortunately is a bug, please report this on the forums with a copy of your config");
        }
        RandomChanceCollection<EffectPreset> presets = new RandomChanceCollection<>(plugin.getGlobalRandom(), 1.0);
        // These are copies of the option lists, read in parallel by index. An option absent from
        // the multimap yields an empty list.
        List<String> effects = new ArrayList<>(selector.getOptions().get(Selector.Option.ID));
        List<String> amplifiers = new ArrayList<>(selector.getOptions().get(Selector.Option.AMPLIFIER));
        List<String> durations = new ArrayList<>(selector.getOptions().get(Selector.Option.DURATION));
        List<String> chances = new ArrayList<>(selector.getOptions().get(Selector.Option.CHANCE));

        // These starting values apply until a list supplies its own: amplifier 1, duration -1
        // (which the constructor turns into Integer.MAX_VALUE) and chance 0.
        int latestAmplifier = 1;
        int latestDuration = -1;
        double latestChance = 0;

        // Shorter lists carry their last value forward. With ids a,b,c and amplifiers 2,4, effect
        // c reuses amplifier 4. A number that does not parse throws a NumberFormatException.
        for (int i = 0; i < effects.size(); i++) {

            String effect = PotionEffectTranslator.get(effects.get(i));
            if(i < amplifiers.size()) {
                latestAmplifier = Integer.parseInt(amplifiers.get(i));
            }
            if(i < durations.size()) {
                latestDuration = Integer.parseInt(durations.get(i));
            }
            if(i < chances.size()) {
                latestChance = Double.parseDouble(chances.get(i));
            }
            // An unknown id is only warned about and skipped. The amplifier, duration and chance
            // read at its index still carry over to later effects.
            if(effect == null) {
                SpiderNest.log(Level.WARNING, plugin.getLang().get("warning.invalid_effect", Language.extra().add("effect", effects.get(i))));
                continue;
            }
            presets.put(latestChance, new EffectPreset(PotionEffectType.getByName(effect),latestDuration, latestAmplifier, latestChance));
        }

        return presets;
    }

    public PotionEffectType getEffectType() {
        return effectType;
    }

    public int getAmplifier() {
        return amplifier;
    }

    public int getDuration() {
        return duration;
    }

    public PotionEffect asPotionEffect() {
        return new PotionEffect(getEffectType(), getDuration(), getAmplifier());
    }

    @Override
    public String toString() {
        return "type=" + effectType.getName() + ", duration=" + duration + ", amplifier=" + amplifier + ", chance=" + chance;
    }

}
