package com.belrario.uilibrary.bottomSheet.model;

/**
 * Contract for bottom sheet items: each item supplies only the text shown in its row.
 */
public interface IBottomSheetViewData {
    /**
     * Get the text to display.
     *
     * @return The text of the item to be displayed.
     */
    String getBottomSheetViewText();
}
