/*
 * Binds each address record to a list row: receiver, phone, the full address built from its parts,
 * and a check or uncheck icon for the default flag. It also registers the row's child clicks,
 * which the hosting screen handles through the quick adapter's callback.
 */
package com.telvolia.youcaoping.ui.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravolia.entity.order.AddressInfoVo;
import com.telvolia.youcaoping.R;

import java.util.ArrayList;

public class AddressListAdapter extends BaseQuickAdapter<AddressInfoVo, BaseViewHolder> {
    public AddressListAdapter(int layoutResId, @Nullable ArrayList<AddressInfoVo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressInfoVo item) {
        helper.setText(R.id.name, item.receiver);
        helper.setText(R.id.phone, item.phone);
        // The parts are joined with no separator, so province, city, district and detail show as
        // one run of text.
        helper.setText(R.id.address, item.province + item.city + item.district + item.detail);
        //选择编辑
        helper.addOnClickListener(R.id.address_edit).addOnClickListener(R.id.address_delete)
                .addOnClickListener(R.id.ll_man_rb)
                .addOnClickListener(R.id.ll_root_view);
        //默认地址
        ImageView image = helper.getView(R.id.man_rb);
        image.setImageResource(item.is_default ? R.mipmap.icon_addres_check : R.mipmap.icon_addres_uncheck);
    }

}
