/*
 * Fetches, deletes and saves shipping addresses through the ApiAddress service, and loads a
 * province list from a bundled JSON file, handing each result to an OnResultCallBack. The three
 * network methods share one chain. Each builds a request body with HttpParameter, creates the
 * service from the HttpHelper singleton and applies RxSchedulers.io_main(). It then subscribes an
 * RxSubscriber that maps onNoNetWork to the callback's onNoNetWork and onSuccess to its onNext,
 * and hands the resulting Disposable to the inherited addDisposable. The province loader builds
 * its own Observable, parsing on the io scheduler and delivering on the Android main thread.
 */
package com.telvolia.youcaoping.mode.vm.repository.setting;

import com.dravolia.ZYApp;
import com.dravolia.base.BaseRepository;
import com.dravolia.callback.OnResultCallBack;
import com.dravolia.network.HttpHelper;
import com.dravolia.network.HttpParameter;
import com.dravolia.network.rx.RxSchedulers;
import com.dravolia.network.rx.RxSubscriber;
import com.dravolia.utils.GetJsonDataUtil;
import com.google.gson.Gson;
import com.telvolia.youcaoping.mode.data.setting.set.AddressListVo;
import com.telvolia.youcaoping.mode.data.setting.set.JsonBean;
import com.telvolia.youcaoping.mode.data.setting.set.ResultAddressVo;
import com.telvolia.youcaoping.mode.vm.api.setting.ApiAddress;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddressRepository extends BaseRepository {
    public AddressRepository() {
    }

    /**
     * Requests one page of addresses; pageIndex and pageSize pass unchanged into
     * HttpParameter.addressParams, so the paging base and limits are whatever that builder and the
     * server expect.
     */
    public void loadAddressListData(int pageIndex, int pageSize, OnResultCallBack<AddressListVo> onResultCallBack) {
        addDisposable(HttpHelper.getInstance().create(ApiAddress.class)
                .getAddressList(HttpParameter.createRequestBody(HttpParameter.addressParams(pageIndex, pageSize)))
                .compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<AddressListVo>() {

                    @Override
                    protected void onNoNetWork() {
                        // Lets the caller tell an offline outcome apart from a success, which
                        // arrives only through onNext.
                        onResultCallBack.onNoNetWork();
                    }

                    @Override
                    public void onSuccess(AddressListVo addressListVo) {
                        onResultCallBack.onNext(addressListVo);
                    }

                    @Override
                    public void onFailure(String msg) {

                    }
                }));
    }

    /**
     * Deletes the address with the given id; the reply decodes into ResultAddressVo, the same type
     * the save call returns.
     */
    public void loadDeleteAddressData(String addressId, OnResultCallBack<ResultAddressVo> onResultCallBack) {
        addDisposable(HttpHelper.getInstance().create(ApiAddress.class)
                .deleteAddress(HttpParameter.createRequestBody(HttpParameter.deleteAddressParams(addressId)))
                .compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<ResultAddressVo>() {

                    @Override
                    protected void onNoNetWork() {
                        onResultCallBack.onNoNetWork();
                    }

                    @Override
                    public void onSuccess(ResultAddressVo resultAddressVo) {
                        onResultCallBack.onNext(resultAddressVo);
                    }

                    @Override
                    public void onFailure(String msg) {

                    }
                }));
    }

    /**
     * Despite the name, this sends the full address record, not just the default flag. All eight
     * values, including isDefault and the numeric addressId, are packed by addAddressParams into
     * one body for saveAddress.
     */
    public void loadDefaultAddressData(String receiverName, String contactsNumber, String province,
                                       String city, String area, String detailedAddress, boolean isDefault,
                                       long addressId, OnResultCallBack<ResultAddressVo> onResultCallBack) {

        addDisposable(HttpHelper.getInstance().create(ApiAddress.class)
                .saveAddress(HttpParameter.createRequestBody(HttpParameter.addAddressParams(receiverName, contactsNumber, province, city, area, detailedAddress, isDefault, addressId)))
                .compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<ResultAddressVo>() {

                    @Override
                    protected void onNoNetWork() {
                        onResultCallBack.onNoNetWork();
                    }

                    @Override
                    public void onSuccess(ResultAddressVo resultAddressVo) {
                        onResultCallBack.onNext(resultAddressVo);
                    }

                    @Override
                    public void onFailure(String msg) {

                    }
                }));
    }

    /**
     * Reads province.json through GetJsonDataUtil using the application instance ZYApp.mInstance.
     * It turns each array element into a JsonBean and delivers the list once through the callback.
     */
    public void loadLocalProvinceData(OnResultCallBack<List<JsonBean>> onResultCallBack) {
        addDisposable(Observable.create(new ObservableOnSubscribe<List<JsonBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<JsonBean>> e) throws Exception {
                // Runs inside subscribe, so with subscribeOn(Schedulers.io()) below, both the file
                // read and the parsing stay off the main thread.
                String JsonData = new GetJsonDataUtil().getJson(ZYApp.mInstance, "province.json");
                List<JsonBean> options1Items = new ArrayList<>();
                try {
                    JSONArray jsonArray = new JSONArray(JsonData);
                    Gson gson = new Gson();
                    // Elements are converted in array order, so the list keeps the file's order.
                    // An empty array yields an empty list that still reaches onNext.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject itemObject = jsonArray.optJSONObject(i);
                        // Each org.json object is turned back into text so Gson can map it onto
                        // JsonBean, and Gson leaves fields absent from the JSON at their defaults.
                        // optJSONObject gives null for a non-object element, and toString on that
                        // throws into the catch below.
                        JsonBean entity = gson.fromJson(itemObject.toString(), JsonBean.class);
                        options1Items.add(entity);
                    }
                } catch (Exception ex) {
                    e.onError(ex);
                }
                e.onNext(options1Items);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<List<JsonBean>>() {
            @Override
            public void onNext(List<JsonBean> jsonBeans) {
                // Called on the main thread because of observeOn(AndroidSchedulers.mainThread())
                // above, so the callback can update views directly.
                onResultCallBack.onNext(jsonBeans);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {

            }
        }));
    }

}
