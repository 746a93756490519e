// Stand-in for Tom's Simple Storage's StorageTerminalBlockEntity (the mod cannot be had here): a terminal on one storage.
package com.tom.storagemod.tile;

import com.tom.storagemod.util.StoredItemStack;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.items.IItemHandler;

public class StorageTerminalBlockEntity {
    protected final Level level;
    private final IItemHandler itemHandler;
    private int sorting;

    public StorageTerminalBlockEntity(Level level, IItemHandler itemHandler) {
        this.level = level;
        this.itemHandler = itemHandler;
    }

    /** The storage's items totalled by item and tag. */
    public Map<StoredItemStack, Long> getStacks() {
        Map<StoredItemStack, Long> totals = new LinkedHashMap<>();
        for (int slot = 0; slot < itemHandler.getSlots(); slot++) {
            ItemStack stack = itemHandler.getStackInSlot(slot);
            if (!stack.m_41619_()) {
                totals.merge(new StoredItemStack(stack), (long) stack.m_41613_(), Long::sum);
            }
        }
        return totals;
    }

    /** Takes up to max of the item and tag, or null when the storage has none. */
    public StoredItemStack pullStack(StoredItemStack stored, long max) {
        long taken = 0;
        for (int slot = 0; slot < itemHandler.getSlots() && taken < max; slot++) {
            if (ItemStack.m_150942_(itemHandler.getStackInSlot(slot), stored.getStack())) {
                taken += itemHandler.extractItem(slot, (int) Math.min(max - taken, Integer.MAX_VALUE), false).m_41613_();
            }
        }
        return taken > 0 ? new StoredItemStack(stored.getStack(), taken) : null;
    }

    /** Gives back what did not fit. */
    public ItemStack pushStack(ItemStack stack) {
        ItemStack rest = stack;
        for (int slot = 0; slot < itemHandler.getSlots() && !rest.m_41619_(); slot++) {
            rest = itemHandler.insertItem(slot, rest, false);
        }
        return rest;
    }

    /** What does not fit is dropped into the level. */
    public void pushOrDrop(ItemStack stack) {
        ItemStack rest = pushStack(stack);
        if (!rest.m_41619_()) {
            level.drop(rest);
        }
    }

    /** Bit 0x100 means the player inventory is used too. */
    public int getSorting() {
        return sorting;
    }

    public void setSorting(int sorting) {
        this.sorting = sorting;
    }
}
