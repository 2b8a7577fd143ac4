// Stand-in for the Paper API: the entity types that the plug-in and the stand-in make.
package org.bukkit.entity;

public enum EntityType {
    ZOMBIE, SKELETON, SPIDER, CAVE_SPIDER, CREEPER, HUSK, DROWNED, STRAY, WITHER_SKELETON, PILLAGER,
    VINDICATOR, RAVAGER, BLAZE, ENDERMAN, SLIME, MAGMA_CUBE, PHANTOM, PIGLIN_BRUTE, WARDEN,
    PLAYER, ITEM, LIGHTNING_BOLT
}
