/*
 * Edits the signed-in user's profile (birth date, gender, interest labels, avatar, nickname,
 * slogan) by posting to update endpoints through Lemon, and also shows a two-option gender picker.
 * Each request reports to the attached ChangeView through onChangeInfo, with a success flag and
 * either the localized success text or the server message. Successful edits also cache the new
 * value in DataStoreUtil and post an EventBus event so listeners can refresh. The interest flow
 * chains into changePersonInfo, which reads the age and sex fields, so setPersonAge and
 * setPersonSex must run before changeInterest. An avatar change takes two requests: upload the
 * file, then save its returned URL.
 */
package com.telvolia.youcaoping.ui.presenter.set

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.widget.TextView

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.dravolia.remote.Lemon.FlowDataEntity
import com.dravolia.remote.Lemon.Lemon
import com.dravolia.remote.Lemon.listener.OnRequestFlowsListener
import com.dravolia.remote.Lemon.listener.OnRequestNullListener
import com.dravolia.remote.Lemon.listener.OnRequestObjectListener
import com.dravolia.utils.DataStoreUtil
import com.dravolia.utils.DateUtils
import com.dravolia.utils.StringUtils
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.luck.picture.lib.entity.LocalMedia
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.mode.data.eb.EBChangePersonInfo
import com.telvolia.youcaoping.mode.data.eb.EBChannalEditer
import com.telvolia.youcaoping.mode.data.setting.PersonInfoSet
import com.telvolia.youcaoping.mode.data.setting.UserInfo
import com.telvolia.youcaoping.mode.data.setting.set.LabelInfo
import com.telvolia.youcaoping.mode.data.shop.UploadFileState
import com.telvolia.youcaoping.ui.bridge.set.ChangeView

import java.io.File

import org.greenrobot.eventbus.EventBus

class ChangePresenter(private val context: Context) : MvpBasePresenter<ChangeView>() {
    /**
     * Filled by setPersonAge and setPersonSex and sent together by changePersonInfo; both stay
     * empty until those setters run.
     */
    private var age: String = ""
    private var sex: String = ""
    /**
     * Loaded once from resources in init and passed to the view on every successful edit.
     */
    private var txtSuccessDes = ""
    /**
     * Index into sexs chosen in the sex picker; -1 means nothing has been chosen yet. It is never
     * reset, so a later picker closed without a choice still reports the earlier one.
     */
    private var position =-1
    /**
     * Picker options in order: male, then female. The index the picker returns addresses this
     * list, and getSex matches on the code and number given to each entry.
     */
    var sexs: MutableList<PersonInfoSet> = mutableListOf()
        private set

    init {
        txtSuccessDes = context.getString(R.string.txt_change_success)
        sexs.add(PersonInfoSet("男", R.mipmap.ic_boy_normal, R.mipmap.ic_boy_press, "MALE",1))
        sexs.add(PersonInfoSet("女", R.mipmap.ic_girl_normal, R.mipmap.ic_girl_press, "FEMALE",2))
    }

    /**
     * Maps a gender code to its number, e.g. "FEMALE" gives 2. A code that matches no entry,
     * including an empty one, yields 1.
     */
    fun getSex(sexDefault: String): Int {
        var current = 1
        for (personInfoSet in sexs) {
            if (sexDefault == personInfoSet.des) {
                current = personInfoSet.sex
            }
        }
        return current
    }

    fun showPickerViewSex(textView: TextView) {
        // Preselects the option whose title equals the text currently shown, and falls back to the
        // first option when none matches.
        var current = 0
        for (i in sexs.indices) {
            if (textView.text.toString() == sexs[i].title) {
                current = i
                break
            }
        }
        val pvOptions = OptionsPickerBuilder(context) { options1, options2, options3, v -> //返回的分别是三个级别的选中位置
            textView.text = sexs[options1].title
            position = options1
        }
                .setTitleText("")
                .setDividerColor(Color.WHITE)
                .setSubmitColor(-0xe92163)
                .setCancelColor(-0xe92163)
                .setContentTextSize(20)
                .setTypeface(Typeface.DEFAULT)
                .build<PersonInfoSet>()
        pvOptions.setPicker(sexs)
        pvOptions.setSelectOptions(current)
        pvOptions.show()
        // Runs after both confirm and cancel; the view gets an empty PersonInfoSet while no option
        // has been chosen yet.
        pvOptions.setOnDismissListener { o ->
            if (position == -1) {
                getView()?.onDissMissAge(PersonInfoSet("", ""))
            } else {
                getView()?.onDissMissAge(sexs[position])
            }
        }
    }

