/*
 * Adds a leap-crafting toggle button to every crafting terminal screen on the client, keeps it
 * positioned, and sends the enabled flag to the screen's menu. Static fields hold the one active
 * screen and its button: init sets them, render reads them and closing clears them. A toggle flips
 * the flag, sets the config value in memory and marks it dirty. The config file is saved only when
 * the active screen closes.
 */
package cn.renralia.leapcraft.client;

import cn.renralia.leapcraft.ClientConfig;
import cn.renralia.leapcraft.Config;

import com.tom.storagemod.gui.CraftingTerminalScreen;
import com.tom.storagemod.gui.GuiButton;

import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "leapcraft", value = Dist.CLIENT)
public final class ClientEvents {
    /**
     * The button sits below this many 18-pixel rows, so it lands 5 + 18 * 7 = 131 pixels under the
     * GUI top.
     */
    private static final int TOM_BUTTON_COUNT = 7;

    private static CraftingTerminalScreen activeScreen;
    private static GuiButton leapButton;
    /**
     * Reset from the config on every screen init. Toggling sets the config value in memory, so the
     * next screen starts from the last toggle even before a save.
     */
    private static boolean enabled = true;
    private static boolean configDirty;

    private ClientEvents() {
    }

    @SubscribeEvent
    public static void onScreenInit(ScreenEvent.Init.Post event) {
        if (!(event.getScreen() instanceof CraftingTerminalScreen screen)) {
            return;
        }
        enabled = ClientConfig.ENABLED_BY_DEFAULT.get();
        activeScreen = screen;
        // The lambda captures this screen, so a click always syncs to the terminal the button was
        // made for.
        leapButton = new GuiButton.CompositeButton(buttonX(screen), buttonY(screen), 0,
                button -> toggle(screen, (GuiButton) button));
        // State 1 selects the on tooltip and any other state the off one. Both get the configured
        // max depth as an argument.
        leapButton.tooltipFactory = state -> Tooltip.m_257550_(Component.m_237110_(
                state == 1 ? "tooltip.leapcraft.mode_on" : "tooltip.leapcraft.mode_off",
                Config.MAX_DEPTH.get()));
        leapButton.setState(enabled ? 1 : 0);
        event.addListener(leapButton);
        // Sends the flag at once, so the menu learns it even if the button is never clicked.
        syncState(screen);
    }

    @SubscribeEvent
    public static void onScreenRender(ScreenEvent.Render.Pre event) {
        if (event.getScreen() != activeScreen || activeScreen == null || leapButton == null) {
            return;
        }
        // Keep the button aligned with the screen if its position has changed since init.
        int x = buttonX(activeScreen);
        int y = buttonY(activeScreen);
        if (leapButton.m_252754_() != x || leapButton.m_252907_() != y) {
            leapButton.m_264152_(x, y);
        }
    }

    @SubscribeEvent
    public static void onScreenClosing(ScreenEvent.Closing event) {
        if (event.getScreen() == activeScreen) {
            // Persist once per screen instead of writing the config file on every toggle.
            saveConfigIfDirty();
            activeScreen = null;
            leapButton = null;
        }
    }

    private static void toggle(CraftingTerminalScreen screen, GuiButton button) {
        enabled = !enabled;
        ClientConfig.ENABLED_BY_DEFAULT.set(enabled);
        configDirty = true;
        button.setState(enabled ? 1 : 0);
        syncState(screen);
    }

    public static boolean isLeapEnabled() {
        return enabled;
    }

    private static void syncState(CraftingTerminalScreen screen) {
        CompoundTag message = new CompoundTag();
        // The message holds only the flag, under the key leapcraftEnabled.
        message.m_128379_("leapcraftEnabled", enabled);
        screen.m_6262_().sendMessage(message);
    }

    private static int buttonX(CraftingTerminalScreen screen) {
        // Example: with getGuiLeft() 100, x is 100 - 9 - 153 = -62 when m_100385_() is true, and
        // 82 otherwise.
        return screen.m_5564_().m_100385_()
                ? screen.getGuiLeft() - 9 - 153
                : screen.getGuiLeft() - 18;
    }

    private static int buttonY(CraftingTerminalScreen screen) {
        return screen.m_5564_().m_100385_()
                ? screen.getGuiTop() + 5
                : screen.getGuiTop() + 5 + 18 * TOM_BUTTON_COUNT;
    }

    private static void saveConfigIfDirty() {
        if (configDirty) {
            ClientConfig.ENABLED_BY_DEFAULT.save();
            configDirty = false;
        }
    }
}
