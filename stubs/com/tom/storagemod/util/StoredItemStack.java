// Stand-in for Tom's Simple Storage's StoredItemStack (the mod cannot be had here): an item and tag with a long count.
package com.tom.storagemod.util;

import java.util.Objects;

import net.minecraft.world.item.ItemStack;

public class StoredItemStack {
    private final ItemStack stack;
    private final long quantity;

    public StoredItemStack(ItemStack stack) {
        this(stack, stack.m_41613_());
    }

    public StoredItemStack(ItemStack stack, long quantity) {
        this.stack = stack.m_41777_();
        this.stack.m_41764_(1);
        this.quantity = quantity;
    }

    /** A stack of one. */
    public ItemStack getStack() {
        return stack;
    }

    public long getQuantity() {
        return quantity;
    }

    public ItemStack getActualStack() {
        ItemStack actual = stack.m_41777_();
        actual.m_41764_((int) quantity);
        return actual;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof StoredItemStack stored && ItemStack.m_150942_(stack, stored.stack);
    }

    @Override
    public int hashCode() {
        return Objects.hash(stack.m_41720_(), stack.m_41783_());
    }
}
