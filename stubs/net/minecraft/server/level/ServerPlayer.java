// Stand-in for Minecraft's ServerPlayer (the game cannot be had here): the player as the integrated server holds it.
package net.minecraft.server.level;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Player {
    public ServerPlayer(Level level) {
        super(level);
    }
}
