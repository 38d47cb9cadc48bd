/*
 * Stand-in for the context-menu library com.yalantis.contextmenu.lib, which no registry here
 * serves: only the members that MainActivity calls.
 */
package com.yalantis.contextmenu.lib;

import java.util.List;

/** How the menu looks: its entries, the action bar height it opens under, and outside closing. */
public class MenuParams {

    int actionBarSize;
    List<MenuObject> menuObjects;
    boolean closableOutside;

    public void setActionBarSize(int actionBarSize) {
        this.actionBarSize = actionBarSize;
    }

    public void setMenuObjects(List<MenuObject> menuObjects) {
        this.menuObjects = menuObjects;
    }

    public void setClosableOutside(boolean closableOutside) {
        this.closableOutside = closableOutside;
    }
}
