/*
 * Shows placeholder rows in a RecyclerView while real data loads, then puts the real adapter back.
 * Skeleton.bind creates a Builder, the setters record options, and Builder.show builds the screen
 * and shows it at once. show swaps in a SkeletonAdapter that inflates the load layout count times,
 * optionally tints it, and pulses each row's alpha while it is attached. hide unfreezes the list
 * and restores the adapter passed to adapter(). Callers keep the returned screen so they can call
 * hide later.
 */
package com.belrario.uilibrary.skeleton;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * RecyclerView 的骨架屏：先用 count 个 load 布局占位（shimmer 时闪烁），
 * hide 时换回真实 adapter
 */
public class RecyclerViewSkeletonScreen implements SkeletonScreen {

    /**
     * The list whose adapter is swapped back and forth; the screen does not own it.
     */
    private final RecyclerView mRecyclerView;
    /**
     * Restored by hide. It is null if adapter() was never called, and hide then sets a null
     * adapter.
     */
    private final RecyclerView.Adapter mActualAdapter;
    private final SkeletonAdapter mSkeletonAdapter;
    /**
     * When true, show blocks scrolling and layout updates so the placeholders cannot be flung
     * around.
     */
    private final boolean mFrozen;

    private RecyclerViewSkeletonScreen(Builder builder) {
        mRecyclerView = builder.mRecyclerView;
        mActualAdapter = builder.mActualAdapter;
        mFrozen = builder.mFrozen;
        // Builder values are copied here, so changing the Builder after show has no effect on this
        // screen.
        mSkeletonAdapter = new SkeletonAdapter(builder);
    }

    @Override
    public void show() {
        mRecyclerView.setAdapter(mSkeletonAdapter);
        // The freeze comes after the adapter swap and is skipped while a layout pass is running,
        // so show can be called from inside a layout or scroll callback.
        if (!mRecyclerView.isComputingLayout() && mFrozen) {
            mRecyclerView.setLayoutFrozen(true);
        }
    }

    @Override
    public void hide() {
        // Unfreezing comes first so the list can lay out the real adapter's rows after the swap.
        mRecyclerView.setLayoutFrozen(false);
        mRecyclerView.setAdapter(mActualAdapter);
    }

    /**
     * Holds the options until show. Defaults: shimmer on, 10 rows, 1000 ms pulse, frozen. The
     * layout and color start at 0.
     */
    public static class Builder {
        private final RecyclerView mRecyclerView;
        private RecyclerView.Adapter mActualAdapter;
        private boolean mShimmer = true;
        private int mItemCount = 10;
        /**
         * Only load() sets this. It is inflated for every placeholder row.
         */
        private int mItemResId;
        /**
         * 0 means "no tint"; onCreateViewHolder checks for it.
         */
        private int mColorResId;
        private int mDuration = 1000;
        private int mAngle = 20;
        private boolean mFrozen = true;

        public Builder(RecyclerView recyclerView) {
            mRecyclerView = recyclerView;
        }

        /**
         * 隐藏骨架后使用的真实 adapter
         */
        public Builder adapter(RecyclerView.Adapter adapter) {
            mActualAdapter = adapter;
            return this;
        }

        public Builder count(int itemCount) {
            mItemCount = itemCount;
            return this;
        }

        public Builder shimmer(boolean shimmer) {
            mShimmer = shimmer;
            return this;
        }

        /**
         * 闪烁一次的时长（毫秒）
         */
        public Builder duration(int duration) {
            mDuration = duration;
            return this;
        }

        /**
         * 骨架块的颜色资源
         */
        public Builder color(int colorResId) {
            mColorResId = colorResId;
            return this;
        }

        /**
         * 闪光倾斜角度（0..30）
         */
        public Builder angle(int angle) {
            mAngle = angle;
            return this;
        }

        /**
         * 占位项的布局
         */
        public Builder load(int skeletonLayoutResID) {
            mItemResId = skeletonLayoutResID;
            return this;
        }

        /**
         * 显示骨架时是否禁止列表滚动
         */
        public Builder frozen(boolean frozen) {
            mFrozen = frozen;
            return this;
        }

        /**
         * Builds the screen and shows it in one call; the returned screen is the handle for hide.
         */
        public RecyclerViewSkeletonScreen show() {
            RecyclerViewSkeletonScreen screen = new RecyclerViewSkeletonScreen(this);
            screen.show();
            return screen;
        }
    }

    /**
     * Every position uses the same inflated layout with no data. Alpha pulsing starts on attach
     * and stops on detach, so recycled rows never keep a stale animation.
     */
    private static class SkeletonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int mItemCount;
        private final int mLayoutResId;
        private final boolean mShimmer;
        private final int mDuration;
        private final int mColorResId;

        SkeletonAdapter(Builder builder) {
            mItemCount = builder.mItemCount;
            mLayoutResId = builder.mItemResId;
            mShimmer = builder.mShimmer;
            mDuration = builder.mDuration;
            mColorResId = builder.mColorResId;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the item view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutResId, parent, false);
            if (mColorResId != 0) {
                tint(view, ContextCompat.getColor(parent.getContext(), mColorResId));
            }
            return new RecyclerView.ViewHolder(view) {
            };
        }

        /**
         * Walks the view tree depth first and recolors every background drawable it finds.
         * ImageView sources are left alone.
         */
        private static void tint(View view, int color) {
            Drawable background = view.getBackground();
            if (background != null) {
                // mutate gives this view its own drawable state, so other views sharing the same
                // resource drawable are not recolored. SRC_IN keeps each shape's alpha and
                // replaces its color.
                background.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    tint(group.getChildAt(i), color);
                }
            }
        }

        /**
         * Nothing to bind: placeholders carry no data and all positions look the same.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
            if (mShimmer) {
                // Fades from full to 40% opacity. With REVERSE and duration 1000, one fade takes 1
                // s and the way back another 1 s, so a full pulse lasts 2 s.
                ObjectAnimator animator = ObjectAnimator.ofFloat(holder.itemView, View.ALPHA, 1f, 0.4f);
                animator.setDuration(mDuration);
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.setRepeatMode(ValueAnimator.REVERSE);
                animator.start();
                // The animator is kept in the item view's tag so onViewDetachedFromWindow can find
                // it. This takes over any tag the layout itself set.
                holder.itemView.setTag(animator);
            }
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
            // The tag holds an animator only when shimmer started one, so with shimmer off nothing
            // happens here.
            Object tag = holder.itemView.getTag();
            if (tag instanceof ObjectAnimator) {
                ((ObjectAnimator) tag).cancel();
                // Cancel leaves alpha wherever the pulse was. Resetting to 1 keeps a recycled row
                // from coming back dimmed.
                holder.itemView.setAlpha(1f);
                holder.itemView.setTag(null);
            }
        }

        @Override
        public int getItemCount() {
            return mItemCount;
        }
    }
}
