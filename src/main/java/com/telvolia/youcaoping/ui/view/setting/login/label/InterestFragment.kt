/*
 * Shows the interest labels as a three-column grid, lets the user toggle them, and hands the
 * ordered selection to LabelSetActivity. Each tap flips isSelected, stamps an increasing order
 * number, and reruns checkEnable, which refreshes the header view and arms the next button once
 * two labels are picked. The grid starts empty; the activity fills it through loading and content
 * after its label request, so initSexView (run from aftertView) must have built interestAdapter
 * before either is called.
 */
package com.telvolia.youcaoping.ui.view.setting.login.label

import android.view.View
import android.widget.Button
import android.widget.TextView
import android.support.v7.widget.RecyclerView
import com.dravolia.adapter.QuickAdapter
import com.dravolia.adapter.QuickViewHolder
import com.dravolia.common.BaseFragment
import com.dravolia.utils.ListUtils
import com.dravolia.widget.StateView
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.mode.data.setting.set.LabelInfo
import com.telvolia.youcaoping.weight.LableInterestView

/**
 * 标签实现类
 */
class InterestFragment : BaseFragment() {
    //兴趣选中顺序计数
    private var sortIndex = 0

    /**
     * True only while at least two labels are selected; set by checkEnable and checked by the next
     * button, which does nothing while it is false.
     */
    private var isOver = false

    /**
     * Cast on first use, so the fragment must be hosted by LabelSetActivity or this throws.
     */
    private val hostActivity: LabelSetActivity by lazy { activity as LabelSetActivity }
    /**
     * 初始化适配器
     */
    @Suppress("UNCHECKED_CAST")
    private fun initSexView() {
        // The adapter is built over sexs, which stays empty; real labels arrive later through
        // setNewData in content.
        val dividerDecoration = object : QuickAdapter<LabelInfo, QuickViewHolder>(
                R.layout.adp_interest_item, sexs) {
            override fun convert(helper: QuickViewHolder, item: LabelInfo) {
                val view = helper.getView(R.id.tv_interest_des) as TextView
                view.text = item.alias_name
                if (item.isSelected) {
                    view.setBackgroundResource(R.mipmap.ic_interest_press)
                    view.setTextColor(view.resources.getColor(R.color.color_ffffff))
                } else {
                    view.setBackgroundResource(R.mipmap.ic_interest_normal)
                    view.setTextColor(view.resources.getColor(R.color.color_999999))
                }
            }
        }.setRecyclerView(view!!.findViewById(R.id.recycler_interest_seclect))
                .initContext(hostActivity)
                .grid(3)
        interestAdapter = dividerDecoration
        view!!.findViewById<RecyclerView>(R.id.recycler_interest_seclect).adapter = interestAdapter

        interestAdapter.onItemClickListener = object : QuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: QuickAdapter<Any, QuickViewHolder>, view: View, i: Int) {
                val info = adapter.getItem(i) as LabelInfo
                // Toggling the same label twice returns it to unselected with sort 0, so it drops
                // back to the front when the list is sorted.
                info.isSelected = !info.isSelected
                if (info.isSelected) {
                    // sortIndex only grows and is never reset, so the numbers mark pick order but
                    // leave gaps; they are compacted when next is pressed.
                    sortIndex += 1
                    info.sort = sortIndex
                } else {
                    info.sort = 0
                }
                interestAdapter.notifyItemChanged(i, info)
                interestAdapter.notifyDataSetChanged()
                checkEnable()
            }

        }
        //下一步
        view!!.findViewById<Button>(R.id.btn_interest_next).setOnClickListener {
            // Example: pick A (1), B (2), C (3), drop B (0), pick D (4); sorting gives B, A, C, D,
            // filtering keeps A, C, D, and renumbering makes them 1, 2, 3.
            if (isOver) {
                val list = arrayListOf<LabelInfo>()
                list.addAll(interestAdapter.data as MutableList<LabelInfo>)
                if (list.size > 1) {
                    // Unselected labels carry sort 0 and land first, but the filter below removes
                    // them, so only the order among selected ones matters.
                    list.sortBy {
                        it.sort
                    }
                }
                val selected = list.filter {
                    it.isSelected
                }
                var i = 0
                for (realteName in selected) {
                    realteName.sort = ++i
                }
                // The compacted list is what the activity sends to the presenter.
                hostActivity.setInterest(selected)
            }
        }
    }

    /**
     * 判断是否可以点击
     */
    private fun checkEnable() {
        // Runs after every tap, so the header view and the next button always match the current
        // selection.
        val data = interestAdapter.data as List<LabelInfo>
        val list = data.filter {
            it.isSelected
        }
        initInterest(list)
        if (list.size >= 2) {
            isOver = true
            view!!.findViewById<Button>(R.id.btn_interest_next)
                    .setBackgroundResource(R.mipmap.bg_seclect_next)
        } else {
            isOver = false
            view!!.findViewById<Button>(R.id.btn_interest_next)
                    .setBackgroundResource(R.mipmap.bg_seclect_not)
        }

    }

    /**
     * 数据加载中
     */
    fun loading() {
        view!!.findViewById<StateView>(R.id.msv_interest).loading()
    }


    /**
     * 显示请求结果
     */
    fun content(isSuccess: Boolean, lables: MutableList<LabelInfo>) {
        view!!.findViewById<StateView>(R.id.msv_interest).content()
        // A failed request and a successful but empty one both end in the empty state, and the old
        // grid data is left unchanged.
        if (isSuccess && ListUtils.isNotEmpty(lables)) {
            interestAdapter.setNewData(lables)
        } else {
            view!!.findViewById<StateView>(R.id.msv_interest).empty()
        }

    }

    private lateinit var interestAdapter: QuickAdapter<LabelInfo, QuickViewHolder>
    private val sexs: MutableList<LabelInfo> = ArrayList()

    override fun getLayoutId(): Int {
        return R.layout.fragment_interest
    }

    override fun initData() {
    }

    override fun initView(view: View?) {

    }

    /**
     * The adapter and click listeners are created here, so content and checkEnable depend on this
     * having run.
     */
    override fun aftertView() {
        initSexView()
    }

    /**
     * Called by the activity before the label request so the header shows the chosen sex and age.
     */
    fun initSexAge(sex: Int, age: String) {
        view!!.findViewById<LableInterestView>(R.id.lable_view_interest).setSex(sex)
        view!!.findViewById<LableInterestView>(R.id.lable_view_interest).setAge(age)
    }

    /**
     * Only updates the header if the layout contains it; the filtered selection is passed in
     * pick-agnostic adapter order.
     */
    fun initInterest(interest: List<LabelInfo>) {
        if (view!!.findViewById<LableInterestView>(R.id.lable_view_interest) != null) {
            view!!.findViewById<LableInterestView>(R.id.lable_view_interest).setInterest(interest)
        }
    }
}
