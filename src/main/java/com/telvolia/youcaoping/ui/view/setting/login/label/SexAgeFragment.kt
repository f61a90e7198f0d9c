/*
 * Collects the user's gender and birth date during label setup and passes each choice to the host
 * LabelSetActivity. initData reads the stored gender, and aftertView then builds a two-column grid
 * of gender options and attaches a listener to the date input. The grid click handler, the date
 * listener and the next button share indexSex and isOver. The next button sends the age as
 * yyyy-MM-dd plus the sex code only when isOver is true. initData must run before aftertView so
 * the stored gender is loaded before the grid picks its first selection.
 */
package com.telvolia.youcaoping.ui.view.setting.login.label

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dravolia.adapter.QuickAdapter
import com.dravolia.adapter.QuickViewHolder
import com.dravolia.common.BaseFragment
import com.dravolia.utils.AppUtil
import com.dravolia.utils.DataStoreUtil
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.extension.toastInCenter
import com.telvolia.youcaoping.mode.data.setting.PersonInfoSet
import com.telvolia.youcaoping.weight.vefifycode.VerifyCodeCompleteListener
import kotlinx.android.synthetic.main.fragment_sex_age.*

class SexAgeFragment : BaseFragment() {
    // Position in sexs of the highlighted entry. It starts at 0, so the first entry is highlighted
    // until the stored gender or a tap changes it. The adapter's convert and the next button both
    // read it.
    private var indexSex = 0

    // True only while the date input holds text that AppUtil.isDate accepted; the next button does
    // nothing while it is false.
    private var isOver = false

    // Replaced by the stored "gender" value in initData and by the tapped entry's des, then handed
    // to hostActivity.setSex when the user continues.
    private var sexDefault = "FEMALE"

    // List order fixes the grid positions, 0 and 1, that indexSex refers to.
    private val sexs :MutableList<PersonInfoSet> = mutableListOf(
        PersonInfoSet("我是女生", R.mipmap.ic_girl_normal, R.mipmap.ic_girl_press, "FEMALE", 2),
        PersonInfoSet("我是男生", R.mipmap.ic_boy_normal, R.mipmap.ic_boy_press, "MALE", 1))

    // Lazy, so the cast runs on first use once the fragment is attached; it throws if the host is
    // any other activity.
    private val hostActivity : LabelSetActivity by lazy { activity as LabelSetActivity }

    override fun initView(contentView: View?) {}

    override fun initData() {
        sexDefault = DataStoreUtil.getInstance(hostActivity).getKeyStringValue("gender","FEMALE")
    }

    override fun getLayoutId() = R.layout.fragment_sex_age

    override fun aftertView() {
        initSexView()
        initAgeView()
    }

    private fun initAgeView() {
        change_verify_sexage.setCompleteListener(object : VerifyCodeCompleteListener {
            override fun verifyCodeComplete() {
                // Runs when input is complete. Accepted text enables the button and goes to the
                // host unchanged; rejected text clears the host's age and shows a centred error
                // toast.
                val date = change_verify_sexage.getText()
                if (AppUtil.isDate(date)){
                    btn_sex_age_next.setBackgroundResource(R.mipmap.bg_seclect_next)
                    isOver = true
                    hostActivity.initAge(date)
                }else{
                    isOver = false
                    hostActivity.initAge("")
                    toastInCenter(hostActivity,getString(R.string.txt_error_date))
                }
            }

            // Any edit withdraws a previously accepted date from the host and disables the button
            // until input completes again.
            override fun verifyCodeInput() {
                hostActivity.initAge("")
                btn_sex_age_next.setBackgroundResource(R.mipmap.bg_seclect_not)
                isOver = false
            }

        })
    }

    private fun initSexView() {
        val sexAdapter = object : QuickAdapter<PersonInfoSet, QuickViewHolder>(R.layout.adp_sex_item, sexs) {
            override fun convert(helper: QuickViewHolder, item: PersonInfoSet) {
                helper.getView<TextView>(R.id.tv_age_des).text =  item.title
                val imageView = helper.getView<ImageView>(R.id.iv_age)
                // Only the row whose adapterPosition equals indexSex gets the pressed image and
                // dark text, so every change to indexSex needs a full rebind.
                if (indexSex == helper.adapterPosition) {
                    imageView.setImageResource(item.preSource)
                    helper.getView<TextView>(R.id.tv_age_des).setTextColor(imageView.resources.getColor(R.color.color_333333))
                } else {
                    imageView.setImageResource(item.source)
                    helper.getView<TextView>(R.id.tv_age_des).setTextColor(imageView.resources.getColor(R.color.color_C7C7C7))
                }
            }
        }.setRecyclerView(recycler_sex_age_seclect).initContext(hostActivity)
                .grid(2)

        recycler_sex_age_seclect.adapter = sexAdapter

        sexAdapter.setOnItemClickListener(object : QuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: QuickAdapter<Any, QuickViewHolder>, view: View?, position: Int) {
                val personAge = adapter.getItem(position) as PersonInfoSet
                sexDefault = personAge.des
                indexSex = position
                // Rebinds all rows so the previously selected entry loses its highlight.
                sexAdapter.notifyDataSetChanged()
                // Refreshes the next button's background from the current isOver.
                checkEnable()
                hostActivity.initSex(personAge.sex)
            }
        })


        // Selects the entry matching the stored gender and reports its sex code. If nothing
        // matches, indexSex keeps its value and the host is not told.
        for ((index, value) in sexs.withIndex()){
            if (sexDefault == value.des){
                indexSex = index
                sexAdapter.notifyDataSetChanged()
                hostActivity.initSex(value.sex)
            }
        }

        btn_sex_age_next.setOnClickListener{
            if (isOver){
                change_verify_sexage.clearTextFouce(hostActivity)
                // getText is reformatted here, while the host got the raw text in
                // verifyCodeComplete.
                val age = getAge(change_verify_sexage.getText())
                val sex = sexs[indexSex].sex
                hostActivity.setSex(sexDefault)
                hostActivity.loadingAlias(age,sex)
            }
        }
    }

    private fun checkEnable(){
        if (indexSex != -1 && isOver){
            btn_sex_age_next.setBackgroundResource(R.mipmap.bg_seclect_next)
        }else{
            btn_sex_age_next.setBackgroundResource(R.mipmap.bg_seclect_not)
        }
    }

    // Expects at least eight characters in yyyyMMdd form, e.g. "19950312" becomes "1995-03-12".
    // Shorter text throws StringIndexOutOfBoundsException. It is reached only when isOver is true.
    private fun getAge(date:String):String{
        val year = date.substring(0,4)
        val month = date.substring(4,6)
        val day = date.substring(6)
        return "$year-$month-$day"

    }


}
