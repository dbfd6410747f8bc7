/*
 * Shows toasts through one shared Toast, so a new message replaces the text and duration of the
 * current one instead of adding another to the queue.
 */
package com.belrario.mobile.datastatistics.utils;

import android.content.Context;
import android.widget.Toast;

public class GlobalToast
{
    private static Toast toast = null;

    public static void show(Context context, CharSequence charSequence, int duration)
    {
        try
        {
            // throws while no usable toast exists yet, which creates a new one below
            toast.getView().isShown();
            toast.setText(charSequence);
            toast.setDuration(duration);
        }
        catch (Exception e)
        {
            // Created with the context of this call; later calls reuse the toast, and the context
            // they pass is then not used.
            toast = Toast.makeText(context, charSequence, duration);
        }
        toast.show();
    }

    public static void show(Context context, CharSequence charSequence)
    {
        // Uses LENGTH_SHORT as the default duration.
        show(context, charSequence, Toast.LENGTH_SHORT);
    }
}
