/*
 * Fills a RecyclerView with deal order cards, one per InvoiceList entry held in an internal list.
 * Callers load data through addItems, which replaces or appends and then asks the view to rebind;
 * onCreateViewHolder inflates a card and onBindViewHolder writes the picture, title, price or
 * lease rows, an optional payment summary and up to three action buttons chosen by deal type. Each
 * button's action is stored as an integer tag, and actions that do not fit are packed into the tag
 * of a "more" view. The holder's single click handler reads those tags back and forwards them,
 * with the clicked item, to the listener set through setItemClickListener.
 */
package com.ralravik.lyj.deal.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.PictureConfigUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.common.utils.StringUtils;
import com.belrario.common.widget.MidBlackTextView;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.deal.R;
import com.ralravik.lyj.deal.entity.InvoiceList;
import com.ralravik.lyj.deal.utils.InvoiceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter state is the item list and the listener; RecyclerView runs bind and click callbacks on
 * the main thread, so addItems, which calls notifyDataSetChanged, belongs there too.
 */
public class DealOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used to inflate item layouts; held for the adapter's lifetime.
     */
    private Context mContext;
    /**
     * Backing data; starts empty and is changed only by addItems, so getItemCount is zero until
     * the first load.
     */
    private List<InvoiceList> mList = new ArrayList<>();

    /**
     * Receives card, button and overflow clicks; while null, clicks are still reported to DSAgent
     * but go nowhere else.
     */
    private InvoiveOnItemClickListener mItemClickListener;
    /**
     * Read once from PictureConfigUtil when the adapter is built.
     */
    private String imageConfig;
    /**
     * Glide options wrapping the RoundedCorners transform made in the constructor.
     */
    private RequestOptions options;

    public DealOrderAdapter(Context mContext) {
        this.mContext = mContext;
        imageConfig = PictureConfigUtil.getImageConfig(mContext);
        RoundedCorners roundedCorners = new RoundedCorners(DeviceUtil.dip2px(BaseApplication.getInstance(), 6));
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.mipmap.default_house_img)
                .error(R.mipmap.default_house_img).centerCrop();
        options = RequestOptions.bitmapTransform(roundedCorners);

    }

    /**
     * Builds a Glide request for a drawable resource id with the given options applied; the caller
     * still chooses the target view.
     */
    private static RequestBuilder<Drawable> loadTransform(Context context, int imgRes, RequestOptions options) {
        return Glide.with(context)
                .load(imgRes)
                .apply(options);
    }

    /**
     * Inflates with attachToRoot false because RecyclerView adds the view to the parent itself;
     * viewType is ignored, so every row gets the same layout and holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_order_list, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Writes one card in three stages: picture and type-specific rows, then the payment summary,
     * then the button row with its overflow list.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        // A null entry returns before any view is written.
        InvoiceList info = mList.get(position);
        if (info == null) return;
        Object object;
        // An empty or null path falls back to the default house image resource, so
        // displayCirclePic receives either a resource id or a path string.
        if (TextUtils.isEmpty(info.getPicPath())) {
            object = R.mipmap.config_house_list_default;
        } else {
            object = info.getPicPath();
        }
        MyViewHolder viewHolder = (MyViewHolder) holder;
        PictureDisplayerUtil.displayCirclePic(object, viewHolder.houseImg, R.mipmap.config_house_list_default, R.mipmap.config_house_list_default, 6);
        viewHolder.tvHouseTitle.setText(info.getWymc());
        viewHolder.tvHoseDes.setText(info.getHxStr());
        // cjlx 1: rent, 4: sale
        if (info.getCjlx() == 1) {
            // For rent the price row shows the lease term (租约期限) as plain text and the progress
            // row shows the rent amount (租房金额); sale uses total price (交易总价) and current progress
            // (当前进度) instead.
            viewHolder.imgType.setImageResource(R.mipmap.deal_item_rent_icon);
            viewHolder.tvHosePriceT.setText("租约期限");
            viewHolder.tvHousePrice.setText(info.getZlhtqx() + "");
            viewHolder.tvProgressT.setText("租房金额");
            // formatInfo formats the deal price and the unit from getCjjDw is appended as is.
            viewHolder.tvProgress.setText(InvoiceUtils.formatInfo(info.getCjj()) + info.getCjjDw());
        } else if (info.getCjlx() == 4) {
            viewHolder.imgType.setImageResource(R.mipmap.deal_item_cell_icon);
            viewHolder.tvHosePriceT.setText("交易总价");
            viewHolder.tvHousePrice.setText(InvoiceUtils.formatInfo(info.getCjj()) + info.getCjjDw());
            viewHolder.tvProgressT.setText("当前进度");
            viewHolder.tvProgress.setText(info.getDqywjd());
        }
        // The payment summary shows only when something is unpaid; a zero or negative unpaid
        // amount hides the whole block, payable and prepaid included.
        if (info.getUnpaid() > 0) {
            viewHolder.layoutPayInfo.setVisibility(View.VISIBLE);
            // Amounts are prefixed with the yuan sign and formatted by formantDot.
            viewHolder.tvDzf.setText("¥" + InvoiceUtils.formantDot(info.getUnpaid()));
            viewHolder.tvYzfTotal.setText("¥" + InvoiceUtils.formantDot(info.getPayable()));
            viewHolder.tvYzf.setText("¥" + InvoiceUtils.formantDot(info.getPrepaid()));
            // getYhze may be null, so it is checked before unboxing; the discount line (已享优惠 … 元,
            // discount already received) appears only for a positive value.
            if (info.getYhze() != null && info.getYhze() > 0) {
                viewHolder.tvYjzk.setText("已享优惠" + InvoiceUtils.formantDot(info.getYhze()) + "元");
                viewHolder.tvYjzk.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvYjzk.setVisibility(View.GONE);
            }
        } else {
            viewHolder.layoutPayInfo.setVisibility(View.GONE);
        }


        // Up to three buttons are shown; the rest go to the "more" list
        List<String> list = new ArrayList<>();
        // btnCount counts every enabled action, shown or overflowed, so it exceeds 3 exactly when
        // the overflow list is non-empty.
        int btnCount = 0;
        // All three slots and the more view are hidden and untagged first, so a recycled card
        // never keeps buttons or action codes from its earlier item.
        viewHolder.btn1.setVisibility(View.GONE);
        viewHolder.btn1.setTag(null);
        viewHolder.btn2.setVisibility(View.GONE);
        viewHolder.btn2.setTag(null);
        viewHolder.btn3.setVisibility(View.GONE);
        viewHolder.btn3.setTag(null);
        viewHolder.tvMore.setVisibility(View.GONE);
        // Rent actions in slot order: pay commission (tag 1, white on red), contract documents
        // (2), payment records (3) and issue invoice (4). Only the invoice can overflow, because
        // the first three fill at most three slots.
        if (info.getCjlx() == 1) {
            // cn is the number of slots already filled and so the index of the next free one: 0
            // means btn1, 1 btn2, 2 btn3.
            int cn = 0;
            // Commission, when enabled, is always first, so it can set btnCount and cn to 1
            // outright instead of incrementing.
            if (info.getBtns().isZfyjBtn()) {
                btnCount = 1;
                cn = 1;
                viewHolder.btn1.setText("支付佣金");
                viewHolder.btn1.setTextColor(Color.parseColor("#FFFFFF"));
                viewHolder.btn1.setBackgroundResource(R.drawable.del_line_order_btn_red);
                viewHolder.btn1.setVisibility(View.VISIBLE);
                viewHolder.btn1.setTag(1);
            }
            if (info.getBtns().isHtBtn()) {
                btnCount++;
                if (cn == 0) {
                    viewHolder.btn1.setVisibility(View.VISIBLE);
                    viewHolder.btn1.setText("合同资料");
                    viewHolder.btn1.setTextColor(Color.parseColor("#333333"));
                    viewHolder.btn1.setBackgroundResource(R.drawable.del_line_order_btn);
                    viewHolder.btn1.setTag(2);
                } else if (cn == 1) {
                    viewHolder.btn2.setVisibility(View.VISIBLE);
                    viewHolder.btn2.setText("合同资料");
                    viewHolder.btn2.setTextColor(Color.parseColor("#333333"));
                    viewHolder.btn2.setBackgroundResource(R.drawable.del_line_order_btn);
                    viewHolder.btn2.setTag(2);
                }
                cn++;
            }
            if (info.getBtns().isZfjlBtn()) {
                btnCount++;
                if (cn == 0) {
                    viewHolder.btn1.setVisibility(View.VISIBLE);
                    viewHolder.btn1.setText("支付记录");
                    viewHolder.btn1.setTextColor(Color.parseColor("#333333"));
                    viewHolder.btn1.setBackgroundResource(R.drawable.del_line_order_btn);
                    viewHolder.btn1.setTag(3);
                } else if (cn == 1) {
                    viewHolder.btn2.setVisibility(View.VISIBLE);
                    viewHolder.btn2.setText("支付记录");
                    viewHolder.btn2.setTextColor(Color.parseColor("#333333"));
                    viewHolder.btn2.setBackgroundResource(R.drawable.del_line_order_btn);
                    viewHolder.btn2.setTag(3);
                } else if (cn == 2) {
                    viewHolder.btn3.setVisibility(View.VISIBLE);
                    viewHolder.btn3.setText("支付记录");
                    viewHolder.btn3.setTextColor(Color.parseColor("#333333"));
                    viewHolder.btn3.setBackgroundResource(R.drawable.del_line_order_btn);
                    viewHolder.btn3.setTag(3);
                }
                cn++;
            }
            // Example: with all four rent actions enabled cn is 3 after payment records, so the
            // invoice goes to the overflow list, btnCount becomes 4 and the more view appears
            // tagged with 开具发票.
            if (cn < 3) {
                if (info.getBtns().isKfpBtn()) {
                    btnCount++;
                    if (cn == 0) {
                        viewHolder.btn1.setVisibility(View.VISIBLE);
                        viewHolder.btn1.setText("开具发票");
                        viewHolder.btn1.setTextColor(Color.parseColor("#333333"));
                        viewHolder.btn1.setBackgroundResource(R.drawable.del_line_order_btn);
                        viewHolder.btn1.setTag(4);
                    } else if (cn == 1) {
                        viewHolder.btn2.setVisibility(View.VISIBLE);
                        viewHolder.btn2.setText("开具发票");
                        viewHolder.btn2.setTextColor(Color.parseColor("#333333"));
                        viewHolder.btn2.setBackgroundResource(R.drawable.del_line_order_btn);
                        viewHolder.btn2.setTag(4);
                    } else if (cn == 2) {
                        viewHolder.btn3.setVisibility(View.VISIBLE);
                        viewHolder.btn3.setText("开具发票");
                        viewHolder.btn3.setTextColor(Color.parseColor("#333333"));
                        viewHolder.btn3.setBackgroundResource(R.drawable.del_line_order_btn);
                        viewHolder.btn3.setTag(4);
                    }
                }
            } else {
                if (info.getBtns().isKfpBtn()) {
                    btnCount++;
                    list.add("开具发票");
                }
            }
        } else if (info.getCjlx() == 4) {
            // Sale actions in priority order: pay service fee (tag 5), then pay deposit (6) or,
            // when deposit is off, pay security deposit (8), all white on red; then transaction
            // progress (7), contract documents (2), payment records (3) and invoice (4) in grey
            // text.
            int cn = 0;
            if (info.getBtns().isZffwfBtn()) {
                btnCount = 1;
                cn = 1;
                viewHolder.btn1.setText("支付服务费");
                viewHolder.btn1.setTextColor(Color.parseColor("#FFFFFF"));
                viewHolder.btn1.setBackgroundResource(R.drawable.del_line_order_btn_red);
                viewHolder.btn1.setVisibility(View.VISIBLE);
                viewHolder.btn1.setTag(5);
            }
            // Deposit and security deposit are exclusive: with both flags set only the deposit
            // button is shown and counted. Here cn is 0 or 1, so only btn1 or btn2 can be taken.
            if (info.getBtns().isZfdjBtn()) {
                btnCount++;
                if (cn == 0) {
                    viewHolder.btn1.setVisibility(View.VISIBLE);
                    viewHolder.btn1.setText("支付定金");
                    viewHolder.btn1.setTextColor(Color.parseColor("#FFFFFF"));
                    viewHolder.btn1.setBackgroundResource(R.drawable.del_line_order_btn_red);
                    viewHolder.btn1.setTag(6);
                } else if (cn == 1) {
                    viewHolder.btn2.setVisibility(View.VISIBLE);
                    viewHolder.btn2.setText("支付定金");
                    viewHolder.btn2.setTextColor(Color.parseColor("#FFFFFF"));
                    viewHolder.btn2.setBackgroundResource(R.drawable.del_line_order_btn_red);
                    viewHolder.btn2.setTag(6);
                }
                cn++;
            } else if (info.getBtns().isJfbzjBtn()) {
                btnCount++;
                if (cn == 0) {
                    viewHolder.btn1.setVisibility(View.VISIBLE);
                    viewHolder.btn1.setText("支付保证金");
                    viewHolder.btn1.setTextColor(Color.parseColor("#FFFFFF"));
                    viewHolder.btn1.setBackgroundResource(R.drawable.del_line_order_btn_red);
                    viewHolder.btn1.setTag(8);
                } else if (cn == 1) {
                    viewHolder.btn2.setVisibility(View.VISIBLE);
                    viewHolder.btn2.setText("支付保证金");
                    viewHolder.btn2.setTextColor(Color.parseColor("#FFFFFF"));
                    viewHolder.btn2.setBackgroundResource(R.drawable.del_line_order_btn_red);
                    viewHolder.btn2.setTag(8);
                }
                cn++;
            }
            // Progress arrives with cn at most 2, so it always gets a slot.
            if (info.getBtns().isJyjdBtn()) {
                btnCount++;
                if (cn == 0) {
                    viewHolder.btn1.setVisibility(View.VISIBLE);
                    viewHolder.btn1.setText("交易进度");
                    viewHolder.btn1.setTextColor(Color.parseColor("#333333"));
                    viewHolder.btn1.setBackgroundResource(R.drawable.del_line_order_btn);
                    viewHolder.btn1.setTag(7);
                } else if (cn == 1) {
                    viewHolder.btn2.setVisibility(View.VISIBLE);
                    viewHolder.btn2.setText("交易进度");
                    viewHolder.btn2.setTextColor(Color.parseColor("#333333"));
                    viewHolder.btn2.setBackgroundResource(R.drawable.del_line_order_btn);
                    viewHolder.btn2.setTag(7);
                } else if (cn == 2) {
                    viewHolder.btn3.setVisibility(View.VISIBLE);
                    viewHolder.btn3.setText("交易进度");
                    viewHolder.btn3.setTextColor(Color.parseColor("#333333"));
                    viewHolder.btn3.setBackgroundResource(R.drawable.del_line_order_btn);
                    viewHolder.btn3.setTag(7);
                }
                cn++;
            }
            // From here each action either takes the next free slot or, once three are filled, is
            // appended to the overflow list in this order.
            if (cn < 3) {
                if (info.getBtns().isHtBtn()) {
                    btnCount++;
                    if (cn == 0) {
                        viewHolder.btn1.setVisibility(View.VISIBLE);
                        viewHolder.btn1.setText("合同资料");
                        viewHolder.btn1.setTextColor(Color.parseColor("#333333"));
                        viewHolder.btn1.setBackgroundResource(R.drawable.del_line_order_btn);
                        viewHolder.btn1.setTag(2);
                    } else if (cn == 1) {
                        viewHolder.btn2.setVisibility(View.VISIBLE);
                        viewHolder.btn2.setText("合同资料");
                        viewHolder.btn2.setTextColor(Color.parseColor("#333333"));
                        viewHolder.btn2.setBackgroundResource(R.drawable.del_line_order_btn);
                        viewHolder.btn2.setTag(2);
                    } else if (cn == 2) {
                        viewHolder.btn3.setVisibility(View.VISIBLE);
                        viewHolder.btn3.setText("合同资料");
                        viewHolder.btn3.setTextColor(Color.parseColor("#333333"));
                        viewHolder.btn3.setBackgroundResource(R.drawable.del_line_order_btn);
                        viewHolder.btn3.setTag(2);
                    }
                    cn++;
                }
            } else {
                if (info.getBtns().isHtBtn()) {
                    btnCount++;
                    list.add("合同资料");
                }
            }
            // Example: service fee, deposit, progress, contract and invoice enabled puts the first
            // three in the slots, so contract and invoice overflow in that order and btnCount
            // reaches 5.
            if (cn < 3) {
                if (info.getBtns().isZfjlBtn()) {
                    btnCount++;
                    if (cn == 0) {
                        viewHolder.btn1.setVisibility(View.VISIBLE);
                        viewHolder.btn1.setText("支付记录");
                        viewHolder.btn1.setTextColor(Color.parseColor("#333333"));
                        viewHolder.btn1.setBackgroundResource(R.drawable.del_line_order_btn);
                        viewHolder.btn1.setTag(3);
                    } else if (cn == 1) {
                        viewHolder.btn2.setVisibility(View.VISIBLE);
                        viewHolder.btn2.setText("支付记录");
                        viewHolder.btn2.setTextColor(Color.parseColor("#333333"));
                        viewHolder.btn2.setBackgroundResource(R.drawable.del_line_order_btn);
                        viewHolder.btn2.setTag(3);
                    } else if (cn == 2) {
                        viewHolder.btn3.setVisibility(View.VISIBLE);
                        viewHolder.btn3.setText("支付记录");
                        viewHolder.btn3.setTextColor(Color.parseColor("#333333"));
                        viewHolder.btn3.setBackgroundResource(R.drawable.del_line_order_btn);
                        viewHolder.btn3.setTag(3);
                    }
                    cn++;
                }
            } else {
                if (info.getBtns().isZfjlBtn()) {
                    btnCount++;
                    list.add("支付记录");
                }
            }
            // Invoice is the last action, so cn is not advanced after it takes a slot.
            if (cn < 3) {
                if (info.getBtns().isKfpBtn()) {
                    btnCount++;
                    if (cn == 0) {
                        viewHolder.btn1.setVisibility(View.VISIBLE);
                        viewHolder.btn1.setText("开具发票");
                        viewHolder.btn1.setTextColor(Color.parseColor("#333333"));
                        viewHolder.btn1.setBackgroundResource(R.drawable.del_line_order_btn);
                        viewHolder.btn1.setTag(4);
                    } else if (cn == 1) {
                        viewHolder.btn2.setVisibility(View.VISIBLE);
                        viewHolder.btn2.setText("开具发票");
                        viewHolder.btn2.setTextColor(Color.parseColor("#333333"));
                        viewHolder.btn2.setBackgroundResource(R.drawable.del_line_order_btn);
                        viewHolder.btn2.setTag(4);
                    } else if (cn == 2) {
                        viewHolder.btn3.setVisibility(View.VISIBLE);
                        viewHolder.btn3.setText("开具发票");
                        viewHolder.btn3.setTextColor(Color.parseColor("#333333"));
                        viewHolder.btn3.setBackgroundResource(R.drawable.del_line_order_btn);
                        viewHolder.btn3.setTag(4);
                    }
                }
            } else {
                if (info.getBtns().isKfpBtn()) {
                    btnCount++;
                    list.add("开具发票");
                }
            }
        }
        // Overflow labels go into the more view's tag through StringUtils.onListToString with a
        // comma separator; onClick turns the tag back into a list with onStringToList and the same
        // separator.
        if (btnCount > 3) {
            viewHolder.tvMore.setVisibility(View.VISIBLE);
            String value = StringUtils.onListToString(list, ",");
            viewHolder.tvMore.setTag(value);
        } else {
            // The empty tag keeps an overflow string from an earlier item from surviving
            // recycling.
            viewHolder.tvMore.setVisibility(View.GONE);
            viewHolder.tvMore.setTag("");
        }

    }

    /**
     * Counts the backing list as is, null entries included.
     */
    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Non-static so it can read the adapter's list and listener; this one OnClickListener serves
     * the card and its four clickable child views.
     */
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ConstraintLayout rlDealItem;
        private ImageView houseImg;
        private MidBlackTextView tvHouseTitle;
        private TextView tvHoseDes;
        private TextView tvHosePriceT;
        private TextView tvHousePrice;
        private TextView tvProgressT;
        private TextView tvProgress;
        private View vLine;
        private ImageView imgType;
        private ConstraintLayout layoutPayInfo;
        private TextView tvYjzk;
        private TextView tvDzf;
        private TextView tvDzfT;
        private TextView tvYzf;
        private TextView tvYzfT;
        private TextView tvYzfTotal;
        private TextView tvYzfTotalT;
        private TextView btn1;
        private TextView btn2;
        private TextView btn3;
        private TextView tvMore;

        /**
         * Looks up each child once per holder so every later bind reuses the references instead of
         * searching the view tree.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            rlDealItem = itemView.findViewById(R.id.rl_deal_item);
            houseImg = itemView.findViewById(R.id.house_img);
            tvHouseTitle = itemView.findViewById(R.id.tv_house_title);
            tvHoseDes = itemView.findViewById(R.id.tv_hose_des);
            tvHosePriceT = itemView.findViewById(R.id.tv_hose_price_t);
            tvHousePrice = itemView.findViewById(R.id.tv_house_price);
            tvProgressT = itemView.findViewById(R.id.tv_progress_t);
            tvProgress = itemView.findViewById(R.id.tv_progress);
            vLine = itemView.findViewById(R.id.v_line);
            imgType = itemView.findViewById(R.id.img_type);
            layoutPayInfo = itemView.findViewById(R.id.layout_pay_info);
            tvYjzk = itemView.findViewById(R.id.tv_yjzk);
            tvDzf = itemView.findViewById(R.id.tv_dzf);
            tvDzfT = itemView.findViewById(R.id.tv_dzf_t);
            tvYzf = itemView.findViewById(R.id.tv_yzf);
            tvYzfT = itemView.findViewById(R.id.tv_yzf_t);
            tvYzfTotal = itemView.findViewById(R.id.tv_yzf_total);
            tvYzfTotalT = itemView.findViewById(R.id.tv_yzf_total_t);
            btn1 = itemView.findViewById(R.id.btn_1);
            btn2 = itemView.findViewById(R.id.btn_2);
            btn3 = itemView.findViewById(R.id.btn_3);
            tvMore = itemView.findViewById(R.id.tv_more);
            // The card body, the three button slots and the more view all route to onClick below.
            itemView.setOnClickListener(this);
            btn1.setOnClickListener(this);
            btn2.setOnClickListener(this);
            btn3.setOnClickListener(this);
            tvMore.setOnClickListener(this);
        }

        /**
         * Every click is first reported to DSAgent, even when no listener is set.
         */
        @Override
        public void onClick(View v) {
            DSAgent.onClickView(v);
            // getAdapterPosition returns -1 (RecyclerView.NO_POSITION) when the holder no longer
            // maps to an item, for example during a pending removal; such clicks are dropped.
            int adapterPosition = getAdapterPosition();
            if (mItemClickListener != null && -1 != adapterPosition) {
                // The more view passes its overflow labels instead of an action code.
                if (v.getId() == R.id.tv_more) {
                    mItemClickListener.onMoreClick(v, mList.get(adapterPosition), StringUtils.onStringToList((String) v.getTag(), ","));
                } else if (v.getId() == R.id.btn_1 || v.getId() == R.id.btn_2 || v.getId() == R.id.btn_3) {
                    if (v.getTag() != null) {
                        // onBindViewHolder stored tags as autoboxed Integers, so the cast unboxes
                        // the action code, 1 to 8 for a visible button.
                        int tag = (int) v.getTag();
                        mItemClickListener.onViewClick(v, mList.get(adapterPosition), tag);
                    } else {
                        // A slot without a tag, like a click on the card body below, reaches
                        // onViewClick with type -1.
                        mItemClickListener.onViewClick(v, mList.get(adapterPosition), -1);
                    }
                } else {
                    mItemClickListener.onViewClick(v, mList.get(adapterPosition), -1);
                }
            }
        }
    }

    /**
     * type is the action code taken from a button tag, or -1; list holds the overflow button
     * labels in the order they were added.
     */
    public interface InvoiveOnItemClickListener {
        public void onViewClick(View v, InvoiceList invoiceList, int type);

        public void onMoreClick(View v, InvoiceList invoiceList, List<String> list);
    }

    /**
     * Replaces any earlier listener; null stops forwarding clicks.
     */
    public void setItemClickListener(InvoiveOnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * isClean true replaces the contents, and null or empty data then just empties the list; false
     * appends. Example: with two items loaded, addItems(three, false) gives five, and
     * addItems(null, true) gives zero.
     */
    public void addItems(List<InvoiceList> data, boolean isClean) {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        if (isClean) {
            mList.clear();
            if (data != null && !data.isEmpty()) {
                mList.addAll(data);
            }
        } else {
            // Appending null returns before notifyDataSetChanged, so nothing is rebound.
            if (data == null) {
                return;
            }
            mList.addAll(data);
        }
        // A full refresh rebinds every visible card, since no ranged change is reported.
        notifyDataSetChanged();
    }
}
