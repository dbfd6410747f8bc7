/*
 * Bottom dialog offering picture sources: album, camera or cancel. The caller creates it with
 * newInstance, sets a PhotoSelectOnClickListener and shows it; onCreateView wires the three rows
 * to onClick, onStart stretches the window across the bottom of the screen, and onClick maps album
 * to 0 and camera to 1 and then dismisses in every case.
 */
package com.ralravik.lyj.searchhouse.minapp.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;

/**
 * 选择图片底部弹框：0 从相册选择，1 拍照
 */
public class BasicBottomPhotoFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Set after construction rather than through arguments; while it is null, every click only
     * dismisses the dialog.
     */
    private PhotoSelectOnClickListener listener;

    public static BasicBottomPhotoFragment newInstance() {
        return new BasicBottomPhotoFragment();
    }

    public void setListener(PhotoSelectOnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature has to be requested before the dialog's content is set; getDialog is
        // null when the fragment is shown embedded rather than as a dialog.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.minapp_fragment_bottom_photo, container, false);
        view.findViewById(R.id.tv_album).setOnClickListener(this);
        view.findViewById(R.id.tv_camera).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after super.onStart, once the dialog's window exists; full width with bottom
        // gravity anchors the sheet to the bottom edge and lets its height follow the content.
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onClick(View v) {
        // Cancel also ends up here: it passes no code to the listener and only dismisses.
        DSAgent.onClickView(v);
        if (listener != null) {
            if (v.getId() == R.id.tv_album) {
                listener.click(0);
            } else if (v.getId() == R.id.tv_camera) {
                listener.click(1);
            }
        }
        dismiss();
    }

    public interface PhotoSelectOnClickListener {
        void click(int position);
    }
}
