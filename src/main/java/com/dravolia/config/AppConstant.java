package com.dravolia.config;

import com.dravolia.network.ApiURL;

import okhttp3.MediaType;

/**
 * App-wide constants: the media type of the JSON request bodies, the extras WebCenterActivity
 * reads, the upvote types sent with api/java/pdm/upvote/comment and the "unknown" profile values.
 */
public class AppConstant {

    /**
     * Content-Type of every JSON body (Lemon Post and HttpParameter.createRequestBody).
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Bundle keys read by WebCenterActivity: the page to load, its title, and whether the page
     * starts scrolled to the bottom.
     */
    public static final String WEB_URL = "web_url";
    public static final String WEB_TITLE = "web_title";
    public static final String WEB_ToBottom = "web_to_bottom";

    /**
     * The user agreement page, on the base URL. Like ApiURL.EditContentUrl it is fixed when the
     * class is first used.
     */
    public static final String User_Agreement = ApiURL.getURL() + "statics/agreement/index.html";

    /**
     * upvote_type of a like: on a buyer's comment, or on the customer service reply to it.
     */
    public static final String UpvoteTypeUser = "USER";
    public static final String UpvoteTypeCustom = "CUSTOMER_SERVICE";

    /**
     * Stored "gender" / "birth" when the profile does not have them yet; a profile holding either
     * is sent to the profile setup.
     */
    public static final String unKnowSex = "UNKNOWN";
    public static final String unKnowAge = "UNKNOWN";
}
