// Stand-in for Minecraft's Screen (the game cannot be had here): it posts Forge's screen events as Forge's hooks do.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;

public abstract class Screen {
    protected int width;
    protected int height;
    private final List<GuiEventListener> children = new ArrayList<>();

    /** Opens the screen at a window size. */
    public final void init(int width, int height) {
        this.width = width;
        this.height = height;
        children.clear();
        init();
        // Only Init.Post is posted here; Forge also posts Init.Pre before init() runs.
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.Init.Post(this, children::add));
    }

    protected void init() {
    }

    public void render() {
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.Render.Pre(this));
    }

    public void onClose() {
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.Closing(this));
    }

    /** Presses the listener found at x, y. */
    public boolean mouseClicked(double x, double y) {
        return children.stream().anyMatch(child -> child.mouseClicked(x, y));
    }

    public List<GuiEventListener> children() {
        return children;
    }
}
