/*
 * Keeps at most one loading dialog in a static weak reference and shows or closes it. showDialog
 * reuses the cached LoadDialog when it was built for the same context and builds a new one
 * otherwise; closeDialog dismisses a showing dialog and drops the reference. Because the reference
 * is weak, a dialog nothing else holds can be collected and is then rebuilt on the next show.
 */
package com.garraro.android.butler.widget;

import android.content.Context;

import java.lang.ref.WeakReference;

public class LoadDataDialog {
    /**
     * Shared by both showDialog overloads and closeDialog; null means no dialog is cached.
     */
    private static WeakReference<LoadDialog> weakReference = null;

    public static void showDialog(Context context) {
        if (context == null) {
            return;
        }
        try {
            if (weakReference == null || weakReference.get() == null) {
                LoadDialog loadDialog = new LoadDialog(context, "", true);
                weakReference = new WeakReference<LoadDialog>(loadDialog);
            }
            if (weakReference.get().getLoadDialogContext() == null) {
                return;
            }
            // A cached dialog is reused only when it was built for this same context.
            // Another context gets a fresh dialog.
            if (weakReference.get().getLoadDialogContext() != context) {
                LoadDialog loadDialog = new LoadDialog(context, "", true);
                weakReference = new WeakReference<LoadDialog>(loadDialog);
            }
            weakReference.get().show();
        } catch (Exception e) {
            // A failure while building or showing, for example showing over a window that is gone,
            // drops the cached dialog so the next call starts fresh.
            weakReference.clear();
            weakReference = null;
        }
    }

    /**
     * Same flow with a tip message, but the message only takes effect when a new dialog is built,
     * so a cached dialog for the same context keeps its earlier text.
     */
    public static void showDialog(Context context, String message) {
        if (context == null) {
            return;
        }
        try {
            if (weakReference == null || weakReference.get() == null) {
                LoadDialog loadDialog = new LoadDialog(context, message, true);
                weakReference = new WeakReference<LoadDialog>(loadDialog);
            }
            if (weakReference.get().getLoadDialogContext() == null) {
                return;
            }
            if (weakReference.get().getLoadDialogContext() != context) {
                LoadDialog loadDialog = new LoadDialog(context, message, true);
                weakReference = new WeakReference<LoadDialog>(loadDialog);
            }
            weakReference.get().show();
        } catch (Exception e) {
            weakReference.clear();
            weakReference = null;
        }
    }

    public static void closeDialog() {
        try {
            if (weakReference == null) {
                return;
            }
            // Only a showing dialog is dismissed and released; a cached dialog that is hidden
            // stays cached for reuse, and exceptions here are swallowed.
            if (weakReference != null && weakReference.get().isShowing()) {
                weakReference.get().dismiss();
                weakReference.clear();
                weakReference = null;
            }

        } catch (Exception e) {

        }
    }


}
