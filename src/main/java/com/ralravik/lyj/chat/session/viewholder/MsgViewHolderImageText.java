/*
 * Renders a custom chat message whose attachment carries a "msgs" JSON array, turning each entry
 * into a child of one LinearLayout. bindContentView reads the array and hands it to addView, which
 * clears the container and then sends each entry to addTextView or addImagView. Text entries
 * become link-aware TextViews with emoji spans, and image entries become sized image or GIF views
 * loaded by Glide. Each created view shares the holder's longClickListener.
 */
package com.ralravik.lyj.chat.session.viewholder;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.chat.R;
import com.ralravik.lyj.chat.session.extension.ImageTextAttachment;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.activity.NewWatchMessagePictureActivity;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

import pl.droidsonroids.gif.GifImageView;

public class MsgViewHolderImageText extends MsgViewHolderBase {
    private int clickCount;
    private long preClickTime;

    String keyWord;

    private LinearLayout msgLayout;

    public MsgViewHolderImageText(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }
    /**
     * Scratch buffer rebuilt from the text entries on each bind; addView empties it before the
     * loop so a recycled holder does not carry text from the previous message.
     */
    StringBuffer textTv = new StringBuffer();

    @Override
    protected int getContentResId() {
        return R.layout.chat_nim_message_item_image_text;
    }

    @Override
    protected void inflateContentView() {
        msgLayout = (LinearLayout) view.findViewById(R.id.msg_layout);
    }
    Boolean isVisible = true;
    @Override
    protected void bindContentView() {
        // 获取自定义消息
        ImageTextAttachment attachment = (ImageTextAttachment) message.getAttachment();
        // A missing "msgs" key yields null, which addView treats as zero entries, leaving an empty
        // container.
        JSONObject data = attachment.getData();
        JSONArray jsonArray = data.getJSONArray("msgs");
        addView(jsonArray, msgLayout);


    }


    @Override
    protected int leftBackground() {
        return R.drawable.chat_message_house_left_selector;
    }

