/*
 * Builds the identifiers for a picked element: a slash path from an ancestor down to the view, the
 * list positions on that path, and the text shown on or inside the view. getPath and getPosition
 * walk the same parent chain upward. getPath leaves list-item indexes to getPosition, so the path
 * is the same for every row of a list. The picked entity is held in one static field, set by
 * Navigator before the definition page starts.
 */
package com.belrario.mobile.datastatistics.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belrario.mobile.datastatistics.marquee.ViewInfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 元素的标识（路径、列表位置、文字），以及圈选时选中的元素
 */
public class ViewInfoData {

    /**
     * Only the last picked element is kept; each set replaces it, and nothing here clears it.
     */
    private static ViewInfoEntity sViewInfoEntity;

    public static ViewInfoEntity getViewInfoEntity() {
        return sViewInfoEntity;
    }

    public static void setViewInfoEntity(ViewInfoEntity viewInfoEntity) {
        sViewInfoEntity = viewInfoEntity;
    }

    /**
     * 元素所在的页面
     */
    public static Activity getActivity(View view) {
        Context context = view.getContext();
        // A view's context can be a wrapper around the Activity, so base contexts are unwrapped
        // until an Activity is found. The loop ends with null at the first non-wrapper context.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * 从根到元素的路径，每层为类名加 id 名（无 id 时为在父布局中的序号）。
     * 列表项一层不带序号，列表中的位置另由 getPosition 给出
     */
    public static String getPath(View view) {
        StringBuilder sb = new StringBuilder();
        View current = view;
        while (current != null) {
            ViewParent parent = current.getParent();
            String segment = current.getClass().getSimpleName();
            String idName = getIdName(current);
            // A view with an id entry name gets "#name", one without gets "[index]" from its
            // parent, and a row inside an AdapterView or RecyclerView gets the bare class name.
            // For example, "/FrameLayout#content/RecyclerView#list/LinearLayout/TextView[1]" for
            // an unnamed TextView at index 1 of a row.
            if (idName != null) {
                segment += "#" + idName;
            } else if (parent instanceof ViewGroup && !(parent instanceof AdapterView) && !(parent instanceof RecyclerView)) {
                segment += "[" + ((ViewGroup) parent).indexOfChild(current) + "]";
            }
            sb.insert(0, "/" + segment);
            // The walk stops after adding the view whose id entry name is "content", so paths
            // start there; without such an ancestor it runs to the root.
            if (idName != null && "content".equals(idName)) {
                break;
            }
            // A parent that is not a View, as above the root, ends the loop.
            current = parent instanceof View ? (View) parent : null;
        }
        return sb.toString();
    }

    /**
     * 元素在外层各列表中的位置，由外到内
     */
    public static List<String> getPosition(View view) {
        List<String> positions = new ArrayList<>();
        View current = view;
        while (current != null) {
            ViewParent parent = current.getParent();
            if (parent instanceof AdapterView) {
                // Positions are prepended while walking up, so the outermost list comes first. A
                // view that is not an adapter item yields -1 from either method.
                positions.add(0, String.valueOf(((AdapterView) parent).getPositionForView(current)));
            } else if (parent instanceof RecyclerView) {
                positions.add(0, String.valueOf(((RecyclerView) parent).getChildAdapterPosition(current)));
            }
            current = parent instanceof View ? (View) parent : null;
        }
        return positions;
    }

    /**
     * 元素上的文字：TextView 的文字，否则为其中第一个有文字的 TextView，否则为内容描述
     */
    public static String getObj(View view) {
        CharSequence text = findText(view);
        // The content description is used only when no text was found, and only the picked view's
        // own description, not a child's.
        if (text == null && view.getContentDescription() != null) {
            text = view.getContentDescription();
        }
        return text == null ? "" : text.toString();
    }

    private static CharSequence findText(View view) {
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty text counts as none, so the search moves on to later children.
            return text == null || text.length() == 0 ? null : text;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // The search is depth-first in child order: the first non-empty TextView in the
            // subtree wins.
            for (int i = 0; i < group.getChildCount(); i++) {
                CharSequence text = findText(group.getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    private static String getIdName(View view) {
        int id = view.getId();
        // Ids whose top byte is zero, such as generated ids, are not resource ids, so no name
        // lookup is tried. A failed lookup also gives null.
        if (id == View.NO_ID || (id >>> 24) == 0) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(id);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }
}
