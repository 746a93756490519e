// Stand-in for Forge's ItemStackHandler (the loader cannot be had here): a fixed number of slots.
package net.minecraftforge.items;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public class ItemStackHandler implements IItemHandler {
    private final NonNullList<ItemStack> stacks;

    public ItemStackHandler(int size) {
        stacks = NonNullList.withSize(size, ItemStack.f_41583_);
    }

    @Override
    public int getSlots() {
        return stacks.size();
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        return stacks.get(slot);
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        ItemStack held = stacks.get(slot);
        if (stack.m_41619_() || !held.m_41619_() && !ItemStack.m_150942_(held, stack)) {
            return stack;
        }
        int moved = Math.min(stack.m_41613_(), stack.m_41741_() - held.m_41613_());
        if (moved <= 0) {
            return stack;
        }
        if (!simulate) {
            ItemStack placed = stack.m_41777_();
            placed.m_41764_(held.m_41613_() + moved);
            stacks.set(slot, placed);
        }
        ItemStack rest = stack.m_41777_();
        rest.m_41774_(moved);
        return rest.m_41619_() ? ItemStack.f_41583_ : rest;
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        ItemStack held = stacks.get(slot);
        // Shrinks the slot's own stack in place, while Forge stores a fresh stack, or the empty
        // stack once everything is taken.
        return simulate ? held.m_41777_().split(amount) : held.split(amount);
    }
}
