/*
 * Shows and edits the signed-in user's profile: avatar, nickname, sex, age, bound phone and
 * self-introduction. Avatar and nickname are read from local storage when the views are set up.
 * The other fields are refreshed through the presenter on every resume, with onPersonInfoSuccess
 * or onPersonInfoFail feeding resetState. An avatar change runs from the storage permission check
 * to the camera/gallery dialog, then PictureSelector, onActivityResult and presenter.uploadFile.
 * EventBus is registered in initData and unregistered in onDestroy, and in between nickname and
 * profile events come in through the two @Subscribe handlers.
 */
package com.telvolia.youcaoping.ui.view.setting.login.info

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.dravolia.common.BaseViewStateActivity
import com.dravolia.config.AppConstant
import com.dravolia.entity.user.LocalUserInfo
import com.dravolia.glide.GlideLoader
import com.dravolia.glide.ImageUrlSplit
import com.dravolia.utils.DataStoreUtil
import com.dravolia.utils.ListUtils
import com.dravolia.utils.StringUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.tbruyelle.rxpermissions2.RxPermissions
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.extension.setViewClick
import com.telvolia.youcaoping.extension.toast
import com.telvolia.youcaoping.extension.toastInCenter
import com.telvolia.youcaoping.extension.gone
import com.telvolia.youcaoping.extension.visiable
import com.telvolia.youcaoping.mode.data.eb.EBChangeNick
import com.telvolia.youcaoping.mode.data.eb.EBChangePersonInfo
import com.telvolia.youcaoping.mode.data.setting.PersonInfoSet
import com.telvolia.youcaoping.mode.data.setting.UserInfo
import com.telvolia.youcaoping.ui.bridge.set.ChangeView
import com.telvolia.youcaoping.ui.presenter.set.ChangePresenter
import com.telvolia.youcaoping.ui.view.setting.login.InputPhoneNumActivity
import com.telvolia.youcaoping.utils.dialog.CameraSelectDialog
import com.telvolia.youcaoping.weight.edit.utils.FastClickUtil

import kotlinx.android.synthetic.main.activity_changeinfo.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Serves as the presenter's ChangeView callback target and as the one click listener for every
 * tappable row, with onClick choosing the branch by comparing view identity.
 */
