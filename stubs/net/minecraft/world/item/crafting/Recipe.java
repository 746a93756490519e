// Stand-in for Minecraft's Recipe (the game cannot be had here).
package net.minecraft.world.item.crafting;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public interface Recipe<C extends Container> {
    boolean m_5818_(C container, Level level);

    /** A fresh result stack. */
    ItemStack m_5874_(C container, RegistryAccess access);

    ItemStack m_8043_(RegistryAccess access);

    NonNullList<Ingredient> m_7527_();

    ResourceLocation m_6423_();

    default boolean m_5598_() {
        return false;
    }

    /** Each slot's crafting remainder, or an empty stack. */
    default NonNullList<ItemStack> m_7457_(C container) {
        NonNullList<ItemStack> remainders = NonNullList.withSize(container.m_6643_(), ItemStack.f_41583_);
        for (int i = 0; i < remainders.size(); i++) {
            Item item = container.m_8020_(i).m_41720_();
            if (item != null && item.getCraftingRemainingItem() != null) {
                remainders.set(i, new ItemStack(item.getCraftingRemainingItem(), 1));
            }
        }
        return remainders;
    }
}
