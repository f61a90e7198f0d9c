/*
 * Drives a shopping-cart view through the Lemon request builder. It loads, updates and deletes
 * cart items, opens a single-choice SKU sheet to change an item's spec, and packs checked items
 * into an order screen. Most request callbacks return early when no view is attached. A set of
 * selected cart item ids restores checked state after reloads, but it is read or changed only when
 * isTabShopView returns true, which this class never does; initSelectIDs must run first, since it
 * creates the set. A spec change flows from getSku to setProductSeriesData, then the sheet's
 * confirm callback, updateShopInCar and dissView.
 */
package com.telvolia.youcaoping.ui.presenter.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dravolia.entity.goods.GoodsSeriesInfo;
import com.dravolia.entity.goods.ProductItemInfo;
import com.dravolia.entity.goods.ProductSkuVo;
import com.dravolia.entity.goods.SeriesVoTag;
import com.dravolia.entity.goods.ToOrderProduct;
import com.dravolia.remote.Lemon.Lemon;
import com.dravolia.remote.Lemon.listener.OnRequestNullListener;
import com.dravolia.remote.Lemon.listener.OnRequestObjectListener;
import com.dravolia.utils.AnimatorListener;
import com.dravolia.utils.CustomAnimator;
import com.dravolia.widget.productsku.Product;
import com.dravolia.widget.productsku.sku.bean.Sku;
import com.dravolia.widget.productsku.sku.bean.SkuAttribute;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.telvolia.youcaoping.mode.data.shop.ShopCarItemInfo;
import com.telvolia.youcaoping.mode.data.shop.ShopCarItems;
import com.telvolia.youcaoping.ui.bridge.shop.TabShopView;
import com.telvolia.youcaoping.ui.view.shop.order.OrderEditActivity;
import com.telvolia.youcaoping.weight.detail.ProductSkuView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class TabShopPresenter extends MvpBasePresenter<TabShopView> {

    /**
     * Cart item ids the user has checked; null until initSelectIDs runs.
     */
    private HashSet<String> selectIds;
    /**
     * Products of the last loaded series, replaced on each successful getSku.
     */
    public List<GoodsSeriesInfo.ProductsBean> products;
    public boolean isFromDetail = false;

    /**
     * Requests the series with its pictures and products; on failure nothing is shown and the
     * sheet stays as it was.
     */
    public void getSku(ShopCarItemInfo itemInfo, ProductSkuView productDetailSku) {
        Map<String, Object> params = new HashMap<>(16);
        params.put("series_id", itemInfo.series_id);
        params.put("with_pics", "true");
        params.put("with_product", "true");
        Lemon.post().api("api/java/pdm/series/get").parame(params).build().requestObject(new OnRequestObjectListener<GoodsSeriesInfo>() {
            @Override
            public void onSuccess(GoodsSeriesInfo goodsSeriesInfo) {
                // Runs without a view check and uses the sheet passed in by the caller.
                setProductSeriesData(goodsSeriesInfo,itemInfo,productDetailSku);
            }

            @Override
            public void onFailure(int code, String message) {

            }
        });
    }

    public void getSkuXX() {
        Map<String, Object> params = new HashMap<>(16);
        params.put("channel_id", "1120934119698608128");
        Lemon.post().api("api/java/coupon/get").parame(params).build().requestObject(new OnRequestObjectListener<GoodsSeriesInfo>() {
            @Override
            public void onSuccess(GoodsSeriesInfo goodsSeriesInfo) {

            }

            @Override
            public void onFailure(int code, String message) {

            }
        });

        Map<String, Object> params2 = new HashMap<>(16);
        params2.put("channel_id", "1120934222471639040");
        Lemon.post().api("api/java/coupon/get").parame(params2).build().requestObject(new OnRequestObjectListener<GoodsSeriesInfo>() {
            @Override
            public void onSuccess(GoodsSeriesInfo goodsSeriesInfo) {

            }

            @Override
            public void onFailure(int code, String message) {

            }
        });

        Map<String, Object> params3 = new HashMap<>(16);
        params3.put("channel_id", "1120934323545976832");
        Lemon.post().api("api/java/coupon/get").parame(params3).build().requestObject(new OnRequestObjectListener<GoodsSeriesInfo>() {
            @Override
            public void onSuccess(GoodsSeriesInfo goodsSeriesInfo) {

            }

            @Override
            public void onFailure(int code, String message) {

            }
        });
    }

    /**
     * Parses each product's prop into attributes, builds one Sku per product, and shows the sheet
     * only if at least one product has stock.
     */
    private void setProductSeriesData(GoodsSeriesInfo item, ShopCarItemInfo itemInfo, ProductSkuView productSkuView) {
        for (int i = 0; i < item.products.size(); i++) {
            // prop holds key:value pairs joined by &, e.g. "a:1&b:2" gives two attributes; every
            // pair needs a colon, or datas[1] throws.
            String prop = item.products.get(i).prop;
            List<SkuAttribute> attributes = new ArrayList<>();
            if (!prop.contains("&")) {
                String[] datas = prop.split(":");
                SkuAttribute attribute = new SkuAttribute();
                attribute.setKey(datas[0]);
                attribute.setValue(datas[1]);
                attributes.add(attribute);
            } else {
                String[] data = prop.split("&");
                for (String aData : data) {
                    String[] datas = aData.split(":");
                    SkuAttribute attribute = new SkuAttribute();
                    attribute.setKey(datas[0]);
                    attribute.setValue(datas[1]);
                    attributes.add(attribute);
                }
            }
            item.products.get(i).attributes = attributes;
        }

        Product product = new Product();
        List<Sku> skus = new ArrayList<>();
        boolean isHasTock = false;
        for (int i = 0; i < item.products.size(); i++) {
            Sku sku = new Sku();
            sku.partnerId = item.products.get(i).partner_id;
            // The Sku id is the product's index in the list, not its product id.
            sku.setId(i + "");
            List<SkuAttribute> skuAttributes = new ArrayList<>();
            skuAttributes.addAll(item.products.get(i).attributes);
            sku.setAttributes(skuAttributes);
            sku.price = item.products.get(i).price;
            sku.product_id = item.products.get(i).product_id;
            // Stock is read from the first stocks entry only, so each product needs at least one.
            sku.real_stock = item.products.get(i).stocks.get(0).logical_stock;
            sku.series_name = item.products.get(i).series_name;
            sku.series_id = item.products.get(i).series_id;
            sku.mainImage = item.products.get(i).first_pic;
            // Zero stock makes the Sku unavailable; any other value makes it selectable and
            // records that the series has stock.
            if (item.products.get(i).stocks.get(0).logical_stock == 0){
                sku.setInStock(false);
                sku.setStockQuantity(0);
            }else {
                sku.setInStock(true);
                sku.setStockQuantity(item.products.get(i).stocks.get(0).logical_stock);
                isHasTock = true;
            }
            skus.add(sku);
        }
        product.setMainImage(item.first_pic);
        product.setName(item.name);
        product.setSkus(skus);
        products  = item.products;

        // When no product has stock, the sheet is never shown.
        if (isHasTock) {
            productSkuView.setShopCarData(product, itemInfo.product_id, (sku, amount) -> {
                // Keeps the cart line id and quantity but uses the chosen product id and price,
                // then hides the sheet.
                updateShopInCar(new ShopCarItemInfo(itemInfo.buycart_item_id, sku.product_id, itemInfo.amount, sku.price),true);
                dissView(productSkuView);
            });
            //单选
            productSkuView.setIsSingleType(true);
            showView(productSkuView);
        }
    }


    public void dissView(ProductSkuView productDetailSku) {
        // Slides the sheet down over 200 ms and makes it invisible only when the animation ends,
        // so it stays visible during the slide.
        CustomAnimator.slide(productDetailSku, productDetailSku.getAnimalView(true), CustomAnimator.OutFromBottom, 200, new AnimatorListener() {
            @Override
            public void onAnimationEnd() {
                productDetailSku.setVisibility(View.INVISIBLE);
            }
        });
    }


    public void showView(ProductSkuView productSkuView) {
        // Slides the sheet up over 200 ms; this method sets no visibility itself.
        CustomAnimator.slide(productSkuView, productSkuView.getAnimalView(true), CustomAnimator.InFromBottom, 200, new AnimatorListener() {
            @Override
            public void onAnimationEnd() {

            }
        });
    }


    //获取购物车数据
    public void getShopCars() {
        // The query is sent with no parameters.
        HashMap<String, Object> paramsMap = new HashMap<>();
        Lemon.post().api("api/java/order/buycart/query").parame(paramsMap).build().requestObject(new OnRequestObjectListener<ShopCarItems>() {
            @Override
            public void onSuccess(ShopCarItems shopCarItems) {
                if (getView() == null) {
                    return;
                }
                // Because && short-circuits, selectIds is not touched while isTabShopView is
                // false, even if it is still null.
                if (isTabShopView() && selectIds.size() > 0) {
                    for (ShopCarItemInfo item : shopCarItems.buycart_product) {
                        // Items checked before the reload get their flag back and all others are
                        // unchecked; both branches pass the same object to the view.
                        if (selectIds.contains(item.buycart_item_id)) {
                            item.isSeclected = true;
                        } else {
                            item.isSeclected = false;
                        }
                    }
                    getView().onBuyCarsSuccess(shopCarItems);
                } else {
                    getView().onBuyCarsSuccess(shopCarItems);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                if (getView() == null) {
                    return;
                }
                getView().onBuyCarsFail(code, message);
            }
        });

    }

    //删除购物车产品
    public void deleteShopFromCar(final List<String> shopIDs) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("buycart_item_ids", shopIDs);
        Lemon.post().api("api/java/order/buycart/delete").parame(paramsMap).build().requestOnlyState(new OnRequestNullListener() {
            @Override
            public void onSuccess() {
                if (getView() == null) {
                    return;
                }
                // The view is told first, and the deleted ids are then dropped from the selection
                // so it holds no ids that have left the cart.
                getView().onDeleteSuccess(shopIDs);

                if (isTabShopView()) {
                    for (String shopId : shopIDs) {
                        if (selectIds.contains(shopId)) {
                            selectIds.remove(shopId);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int code, String message) {
                if (getView() == null) {
                    return;
                }
                getView().onDeleteFail();
            }
        });
    }

    //数量或规格跟新
    public void updateShopInCar(final ShopCarItemInfo itemInfo,boolean isDetail) {
        Map<String, Object> itemsMap = new HashMap<>();
        itemsMap.put("buycart_item_id", itemInfo.buycart_item_id);
        itemsMap.put("product_id", itemInfo.product_id);
        // Only id, product and amount are sent; on success the same itemInfo, price included, goes
        // back to the view with isDetail.
        itemsMap.put("amount", itemInfo.amount);
        Lemon.post().api("api/java/order/buycart/update").parame(itemsMap).build().requestOnlyState(new OnRequestNullListener() {
            @Override
            public void onSuccess() {
                if (getView() == null) {
                    return;
                }
                getView().onUpdateShopSuccess(itemInfo,isDetail);
            }

            @Override
            public void onFailure(int code, String message) {
                if (getView() == null) {
                    return;
                }
                getView().onUpdateShopFail();
            }
        });
    }


    public void initSelectIDs(boolean isFromDetail) {
        // Creates a new empty set, discarding any earlier selection.
        this.isFromDetail = isFromDetail;
        selectIds = new HashSet<>();
    }

    public void resetIds() {
        if (isTabShopView()) {
            selectIds.clear();
        }
    }

    public void addToIds(String buycart_item_id) {
        if (isTabShopView()) {
            selectIds.add(buycart_item_id);
        }
    }

    public boolean isTabShopView() {
        // Fixed at false here, so resetIds, addToIds, removeIds and the selection steps in
        // getShopCars and deleteShopFromCar do nothing unless this is overridden.
        return false;
    }

    public void removeIds(String buycart_item_id) {
        if (!isTabShopView()) {
            return;
        }

        if (selectIds.contains(buycart_item_id)) {
            selectIds.remove(buycart_item_id);
        }
    }

    /**
     * Builds one ProductItemInfo per checked cart item and opens OrderEditActivity with them; when
     * none is checked, nothing starts.
     */
    public void toComputer(Context context, List<ShopCarItemInfo> data) {
        //此处构建标签
        ArrayList<ProductItemInfo> lists = new ArrayList<>();
        for (ShopCarItemInfo itemInfo : data) {
            if (!itemInfo.isSeclected) {
                continue;
            }
            ProductSkuVo[] productSkuVo = new ProductSkuVo[]{
                    new ProductSkuVo()
            };
            productSkuVo[0].count = itemInfo.amount + "";
            productSkuVo[0].price = itemInfo.price;
            productSkuVo[0].product_id = itemInfo.product_id;
            productSkuVo[0].series_id = itemInfo.series_id;
            // Drops the first three characters of product_prop, which must be at least three
            // characters long.
            productSkuVo[0].tag = itemInfo.product_prop.substring(3);
            productSkuVo[0].series_name = itemInfo.series_name;


            ProductItemInfo productItemInfo = new ProductItemInfo();
            productItemInfo.first_pic = itemInfo.first_pic;
            List<SeriesVoTag> seriesVoTags = new ArrayList<>();
            // Comma-separated tags become one SeriesVoTag each; e.g. "x,y" gives two.
            String[] tags = itemInfo.tag.split(",");
            for (String tag : tags) {
                SeriesVoTag seriesVoTag = new SeriesVoTag(tag);
                seriesVoTags.add(seriesVoTag);
            }
            productItemInfo.series_name = itemInfo.series_name;
            productItemInfo.tags = seriesVoTags;
            // relate_content must be non-null for every checked item.
            productItemInfo.author_id = itemInfo.relate_content.author_id;
            productItemInfo.content_id = itemInfo.relate_content.content_id;
            productItemInfo.productSkuVos = productSkuVo[0];
            productItemInfo.title = itemInfo.relate_content.content_title;

            lists.add(productItemInfo);
        }

        if (lists.size() > 0) {
            ToOrderProduct orderProductVo = new ToOrderProduct(lists);

            Intent intent = new Intent(context, OrderEditActivity.class);
            Bundle bundle = new Bundle();
            // The whole list travels as one Serializable extra under the key "orderProductVo".
            bundle.putSerializable("orderProductVo", orderProductVo);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }
}
