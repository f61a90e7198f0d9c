/*
 * A bottom-sheet style panel lets the user pick a product variant (sku) and a quantity, then hands
 * the chosen sku and count to a Callback. The constructors inflate the layout and wire listeners.
 * Selection events from SkuSelectScrollView then update the image, the selected-attribute text,
 * the price labels and which confirm container is visible. Before any interaction,
 * setData(Product, Callback), setNewCustomerData or setShopCarData must run. Each stores the
 * product and its skus, builds the default price range, preselects a sku and shows one button set.
 * Listeners share selectedSku, isSeclectSku, goddsNum, mBitmapUrl and mStrDefaultPrice.
 */
package com.telvolia.youcaoping.weight.detail;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravolia.entity.banner.BannerInfo;
import com.dravolia.glide.GlideLoader;
import com.dravolia.glide.ImageUrlSplit;
import com.dravolia.router.RouterBus;
import com.dravolia.utils.StringUtils;
import com.dravolia.widget.MaxHeightLinear;
import com.dravolia.widget.productsku.Product;
import com.dravolia.widget.productsku.sku.bean.Sku;
import com.dravolia.widget.productsku.sku.bean.SkuAttribute;
import com.dravolia.widget.productsku.sku.view.OnSkuListener;
import com.dravolia.widget.productsku.sku.view.SkuSelectScrollView;
import com.telvolia.youcaoping.R;
import com.telvolia.youcaoping.helper.listener.detail.SkuViewListener;
import com.telvolia.youcaoping.utils.AlertDisplayUtil;
import com.telvolia.youcaoping.weight.edit.utils.FastClickUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProductSkuView extends RelativeLayout {
    private TextView tv_sku_info_price;
    private TextView tv_sku_info_title;
    private TextView tvSkuInfo;
    private TextView tv_addto_shopcar;
    private ImageView reduce;
    private Context context;
    private LinearLayout linear_num;
    private LinearLayout confirm_btn_new_customer;
    private FrameLayout frame_container_normal;
    private View view;
    private View view_product_sku;
    private ImageView iv_left_close;
    private ImageView iv_right_close;
    private ImageView plus;
    private TextView numTv;
    private List<Sku> skuList;
    private ImageView mProductIcon;
    private Button btnSubmit;
    private Product product;
    private RelativeLayout ibSkuClose;
    private LinearLayout linear_sku_root;
    private SkuSelectScrollView scrollSkuList;
    private RelativeLayout confirm_btn_shopcar;

    private Callback callback;
    private RelativeLayout confirm_btn;
    private RelativeLayout confirm_btn_def;
    /**
     * Prompt shown in tvSkuInfo while no attribute is chosen, and toasted when a buy or cart
     * button is pressed without a usable sku.
     */
    private String defaultSting = "请选择规格";
    /**
     * Gate read by the cart, add-to-cart and buy-now buttons. onSkuSelected sets it true,
     * onUnselected sets it false, and updateSkuData ties it to the sku having stock above zero.
     */
    private boolean isSeclectSku = true;
    /**
     * Null whenever no full attribute combination is chosen; the confirm handlers dereference it
     * only while the gate or button visibility says a sku is set.
     */
    private Sku selectedSku;


    private String priceFormat;
    private String stockQuantityFormat;
    /**
     * Quantity kept as a decimal string; it is parsed to multiply the unit price and to build the
     * count passed to Callback.onAdded.
     */
    private String goddsNum = "1";
    private MaxHeightLinear scroll_container;
    private TextView okBtn;

    private SkuViewListener listener;
    private TextView tv_buy_rightnow;
    /**
     * Price text built by initState, either a single price or a min-max range, shown whenever no
     * sku is selected.
     */
    private String mStrDefaultPrice = "";
    /**
     * Image URL handed to the zoom viewer; it follows the selected sku's main image, or the
     * product's image after a deselect.
     */
    private String mBitmapUrl = "";

    public ProductSkuView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ProductSkuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * Looks up every child view once and attaches the listeners. The bottom-button listeners are
     * attached later by the mode methods.
     */
    private void initView() {
        // Passing this as the root attaches the inflated layout to this view, so the findViewById
        // calls below search inside it.
        view = LayoutInflater.from(getContext()).inflate(R.layout.view_product_sku, this);
        tv_sku_info_price = view.findViewById(R.id.tv_sku_info_price);
        tv_sku_info_title = view.findViewById(R.id.tv_sku_info_title);
        confirm_btn_shopcar = view.findViewById(R.id.confirm_btn_shopcar);
        confirm_btn_new_customer = view.findViewById(R.id.confirm_btn_new_customer);
        frame_container_normal = view.findViewById(R.id.frame_container_normal);
        tv_addto_shopcar = view.findViewById(R.id.tv_addto_shopcar);
        tv_buy_rightnow = view.findViewById(R.id.tv_buy_rightnow);
        tv_buy_rightnow.setBackgroundResource(R.mipmap.bg_shadow_common);
        linear_num = view.findViewById(R.id.linear_num);
        scrollSkuList = view.findViewById(R.id.scroll_sku_list);
        iv_left_close = view.findViewById(R.id.iv_left_close);
        // Both close icons ask the listener to dismiss this panel; setIsSingleType decides which
        // one is visible.
        iv_left_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.dissView();
                }
            }
        });
        iv_right_close = view.findViewById(R.id.iv_right_close);
        iv_right_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.dissView();
                }
            }
        });

        linear_sku_root = view.findViewById(R.id.linear_sku_root);
        view_product_sku = view.findViewById(R.id.bg_view_product_sku);
        // Taps on the dimmed background dismiss all panels, debounced through FastClickUtil so a
        // double tap does not fire twice.
        view_product_sku.setOnClickListener(v -> {
            if (FastClickUtil.isFastClick()) return;
            if (null != listener) {
                listener.dissAllView();
            }
        });
        scroll_container = view.findViewById(R.id.scroll_container);
        mProductIcon = view.findViewById(R.id.product_icon);
        tvSkuInfo = view.findViewById(R.id.tv_sku_info);
        confirm_btn_def = view.findViewById(R.id.confirm_btn_def);
        confirm_btn = view.findViewById(R.id.confirm_btn);
        okBtn = view.findViewById(R.id.sure);
        ibSkuClose = view.findViewById(R.id.close);
        numTv = view.findViewById(R.id.num_tv);
        reduce = view.findViewById(R.id.reduce);
        plus = view.findViewById(R.id.plus);
        // Opens the zoom viewer on a one-item list holding mBitmapUrl, and only while a sku is
        // selected.
        mProductIcon.setOnClickListener(v -> {
            if (null == selectedSku) {
                return;
            }
            List<BannerInfo> mListUrls = new ArrayList<>();
            BannerInfo bannerInfo = new BannerInfo();
            bannerInfo.url = mBitmapUrl;
            mListUrls.add(bannerInfo);
            Bundle bundle = null;
            // The scene-transition bundle is built only on API 21 and later, where the context
            // must be an Activity for the cast to succeed; below that the bundle stays null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                bundle = ActivityOptions.makeSceneTransitionAnimation(((Activity) context)).toBundle();
            }
            Intent intent = RouterBus.getRouterIntent().getIntentZoomImagesActivity();
            intent.putExtra("open_type", 2);
            // The list is an ArrayList, so it travels through the Serializable overload of
            // putExtra.
            intent.putExtra("content_pics", (Serializable) mListUrls);
            startActivityForRounter(intent, bundle);
        });
        // Both handlers receive the reduce icon so they can switch it between its active and
        // greyed drawables.
        reduce.setOnClickListener(v -> onSubtraction(numTv, reduce));
        plus.setOnClickListener(v -> onAddition(numTv, reduce));
        // The selector reports three events: a full sku chosen, a chosen attribute cleared, and an
        // attribute picked that does not yet complete a sku.
        scrollSkuList.setListener(new OnSkuListener() {

            @Override
            public void onSkuSelected(Sku sku) {
                // Runs when the picked attributes resolve to one sku; it switches to the real
                // confirm button and shows that sku's prices.
                selectedSku = sku;
                GlideLoader.getInstance().load(context, ImageUrlSplit.qualityWithWidth(selectedSku.getMainImage(), 120)
                        , mProductIcon);
                List<SkuAttribute> skuAttributes = selectedSku.getAttributes();
                StringBuilder builder = new StringBuilder();
                // Joins the attribute values, each followed by a space; for example, values Red
                // and XL give "Red XL ".
                for (int i = 0; i < skuAttributes.size(); i++) {
                    builder.append(skuAttributes.get(i).getValue() + " ");
                }
                Log.d("onSkuSelected", builder.toString());
                tvSkuInfo.setText(Html.fromHtml("已选：" + builder.toString()));

                confirm_btn_def.setVisibility(View.GONE);
                isSeclectSku = true;
                confirm_btn.setVisibility(View.VISIBLE);
                updateQuantityOperator(0);
                String priceV2;
                // Total equals unit price times quantity; a price of 1990 with goddsNum "3" passes
                // 5970 to the formatter. okBtn and the buy-now text show this total, while the
                // info label gets the unit price.
                priceV2 = StringUtils.moneyFormatStrWithTag(selectedSku.price * Integer.parseInt(goddsNum));
                okBtn.setText(priceV2 + " 确定");
                setPrice(priceV2);
                setSkuInfoPrice(StringUtils.moneyFormatStrWithTag(selectedSku.price));

                GlideLoader.getInstance().load(getContext(), ImageUrlSplit.qualityWithWidth(selectedSku.getMainImage(), 120)
                        , mProductIcon);
                tv_sku_info_title.setText(selectedSku.series_name);
                mBitmapUrl = selectedSku.getMainImage();
            }


            @Override
            public void onUnselected(SkuAttribute attribute) {
                // The first unselected attribute name is only logged.
                String tag = scrollSkuList.getFirstUnelectedAttributeName();

                // Clears the selection, so the default button and price range return, and both the
                // confirm button and the zoom tap stop acting.
                selectedSku = null;
                confirm_btn_def.setVisibility(View.VISIBLE);
                isSeclectSku = false;
                setSkuInfoPrice(mStrDefaultPrice);

                confirm_btn.setVisibility(View.GONE);
                updateQuantityOperator(0);

                // Lists whatever attribute values are still chosen, or falls back to the prompt
                // when none are.
                List<SkuAttribute> attrName = scrollSkuList.getSelectedTag();
                Log.d("onSelect", tag);

                StringBuilder builder = new StringBuilder();
                int i = 0;
                while (i < attrName.size()) {
                    builder.append(attrName.get(i).getValue() + " ");
                    i++;
                }
                if (!TextUtils.isEmpty(builder.toString().trim())) {
                    tvSkuInfo.setText(Html.fromHtml("已选：" + builder.toString()));
                } else {
                    tvSkuInfo.setText(Html.fromHtml(defaultSting));
                }

                // Reverts the image and title to the product, which requires product to have been
                // set by one of the data methods.
                GlideLoader.getInstance().load(getContext(), ImageUrlSplit.onlyWidth(product.getMainImage(), 200)
                        , mProductIcon);

                tv_sku_info_title.setText(product.getName());
                mBitmapUrl = product.getMainImage();
            }


            @Override
            public void onSelect(SkuAttribute attribute) {
                String tag = scrollSkuList.getFirstUnelectedAttributeName();
                List<SkuAttribute> attrName = scrollSkuList.getSelectedTag();
                Log.d("onSelect", tag);

                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < attrName.size(); i++) {
                    builder.append(attrName.get(i).getValue() + " ");
                }
                if (!TextUtils.isEmpty(builder.toString().trim())) {
                    tvSkuInfo.setText(Html.fromHtml("已选：" + builder.toString()));
                } else {
                    tvSkuInfo.setText(Html.fromHtml(defaultSting));
                }

            }
        });

        // Shown only while a sku is selected, since onUnselected and the null path of
        // updateSkuData hide it. It reports the sku with addToShopCar false.
        confirm_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    selectedSku.addToShopCar = false;
                    callback.onAdded(selectedSku, Integer.valueOf(goddsNum));
                }
            }
        });
    }


    /**
     * Stores the product and skus before initState, which reads both, then preselects the first
     * sku with stock above zero. If none has stock, updateSkuData takes its null path.
     */
    public void setData(Product display, final Callback callback, boolean cartSingle, boolean userCenter) {
        this.product = display;
        skuList = display.getSkus();
        this.callback = callback;
        initState();

        scrollSkuList.setSkuList(display.getSkus());
        Sku selectedSku = null;
        for (Sku sku : display.getSkus()) {
            if (sku.getStockQuantity() > 0) {
                selectedSku = sku;
                break;
            }
        }
        updateSkuData(selectedSku);
    }

    /**
     * Sorts all sku prices ascending so the first and last entries are min and max. Prices 990,
     * 1990 and 990 give the range 990 to 1990 after formatting. The formatted strings are
     * compared, so prices that format alike show one value. The sku list must hold at least one
     * entry, or get(0) throws.
     */
    private void initState() {
        List<Integer> price_list = new ArrayList<>();
        for (Sku sku : skuList) {
            price_list.add(sku.price);
        }
        Collections.sort(price_list);

        int min = price_list.get(0);
        int max = price_list.get(price_list.size() - 1);

        String str_min = StringUtils.moneyFormatStrWith(min);
        String str_max = StringUtils.moneyFormatStrWith(max);

        if (str_min.equals(str_max)) {
            mStrDefaultPrice = getContext().getString(R.string.money_tag) + str_min;
        } else {
            mStrDefaultPrice = getContext().getString(R.string.money_tag) + str_min + "-" + str_max;
        }

        tv_sku_info_price.setText(mStrDefaultPrice);
        tv_sku_info_title.setText(product.getName());
    }


    @SuppressLint("SetTextI18n")
    private void updateSkuData(Sku sku) {
        if (sku != null) {
            mBitmapUrl = sku.mainImage;
            selectedSku = sku;
            scrollSkuList.setSelectedSku(selectedSku);
            GlideLoader.getInstance().load(getContext(), ImageUrlSplit.qualityWithWidth(selectedSku.getMainImage(), 200)
                    , mProductIcon);
            if (selectedSku.getStockQuantity() > 0) {
                confirm_btn_def.setVisibility(View.GONE);
                confirm_btn.setVisibility(View.VISIBLE);
                isSeclectSku = true;
            } else {
                setSkuInfoPrice(mStrDefaultPrice);
                confirm_btn_def.setVisibility(View.VISIBLE);
                confirm_btn.setVisibility(View.GONE);
                isSeclectSku = false;
            }

            List<SkuAttribute> skuAttributes = selectedSku.getAttributes();
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < skuAttributes.size(); i++) {
                builder.append(skuAttributes.get(i).getValue() + " ");
            }
            tvSkuInfo.setText(Html.fromHtml("已选：" + builder.toString()));
            String price;

            price = StringUtils.moneyFormatStrWithTag(selectedSku.price * Integer.parseInt(goddsNum));

            okBtn.setText(price + " 确定");
            setPrice(price);
            setSkuInfoPrice(StringUtils.moneyFormatStrWithTag(selectedSku.price));
            isSeclectSku = selectedSku.getStockQuantity() > 0;

        } else {
            // Without a sku, it reloads whatever mBitmapUrl currently holds and restores the
            // prompt and the default price.
            GlideLoader.getInstance().load(getContext(), ImageUrlSplit.qualityWithWidth(mBitmapUrl, 200)
                    , mProductIcon);

            setSkuInfoPrice(mStrDefaultPrice);
            confirm_btn_def.setVisibility(View.VISIBLE);
            isSeclectSku = false;
            confirm_btn.setVisibility(View.GONE);
            tvSkuInfo.setText(Html.fromHtml(defaultSting));
        }
    }

    @SuppressLint("SetTextI18n")
    private synchronized void onAddition(TextView num_tv, ImageView reduce) {
        //增加商品数量
        String goodsNum = num_tv.getText().toString();
        int num = toInt(goodsNum);
        if (num >= 1) {
            onClickbg(reduce);
        }
        num = num + 1;
        String number = String.valueOf(num);
        this.goddsNum = number;
        num_tv.setText(number);
        if (null != selectedSku) {
            String priceV2_add_sel = StringUtils.moneyFormatStrWithTag(selectedSku.price * Integer.parseInt(goddsNum));
            okBtn.setText(priceV2_add_sel + " 确定");
            setPrice(priceV2_add_sel);
            setSkuInfoPrice(StringUtils.moneyFormatStrWithTag(selectedSku.price));
        } else {
            okBtn.setText("确定");
            setPrice("");
            setSkuInfoPrice(mStrDefaultPrice);
        }

    }

    @SuppressLint("SetTextI18n")
    private synchronized void onSubtraction(TextView num_tv, ImageView reduce) {
        //减少商品数量
        String goodsNum = num_tv.getText().toString();
        int num = toInt(goodsNum);

        if (num > 0) {
            num = toInt(num_tv.getText().toString()) - 1;
            if (num == 0) {
                noClickbg(reduce);
            } else {
                String number = String.valueOf(num);
                this.goddsNum = number;
                num_tv.setText(number);
            }
            if (null != selectedSku) {
                String priceV2_add_sel = StringUtils.moneyFormatStrWithTag(selectedSku.price * Integer.parseInt(goddsNum));
                okBtn.setText(priceV2_add_sel + " 确定");
                setPrice(priceV2_add_sel);
                setSkuInfoPrice(StringUtils.moneyFormatStrWithTag(selectedSku.price));
            } else {
                okBtn.setText("确定");
                setPrice("");
                setSkuInfoPrice(mStrDefaultPrice);
            }
        }
    }

    private void setSkuInfoPrice(String priceV2) {
        tv_sku_info_price.setText(priceV2);
    }

    /**
     * Appends the confirm word to the buy-now label; an empty string leaves only that word.
     */
    private void setPrice(String s) {
        tv_buy_rightnow.setText(s + "确定");
    }

    public void noClickbg(ImageView reduce) {
        reduce.setImageResource(R.drawable.icon_unreduce);
    }

    public void onClickbg(ImageView reduce) {
        reduce.setImageResource(R.drawable.icon_reduce);
    }

    public void setSkuListener(SkuViewListener listener) {
        this.listener = listener;
    }

    /**
     * Exactly one close icon shows. INVISIBLE, unlike GONE, keeps the hidden icon's layout space.
     */
    public void setIsSingleType(boolean isShopCarSingle) {
        iv_right_close.setVisibility(isShopCarSingle ? VISIBLE : INVISIBLE);
        iv_left_close.setVisibility(!isShopCarSingle ? VISIBLE : INVISIBLE);
    }

    /**
     * Throws NumberFormatException if the text is not an integer.
     */
    public int toInt(String str) {
        return Integer.parseInt(str);
    }

    /**
     * Receives the chosen sku and the quantity; the sku's addToShopCar flag, set just before the
     * call, tells which button fired.
     */
    public interface Callback {
        void onAdded(Sku selectedSku, int count);
    }

    private void updateQuantityOperator(int quantity) {
    }

    /**
     * Returns the scrolling container for both values of the flag.
     */
    public View getAnimalView(boolean isShopCar) {
        return scroll_container;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }


    /**
     * Configures the cart-mode buttons first, then prefers the sku whose product_id equals productId,
     * falling back to the first sku in stock. product_id must be non-null because equals is called
     * on it. A null productId matches nothing.
     */
    public void setShopCarData(Product display, String productId, final Callback callback) {
        // Cart mode sets up its buttons before the data is loaded; the click handler reads
        // selectedSku and isSeclectSku only when pressed.
        isShopCar();
        this.product = display;
        skuList = display.getSkus();
        this.callback = callback;
        initState();
        scrollSkuList.setSkuList(display.getSkus());
        Sku selectedSku = null;
        for (Sku sku : display.getSkus()) {
            if (sku.product_id.equals(productId)) {
                selectedSku = sku;
                break;
            }
        }
        if (selectedSku == null) {
            for (Sku sku : display.getSkus()) {
                if (sku.getStockQuantity() > 0) {
                    selectedSku = sku;
                    break;
                }
            }
        }
        updateSkuData(selectedSku);
    }

    /**
     * Loads the data first, then shows the quantity row and the normal frame, where the confirm
     * button wired in initView acts.
     */
    public void setNewCustomerData(Product display, final Callback callback) {
        setData(display, callback, false, true);
        isNewCustomer();
    }

    /**
     * Detail mode: loads the data, then shows the add-to-cart and buy-now pair.
     */
    public void setData(Product display, final Callback callback) {
        setData(display, callback, false, false);
        isDetailNormal();
    }

    private void isNewCustomer() {
        linear_num.setVisibility(VISIBLE);
        confirm_btn_shopcar.setVisibility(GONE);
        confirm_btn_new_customer.setVisibility(GONE);
        frame_container_normal.setVisibility(VISIBLE);
    }

    /**
     * Hides the quantity row, so the count sent is whatever goddsNum holds, "1" unless changed
     * earlier. Each call replaces the cart button's earlier listener.
     */
    private void isShopCar() {
        linear_num.setVisibility(GONE);

        confirm_btn_shopcar.setVisibility(VISIBLE);
        confirm_btn_new_customer.setVisibility(GONE);
        frame_container_normal.setVisibility(GONE);

        confirm_btn_shopcar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSeclectSku) {
                    if (callback != null) {
                        selectedSku.addToShopCar = false;
                        callback.onAdded(selectedSku, Integer.valueOf(goddsNum));
                    }
                } else {
                    AlertDisplayUtil.INSTANCE.toastInCenter(context, defaultSting);
                }
            }
        });
    }

    /**
     * The add-to-cart handler is debounced, sets addToShopCar true and dismisses all panels after
     * the callback. The buy-now handler is not debounced, sets the flag false and leaves the panel
     * open.
     */
    private void isDetailNormal() {
        linear_num.setVisibility(VISIBLE);
        confirm_btn_shopcar.setVisibility(GONE);
        confirm_btn_new_customer.setVisibility(VISIBLE);
        frame_container_normal.setVisibility(GONE);

        tv_addto_shopcar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastClick()) return;
                if (isSeclectSku) {
                    if (callback != null) {
                        selectedSku.addToShopCar = true;
                        callback.onAdded(selectedSku, Integer.valueOf(goddsNum));
                        if (null != listener) {
                            listener.dissAllView();
                        }
                    }
                } else {
                    AlertDisplayUtil.INSTANCE.toastInCenter(context, defaultSting);
                }
            }
        });
        tv_buy_rightnow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSeclectSku) {
                    if (callback != null) {
                        selectedSku.addToShopCar = false;
                        callback.onAdded(selectedSku, Integer.valueOf(goddsNum));
                    }
                } else {
                    AlertDisplayUtil.INSTANCE.toastInCenter(context, defaultSting);
                }
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @RequiresApi(api = Build.VERSION_CODES.ECLAIR)
    public void startActivityForRounter(Intent intent, Bundle bundle) {
        context.startActivity(intent, bundle);
    }

    public void setBackGround(boolean isBg) {
    }
}
