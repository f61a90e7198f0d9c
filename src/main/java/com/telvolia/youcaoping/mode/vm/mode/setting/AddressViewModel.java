/*
 * Connects address screens to AddressRepository. Each action method (address list, delete, save
 * with a default flag, local province data) asks the repository for data. When the callback
 * reports success through onNext, the method pushes the result into a matching MutableLiveData
 * that observers read through a getter. The four LiveData fields start null and are created only
 * by their getters, so a screen must call the getter before the action method, and onNext then
 * posts into that same object. The error and no-network callbacks post nothing, so observers keep
 * the last value they had.
 */
package com.telvolia.youcaoping.mode.vm.mode.setting;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.dravolia.base.BaseViewModel;
import com.dravolia.callback.OnResultCallBack;
import com.telvolia.youcaoping.mode.data.setting.set.AddressListVo;
import com.telvolia.youcaoping.mode.data.setting.set.JsonBean;
import com.telvolia.youcaoping.mode.data.setting.set.ResultAddressVo;
import com.telvolia.youcaoping.mode.vm.repository.setting.AddressRepository;

import java.util.List;

public class AddressViewModel extends BaseViewModel<AddressRepository> {
    private MutableLiveData<AddressListVo> addressListData;
    private MutableLiveData<ResultAddressVo> deleteAddressData;
    private MutableLiveData<ResultAddressVo> defaultAddressData;
    private MutableLiveData<List<JsonBean>> mProvinceData;

    public AddressViewModel(@NonNull Application application) {
        super(application);
    }


    /**
     * 地址列表
     *
     * @return LiveData<AddressListVo>
     */
    public LiveData<AddressListVo> getAddressListData() {
        // The holder is created on the first call only; later calls return the same object, so
        // every observer and the onNext callback below share one stream.
        if (addressListData == null)
            addressListData = new MutableLiveData<>();
        return addressListData;
    }

    /**
     * 删除地址
     * @return LiveData<ResultAddressVo>
     */
    public LiveData<ResultAddressVo> getDeleteAddressData(){
        if (deleteAddressData == null)
            deleteAddressData = new MutableLiveData<>();
        return deleteAddressData;
    }

    /**
     * 添加默认地址
     * @return LiveData<ResultAddressVo>
     */
    public LiveData<ResultAddressVo> getDefaultAddressData(){
        if (defaultAddressData == null)
            defaultAddressData = new MutableLiveData<>();
        return defaultAddressData;
    }

    /**
     * 获取省市区
     * @return LiveData<List<JsonBean>>
     */
    public LiveData<List<JsonBean>> getProvinceData(){
        if (mProvinceData == null)
            mProvinceData = new MutableLiveData<>();
        return mProvinceData;
    }

    /**
     * This overloads the no-argument getter above: it starts a load, passing page and page_size to
     * the repository unchanged, and posts the result into the stream that getAddressListData()
     * returns.
     */
    public void getAddressListData(int page,int page_size) {
        getMRepository().loadAddressListData(page,page_size, new OnResultCallBack<AddressListVo>() {
            @Override
            public void onError(String errorMsg) {

            }

            @Override
            public void onNext(AddressListVo addressListVo) {
                // postValue may be called from any thread and LiveData delivers on the main
                // thread; if two posts arrive before delivery, observers receive only the later
                // one.
                addressListData.postValue(addressListVo);
            }

            @Override
            public void onNoNetWork() {
            }
        });
    }

    /**
     * The deletion result goes to getDeleteAddressData(); nothing is posted on error, so a screen
     * waiting for confirmation gets no signal when the call fails.
     */
    public void deleteAddress(String addressId){
        getMRepository().loadDeleteAddressData(addressId, new OnResultCallBack<ResultAddressVo>() {
            @Override
            public void onNext(ResultAddressVo data) {
                deleteAddressData.postValue(data);
            }

            @Override
            public void onError(String errorMsg) {

            }

            @Override
            public void onNoNetWork() {

            }
        });
    }

    /**
     * All eight arguments are forwarded in the same order to loadDefaultAddressData, and the reply
     * lands in getDefaultAddressData().
     */
    public void addDefaultAddress(String name,String phoneNo,String province,String city,String town,String address,boolean default_address,long addressId){
        getMRepository().loadDefaultAddressData(name,phoneNo,province,city,town,address,default_address,addressId, new OnResultCallBack<ResultAddressVo>() {
            @Override
            public void onNext(ResultAddressVo data) {
                defaultAddressData.postValue(data);
            }

            @Override
            public void onError(String errorMsg) {

            }

            @Override
            public void onNoNetWork() {

            }
        });
    }

    /**
     * Reads province data through the repository's local loader and posts the list to
     * getProvinceData().
     */
    public void getLocalProvinceData(){
        getMRepository().loadLocalProvinceData(new OnResultCallBack<List<JsonBean>>() {
            @Override
            public void onNext(List<JsonBean> data) {
                mProvinceData.postValue(data);
            }

            @Override
            public void onError(String errorMsg) {

            }

            @Override
            public void onNoNetWork() {

            }
        });
    }
}
