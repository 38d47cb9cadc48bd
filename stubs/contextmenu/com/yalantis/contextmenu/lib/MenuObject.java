/*
 * Stand-in for the context-menu library com.yalantis.contextmenu.lib, which no registry here
 * serves: only the members that MainActivity calls.
 */
package com.yalantis.contextmenu.lib;

/** One entry of the menu: a title and an icon resource. */
public class MenuObject {

    final String title;
    int resource;

    public MenuObject(String title) {
        this.title = title;
    }

    public void setResource(int resource) {
        this.resource = resource;
    }
}
