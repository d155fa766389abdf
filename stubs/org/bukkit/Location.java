// Stand-in for the Bukkit API's Location: a point in a world.
package org.bukkit;

public class Location {
    /**
     * Public fields here; Bukkit uses getters.
     */
    public final World world;
    public final double x, y, z;

    public Location(World world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
