// Stand-in for Minecraft's SimpleContainer (the game cannot be had here): a fixed number of slots.
package net.minecraft.world;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final NonNullList<ItemStack> items;

    public SimpleContainer(int size) {
        items = NonNullList.withSize(size, ItemStack.f_41583_);
    }

    @Override
    public int m_6643_() {
        return items.size();
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return items.get(slot);
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        items.set(slot, stack);
        m_6596_();
    }

    @Override
    public ItemStack m_7407_(int slot, int amount) {
        ItemStack taken = items.get(slot).split(amount);
        m_6596_();
        return taken;
    }

    /**
     * Does nothing in this stub, while Minecraft's SimpleContainer tells its listeners of the
     * change.
     */
    @Override
    public void m_6596_() {
    }
}
