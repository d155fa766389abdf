// Stand-in for the Bukkit API's EquipmentSlot: the hand a player uses.
package org.bukkit.inventory;

/**
 * Only the hands of Bukkit's slots.
 */
public enum EquipmentSlot {
    HAND, OFF_HAND
}
