// Stand-in for Minecraft's Item (the game cannot be had here): a registered id, a name, a stack size and a crafting remainder.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class Item {
    final String name;
    final int maxStackSize;
    private final Item craftingRemainder;

    /** The crafting remainder is what a craft leaves in the grid, e.g. a bucket for a filled bucket; null for none. */
    public Item(String id, String name, int maxStackSize, Item craftingRemainder) {
        this.name = name;
        this.maxStackSize = maxStackSize;
        this.craftingRemainder = craftingRemainder;
        // Self-registers here; Minecraft's Item leaves registering to the caller.
        BuiltInRegistries.f_257033_.register(new ResourceLocation(id), this);
    }

    public Item getCraftingRemainingItem() {
        return craftingRemainder;
    }
}