    @Override
    protected int rightBackground() {
        return R.drawable.chat_message_house_right_selector;
    }
    /**
     * Concatenation of the text entries of the last bound message; it is only reassigned when a
     * text entry exists, so a message with only images leaves the previous value in place.
     */
    String textAll;
    /**
     * Adds one TextView for an entry's "text" field; an empty or missing text adds nothing.
     * Received messages get black text and sent ones white, every Linkify kind becomes a clickable
     * link, and MoonUtil turns emoji codes into ImageSpans.
     */
    private void addTextView(final JSONObject data, LinearLayout layout) {
        String text = data.getString("text");
        if (TextUtils.isEmpty(text)) {
            return;
        }
        final TextView textView = new TextView(context);
        textView.setPadding(0, 0, 0, 5);
        textView.setTextColor(isReceivedMessage() ? Color.BLACK : Color.WHITE);
        textView.setLinkTextColor(Color.parseColor("#7CE7FF"));
        textView.setAutoLinkMask(Linkify.ALL);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
            }
        });
        MoonUtil.identifyFaceExpression(NimUIKit.getContext(), textView, text, ImageSpan.ALIGN_BOTTOM);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        layout.addView(textView);
        textView.setTextSize(16);
        // The long-click listener goes on both the container and the child, so a long press on the
        // text reaches the same handler as one on the bubble.
        msgLayout.setOnLongClickListener(longClickListener);
        textView.setOnLongClickListener(longClickListener);

    }

    /**
     * The "file" field is itself a JSON string holding url, ext, w and h. An ext of "gif" selects
     * a GifImageView so the animation plays, and any other ext gets a plain ImageView; both
     * branches size, load and wire the view the same way.
     */
    private void addImagView(final JSONObject data, LinearLayout layout, JSONArray jsonArray) {
        final JSONObject file = JSON.parseObject(data.getString("file"));
        final String url = file.getString("url");
        final RelativeLayout imgRL = new RelativeLayout(context);

        if (file.getString("ext").equals("gif")) {
            GifImageView imageView = new GifImageView(context);
            //图片原宽高
            int w = file.getInteger("w");
            int h = file.getInteger("h");
            //最大高度
            int maxDp = DeviceUtil.dip2px(context, 216);
            // Height for a maxDp-wide box at the image's aspect ratio; w == 0 gives 0 instead of
            // dividing by zero.
            int dealWidth = w == 0 ? 0 : maxDp * h / w;
            //图片高度大于最大高度
            if (h > maxDp) {
                if (w != 0 && h != 0) {
                    imageView.setLayoutParams(new ViewGroup.LayoutParams(Math.min(maxDp, maxDp * w / h), Math.min(maxDp, dealWidth)));
                }
            } else {
                imageView.setLayoutParams(new ViewGroup.LayoutParams(w, h));
            }
            RequestOptions optPlf = new RequestOptions()
                    .placeholder(R.drawable.note_no_photo)
                    .error(com.netease.nim.uikit.R.drawable.nim_image_download_failed)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            // Glide shows note_no_photo while loading and the NIM download-failed drawable on
            // error, caching both source and transformed data on disk.
            Glide.with(context)
                    .load(url)
                    .apply(optPlf)
                    .into(imageView);
            // Tapping opens the picture viewer with this message and the image URL.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    NewWatchMessagePictureActivity.start(context, message, url);
                }
            });
            imgRL.addView(imageView);
            layout.addView(imgRL);
            msgLayout.setOnLongClickListener(longClickListener);
            imgRL.setOnLongClickListener(longClickListener);
            imageView.setOnLongClickListener(longClickListener);
        } else {
            ImageView imageView = new ImageView(context);
            //图片原宽高
            int w = file.getInteger("w");
            int h = file.getInteger("h");
            //最大高度
            int maxDp = DeviceUtil.dip2px(context, 216);
            int dealWidth = w == 0 ? 0 : maxDp * h / w;
            //图片高度大于最大高度
            if (h > maxDp) {
                if (w != 0 && h != 0) {
                    imageView.setLayoutParams(new ViewGroup.LayoutParams(Math.min(maxDp, maxDp * w / h), Math.min(maxDp, dealWidth)));
                }
            } else {
                imageView.setLayoutParams(new ViewGroup.LayoutParams(w, h));
            }
            RequestOptions optPlf = new RequestOptions()
                    .placeholder(R.drawable.note_no_photo)
                    .error(com.netease.nim.uikit.R.drawable.nim_image_download_failed)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(context)
                    .load(url)
                    .apply(optPlf)
                    .into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    NewWatchMessagePictureActivity.start(context, message, url);
                }
            });
            imgRL.addView(imageView);
            layout.addView(imgRL);
            msgLayout.setOnLongClickListener(longClickListener);
            imgRL.setOnLongClickListener(longClickListener);
            imageView.setOnLongClickListener(longClickListener);
        }
    }

    /**
     * removeAllViews is needed because holders are recycled; otherwise children of an earlier
     * message would remain. A null array counts as size 0. Each entry must carry a type string,
     * since equals is called on it; types other than text or image add nothing.
     */
    private void addView(JSONArray msgs, LinearLayout layout) {
        int size = msgs == null ? 0 : msgs.size();
        layout.removeAllViews();
        if (textTv.length() > 0) {
            textTv.setLength(0);
        }
        layout.setVisibility(View.VISIBLE);
        for (int i = 0; i < size; i++) {
            JSONObject object = (JSONObject) msgs.get(i);
            String type = object.getString("type");
            if (type.equals("text")) {
                addTextView(object , layout);
                // The '-' appended here is removed again by the next line, so texts are joined
                // with no separator: entries "ab" and "cd" give textAll "abcd".
                textTv.append(object.getString("text")).append("-");
                textTv.deleteCharAt(textTv.length() - 1);
                textAll = textTv.toString();
            } else if (type.equals("image")) {
                addImagView(object , layout, msgs);
            }
        }
    }
    /**
     * Packs the view's on-screen position and current size into a Bundle under left, top, width
     * and height; the size reads 0 before the view has been laid out.
     */
    private Bundle createViewInfoBundle(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        Bundle bundle = new Bundle();
        int left = location[0];
        int top = location[1];
        int width = view.getWidth();
        int height = view.getHeight();
        bundle.putInt("left", left);
        bundle.putInt("top", top);
        bundle.putInt("width", width);
        bundle.putInt("height", height);
        return bundle;
    }
}
