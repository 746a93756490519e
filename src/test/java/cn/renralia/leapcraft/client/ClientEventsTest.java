/*
 * Checks the leap toggle on the crafting terminal screen: where the button sits and what its
 * tooltip says, and that a click flips the menu's leap state and the client's. It also checks that
 * the button moves with the recipe book and that closing the screen writes the choice to the
 * client config for the next screen.
 */
package cn.renralia.leapcraft.client;

import static example.LeapCraftExample.recipes;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.renralia.leapcraft.ClientConfig;
import cn.renralia.leapcraft.Host;
import cn.renralia.leapcraft.api.LeapCraftMenuState;

import com.tom.storagemod.gui.CraftingTerminalMenu;
import com.tom.storagemod.gui.CraftingTerminalScreen;
import com.tom.storagemod.gui.GuiButton;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

class ClientEventsTest {
    @Test
    void theLeapButtonTogglesFollowsTheScreenAndIsSavedOnClose() throws IOException {
        ClientConfig.ENABLED_BY_DEFAULT.set(true);
        CraftingTerminalMenu menu = Host.open(recipes());
        CraftingTerminalScreen screen = new CraftingTerminalScreen(menu);
        // A 194 x 256 terminal centred in 427 x 240 sits at 116, -8; the button goes left of it.
        screen.init(427, 240);
        GuiButton button = (GuiButton) screen.children().get(0);
        // The button sits at x 98, which is 18 left of the terminal's edge at 116.
        assertEquals(List.of(98, 123), List.of(button.m_252754_(), button.m_252907_()));
        assertEquals("Leap crafting: on\nFilling a recipe crafts what is missing, up to 3 levels deep",
                button.getTooltip().getMessage().getString());
        assertTrue(((LeapCraftMenuState) menu).leapcraft$isEnabled());

        // This point lies inside the 16 by 16 button, so the click turns leap off.
        assertTrue(screen.mouseClicked(100, 125));
        assertEquals(0, button.getState());
        assertTrue(button.getTooltip().getMessage().getString().startsWith("Leap crafting: off"));
        assertFalse(((LeapCraftMenuState) menu).leapcraft$isEnabled());
        assertFalse(ClientEvents.isLeapEnabled());

        // Opening the recipe book and rendering again moves the button along with the terminal, to
        // -46, -3.
        screen.m_5564_().toggleVisibility();
        screen.render();
        assertEquals(List.of(116 - 9 - 153, -8 + 5), List.of(button.m_252754_(), button.m_252907_()));

        screen.onClose();
        Path file = Path.of(System.getProperty("configDir"), "leapcraft-client.toml");
        assertTrue(Files.readString(file).contains("enabled = false"));
        CraftingTerminalScreen next = new CraftingTerminalScreen(Host.open(recipes()));
        next.init(427, 240);
        // The new screen's button starts off, as saved on close.
        assertEquals(0, ((GuiButton) next.children().get(0)).getState());
        next.onClose();
    }
}