class ChangeInfoActivity : BaseViewStateActivity<ChangeView, ChangePresenter>(), ChangeView,
    View.OnClickListener {

    /**
     * Built once in initData and reused. Both options start PictureSelector with the same request
     * code, single selection, 1:1 crop and compression, so the result handler treats camera and
     * gallery alike.
     */
    private lateinit var dialog: CameraSelectDialog
    override fun initData() {
        EventBus.getDefault().register(this)
        dialog = CameraSelectDialog(this)
        dialog.setClicklistener(object : CameraSelectDialog.ClickListenerInterface {
            override fun doGetCamera() {
                PictureSelector.create(this@ChangeInfoActivity)
                    .openCamera(PictureMimeType.ofImage())
                    .selectionMode(PictureConfig.SINGLE)
                    .previewImage(true)
                    .isZoomAnim(false)
                    .previewVideo(false)
                    .withAspectRatio(1, 1)
                    .isCamera(true)
                    .compress(true)
                    .minimumCompressSize(100)
                    .enableCrop(true)
                    .forResult(PictureConfig.CHOOSE_REQUEST)
            }

            override fun doGetPic() {
                PictureSelector.create(this@ChangeInfoActivity)
                    .openGallery(PictureMimeType.ofImage())
                    .selectionMode(PictureConfig.SINGLE)
                    .previewImage(true)
                    .isZoomAnim(false)
                    .previewVideo(false)
                    .withAspectRatio(1, 1)
                    .isCamera(true)
                    .compress(true)
                    .minimumCompressSize(100)
                    .enableCrop(true)
                    .forResult(PictureConfig.CHOOSE_REQUEST)
            }


        })

    }

    /**
     * Avatar and nickname come straight from locally stored values, so they appear without
     * waiting. Age, phone, sex and introduction stay unset until getPresonInfo answers in
     * onResume.
     */
    override fun afterViewInit() {
        tv_top_title.setText(getString(R.string.txt_change_person_info))
        GlideLoader.getInstance().loadUserHeader(
            this, ImageUrlSplit.onlyQuality(LocalUserInfo.getUserIcon()),
            user_img
        )
        tv_info_nickname.setText(
            DataStoreUtil.getInstance(this)
                .getKeyStringValue("user_name", "")
        )
        setViewClick(
            this, tv_info_sex, linear_info_age,
            linear_info_phone, iv_top_back, linear_change_user_img, tv_info_nickname, tv_info_introduce
        )
    }

    override fun onResume() {
        super.onResume()
        // Because this runs on every return to the screen, edits made in the age, introduction or
        // phone screens show up when the user comes back.
        presenter.getPresonInfo()

    }

    override fun onClick(v: View?) {
        v?.let {
            when {
                v == iv_top_back -> {
                    finishActi(this)
                }
                v == linear_change_user_img -> {
                    takePic()
                }
                v == linear_info_age -> {
                    // The FastClickUtil check stops a quick double tap from opening two copies of
                    // the next screen. The introduction, phone and nickname rows use the same
                    // check.
                    if (!FastClickUtil.isFastClick())
                    startActivity(Intent(this, ChangeAgeActivity::class.java))
                }
                v == tv_info_sex -> {
                    presenter.showPickerViewSex(
                        tv_info_sex
                    )
                }
                v == tv_info_introduce -> {
                    val bundle = Bundle()
                    // Passes mSlogan rather than the view's text, because the view shows a
                    // placeholder when the slogan is empty.
                    bundle.putString(ChangeIntroduceActivity.keyInputIntroduce, mSlogan)

                    if (!FastClickUtil.isFastClick()) {
                        val intent = Intent(this, ChangeIntroduceActivity::class.java)
                        intent.putExtras(bundle)
                        startActivity(intent)
                    }
                }
                v == linear_info_phone -> {
                    // The arrow is visible only when no phone is bound (see resetState), so once a
                    // number is bound this row does nothing.
                    if (iv_phone_arrow.visibility != View.GONE) {
                        if (!FastClickUtil.isFastClick())
                        startActivity(Intent(this, InputPhoneNumActivity::class.java))
                    }
                }
                v == tv_info_nickname -> {
                    val bundle = Bundle()
                    bundle.putString(ChangeNickActivity.keyInputNick, tv_info_nickname.text.toString())


                    if (!FastClickUtil.isFastClick()) {
                        val intent = Intent(this, ChangeNickActivity::class.java)
                        intent.putExtras(bundle)
                        startActivity(intent)
                    }
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_changeinfo
    }

    override fun createPresenter(): ChangePresenter {
        return ChangePresenter(this)
    }

    /**
     * Receives the entry picked in the sex picker. A change is sent only when the title is
     * non-empty and des differs from the stored "gender" value; picking the entry that matches
     * what is stored sends nothing.
     */
    override fun onDissMissAge(o: PersonInfoSet) {
        if (!TextUtils.isEmpty(o.title) && o.des != DataStoreUtil.getInstance(this).getKeyStringValue("gender", "")) {

            presenter.changeSex(
                o.des
            )
        }

    }

    /**
     * Hides the loading overlay shown by updateData or the nickname handler and shows msg whatever
     * isSuccess is.
     */
    override fun onChangeInfo(isSuccess: Boolean, msg: String) {
        refunding_loading.gone()
        toastInCenter(msg)
    }

    /**
     * Raw slogan from the last successful fetch. It stays "" before the first fetch and after a
     * failed one.
     */
    private var mSlogan: String = ""
    /**
     *  用返回的个人信息刷新年龄、手机号、性别和简介
     */
    override fun onPersonInfoSuccess(info: UserInfo) {
        // Age is passed as the string form of pure_age, so the age placeholder appears only when
        // that string is empty.
        resetState(info.pure_age.toString(), info.phone, info.gender)
        mSlogan = info.slogan
        tv_info_introduce.text = if (StringUtils.isEmpty(mSlogan)) "填写个人简介更容易获得关注哦" else info.slogan
    }

    /**
     * Falls back to values cached under "pure_age", "phone" and "gender". A missing key yields "",
     * which resetState turns into its placeholder text.
     */
    override fun onPersonInfoFail() {
        val dataStore = DataStoreUtil.getInstance(this)
        val age: String = dataStore.getKeyStringValue(
            "pure_age",
            ""
        )
        val phone: String = dataStore.getKeyStringValue(
            "phone",
            ""
        )
        val sex: String = dataStore.getKeyStringValue(
            "gender",
            ""
        )
        resetState(age, phone, sex)

    }

    /**
     * Shared by the success and failure paths, so both show empty values the same way.
     */
    private fun resetState(age: String, phone: String, sex: String) {
        tv_info_age.text = if (StringUtils.isEmpty(age)) "请选择年龄" else age
        if (StringUtils.isEmpty(phone)) {
            tv_info_phone.text = "未绑定"
            iv_phone_arrow.visiable()
        } else {
            tv_info_phone.text = phone
            iv_phone_arrow.gone()
        }
        // A sex that is neither the unknown constant nor empty is matched against each des in
        // presenter.sexs, and the matching title is shown. For example, if an entry's des equals
        // the stored sex, that entry's title is displayed.
        if (AppConstant.unKnowSex != sex && !StringUtils.isEmpty(sex)) {
            for (set: PersonInfoSet in presenter.sexs) {
                if (sex == set.des) {
                    tv_info_sex.text = set.title
                    return
                }
            }
            // A non-empty sex that matches no entry ends here and leaves whatever text the view
            // already had. Only an empty or unknown sex reaches the placeholder below.
            return
        }

        tv_info_sex.text = "请选择性别"

    }

    @SuppressLint("CheckResult")
    private fun takePic() {
        val rxPermissions = RxPermissions(this)
        // requestEach emits once per permission, so this subscriber can run twice. The isShowing
        // check keeps two granted permissions from showing the dialog twice. A denial with no
        // rationale to show produces no message.
        rxPermissions.requestEach(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        ).subscribe { permission ->
            if (permission.granted) {
                if (!dialog.isShowing) {
                    dialog.show()
                }
            } else if (permission.shouldShowRequestPermissionRationale) {
                toast("开启权限才能操作")
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Camera and gallery both use request code PictureConfig.CHOOSE_REQUEST, so one branch
        // handles either source.
        if (resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // The whole selection list is handed on, but updateData uploads only its first item.
            val results: List<LocalMedia> = PictureSelector.obtainMultipleResult(data)
            updateData(results)
        }
    }

    private fun updateData(results: List<LocalMedia>) {
        // An empty or missing selection does nothing, so the loader is never left showing.
        if (ListUtils.isNotEmpty(results)) {
            refunding_loading.visiable()
            val first = results.first()
            presenter.uploadFile(first)
        }

    }

    /**
     * Shows the loader and passes the event's nickname to the presenter. onChangeInfo hides the
     * loader again when the presenter reports back.
     */
    @Subscribe
    fun onEBEBChange(info: EBChangeNick) {
        refunding_loading.visiable()
        presenter.changeNick(
            info.nick
        )
    }

    /**
     * Avatar and nickname are re-read from local storage rather than from the event, so they show
     * whatever is stored at that moment. The introduction is taken from the event only when
     * isChangeIntroduce is set.
     */
    @Subscribe
    fun onEBEBChange(info: EBChangePersonInfo) {

        GlideLoader.getInstance().loadUserHeader(
            this, ImageUrlSplit.onlyQuality(LocalUserInfo.getUserIcon()),
            user_img
        )
        tv_info_nickname.setText(
            DataStoreUtil.getInstance(this)
                .getKeyStringValue("user_name", "")
        )
        if (info.isChangeIntroduce) {
            tv_info_introduce.text = info.introduceDes
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initData so that no EventBus events reach this activity
        // after it is destroyed.
        EventBus.getDefault().unregister(this)
    }
}
