/*
 * Serializable product line: content, tags, name, picture, price and a single ProductSkuVo.
 */
package com.dravolia.entity.goods;

import java.io.Serializable;
import java.util.List;

public class ProductItemInfo implements Serializable {

    public String  title;
    public String  content_id;
   public List<SeriesVoTag> tags;
    public String  series_name;
    public String  first_pic;

    /**
     * The quantity is held as a String, not as a number.
     */
    public String  count;   //数量;
    public int   price;
    public String author_id; // 收藏使用

    public ProductSkuVo productSkuVos;

}
