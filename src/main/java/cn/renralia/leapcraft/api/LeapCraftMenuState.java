/*
 * Exposes a menu's leap-crafting flag and its last recipe id.
 */
package cn.renralia.leapcraft.api;

import net.minecraft.resources.ResourceLocation;

public interface LeapCraftMenuState {
    boolean leapcraft$isEnabled();

    ResourceLocation leapcraft$getLastRecipe();
}
