// Stand-in for the Bukkit API's Player: an online player with an inventory, who gets messages and runs commands.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.inventory.PlayerInventory;

public class Player extends LivingEntity {
    private final Server server;
    private final UUID uuid;
    private final PlayerInventory inventory = new PlayerInventory();

    public Player(Server server, String name) {
        super(name, EntityType.PLAYER, new Location(server.getWorld(), 0, 64, 0));
        this.server = server;
        // As on a server in offline mode, the same name always has the same UUID.
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public UUID getUniqueId() { return uuid; }

    public PlayerInventory getInventory() { return inventory; }

    public boolean isOnline() { return server.getPlayer(uuid) == this; }

    public boolean performCommand(String command) { return server.dispatchCommand(this, command); }

    public Spigot spigot() { return new Spigot(); }

    public class Spigot {
        public void sendMessage(ChatMessageType type, BaseComponent... components) {
            // Sends plain text tagged with the type; Bukkit sends the components themselves.
            Player.this.sendMessage("[" + type + "] " + BaseComponent.toPlainText(components));
        }
    }
}
