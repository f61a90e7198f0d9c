/*
 * Shows the user's saved shipping addresses, loads the first page (offset 0, size 20) from
 * AddressViewModel and renders it through AddressListAdapter, which shares the mDatas list. Row
 * taps open the edit screen, hand the chosen address back to the caller, or ask the view model to
 * delete an address or make it the default. The view model's LiveData results come back through
 * the observers in dataObserver, which rewrite mDatas in place and refresh the adapter. Adding,
 * editing and deleting all end by reloading the list, and isDelete carries state from the delete
 * observer to the list observer.
 */
package com.telvolia.youcaoping.ui.view.setting.set.adress

import android.app.Activity
import android.arch.lifecycle.Observer
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.dravolia.base.AbsLifecycleActivity
import com.dravolia.entity.order.AddressInfoVo
import com.dravolia.event.UpdataAddressEvent
import com.dravolia.router.RouterBus
import com.dravolia.utils.DataStoreUtil
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.extension.setViewClick
import com.telvolia.youcaoping.mode.data.setting.set.AddressListVo
import com.telvolia.youcaoping.mode.data.setting.set.ResultAddressVo
import com.telvolia.youcaoping.mode.vm.mode.setting.AddressViewModel
import com.telvolia.youcaoping.ui.adapter.AddressListAdapter
import kotlinx.android.synthetic.main.activity_select_address.*

import java.io.Serializable

import org.greenrobot.eventbus.EventBus

/**
 * 地址列表页面
 */
class AddressListActivity : AbsLifecycleActivity<AddressViewModel>(),View.OnClickListener {

    /**
     * This instance is the one handed to the adapter, so the observers clear and fill it in place
     * rather than replacing it.
     */
    internal var mDatas: ArrayList<AddressInfoVo>? = null

    /**
     * Set by the delete observer and cleared only in the empty-list branch of the list observer.
     */
    private var isDelete = false

    /**
     * Created in initRecyclerView, so that must run before initListener attaches the child-click
     * listener.
     */
    private lateinit var adapter: AddressListAdapter

    //传值
    @Autowired(name = "result")
    internal var result: String? = null

    override fun onClick(view: View?) {
        if(view != null){
            when(view.id){
                //返回
                R.id.iv_top_back -> {
                    finish()
                }
                //添加新地址
                R.id.address_new -> {
                    // Request code 2 marks a new address, and onActivityResult reloads on it
                    // whatever the result code is.
                    val intent = RouterBus.getRouterIntent().intentEditAddressActivity
                    //添加新地址走2
                    startActivityRounterForResult(intent, 2)
                }
                else -> {

                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_select_address
    }

    /**
     * The order matters, because initListener reads the adapter that initRecyclerView creates.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        //设置头部
        initHeaderView()
        //recycleView
        initRecyclerView()
        //显示是否第一次打开APP
        showFirstOpenApp()
        //监听
        initListener()
        //获取地址列表
        mViewModel.getAddressListData(0,20)
    }

    private fun initRecyclerView() {
        val manager= LinearLayoutManager(this)
        recycler_view.layoutManager=manager
        mDatas = ArrayList<AddressInfoVo>()
        adapter=AddressListAdapter(R.layout.address_item,mDatas)
        recycler_view.adapter=adapter
    }

    private fun initHeaderView() {
        tv_top_title.setText(R.string.select_address)
        setViewClick(this,this, address_new,iv_top_back)
    }


    override fun dataObserver() {

        //获取地址列表
        mViewModel.addressListData.observe(this, Observer<AddressListVo>{
            // A null response or one with status false leaves the current rows and views as they
            // are.
            if(it!=null&&it.status){
                // Clearing first makes a reload replace the rows instead of appending them.
                mDatas!!.clear()
                if(it.data.ads.size>0){
                    mDatas!!.addAll(it.data.ads)
                    adapter.notifyDataSetChanged()
                    recycler_view.visibility=View.VISIBLE
                    common_empty_page.visibility=View.GONE
                }else{
                    showEmptyPage()
                    recycler_view.visibility=View.GONE

                    //如果是删除,就发个粘性事件过去
                    if(isDelete){
                        // Sent as a sticky event so that a subscriber which registers later still
                        // receives it.
                        EventBus.getDefault().postSticky(UpdataAddressEvent())
                        isDelete=false
                    }
                }
            }

        })

        //删除地址监听
        mViewModel.deleteAddressData.observe(this, Observer<ResultAddressVo> {
            if(it!=null&&it.status){
                if(it.data.common.is_success){
                    // Set before the reload so the list observer can tell the reload followed a
                    // delete.
                    isDelete=true
                    //删除成功之后再次获取地址列表
                    mViewModel.getAddressListData(0,20)
                }
            }
        })

        //设置默认地址监听
        mViewModel.defaultAddressData.observe(this, Observer<ResultAddressVo> {
            if(it!=null&&it.status){
                // With rows whose ids are 5, 8 and 9 and a response id of 8, only row 8 ends with
                // is_default true and the other two become false.
                for (i in 0 until mDatas!!.size){
                    mDatas!![i].is_default=mDatas!![i].addr_id==it!!.data.addr_id
                }
                adapter.notifyDataSetChanged()
            }else{
                // Shown both when the response is null and when its status is false.
                showToast("设置默认地址失败")
            }
        })

    }

    /**
     * 显示网络连接错误的消息
     */
    private fun showNoNetWorkPage() {
        common_empty_page.visibility = View.VISIBLE
        recycler_view.visibility = View.GONE
        iv_empty_icon.setImageResource(R.mipmap.no_net_work_icon)
        iv_empty_desc.text = "找不到网络,被外星人劫持了吗？"
    }

    /**
     * 显示空页面的消息
     */
    private fun showEmptyPage() {
        common_empty_page.visibility = View.VISIBLE
        recycler_view.visibility = View.GONE
        iv_empty_icon.setImageResource(R.mipmap.empty_adress)
        iv_empty_desc.text = "暂无收货地址"
    }

    private fun showFirstOpenApp() {
        //第一次打开时显示气泡,点击后消失
        val firstOpen = DataStoreUtil.getInstance(this).getKeyStringValue("show_address", null)
        if (firstOpen == null) {
            // Storing the key means every later visit takes the else branch and keeps the bubble
            // hidden.
            DataStoreUtil.getInstance(this).saveKey("show_address", "show_address")
            first_open_bubble.visibility = View.VISIBLE
        } else {
            first_open_bubble.visibility = View.GONE
        }
        first_open_bubble.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                first_open_bubble.visibility = View.GONE
            }

        })
    }


