package com.im.commons.ui;

import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Window;

/**
 * Helpers for placing windows on the screen.
 */
public final class UIUtilities {

    private UIUtilities() {
    }

    /**
     * Returns true if the window's bounds lie on one of the screens.
     */
    public static boolean isVisibleOnScreen(Window window) {
        for (GraphicsDevice device : GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()) {
            // The whole window must fit inside a single screen; a window straddling two screens or
            // hanging partly off-screen gives false.
            if (device.getDefaultConfiguration().getBounds().contains(window.getBounds())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Centres the dialog over its owner, or over the screen if it has none.
     */
    public static void centerDialog(Window dialog) {
        // With no owner, setLocationRelativeTo(null) centres on the screen.
        dialog.setLocationRelativeTo(dialog.getOwner());
    }
}
