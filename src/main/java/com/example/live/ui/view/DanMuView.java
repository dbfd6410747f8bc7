/*
 * Hosts the chat list in a RecyclerView backed by DanMuAdapter. The list is stacked from the
 * bottom, so a short list sits against the lower edge. addData appends a batch and, after the next
 * layout, scrolls to the last row. doTopGradualEffect adds a decoration that fades out the top of
 * the list. Its onDraw opens an offscreen layer before rows are drawn, and its onDrawOver masks
 * that layer with a gradient and restores it, so the two callbacks work as a pair and share
 * layerId.
 */
package com.example.live.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Xfermode;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.example.live.R;
import com.example.live.bean.DanMuBeanResult;
import com.example.live.interfaces.LiveToolsImpl;
import com.example.live.ui.adapter.DanMuAdapter;

import java.util.ArrayList;
import java.util.List;

public class DanMuView extends FrameLayout {


    private Context context;

    private RecyclerView mRecyclerView;

    private LinearLayoutManager mLayoutManager;
    private DanMuAdapter mAdapter;

    private Paint mPaint;

    private LinearGradient linearGradient;
    private LiveToolsImpl mLiveToolsImpl;
    /**
     * The save count returned by saveLayer in onDraw; onDrawOver passes it to restoreToCount to
     * close that same layer.
     */
    private int layerId;

    public void setLiveToolsImpl(LiveToolsImpl liveToolsImpl) {
        this.mLiveToolsImpl = liveToolsImpl;
    }

    public DanMuView(Context context) {
        super(context);
        initView(context);
    }

    public DanMuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public DanMuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View.inflate(context, R.layout.view_dan_mu_layout, this);
        this.context = context;
        mRecyclerView = findViewById(R.id.recyclerView);
        //设置布局管理器
        mLayoutManager = new LinearLayoutManager(context);
        // Rows fill from the bottom edge upward, as in a chat view.
        mLayoutManager.setStackFromEnd(true);
        mRecyclerView.setLayoutManager(mLayoutManager);
        //提高性能
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new DanMuAdapter(context, new ArrayList<DanMuBeanResult.Barrages.DanMuBean>());
        mRecyclerView.setAdapter(mAdapter);
    }

    public void addData(List<DanMuBeanResult.Barrages.DanMuBean> list, String workerId) {
        // Null or empty batches return before notifying or scrolling.
        if (list == null || list.size() == 0) {
            return;
        }
        // A post task is used so the scroll runs after the new rows are laid out; the target index
        // is the item count minus one.
        mAdapter.addData(list, workerId);
        //设置位置
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(mAdapter.getItemCount() - 1, Integer.MIN_VALUE);
            }
        });
    }

    public void doTopGradualEffect() {
        if (mRecyclerView == null) {
            return;
        }
        // Each call builds a new paint and adds another decoration, so calling it twice stacks two
        // masks.
        mPaint = new Paint();
        // DST_IN keeps the already drawn rows only where the drawn source is opaque, scaling them
        // by the source alpha.
        final Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        mPaint.setXfermode(xfermode);
        //顶部渐隐遮罩
        linearGradient = new LinearGradient(0, 0, 0, 100, new int[]{0, 0xff000000}, null, Shader.TileMode.CLAMP);
        // getItemOffsets adds no spacing; the decoration exists only for its drawing callbacks.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
                // Redirects the rows that are drawn next into an offscreen layer as big as the
                // list, so the mask in onDrawOver affects only them.
                layerId = c.saveLayer(0, 0, parent.getWidth(), parent.getHeight(), mPaint, Canvas.ALL_SAVE_FLAG);
            }

            @Override
            public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDrawOver(c, parent, state);
                mPaint.setXfermode(xfermode);
                mPaint.setShader(linearGradient);
                // The gradient runs from transparent at y=0 to opaque black at y=100 and is
                // clamped after that. Rows are therefore fully hidden at the top, fade in over 100
                // px, and stay unchanged from 100 to 200.
                c.drawRect(0, 0, parent.getRight(), 200, mPaint);
                // The xfermode is cleared so the paint does not carry DST_IN into other uses;
                // onDrawOver sets it again each frame.
                mPaint.setXfermode(null);
                c.restoreToCount(layerId);
            }
        });
    }
}
