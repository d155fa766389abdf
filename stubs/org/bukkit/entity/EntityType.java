// Stand-in for the Bukkit API's EntityType: the kinds of entity used here.
package org.bukkit.entity;

public enum EntityType {
    PLAYER, ITEM, COW
}
