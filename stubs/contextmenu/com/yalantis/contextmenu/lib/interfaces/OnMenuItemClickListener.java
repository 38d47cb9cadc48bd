/*
 * Stand-in for the context-menu library com.yalantis.contextmenu.lib, which no registry here
 * serves: only the members that MainActivity calls.
 */
package com.yalantis.contextmenu.lib.interfaces;

import android.view.View;

public interface OnMenuItemClickListener {

    void onMenuItemClick(View clickedView, int position);
}
