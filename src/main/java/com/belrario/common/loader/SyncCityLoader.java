/*
 * Loader for a list of strings that uses the same caching pattern: it keeps the last delivered
 * list, redelivers it when started and forces a background load when content changed or no list is
 * held.
 */
package com.belrario.common.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import java.util.ArrayList;

public class SyncCityLoader extends AsyncTaskLoader<ArrayList<String>> {
    private Context mContext;
    private ArrayList<String> mList;

    public SyncCityLoader(Context context) {
        super(context);
        mContext = context;
    }



    @Override
    protected void onStartLoading() {
        if (mList != null) {
            deliverResult(mList);
        }
        if (takeContentChanged() || mList == null) {
            forceLoad();
        }
    }

    @Override
    public void deliverResult(ArrayList<String> data) {
        // Kept before the started check so a later start can redeliver it.
        mList = data;
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    public ArrayList<String> loadInBackground() {
        return null;
    }
}
