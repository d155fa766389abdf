// Stand-in for the Bukkit API's LivingEntity: health, its killer and its potion effects.
package org.bukkit.entity;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class LivingEntity extends Entity {
    private final Map<PotionEffectType, PotionEffect> effects = new HashMap<>();
    private double health = 20;
    private Player killer;

    public LivingEntity(String name, EntityType type, Location location) { super(name, type, location); }

    public double getHealth() { return health; }

    /**
     * Takes any value, unlike Bukkit, which throws below 0 or above the maximum health, fixed at
     * 20 here.
     */
    public void setHealth(double health) { this.health = health; }

    public double getMaxHealth() { return 20; }

    public Player getKiller() { return killer; }

    public void setKiller(Player killer) { this.killer = killer; }

    public boolean addPotionEffect(PotionEffect effect) {
        effects.put(effect.getType(), effect);
        return true;
    }

    public void removePotionEffect(PotionEffectType type) { effects.remove(type); }

    public boolean hasPotionEffect(PotionEffectType type) { return effects.containsKey(type); }

    public PotionEffect getPotionEffect(PotionEffectType type) { return effects.get(type); }
}
