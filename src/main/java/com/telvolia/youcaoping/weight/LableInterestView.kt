/*
 * Shows a profile label strip: a sex icon, a zodiac-sign icon derived from a birth date string,
 * and a row of interest icons. setSex picks the sex icon and builds the interest lookup list,
 * which setInterest then reads to turn each requested label's pic type into an image. setSex must
 * therefore run before setInterest, or every interest falls back to the default icon. Each setter
 * works on the same inflated root view.
 */
package com.telvolia.youcaoping.weight

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.dravolia.utils.DateUtils
import com.dravolia.utils.StringUtils
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.extension.invisiable
import com.telvolia.youcaoping.extension.visiable
import com.telvolia.youcaoping.mode.data.setting.set.LabelInfo
import kotlinx.android.synthetic.main.view_lableinterest.view.*

class LableInterestView: RelativeLayout {

    constructor(context: Context):super(context){
        initView()
    }

    constructor(context: Context,attrs:AttributeSet):super(context,attrs){
        initView()
    }


    // Zodiac names paired with their icons; setAge matches the result of
    // DateUtils.getConstellation against lableName and takes the first hit.
    private val xingZuos = mutableListOf<LabelInfo>(
            LabelInfo("魔羯座",R.mipmap.lable_xz_moxie),
            LabelInfo("水瓶座",R.mipmap.lable_xz_shping),
            LabelInfo("双鱼座",R.mipmap.lable_xz_shyu),
            LabelInfo("白羊座",R.mipmap.lable_xz_baiyang),
            LabelInfo("金牛座",R.mipmap.lable_xz_jinniu),
            LabelInfo("双子座",R.mipmap.lable_xz_shzi),
            LabelInfo("巨蟹座",R.mipmap.lable_xz_juxie),
            LabelInfo("狮子座",R.mipmap.lable_xz_shizi),
            LabelInfo("处女座",R.mipmap.lable_xz_chnv),
            LabelInfo("天秤座",R.mipmap.lable_xz_tianping),
            LabelInfo("天蝎座",R.mipmap.lable_xz_tianxie),
            LabelInfo("射手座",R.mipmap.lable_xz_sheshou),
            LabelInfo("魔羯座",R.mipmap.lable_xz_moxie))

    private lateinit var mRootView:View


    private fun initView() {
        // With attachToRoot true, inflate returns this layout itself, so mRootView is this view
        // with the layout's children added.
        this.mRootView = LayoutInflater.from(context).inflate(R.layout.view_lableinterest,this,true)
    }

    /* 1 男 其他 女*/
    private var interests = mutableListOf<LabelInfo>()
    // Interests shown for either sex; setSex adds one of the two sex-specific lists after these.
    private val interestsCommond = mutableListOf<LabelInfo>(
            LabelInfo(R.mipmap.lable_interest_baby,"LABEL_PIC_MATERNAL_BABY"),
            LabelInfo(R.mipmap.lable_interest_caizhuang,"LABEL_PIC_MAKEUP"),
            LabelInfo(R.mipmap.lable_interest_eatting,"LABEL_PIC_FOOD"),
            LabelInfo(R.mipmap.lable_interest_skin,"LABEL_PIC_PROTECTION"),
            LabelInfo(R.mipmap.lable_interest_sport,"LABEL_PIC_HEALTH"),
            LabelInfo(R.mipmap.lable_interest_haowu,"LABEL_PIC_HOME"))
    private val interestsBoy = mutableListOf<LabelInfo>(
            LabelInfo(R.mipmap.lable_interest_camera_boy,"LABEL_PIC_COOL_PLAY"),
            LabelInfo(R.mipmap.lable_interest_chuanda_boy,"LABEL_PIC_OUTFIT")
            )
    private val interestsGirl = mutableListOf<LabelInfo>(
            LabelInfo(R.mipmap.lable_interest_camera_girl,"LABEL_PIC_COOL_PLAY"),
            LabelInfo(R.mipmap.lable_interest_chuanda_girl,"LABEL_PIC_OUTFIT")
            )


    // Clearing first means repeated calls replace the list rather than grow it. Icons already
    // placed by setInterest are not refreshed.
    fun setSex(sex:Int){
        this.interests.run {
            clear()
            addAll(interestsCommond)
            if (sex == 1){
                addAll(interestsBoy)
                mRootView.lable_iv_sex.setImageResource(R.mipmap.lable_sex_boy)
            }else{
                addAll(interestsGirl)
                mRootView.lable_iv_sex.setImageResource(R.mipmap.lable_sex_girl)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun setAge(age:String){
        // The substrings expect at least seven characters with digits at offsets 4 to 5 and from 6
        // on, e.g. "19900315" gives month 3, day 15. Shorter or non-numeric text throws.
        if (!StringUtils.isEmpty(age)){
            mRootView.lable_iv_xingzuo.visiable()
            var month = age.substring(4,6)
            var day = age.substring(6)
            var cons  = DateUtils.getConstellation(month.toInt(),day.toInt())
            val info = xingZuos.firstOrNull { it.lableName == cons }
            DateUtils.getAgeByDate(age)
            // A sign with no matching entry falls back to lable_xz_sheshou.
            mRootView.lable_iv_xingzuo.setImageResource(info?.lableSourceId ?: R.mipmap.lable_xz_sheshou)
        }else{
            mRootView.lable_iv_xingzuo.invisiable()
        }

    }

    fun setInterest(interest:List<LabelInfo>){
        // Clearing first makes each call replace the previous row instead of appending to it.
        mRootView.container_interest.removeAllViews()
        for (temp in interest){
            var currenInter:LabelInfo? = null
            // Linear search on label_pic_type; the first match wins, and an empty list (setSex not
            // yet called) leaves currenInter null.
            for (labelTemp in interests){
                if (labelTemp.label_pic_type == temp.label_pic_type){
                    currenInter = labelTemp
                    break
                }
            }
            var currenImg = ImageView(mRootView.context).apply {
                // Unmatched types show lable_interest_baby, so with sex 1 "LABEL_PIC_OUTFIT" shows
                // lable_interest_chuanda_boy but an unknown type shows the baby icon.
                setImageResource(currenInter?.lableSourceId?:R.mipmap.lable_interest_baby)
            }
            mRootView.container_interest.addView(currenImg)
        }
    }


}
