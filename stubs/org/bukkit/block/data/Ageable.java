// Stand-in for the Bukkit API's Ageable: block data of a crop that grows from age 0 to its maximum.
package org.bukkit.block.data;

public class Ageable extends BlockData {
    private final int maximumAge;
    private int age;

    public Ageable(int maximumAge) { this.maximumAge = maximumAge; }

    public int getAge() { return age; }

    /**
     * No range check here, unlike Bukkit.
     */
    public void setAge(int age) { this.age = age; }

    public int getMaximumAge() { return maximumAge; }
}
