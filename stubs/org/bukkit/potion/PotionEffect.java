// Stand-in for the Bukkit API's PotionEffect: an effect type for a number of ticks.
package org.bukkit.potion;

public class PotionEffect {
    private final PotionEffectType type;
    private final int duration;

    public PotionEffect(PotionEffectType type, int duration, int amplifier) { this(type, duration, amplifier, false, true); }

    public PotionEffect(PotionEffectType type, int duration, int amplifier, boolean ambient, boolean particles) {
        // Amplifier and flags dropped, unlike Bukkit.
        this.type = type;
        this.duration = duration;
    }

    public PotionEffectType getType() { return type; }

    public int getDuration() { return duration; }
}
