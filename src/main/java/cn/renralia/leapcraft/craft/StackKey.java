/*
 * Identifies a stack by item and tag, ignoring count, so it can serve as a map and set key during
 * planning. It keeps a count-1 copy. Equality applies ItemStack.m_150942_ to the two samples, and
 * the hash combines the item hash with the tag hash.
 */
package cn.renralia.leapcraft.craft;

import java.util.Objects;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

final class StackKey {
    private final Item item;
    private final CompoundTag tag;
    private final ItemStack sample;
    private final int hash;

    private StackKey(ItemStack stack) {
        this.item = stack.m_41720_();
        // Copied, so later changes to the caller's stack cannot alter the key or its hash.
        this.sample = stack.m_41777_();
        this.sample.m_41764_(1);
        this.tag = sample.m_41783_();
        this.hash = 31 * item.hashCode() + Objects.hashCode(tag);
    }

    static StackKey of(ItemStack stack) { return new StackKey(stack); }

    /**
     * Returns a fresh copy each time, so callers can change its count without touching the stored
     * sample.
     */
    ItemStack stack() { return sample.m_41777_(); }

    ItemStack stack(int amount) {
        ItemStack result = stack();
        result.m_41764_(amount);
        return result;
    }

    ItemStack sample() { return sample; }

    Item item() { return item; }

    boolean hasTag() { return tag != null; }

    boolean sameStack(ItemStack candidate) {
        return ItemStack.m_150942_(sample, candidate);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof StackKey key)) return false;
        return ItemStack.m_150942_(sample, key.sample);
    }

    @Override
    public int hashCode() {
        return hash;
    }
}
