// Stand-in for the Minecraft server: loads the plug-in from plugin.yml, holds the players and the world, ticks tasks.
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final File folder;
    private final CommandSender console = new CommandSender("Console");
    private final PluginManager pluginManager = new PluginManager();
    private final World world = new World();
    private final Map<UUID, Player> players = new LinkedHashMap<>();
    private final List<BukkitTask> tasks = new ArrayList<>();
    private long currentTick;
    private JavaPlugin plugin;

    public Server(File folder) { this.folder = folder; }

    /** Reads plugin.yml, creates the main class, gives it what a server gives and enables it. */
    @SuppressWarnings("unchecked")
    public JavaPlugin load() throws ReflectiveOperationException {
        // Only this one plug-in is loaded, from plugin.yml on the classpath.
        Map<String, Object> yml = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
        String name = (String) yml.get("name");
        plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
        Logger logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                console.sendMessage(record.getLevel() + ": [" + name + "] " + record.getMessage());
            }

            @Override
            public void flush() {}

            @Override
            public void close() {}
        });
        plugin.init(this, logger, new File(folder, "plugins/" + name),
            ((Map<String, Object>) yml.get("commands")).keySet());
        plugin.onEnable();
        return plugin;
    }

    public void disable() { plugin.onDisable(); }

    public PluginManager getPluginManager() { return pluginManager; }

    public CommandSender getConsoleSender() { return console; }

    public World getWorld() { return world; }

    public Player join(String name) {
        Player player = new Player(this, name);
        players.put(player.getUniqueId(), player);
        return player;
    }

    public void quit(Player player) { players.remove(player.getUniqueId()); }

    /** Online players only. */
    public Player getPlayer(UUID uuid) { return players.get(uuid); }

    /** Runs the command named by the first word of the line, the rest as its arguments. */
    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.trim().split(" +");
        // Only this plug-in's commands are known; Bukkit would also run the server's own commands
        // and those of other plug-ins.
        PluginCommand command = plugin.getCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command.");
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public BukkitTask schedule(Runnable runnable, long delay, long period) {
        // The first run is on a later tick, never inside the call that schedules it.
        BukkitTask task = new BukkitTask(runnable, currentTick + Math.max(1, delay), period);
        tasks.add(task);
        return task;
    }

    /** Lets ticks pass, 20 a second, running the tasks that fall due. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            currentTick++;
            for (BukkitTask task : new ArrayList<>(tasks)) {
                if (task.runIfDue(currentTick)) tasks.remove(task);
            }
        }
    }
}
