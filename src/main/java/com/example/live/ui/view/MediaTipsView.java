/*
 * Tip overlay for playback errors: setTipType picks the message for a LiveStateEnum.TipViewType
 * and stores that type, and a tap on the reload text sends the stored type to the LiveToolsImpl
 * host so it can decide how to retry.
 */
package com.example.live.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.live.R;
import com.example.live.bean.LiveStateEnum;
import com.example.live.interfaces.LiveToolsImpl;
import com.belrario.mobile.datastatistics.DSAgent;

public class MediaTipsView extends FrameLayout implements View.OnClickListener {

    //提示信息
    private TextView mTvTips;
    /**
     * 重新加载信息
     */
    private TextView mTvReload;
    /**
     * Host for reload taps; while null, taps on the reload text are ignored.
     */
    private LiveToolsImpl mMediaToolbarImpl;
    /**
     * Last type given to setTipType and passed back on reload; it is null until setTipType is
     * first called.
     */
    private LiveStateEnum.TipViewType tipViewType;

    public void setLiveToolsImpl(LiveToolsImpl mediaToolbarImpl) {
        this.mMediaToolbarImpl = mediaToolbarImpl;
    }

    public MediaTipsView(Context context) {
        super(context);
        initView(context);
    }

    public MediaTipsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public MediaTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context){
        inflate(context, R.layout.view_tips, this);
        mTvTips =findViewById(R.id.tv_tips);
        mTvReload =findViewById(R.id.tv_reload);
        mTvReload.setOnClickListener(this);

    }

    /**
     * tipType must be non-null, as switching on a null enum throws NullPointerException. Every
     * listed type uses the same reload label. A type not listed leaves both texts unchanged but is
     * still stored and reported on reload.
     */
    public void setTipType(LiveStateEnum.TipViewType tipType) {
        this.tipViewType = tipType;
        switch (tipType) {
            case NET_ERROR:
                mTvTips.setText(getResources().getString(R.string.net_error));
                mTvReload.setText("立即刷新");

                break;
            case NET_CHANGE:
                mTvTips.setText(getResources().getString(R.string.net_change));
                mTvReload.setText("立即刷新");

                break;
            case VOD_ERROR:
                mTvTips.setText(getResources().getString(R.string.vod_error));
                mTvReload.setText("立即刷新");

                break;

            case LIVE_OFFLINE:
                mTvTips.setText(getResources().getString(R.string.live_offline));
                mTvReload.setText("立即刷新");

                break;

            case LIVE_ERROR_PLAYER:
                mTvTips.setText(getResources().getString(R.string.live_error_player));
                mTvReload.setText("立即刷新");

                break;

            case LIVE_ERROR_STREAM:
                mTvTips.setText(getResources().getString(R.string.live_error_stream));
                mTvReload.setText("立即刷新");

                break;

            case NO_VOD_ERROR:
                mTvTips.setText(getResources().getString(R.string.no_vod_error));
                mTvReload.setText("立即刷新");

                break;
            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        int i = v.getId();
        // Only the reload text has this listener, so this check is the single route to
        // onReLoadTip.
        if (i == R.id.tv_reload) {
            if (mMediaToolbarImpl != null) {
                mMediaToolbarImpl.onReLoadTip(tipViewType);
            }
        }
    }
}
