// Stand-in for the Bukkit API's Ageable entity: an animal that is an adult or a baby.
package org.bukkit.entity;

import org.bukkit.Location;

public class Ageable extends LivingEntity {
    private boolean adult = true;

    public Ageable(String name, EntityType type, Location location) { super(name, type, location); }

    public void setBaby() { adult = false; }
}
