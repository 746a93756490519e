// Stand-in for Minecraft's AbstractContainerMenu (the game cannot be had here): the slots a player works with.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();

    protected Slot addSlot(Slot slot) {
        slots.add(slot);
        return slot;
    }

    /** The client shares this menu with the server here, so there is nothing to send. */
    public void m_38946_() {
    }
}
