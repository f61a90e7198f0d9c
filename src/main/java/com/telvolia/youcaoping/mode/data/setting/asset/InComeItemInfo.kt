/*
 * Holds one income history row: the earner's icon and nickname, actual versus displayed coin
 * amounts, and the event time or label.
 */
package com.telvolia.youcaoping.mode.data.setting.asset

class InComeItemInfo {

    var icon: String? = null
    var nick_name: String? = null
    /**
     * 实际数量
     * */
    var income_coin_num: Int = 0

    /**
     * 时间，对于分享和完成任务，为时间戳。对于首次登录，为话：初次登录
     * */
    var income_event: String = ""

    /**
     *  收益项目的描述：好友分红、分享、阅读一篇文章……
     * */
    var income_detail: String = ""

    /**
     * 展示的数量
     * */
    var income_num: Int = 0
}
