// Stand-in for Minecraft 1.21.1 class_2744 (EntityEquipmentUpdateS2CPacket); no registry serves Minecraft.
package net.minecraft;

import com.mojang.datafixers.util.Pair;

import java.util.List;

public class class_2744 implements class_2596 {
    private final int entityId;
    private final List<Pair<class_1304, class_1799>> equipmentList;

    public class_2744(int entityId, List<Pair<class_1304, class_1799>> equipmentList) {
        this.entityId = entityId;
        this.equipmentList = equipmentList;
    }

    public int getEntityId() {
        return entityId;
    }

    public List<Pair<class_1304, class_1799>> getEquipmentList() {
        return equipmentList;
    }
}
