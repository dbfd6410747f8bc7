/*
 * Bottom dialog for a mini-program's "more" menu that shows the mini-program's name plus a details
 * row and a cancel row. newInstance stores the name in the fragment arguments under the key
 * minAppName, which the framework keeps across recreation, and onCreateView reads it back into the
 * title. onStart stretches the window across the screen bottom, and onClick reports 0 for the
 * details row to the listener and then dismisses.
 */
package com.ralravik.lyj.searchhouse.minapp.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;

/**
 * 小程序右上角"更多"底部弹框：0 小程序详情
 */
public class MinAppBottomFragment extends DialogFragment implements View.OnClickListener {

    private MinAppMoreOnClickListener listener;

    /**
     * The same key, minAppName, must be used here and in onCreateView, or the title stays blank.
     */
    public static MinAppBottomFragment newInstance(String minAppName) {
        MinAppBottomFragment fragment = new MinAppBottomFragment();
        Bundle bundle = new Bundle();
        bundle.putString("minAppName", minAppName);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setListener(MinAppMoreOnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.minapp_fragment_bottom_more, container, false);
        TextView minAppName = (TextView) view.findViewById(R.id.tv_minapp_name);
        // Arguments are null only if the fragment was built without newInstance; the title then
        // keeps the layout's own text.
        if (getArguments() != null) {
            minAppName.setText(getArguments().getString("minAppName"));
        }
        view.findViewById(R.id.tv_minapp_info).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sizing waits for onStart, when the dialog window exists: full width plus bottom gravity
        // gives a sheet attached to the bottom edge.
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        // Only the details row produces a callback; cancel and any other view just dismiss, so 0
        // is the only code the listener receives.
        if (v.getId() == R.id.tv_minapp_info) {
            if (listener != null) {
                listener.click(0);
            }
        }
        dismiss();
    }

    public interface MinAppMoreOnClickListener {
        void click(int position);
    }
}
