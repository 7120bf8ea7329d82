// Stand-in for the Bukkit API, which no registry here serves (see README): written from SpiderNest's calls.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.potion.PotionEffect;

public class LivingEntity {
    private Location location;
    private final List<PotionEffect> potionEffects = new ArrayList<>();

    public String getName() {
        return getClass().getSimpleName();
    }

    public Location getLocation() {
        return location;
    }

    public boolean teleport(Location location) {
        this.location = location;
        return true;
    }

    public boolean addPotionEffect(PotionEffect effect) {
        return potionEffects.add(effect);
    }

    public List<PotionEffect> getActivePotionEffects() {
        return potionEffects;
    }
}
