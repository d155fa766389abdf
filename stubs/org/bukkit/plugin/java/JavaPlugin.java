// Stand-in for the Bukkit API's JavaPlugin: what the server gives a plug-in, and the calls it makes on it.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;

public class JavaPlugin extends Plugin {
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private Server server;
    private Logger logger;
    private File dataFolder;

    /** Called by the server that loads the plug-in, with the commands that plugin.yml declares. */
    public final void init(Server server, Logger logger, File dataFolder, Set<String> commandNames) {
        this.server = server;
        this.logger = logger;
        this.dataFolder = dataFolder;
        for (String name : commandNames) commands.put(name, new PluginCommand());
    }

    public void onEnable() {}

    public void onDisable() {}

    @Override
    public Server getServer() { return server; }

    public Logger getLogger() { return logger; }

    public File getDataFolder() { return dataFolder; }

    /** Null for a command that plugin.yml does not declare. */
    public PluginCommand getCommand(String name) { return commands.get(name); }

    public InputStream getResource(String filename) { return getClass().getClassLoader().getResourceAsStream(filename); }
}
