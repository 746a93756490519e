// Stand-in for Minecraft's GuiGraphics, the renderer's (the game cannot be had here): it keeps what was filled.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public class GuiGraphics {
    /** Each fill as {x1, y1, x2, y2, colour}. */
    public final List<int[]> fills = new ArrayList<>();

    public void fill(int x1, int y1, int x2, int y2, int colour) {
        fills.add(new int[] {x1, y1, x2, y2, colour});
    }
}
