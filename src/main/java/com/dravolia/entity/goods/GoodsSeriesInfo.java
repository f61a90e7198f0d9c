/*
 * Product series details: identity, category path, brand, partner, price range, pictures and
 * keywords, plus a list of products. Each product carries its SKU attributes and its stock entries
 * per warehouse. GoodsSeriesVo carries this type as its data.
 */
package com.dravolia.entity.goods;

import com.dravolia.entity.common.CommonResult;
import com.dravolia.widget.productsku.sku.bean.SkuAttribute;

import java.util.List;

/**
 * 获取商品的基本资料和详细的信息
 */

public class GoodsSeriesInfo {


	public String series_id;
	public String name;
	public List<String> cate_path; // 分类路径
	public String cate_id;
	public String cate_name;
	public String brand_id;
	public String brand_name;
	public String partner_id;
	public String partner_name;
	public String first_pic; // 第一张图
	public boolean promotion ; //是否是促销产品
	public int price_min;
	public int price_max;
	public List<PicInfoVo> pics;
	public String remark;
	public List<String> keywords;  //关键字
	/**
	 * common
	 */
	public CommonResult common;
	/**
	 * products
	 */

	public List<ProductsBean> products;

	/**
	 * One product in the series, with its own price, cost price, weight, picture and partner.
	 */
	public static class ProductsBean {
		public String product_id;
		public String series_id;
		public String prop;    //细节
		public String bar_code;
		/**
		 * Price of this single product, kept apart from the series-level price_min and price_max.
		 */
		public int price;
		public int cost_price;
		public String partner_id;
		public String partner_name;
		public String series_name;
		public int weight;

		public String first_pic; // 第一张图

		public String updated_at;
		/**
		 * attributes
		 * code
		 * value
		 */
		public List<SkuAttribute> attributes;

		/**
		 * stocks
		 * ware_house
		 * logical_stock
		 * real_stock
		 */
		public List<StocksBean> stocks; // 库存

		/**
		 * Stock of one product in one warehouse; a product may list several of these entries.
		 */
		public static class StocksBean {

			public String ware_house;
			public int  logical_stock; //库存不用
			public int   real_stock; // 实际库存

		}

	}

}
