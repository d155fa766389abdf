// Stand-in for the Bukkit API's EntityBreedEvent: a baby is born to animals that a breeder fed.
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Event;

/**
 * Not cancellable here, unlike Bukkit's.
 */
public class EntityBreedEvent extends Event {
    private final LivingEntity entity;
    private final LivingEntity breeder;

    public EntityBreedEvent(LivingEntity entity, LivingEntity breeder) {
        this.entity = entity;
        this.breeder = breeder;
    }

    /** The baby. */
    public LivingEntity getEntity() { return entity; }

    public LivingEntity getBreeder() { return breeder; }
}