    /**
     * Expects age as digits in yyyyMMdd form, e.g. "19990512", which is split into "1999-05-12"
     * before conversion. Input shorter than six characters makes substring throw.
     */
    fun changeAge(age: String) {
        val params = HashMap<String, Any>()
        val yearStr = age.substring(0, 4)
        val monthStr = age.substring(4, 6)
        val dayStr = age.substring(6)
        val birth = DateUtils.getShortUGCTime("$yearStr-$monthStr-$dayStr")
        // A null conversion result throws here, before any request is sent.
        params["birth"] = birth!!
        Lemon.post().api("api/java/cms/update/user/info")
                .parame(params)
                .build()
                .requestOnlyState(object : OnRequestNullListener {
                    override fun onFailure(errorCode: Int, message: String) {
                        getView()?.onChangeInfo(false, message)
                    }

                    override fun onSuccess() {
                        // Caches the raw digit string, not the converted birth value.
                        DataStoreUtil.getInstance(context).saveKey("pure_age", age)
                        EventBus.getDefault().post(EBChannalEditer(true))
                        getView()?.onChangeInfo(true, txtSuccessDes)
                    }
                })
    }

    /**
     * Saves the chosen interest labels. On success it does not report to the view itself but hands
     * over to changePersonInfo, so the view sees success only after gender and birth are also
     * saved.
     */
    fun changeInterest(list: List<LabelInfo>) {
        val params = HashMap<String, Any>()
        params["label_alias_list"] = list
        Lemon.post().api("api/java/cms/save/label/alias/for-registered")
                .parame(params)
                .build()
                .requestOnlyState(object : OnRequestNullListener {
                    override fun onFailure(errorCode: Int, message: String) {
                        getView()?.onChangeInfo(false, message)
                    }

                    override fun onSuccess() {
                        changePersonInfo()
                    }
                })
    }

    fun changeSex(sex: String) {
        val params = HashMap<String, Any>()
        // The code is sent exactly as given; on success the same string is cached under "gender".
        params["gender"] = sex
        Lemon.post().api("api/java/cms/update/user/info")
                .parame(params)
                .build()
                .requestOnlyState(object : OnRequestNullListener {
                    override fun onFailure(errorCode: Int, message: String) {
                        getView()?.onChangeInfo(false, message)
                    }

                    override fun onSuccess() {
                        DataStoreUtil.getInstance(context).saveKey("gender", sex)
                        EventBus.getDefault().post(EBChannalEditer(true))
                        getView()?.onChangeInfo(true, txtSuccessDes)
                    }
                })
    }

    fun setPersonAge(age :String)
    {
        this.age =age
    }

    fun setPersonSex(sex :String)
    {
        this.sex =sex
    }

    /**
     * Sends gender and birth in one request from the stored sex and age. Unlike changeAge, it
     * passes age straight to DateUtils.getShortUGCTime without reformatting, and a null result
     * throws before the request.
     */
    fun changePersonInfo() {
        val params = HashMap<String, Any>()
        params["gender"] = sex
        val birth = DateUtils.getShortUGCTime(age)
        params["birth"] = birth!!
        Lemon.post().api("api/java/cms/update/user/info")
                .parame(params)
                .build()
                .requestOnlyState(object : OnRequestNullListener {
                    override fun onFailure(errorCode: Int, message: String) {
                        getView()?.onChangeInfo(false, message)
                    }

                    override fun onSuccess() {
                        DataStoreUtil.getInstance(context).saveKey("gender", sex)
                        // Cached under "birth", a different key from the "pure_age" used by
                        // changeAge.
                        DataStoreUtil.getInstance(context).saveKey("birth", age)
                        EventBus.getDefault().post(EBChannalEditer(true))
                        getView()?.onChangeInfo(true, txtSuccessDes)
                    }
                })
    }


    /**
     * 获取用户个人信息
     */
    fun getPresonInfo() {
        Lemon.post().api("api/java/cms/get/user/info")
                .build()
                .requestObject(object:OnRequestObjectListener<UserInfo>{
                    override fun onSuccess(loginUserInfoVo: UserInfo) {
                        // Caches pure_age as text, plus gender, phone and author id, before
                        // handing the whole object to the view.
                        val sp = DataStoreUtil.getInstance(context)
                        sp.saveKey("pure_age",loginUserInfoVo.pure_age.toString())
                        sp.saveKey("gender",loginUserInfoVo.gender)
                        sp.saveKey("phone",loginUserInfoVo.phone)
                        sp.saveKey("user_author_id",loginUserInfoVo.author_id)
                        getView()?.onPersonInfoSuccess(loginUserInfoVo)
                    }

                    override fun onFailure(errorCode: Int, message: String) {
                        getView()?.onPersonInfoFail()
                    }
                });
    }

