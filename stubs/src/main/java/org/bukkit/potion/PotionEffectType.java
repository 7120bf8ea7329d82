// Stand-in for the Bukkit API, which no registry here serves (see README): written from SpiderNest's calls.
package org.bukkit.potion;

/** The effect types of Minecraft 1.16, by their Bukkit names. */
public enum PotionEffectType {
    SPEED, SLOW, FAST_DIGGING, SLOW_DIGGING, INCREASE_DAMAGE, HEAL, HARM, JUMP, CONFUSION, REGENERATION,
    DAMAGE_RESISTANCE, FIRE_RESISTANCE, WATER_BREATHING, INVISIBILITY, BLINDNESS, NIGHT_VISION, HUNGER, WEAKNESS,
    POISON, WITHER, HEALTH_BOOST, ABSORPTION, SATURATION, GLOWING, LEVITATION, LUCK, UNLUCK, SLOW_FALLING,
    CONDUIT_POWER, DOLPHINS_GRACE, BAD_OMEN, HERO_OF_THE_VILLAGE;

    public String getName() {
        return name();
    }

    /** The type of that name, or null for any other name. */
    public static PotionEffectType getByName(String name) {
        // A null name gives null here; Bukkit's getByName throws.
        for (PotionEffectType type : values()) {
            if (type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return null;
    }
}