    fun initListener(){
        adapter.setOnItemChildClickListener { adapter, view, position ->
            if(view.id==R.id.address_edit){
                val bundle = Bundle()
                bundle.putSerializable("ads",mDatas!![position])
                val intent = RouterBus.getRouterIntent().intentEditAddressActivity
                intent.putExtras(bundle)
                //编辑地址走6
                startActivityRounterForResult(intent,6)
            }else if(view.id==R.id.ll_root_view){//选择地址
                // Returns a selection only when no "result" value was routed in, so an empty or
                // null result means picking mode.
                if(TextUtils.isEmpty(result)){
                    val item = mDatas!![position]
                    val intent = Intent()
                    // The result is sent with code 1 rather than RESULT_OK, so the caller has to
                    // check for 1.
                    intent.putExtra("address",item as Serializable)
                    //返回地址数据给选择地址页面,对应onActivityResult
                    setResult(1,intent)
                    finish()
                }
            }else if(view.id==R.id.address_delete){//删除地址
                // The delete request is sent only after confirmation, and its outcome arrives in
                // the deleteAddressData observer, which reloads the list.
                val dialog = AlertDialog.Builder(this, R.style.Theme_AppCompat_DayNight_Dialog_Alert)
                    .setMessage("确认删除吗？")
                    .setPositiveButton("确定",{dialog, _ ->
                        mViewModel.deleteAddress(mDatas!![position].addr_id)
                        dialog.dismiss()
                    })
                    .setNegativeButton("取消",{dialog, _ ->
                        dialog.dismiss()
                    })
                dialog.create().show()
            }else if(view.id==R.id.ll_man_rb){//设置默认地址
                // Sends the row's own fields back with the default flag true and the id widened to
                // Long, and the reply is handled by the defaultAddressData observer.
                mViewModel.addDefaultAddress(mDatas!![position].phone,mDatas!![position].city,
                    mDatas!![position].receiver,mDatas!![position].province,mDatas!![position].district,
                    mDatas!![position].detail,true,mDatas!![position].addr_id.toLong())
            }
        }
    }

    //重新获取地址列表
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 2 reloads even when the add screen was cancelled, unlike the edit check below.
        if (requestCode == 2) {
            mViewModel.getAddressListData(0,20)
        }

        // An edit reloads the list only when the editor reports success.
        if(requestCode==6&&resultCode==Activity.RESULT_OK){
            //编辑地址成功
            mViewModel.getAddressListData(0,20)
        }

    }


}
