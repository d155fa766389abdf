// Stand-in for the Bukkit API's World: blocks kept by position, and the entities in it.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Ageable;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.ItemStack;

public class World {
    private final Map<List<Integer>, Block> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();

    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(List.of(x, y, z), k -> new Block(this, x, y, z));
    }

    public Entity spawnEntity(Location location, EntityType type) {
        Entity entity = type == EntityType.COW ? new Ageable(type.name(), type, location)
            : new LivingEntity(type.name(), type, location);
        entities.add(entity);
        return entity;
    }

    /**
     * Drops at the exact location given, unlike Bukkit, which adds a random offset.
     */
    public Item dropItemNaturally(Location location, ItemStack item) {
        Item drop = new Item(location, item);
        entities.add(drop);
        return drop;
    }

    public List<Entity> getEntities() { return entities; }
}
