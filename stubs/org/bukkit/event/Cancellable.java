// Stand-in for the Bukkit API's Cancellable: an event whose action a listener can stop.
package org.bukkit.event;

/**
 * A class here, unlike Bukkit's interface.
 */
public abstract class Cancellable extends Event {
    private boolean cancelled;

    public boolean isCancelled() { return cancelled; }

    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
