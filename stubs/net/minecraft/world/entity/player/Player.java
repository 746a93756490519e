// Stand-in for Minecraft's Player (the game cannot be had here): its level, inventory, open menu and last message.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;

public class Player {
    public AbstractContainerMenu f_36096_;
    public Component lastMessage;
    public boolean lastMessageOnActionBar;
    private final Level level;
    private final Inventory inventory = new Inventory();

    public Player(Level level) {
        this.level = level;
    }

    public Level m_9236_() {
        return level;
    }

    public Inventory m_150109_() {
        return inventory;
    }

    /**
     * Only stores the message here; nothing is shown or sent.
     */
    public void m_5661_(Component message, boolean actionBar) {
        lastMessage = message;
        lastMessageOnActionBar = actionBar;
    }
}
