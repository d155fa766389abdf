// Stand-in for the Bukkit API's EventPriority: handlers run from the lowest to the highest.
package org.bukkit.event;

/**
 * Only two of Bukkit's six priorities.
 */
public enum EventPriority {
    NORMAL, HIGH
}
