// Stand-in for Tom's Simple Storage's GuiButton (the mod cannot be had here): a button with a state and a tooltip per state.
package com.tom.storagemod.gui;

import java.util.function.IntFunction;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;

public class GuiButton extends Button {
    public IntFunction<Tooltip> tooltipFactory;
    private int state;

    /** The tile picks the button's picture, which nothing draws here. */
    public GuiButton(int x, int y, int tile, OnPress onPress) {
        super(x, y, 16, 16, onPress);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        if (tooltipFactory != null) {
            setTooltip(tooltipFactory.apply(state));
        }
    }

    public static class CompositeButton extends GuiButton {
        public CompositeButton(int x, int y, int tile, OnPress onPress) {
            super(x, y, tile, onPress);
        }
    }
}
