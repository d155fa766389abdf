// Stand-in for the Bukkit API's Entity: something of a type at a place in a world.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Entity extends CommandSender {
    private final EntityType type;
    private final Location location;

    public Entity(String name, EntityType type, Location location) {
        super(name);
        this.type = type;
        this.location = location;
    }

    public EntityType getType() { return type; }

    public World getWorld() { return location.world; }

    public Location getLocation() { return location; }
}
