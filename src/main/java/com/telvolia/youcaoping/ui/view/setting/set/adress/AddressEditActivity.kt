/*
 * Form for one shipping address, filled from an AddressInfoVo when editing and left empty when
 * adding. initViews asks the view model for the province list, which arrives through provinceData;
 * until it does, tapping the region does nothing. The region is held as three strings that change
 * together. save checks the required fields and hands them with addrId to the view model, whose
 * reply arrives through defaultAddressData.
 */
package com.telvolia.youcaoping.ui.view.setting.set.adress

import android.app.Activity
import android.arch.lifecycle.Observer
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.dravolia.base.AbsLifecycleActivity
import com.dravolia.entity.order.AddressInfoVo
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.extension.setViewClick
import com.telvolia.youcaoping.mode.data.setting.set.JsonBean
import com.telvolia.youcaoping.mode.data.setting.set.ResultAddressVo
import com.telvolia.youcaoping.mode.vm.mode.setting.AddressViewModel
import kotlinx.android.synthetic.main.activity_edit_address.*

/**
 * 新建/编辑收货地址 (address://address_edit_activity). Started by AddressListActivity: with the
 * row's AddressInfoVo under "ads" to edit it, without to add one. The region is picked from the
 * bundled province data (province, then city, then district); saving goes to api/sso/address/save
 * and answers RESULT_OK.
 */
class AddressEditActivity : AbsLifecycleActivity<AddressViewModel>(), View.OnClickListener {

    private var provinces: List<JsonBean> = ArrayList()
    private var province = ""
    private var city = ""
    private var district = ""
    // 0 for a new address; otherwise the id of the row being edited, passed to addDefaultAddress
    // on save.
    private var addrId = 0L

    override fun getLayoutId(): Int {
        return R.layout.activity_edit_address
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        setViewClick(this, this, iv_top_back, tv_region, tv_save)
        // The nullable cast means a missing "ads" extra just leaves the form empty.
        val ads = intent.getSerializableExtra("ads") as AddressInfoVo?
        if (ads != null) {
            tv_top_title.text = "编辑收货地址"
            addrId = ads.addr_id.toLong()
            et_receiver.setText(ads.receiver)
            et_phone.setText(ads.phone)
            et_detail.setText(ads.detail)
            cb_default.isChecked = ads.is_default
            province = ads.province
            city = ads.city
            district = ads.district
            tv_region.text = province + city + district
        }
        mViewModel.getLocalProvinceData()
    }

    override fun dataObserver() {
        mViewModel.provinceData.observe(this, Observer<List<JsonBean>> {
            // A null value keeps the previous list, which starts empty.
            if (it != null) provinces = it
        })
        mViewModel.defaultAddressData.observe(this, Observer<ResultAddressVo> {
            // A null reply and a reply with status false both reach the else branch, which shows
            // the server message or a default text.
            if (it != null && it.status) {
                setResult(Activity.RESULT_OK)
                finish()
            } else {
                showToast(it?.data?.common?.message ?: "保存失败")
            }
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_top_back -> finish()
            R.id.tv_region -> pickRegion()
            R.id.tv_save -> save()
        }
    }

    /** Three pickers one after the other: province, then its cities, then the city's districts. */
    private fun pickRegion() {
        // No picker opens until the province data has arrived.
        if (provinces.isEmpty()) return
        // Each picker's callback opens the next one with the chosen index; the fields change only
        // after a district is chosen, so closing a picker part way keeps the old region.
        pick("选择省份", provinces.map { it.name }) { p ->
            val cities = provinces[p].city
            pick("选择城市", cities.map { it.name }) { c ->
                pick("选择区县", cities[c].area) { d ->
                    province = provinces[p].name
                    city = cities[c].name
                    district = cities[c].area[d]
                    tv_region.text = province + city + district
                }
            }
        }
    }

    private fun pick(title: String, items: List<String>, chosen: (Int) -> Unit) {
        // Only the first option column is used; its index is handed to chosen.
        val picker = OptionsPickerBuilder(this) { options1, _, _, _ -> chosen(options1) }
                .setTitleText(title)
                .build<String>()
        picker.setPicker(items)
        picker.show()
    }

    private fun save() {
        val receiver = et_receiver.text.toString().trim()
        val phone = et_phone.text.toString().trim()
        val detail = et_detail.text.toString().trim()
        // Checks run in order and stop at the first failure, so only one toast appears; province
        // alone stands for the region because all three parts are always set together.
        when {
            TextUtils.isEmpty(receiver) -> showToast("请填写收货人")
            TextUtils.isEmpty(phone) -> showToast("请填写手机号码")
            TextUtils.isEmpty(province) -> showToast("请选择所在地区")
            TextUtils.isEmpty(detail) -> showToast("请填写详细地址")
            else -> mViewModel.addDefaultAddress(phone, city, receiver, province, district, detail,
                    cb_default.isChecked, addrId)
        }
    }
}
