package com.garlatec.accessor;

import net.minecraft.class_2561;

/**
 * Oyuncu listesinde görünen ismi ayarlamak ve okumak için kullanılan arayüz.
 */
public interface PlayerListNameAccessor {
    /**
     * The garlatec$ prefix keeps these from clashing with other methods on the implementing class.
     */
    void garlatec$setPlayerListName(class_2561 name);
    class_2561 garlatec$getPlayerListName();
}
