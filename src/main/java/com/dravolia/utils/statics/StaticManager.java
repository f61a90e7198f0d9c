/*
 * Collects one analytics event at a time in shared static state and posts it. getInstance creates
 * the single instance on first use, which builds the Event and Previous holders, and calls
 * eventInfo.reInit() on every call. The chained setters write the current page, action, target,
 * session and data into Event, or the previous page's fields into Previous. push wraps both with a
 * fresh StaticArgs in a two-entry map posted through Lemon, and onEvent takes action and page id
 * from an EventAction before pushing. The expected order is getInstance, then setters, then push
 * or onEvent; because the holders are static, every caller shares one pending event.
 */
package com.dravolia.utils.statics;

import android.content.Context;

import com.dravolia.entity.statistic.DynamicArgs;
import com.dravolia.entity.statistic.Event;
import com.dravolia.entity.statistic.Previous;
import com.dravolia.entity.statistic.StaticArgs;
import com.dravolia.remote.Lemon.Lemon;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashMap;

public class StaticManager {

    /**
     * Static and never reset by getInstance, so a previous page set once is sent with every later
     * event until previou is called again.
     */
    private static Previous previous;
    private static StaticManager sInstance;
    /**
     * A single Event reused for every report: getInstance calls reInit on it each time, and the
     * setters below overwrite one field at a time.
     */
    private static Event eventInfo;
    /**
     * Reused by push, which clears and refills this one map on each call instead of allocating a
     * new one.
     */
    private HashMap<String, Object> staticHashMap = new HashMap<>();


    /**
     * The null checks keep any holders that already exist; since getInstance constructs only once,
     * the holders are created once.
     */
    private StaticManager(Context context) {
        if (previous == null) {
            previous = new Previous();
        }
        if (eventInfo == null) {
            eventInfo = new Event();
        }
    }

