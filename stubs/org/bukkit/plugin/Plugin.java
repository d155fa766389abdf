// Stand-in for the Bukkit API's Plugin: a plug-in that the server runs.
package org.bukkit.plugin;

import org.bukkit.Server;

/**
 * A class here; Bukkit's Plugin is an interface.
 */
public abstract class Plugin {
    public abstract Server getServer();
}
