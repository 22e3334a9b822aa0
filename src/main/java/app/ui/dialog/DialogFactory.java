/*
 * Holds one of three payloads in builder, chosen by the constructor: a DialogParams built on a
 * themed context, an Entry array, or a BottomSheetBehavior, each paired with an int in themeResId.
 * create reads builder as DialogParams and copies its title or custom title, icon, list adapter,
 * choice mode, item-click and key listeners onto a new AppDialog's controller, so it only works on
 * an instance made with the Context constructor. onClick casts builder to BottomSheetBehavior and
 * passes it themeResId, so it only works on an instance made with the behavior constructor.
 */
package app.ui.dialog;

import action.ViewAction;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertController$RecycleListView;

import base.AppDialog;
import base.DialogController;
import base.DialogParams;
import base.ItemAdapter;
import base.ItemClickListener;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class DialogFactory implements ViewAction {

    /**
     * Theme id given to the AppDialog in create, or the value passed to the behavior's B in
     * onClick; the Entry constructor stores it too.
     */
    public final int themeResId;

    /**
     * Untyped payload whose real type depends on the constructor used; create and onClick cast it
     * without checking, so a mismatch throws ClassCastException.
     */
    public final Object builder;

    public DialogFactory(Context context) {
        // resolveTheme runs twice: first with 0 to get the id kept in themeResId, then with that
        // id to get the theme for the ContextThemeWrapper the params hold.
        int resolvedTheme = AppDialog.resolveTheme(context, 0);
        builder = new DialogParams(new ContextThemeWrapper(context, AppDialog.resolveTheme(context, resolvedTheme)));
        this.themeResId = resolvedTheme;
    }

    public DialogFactory(int themeResId, Entry[] entries) {
        this.themeResId = themeResId;
        builder = entries;
    }

    public DialogFactory(BottomSheetBehavior behavior, int themeResId) {
        builder = behavior;
        this.themeResId = themeResId;
    }

    public AppDialog create() {
        DialogParams params = (DialogParams) builder;
        AppDialog dialog = new AppDialog(params.context, themeResId);
        View mCustomTitleView = params.customTitleView;
        DialogController controller = dialog.controller;
        // A custom title view takes the place of both the title text and the icon; neither is
        // applied when it is set.
        if (mCustomTitleView != null) {
            controller.customTitleView = mCustomTitleView;
        } else {
            CharSequence mTitle = params.title;
            if (mTitle != null) {
                controller.title = mTitle;
                // The text goes straight into titleView only when that view already exists;
                // otherwise only the controller's title field holds it.
                TextView titleView = controller.titleView;
                if (titleView != null) {
                    titleView.setText(mTitle);
                }
            }
            Drawable mIcon = params.icon;
            if (mIcon != null) {
                controller.icon = mIcon;
                controller.iconId = 0;
                ImageView iconView = controller.iconView;
                if (iconView != null) {
                    iconView.setVisibility(View.VISIBLE);
                    controller.iconView.setImageDrawable(mIcon);
                }
            }
        }
        if (params.adapter != null) {
            AlertController$RecycleListView lv = (AlertController$RecycleListView) params.inflater.inflate(controller.listLayout, null);
            // Single-choice params get the single-choice row layout, all others the plain list
            // item layout.
            int layout = params.singleChoice ? controller.singleChoiceItemLayout : controller.listItemLayout;
            ListAdapter mAdapter = params.adapter;
            if (mAdapter == null) {
                mAdapter = new ItemAdapter(params.context, layout, android.R.id.text1, null);
            }
            controller.adapter = mAdapter;
            controller.checkedItem = params.checkedItem;
            // Item clicks are routed only when the params carry an onClickListener;
            // ItemClickListener receives both the params and the controller.
            if (params.onClickListener != null) {
                lv.setOnItemClickListener(new ItemClickListener(params, controller));
            }
            if (params.singleChoice) {
                lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            }
            controller.listView = lv;
        }
        // Cancel handling is fixed whatever the params say: cancelable, canceled by an outside
        // touch, and with no cancel or dismiss listener.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(null);
        dialog.setOnDismissListener(null);
        DialogInterface.OnKeyListener mOnKeyListener = params.onKeyListener;
        if (mOnKeyListener != null) {
            dialog.setOnKeyListener(mOnKeyListener);
        }
        return dialog;
    }

    /**
     * Always reports the click as handled.
     */
    @Override
    public boolean onClick(View v) {
        ((BottomSheetBehavior) builder).B(themeResId);
        return true;
    }
}
