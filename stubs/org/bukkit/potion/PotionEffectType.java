// Stand-in for the Bukkit API's PotionEffectType: the effects that ChairSMP gives.
package org.bukkit.potion;

public enum PotionEffectType {
    STRENGTH, SPEED, REGENERATION, HASTE, LUCK, NIGHT_VISION, ABSORPTION
}