    /**
     * Fetches the interest labels offered for a birthday and a sex number; a birthday that
     * DateUtils.getShortUGCTime turns into null throws before the request.
     */
    fun getLabelAlias(birthday: String, sex: Int) {
        val params = HashMap<String, Any>()
        params["birthday"] = DateUtils.getShortUGCTime(birthday)!!
        params["sex"] = sex
        Lemon.post().api("api/java/cms/list/label-alias/for-registered")
                .parame(params)
                .build()
                .requestFlowWithKey<LabelInfo>(object : OnRequestFlowsListener<LabelInfo> {
                    override fun onFailure(errorCode: Int, message: String) {
                        // A failure still passes an empty list, so the view gets a list in both
                        // outcomes.
                        getView()?.onLabelAlias(false, ArrayList())
                    }

                    override fun onSuccess(flow: FlowDataEntity<LabelInfo>) {
                        getView()?.onLabelAlias(true, flow.items)
                    }
                }, "label_alias_list")
    }

    fun uploadFile(localMedia: LocalMedia) {
        // Uses the compressed file when its path is non-empty, otherwise the cropped one.
        var path = localMedia.cutPath
        if (!StringUtils.isEmpty(localMedia.compressPath)) path = localMedia.compressPath
        val params = HashMap<String, Any>()
        params["type"] = "avatar"
        Lemon.upload().api("api/java/static/avatar/upload")
                .parame(params)
                .addFile("file", File(path))
                .build()
                .requestObject(object : OnRequestObjectListener<UploadFileState> {
                    override fun onSuccess(state: UploadFileState) {
                        // A successful upload with no URL is reported as a failure with a fixed
                        // message; otherwise the URL is saved as the avatar in a second request.
                        if (StringUtils.isEmpty(state.url)) {
                            getView()?.onChangeInfo(false, "上传头像失败,请重试!")
                        } else
                            changeAvatAar(state.url)
                    }

                    override fun onFailure(errorCode: Int, message: String) {
                        getView()?.onChangeInfo(false, message)
                    }
                })
    }

    /**
     * Saves an avatar URL, caches it as "user_icon" and posts an EBChangePersonInfo that carries
     * no value.
     */
    fun changeAvatAar(value: String) {
        val params = HashMap<String, Any>()
        params["avatar"] = value
        Lemon.post().api("api/java/cms/update/user/info")
                .parame(params)
                .build()
                .requestOnlyState(object : OnRequestNullListener {
                    override fun onSuccess() {
                        DataStoreUtil.getInstance(context).saveKey("user_icon", value)
                        EventBus.getDefault().post(EBChangePersonInfo())
                        getView()?.onChangeInfo(true, txtSuccessDes)
                    }

                    override fun onFailure(errorCode: Int, message: String) {
                        getView()?.onChangeInfo(false, message)
                    }
                })
    }

    fun changeNick(value: String) {
        val params = HashMap<String, Any>()
        // On success the nickname is cached as "user_name" and an EBChangePersonInfo with no value
        // is posted.
        params["nick"] = value
        Lemon.post().api("api/java/cms/update/user/info")
                .parame(params)
                .build()
                .requestOnlyState(object : OnRequestNullListener {
                    override fun onSuccess() {
                        DataStoreUtil.getInstance(context)
                                .saveKey("user_name", value)
                        EventBus.getDefault().post(EBChangePersonInfo())
                        getView()?.onChangeInfo(true, txtSuccessDes)
                    }

                    override fun onFailure(errorCode: Int, message: String) {
                        getView()?.onChangeInfo(false, message)
                    }
                })
    }

    fun changeSlogan(value: String) {
        val params = HashMap<String, Any>()
        params["slogan"] = value
        Lemon.post().api("api/java/cms/update/user/info")
                .parame(params)
                .build()
                .requestOnlyState(object : OnRequestNullListener {
                    // Unlike the nickname and avatar, the slogan is not cached locally; it reaches
                    // listeners only inside the event.
                    override fun onSuccess() {
                        EventBus.getDefault().post(EBChangePersonInfo(value))
                        getView()?.onChangeInfo(true, txtSuccessDes)
                    }

                    override fun onFailure(errorCode: Int, message: String) {
                        getView()?.onChangeInfo(false, message)
                    }
                })
    }

}
