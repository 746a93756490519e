// Stand-in for Minecraft's Slot (the game cannot be had here): one slot of a container, as a menu shows it.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Slot {
    private final Container container;
    private final int slot;

    public Slot(Container container, int slot) {
        this.container = container;
        this.slot = slot;
    }

    public ItemStack m_7993_() {
        return container.m_8020_(slot);
    }

    public boolean m_6657_() {
        return !m_7993_().m_41619_();
    }

    public void m_5852_(ItemStack stack) {
        container.m_6836_(slot, stack);
        m_6654_();
    }

    public void m_6654_() {
        container.m_6596_();
    }

    /** Subclasses act on a take; a plain slot does nothing. */
    public void m_142406_(Player player, ItemStack stack) {
    }

    /** Subclasses act on a quick craft; a plain slot does nothing. */
    public void m_40234_(ItemStack oldStack, ItemStack newStack) {
    }
}
