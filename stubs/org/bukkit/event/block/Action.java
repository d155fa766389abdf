// Stand-in for the Bukkit API's Action: how a player clicked.
package org.bukkit.event.block;

/**
 * Lacks Bukkit's LEFT_CLICK_BLOCK and PHYSICAL.
 */
public enum Action {
    LEFT_CLICK_AIR, RIGHT_CLICK_AIR, RIGHT_CLICK_BLOCK
}
