// Stand-in for Minecraft's player Inventory (the game cannot be had here): 36 item slots, then 4 armor slots.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public final NonNullList<ItemStack> f_35974_ = NonNullList.withSize(36, ItemStack.f_41583_);
    public final NonNullList<ItemStack> f_35976_ = NonNullList.withSize(4, ItemStack.f_41583_);

    /** Merges into matching stacks, then fills empty slots; shrinks the argument. True when any was added. */
    public boolean m_36054_(ItemStack stack) {
        int before = stack.m_41613_();
        for (ItemStack held : f_35974_) {
            if (!stack.m_41619_() && !held.m_41619_() && ItemStack.m_150942_(held, stack)) {
                int moved = Math.min(stack.m_41613_(), held.m_41741_() - held.m_41613_());
                held.m_41769_(moved);
                stack.m_41774_(moved);
            }
        }
        for (int i = 0; i < f_35974_.size() && !stack.m_41619_(); i++) {
            if (f_35974_.get(i).m_41619_()) {
                f_35974_.set(i, stack.split(stack.m_41741_()));
            }
        }
        return stack.m_41613_() < before;
    }

    @Override
    public int m_6643_() {
        // There are 40 slots here, while Minecraft's Inventory adds one offhand slot after the
        // armor, for 41.
        return f_35974_.size() + f_35976_.size();
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return slot < f_35974_.size() ? f_35974_.get(slot) : f_35976_.get(slot - f_35974_.size());
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        if (slot < f_35974_.size()) {
            f_35974_.set(slot, stack);
        } else {
            f_35976_.set(slot - f_35974_.size(), stack);
        }
    }

    @Override
    public ItemStack m_7407_(int slot, int amount) {
        return m_8020_(slot).split(amount);
    }

    /**
     * Does nothing in this stub, while Minecraft's Inventory counts each change.
     */
    @Override
    public void m_6596_() {
    }
}
