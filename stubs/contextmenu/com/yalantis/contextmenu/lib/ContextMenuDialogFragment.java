/*
 * Stand-in for the context-menu library com.yalantis.contextmenu.lib, which no registry here
 * serves: only the members that MainActivity calls. A plain dialog that lists the entries under
 * the action bar; a pick goes to the listener with its position, then the dialog closes.
 */
package com.yalantis.contextmenu.lib;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.yalantis.contextmenu.lib.interfaces.OnMenuItemClickListener;

public class ContextMenuDialogFragment extends DialogFragment {

    public static final String TAG = ContextMenuDialogFragment.class.getSimpleName();

    private MenuParams menuParams;
    private OnMenuItemClickListener itemClickListener;

    public static ContextMenuDialogFragment newInstance(MenuParams menuParams) {
        ContextMenuDialogFragment fragment = new ContextMenuDialogFragment();
        fragment.menuParams = menuParams;
        fragment.setStyle(STYLE_NO_TITLE, 0);
        return fragment;
    }

    public void setItemClickListener(OnMenuItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < menuParams.menuObjects.size(); i++) {
            final int position = i;
            MenuObject menuObject = menuParams.menuObjects.get(i);
            TextView item = new TextView(getContext());
            item.setText(menuObject.title);
            item.setCompoundDrawablesWithIntrinsicBounds(menuObject.resource, 0, 0, 0);
            item.setCompoundDrawablePadding(16);
            item.setGravity(Gravity.CENTER_VERTICAL);
            item.setPadding(16, 8, 32, 8);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onMenuItemClick(v, position);
                    }
                    dismiss();
                }
            });
            list.addView(item);
        }
        ScrollView scrollView = new ScrollView(getContext());
        scrollView.addView(list);
        return scrollView;
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().setCanceledOnTouchOutside(menuParams.closableOutside);
        WindowManager.LayoutParams attributes = getDialog().getWindow().getAttributes();
        attributes.gravity = Gravity.TOP | Gravity.END;
        attributes.y = menuParams.actionBarSize;
        getDialog().getWindow().setAttributes(attributes);
    }
}
