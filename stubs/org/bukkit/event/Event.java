// Stand-in for the Bukkit API's Event: what the plug-in manager hands to listeners.
package org.bukkit.event;

/**
 * Needs no handler list, unlike Bukkit's abstract Event.
 */
public class Event {
}
