// Stand-in for Tom's Simple Storage's CraftingMatrix (the mod cannot be had here): a crafting grid that reports each change.
package com.tom.storagemod.util;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.inventory.CraftingContainer;

public class CraftingMatrix extends SimpleContainer implements CraftingContainer {
    private final int width;
    private final int height;
    private final Runnable onChanged;

    public CraftingMatrix(int width, int height, Runnable onChanged) {
        super(width * height);
        this.width = width;
        this.height = height;
        this.onChanged = onChanged;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public void m_6596_() {
        onChanged.run();
    }
}