    /**
     * Synchronized, so two first callers cannot build two instances. eventInfo exists by the time
     * reInit runs, because the constructor creates it on the first call.
     */
    public static synchronized StaticManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new StaticManager(context);
        }
        eventInfo.reInit();
        return sInstance;

    }

    /**
     * 设置上一页面的pageid
     *
     * @param page_id 上一页面的pageid
     */
    public StaticManager previou(int page_id) {
        // Fills in the defaults by delegating down the chain: previou(4) ends with page_id 4,
        // target_id "0" and data "{}".
        previou(page_id, "0");
        return this;
    }

    /**
     * 设置上一页面的pageid和targetId
     */

    public StaticManager previou(int page_id, String target_id) {
        // Delegates with data "{}", so this overload never leaves Previous with null data.
        previou(page_id, target_id, "{}");
        return this;
    }

    /**
     * 设置上一页面的pageid、targetId和data
     *
     * @param data data信息
     */

    public StaticManager previou(int page_id, String target_id, String data) {
        // Overwrites all three fields together, so calling a shorter overload also resets an
        // earlier target or data to its default.
        previous.page_id = page_id;
        previous.target_id = target_id;
        previous.data = data;
        return this;
    }

    /**
     * 设置当前页面的pageid
     */
    public StaticManager pageID(int page_id) {
        // Sets the current page; onEvent calls this with the EventAction code for most constants.
        eventInfo.page_id = page_id;
        return this;
    }

    /**
     * session and targetId each overwrite one field and keep the rest of the pending event.
     */
    public StaticManager session(String session) {
        eventInfo.session = session;
        return this;
    }

    public StaticManager targetId(String target_id) {
        eventInfo.target_id = target_id;
        return this;
    }

    /**
     * Usually reached through onEvent with EventAction.action, but a direct call accepts any
     * string.
     */
    public StaticManager action(String action) {
        eventInfo.action = action;
        return this;
    }


    /**
     * Stores the string unchanged, with none of the JSON encoding the overloads below apply.
     */
    public StaticManager data(String data) {
        eventInfo.data = data;
        return this;
    }

    /**
     * Each key/value overload replaces data with a one-property JSON object, so two calls keep
     * only the last pair. For example, data("percent", 80) followed by data("stay", 5) sends
     * {"stay":5}.
     */
    public StaticManager data(String key, long value) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(key, value);
        eventInfo.data = new Gson().toJson(jsonObject);
        return this;
    }

    /**
     * Same replacement with a string value: data("tab", "hot") sends {"tab":"hot"}.
     */
    public StaticManager data(String key, String value) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(key, value);
        eventInfo.data = new Gson().toJson(jsonObject);
        return this;
    }

    /**
     * Serializes the whole object, which is how to send more than one property.
     */
    public StaticManager data(JsonObject jsonObject) {
        eventInfo.data = new Gson().toJson(jsonObject);
        return this;
    }

    /**
     * int overload beside the long one; both reach addProperty as JSON numbers.
     */
    public StaticManager data(String key, int value) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(key, value);
        eventInfo.data = new Gson().toJson(jsonObject);
        return this;
    }

    /**
     * Synchronized on the single instance, so two pushes cannot clear and fill staticHashMap at
     * the same time.
     */
    public synchronized void push() {
        staticHashMap.clear();
        // StaticArgs is created fresh for each push. DynamicArgs is built from the shared
        // eventInfo and previous as they stand at this moment.
        StaticArgs staticArgs = new StaticArgs();
        DynamicArgs dynamicArgs = new DynamicArgs(eventInfo, previous);
        // The map passed to statistic() holds exactly these two keys.
        staticHashMap.put("static_args", staticArgs);
        staticHashMap.put("dynamic_args", dynamicArgs);
        // push returns nothing and reads no result from the request chain.
        Lemon.post()
                .statistic(staticHashMap)
                .build()
                .requestStatic();
    }

    /**
     * 按事件设置action和pageid并上报
     */
    public void onEvent(EventAction eventAction) {
        // Most cases set both action and page id, a few set only the action, and the four
        // constants with no case fall to default.
        switch (eventAction) {
            case Click_Login:
                action(eventAction.action).pageID(eventAction.code);
                break;
            case RepayOrder:
                action(eventAction.action).pageID(eventAction.code);
                break;
            case CreateOrder:
                action(eventAction.action).pageID(eventAction.code);
                break;
            case ShowHomePage:
                action(eventAction.action).pageID(eventAction.code);
                break;
            case PayOrderFailed:
                action(eventAction.action).pageID(eventAction.code);
                break;
            case PayrderSuccess:
                action(eventAction.action).pageID(eventAction.code);
                break;
            case Content_show:
                action(eventAction.action).pageID(eventAction.code);
                break;
            case ShowuthorHomePage:
                action(eventAction.action).pageID(eventAction.code);
                break;
            case FollowAuthor:
                action(eventAction.action).pageID(eventAction.code);
                break;
            case UnfollowAuthor:
                action(eventAction.action).pageID(eventAction.code);
                break;
            case ShowMyAssets:
                action(eventAction.action).pageID(eventAction.code);
                break;
            case ShowAssetsDetail:
                action(eventAction.action).pageID(eventAction.code);
                break;
            case ShowAssetsRule:
                action(eventAction.action).pageID(eventAction.code);
                break;
            // ShareContent falls through to FavorContent's case; both set action and page id.
            case ShareContent:
            case FavorContent:
                action(eventAction.action).pageID(eventAction.code);
                break;
            case ClickCollectionFoot:
                action(eventAction.action).pageID(eventAction.code);
                break;
            case ClickSetUp:
                action(eventAction.action).pageID(eventAction.code);
                break;
            // The nine action-only cases are ClickSearchBox, ClickSearch, ShowCategory,
            // ClickCategory, ProductDetail, ClickMore, clickAuthorBadge, clickNotAllow and
            // clickAllow. They leave page_id at whatever the event already holds, so a caller
            // wanting a page sets it with pageID before onEvent.
            case ClickSearchBox:
                action(eventAction.action);
                break;
            case ClickSearch:
                action(eventAction.action);
                break;
            case ShowCategory:
                action(eventAction.action);
                break;
            case ClickCategory:
                action(eventAction.action);
                break;
            case ProductDetail:
                action(eventAction.action);
                break;
            case AddCart:
                action(eventAction.action).pageID(eventAction.code);
                break;
            case showYcpPage:
                action(eventAction.action).pageID(eventAction.code);
                break;
            case clickEditProfile:
                action(eventAction.action).pageID(eventAction.code);
                break;
            case clickYyBadge:
                action(eventAction.action).pageID(eventAction.code);
                break;
            case clickEditIntroduction:
                action(eventAction.action).pageID(eventAction.code);
                break;
            case Open_Login:
                action(eventAction.action).pageID(eventAction.code);
                break;
            case Login_in:
                action(eventAction.action).pageID(eventAction.code);
                break;
            case clickShowMyBadge:
                action(eventAction.action).pageID(eventAction.code);
                break;
            case clickDontShowMyBadge:
                action(eventAction.action).pageID(eventAction.code);
                break;
            case clickWearAbdge:
                action(eventAction.action).pageID(eventAction.code);
                break;
            case ClickMyYcpPage:
                action(eventAction.action).pageID(eventAction.code);
                break;
            case clickUseableCoinQM:
                action(eventAction.action).pageID(eventAction.code);
                break;
            case BlockTaContents:
                action(eventAction.action).pageID(eventAction.code);
                break;
            case clickButton1:
                action(eventAction.action).pageID(eventAction.code);
                break;
            case clickButton2:
                action(eventAction.action).pageID(eventAction.code);
                break;
            case clickButton3:
                action(eventAction.action).pageID(eventAction.code);
                break;
            case ClickBanner_1:
                action(eventAction.action).pageID(eventAction.code);
                break;
            case ClickPublish:
                action(eventAction.action).pageID(eventAction.code);
                break;
            case ClickWhatsCpj:
                action(eventAction.action).pageID(eventAction.code);
                break;
            case ShareSelfContent:
                action(eventAction.action).pageID(eventAction.code);
                break;
            case DeleteSelfContent:
                action(eventAction.action).pageID(eventAction.code);
                break;
            case ClickPublishByComputer:
                action(eventAction.action).pageID(eventAction.code);
                break;
            case ClickPublishH5Detail:
                action(eventAction.action).pageID(eventAction.code);
                break;
            case ClickPublishTelCheck:
                action(eventAction.action).pageID(eventAction.code);
                break;
            case ClickPublishPicArt:
                action(eventAction.action).pageID(eventAction.code);
                break;
            case ClickPublishVideo:
                action(eventAction.action).pageID(eventAction.code);
                break;
            case ClickEditContentCancel:
                action(eventAction.action).pageID(eventAction.code);
                break;
            case ClickEditContentGiveup:
                action(eventAction.action).pageID(eventAction.code);
                break;
            case ClickEditContentSave:
                action(eventAction.action).pageID(eventAction.code);
                break;
            case ClickEditPublish:
                action(eventAction.action).pageID(eventAction.code);
                break;
            case ClickEditContentPublish:
                action(eventAction.action).pageID(eventAction.code);
                break;
            case APeekBanner_1:
                action(eventAction.action).pageID(eventAction.code);
                break;
            case ClickComment:
                action(eventAction.action).pageID(eventAction.code);
                break;
            case ClickComment2:
                action(eventAction.action).pageID(eventAction.code);
                break;
            case ClickMore:
                action(eventAction.action);
                break;
            case ClickCart:
                action(eventAction.action).pageID(eventAction.code);
                break;
            case ContentPublishViolation:
                action(eventAction.action).pageID(eventAction.code);
                break;
            case ContentPublishFail:
                action(eventAction.action).pageID(eventAction.code);
                break;
            case ContentPublishSuccess:
                action(eventAction.action).pageID(eventAction.code);
                break;
            case ClickMessage:
                action(eventAction.action).pageID(eventAction.code);
                break;
            case ClickMyBadge:
                action(eventAction.action).pageID(eventAction.code);
                break;
            case ClickAwarDx2:
                action(eventAction.action).pageID(eventAction.code);
                break;
            case ClickToUnlock:
                action(eventAction.action).pageID(eventAction.code);
                break;
            case clickAuthorBadge:
                action(eventAction.action);
                break;
            case clickInviteFriendSet:
                action(eventAction.action).pageID(eventAction.code);
                break;
            case clickInviteFriend:
                action(eventAction.action).pageID(eventAction.code);
                break;
            case clickInviteRewardTab:
                action(eventAction.action).pageID(eventAction.code);
                break;
            case clickShowInviteRewardDetail:
                action(eventAction.action).pageID(eventAction.code);
                break;
            case clickInviteRule:
                action(eventAction.action).pageID(eventAction.code);
                break;
            case clickGetAssets:
                action(eventAction.action).pageID(eventAction.code);
                break;
            case clickWechatInvite:
                action(eventAction.action).pageID(eventAction.code);
                break;
            case clickWechatMomentInvite:
                action(eventAction.action).pageID(eventAction.code);
                break;
            case shareToWechatC:
                action(eventAction.action).pageID(eventAction.code);
                break;
            case shareToWechatMomentC:
                action(eventAction.action).pageID(eventAction.code);
                break;
            case shareToWechatA:
                action(eventAction.action).pageID(eventAction.code);
                break;
            case shareToWechatMomentA:
                action(eventAction.action).pageID(eventAction.code);
                break;
            case ClickMe:
                action(eventAction.action).pageID(eventAction.code);
                break;
            case clickMyAssetsBubble:
                action(eventAction.action).pageID(eventAction.code);
                break;
            case clickToOpen:
                action(eventAction.action).pageID(eventAction.code);
                break;
            case clickToGetNewUserTaskAssets:
                action(eventAction.action).pageID(eventAction.code);
                break;
            case clickNotAllow:
                action(eventAction.action);
                break;
            case clickAllow:
                action(eventAction.action);
                break;
            case clickShareContentButton:
                action(eventAction.action).pageID(eventAction.code);
                break;
            case clickShareWorkButton:
                action(eventAction.action).pageID(eventAction.code);
                break;
            case clickShareHomeButton:
                action(eventAction.action).pageID(eventAction.code);
                break;
            case clickRedEnvelopes:
                action(eventAction.action).pageID(eventAction.code);
                break;
            case clickRecommendContent:
                action(eventAction.action).pageID(eventAction.code);
                break;
            case showRecommendContents:
                action(eventAction.action).pageID(eventAction.code);
                break;
            // ViewContent, ReadContentPercent, ChangeHomePage and ViewContentStay land here.
            // Nothing is set, so the push below sends the action and page already in the event.
            default:
                break;
        }

        // Every constant, matched or not, reaches this push, so each onEvent call sends exactly
        // one report.
        this.push();
    }


}
