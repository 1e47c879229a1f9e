// Stand-in for Konkrete's PopupHandler: holds the one popup currently shown.
package de.keksuccino.konkrete.gui.screens.popup;

import standin.Out;

public final class PopupHandler {
    private static Popup current;

    private PopupHandler() {}

    public static void displayPopup(Popup popup) {
        closePopup();
        current = popup;
        if (popup == null) return;
        popup.setDisplayed(true);
        Out.println("[popup] opened " + popup.describe());
    }

    public static boolean isPopupActive() {
        return current != null && current.isDisplayed();
    }

    public static Popup getCurrentPopup() {
        return current;
    }

    /** Closes the current popup, if any (the host does this when the screen changes). */
    public static void closePopup() {
        if (current != null) current.setDisplayed(false);
        current = null;
    }
}
