/*
 * Describes one discounted series entry on the home page. It can be filled either by parsing JSON
 * into the public fields or by calling the all-arguments constructor.
 */
package com.telvolia.youcaoping.mode.data.home.main;

public class HomePageDiscountBean {
    public String content_type;
    public String series_id;
    public String series_name;
    public String first_pic;
    public int price_max;
    public int price_min;
    public String content_id;

    /**
     * Arguments are assigned in the same order as the fields are declared, with price_max before
     * price_min.
     */
    public HomePageDiscountBean(String content_type, String series_id, String series_name, String first_pic, int price_max, int price_min, String content_id) {
        this.content_type = content_type;
        this.series_id = series_id;
        this.series_name = series_name;
        this.first_pic = first_pic;
        this.price_max = price_max;
        this.price_min = price_min;
        this.content_id = content_id;
    }
}
