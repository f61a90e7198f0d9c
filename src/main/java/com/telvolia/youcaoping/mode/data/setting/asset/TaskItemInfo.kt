/*
 * Describes one task row: its key name, progress toward a target count, completion flag, day slot,
 * id and view type. Each secondary constructor fills only some fields and leaves the rest at their
 * defaults. isTxtTask and isFinish classify the row, and title turns the key into a display label
 * through AssetDetailType.
 */
package com.telvolia.youcaoping.mode.data.setting.asset

class TaskItemInfo {
    /**
     * 连续天数的日期寄存
     * */
    var currentDay = 1

    /**
     * 当前已经完成的任务数量
     * 例如：阅读（2/3）
     * */
    var current_num: Int = 0
    /**
     * 任务的目标数量
     * 例如：阅读（2/3）
     * */
    var target_num: Int = 0

    /**阅读一篇文章*/
    /**分享一篇文章*/
    /**开启系统消息推送*/
    /**阅读三篇文章*/
    /**邀请好友*/
    var sub_task_name = ""

    /**
     * 任务是否完成，1为完成，0为未完成
     * */
    var finish_status: Int = 0

    var taskId = 0

    var itemType: Int = 0

    constructor() {}

    /**
     * Only the name and day are set; finish_status, both counts, taskId and itemType stay 0.
     */
    constructor(sub_task_name: String, taskDayType: Int) {
        this.sub_task_name = sub_task_name
        currentDay = taskDayType
    }

    /**
     * Argument order matters: isOver goes into finish_status (1 means done) and type goes into
     * currentDay, while current_num and target_num stay 0.
     */
    constructor(title: String, isOver: Int, type: Int, taskId: Int, itemType: Int) {
        sub_task_name = title
        finish_status = isOver
        currentDay = type
        this.taskId = taskId
        this.itemType = itemType
    }

    /**
     * Compares literal key strings rather than AssetDetailType values, so only these three names
     * count; for example, OPEN_SYS_NOTIFY returns false.
     */
    fun isTxtTask(): Boolean {
        return "READ_ONE" == sub_task_name
                || "SHARE_ONE" == sub_task_name
                || "READ_THREE" == sub_task_name
    }

    fun isFinish(): Boolean {
        return finish_status == 1
    }

    val title: String
        get() {
            // Matches sub_task_name against each type's des and returns that type's title; any
            // value that matches none yields the first-login label.
            when (sub_task_name) {
                com.telvolia.youcaoping.mode.data.enums.AssetDetailType.READ_ONE.des -> return com.telvolia.youcaoping.mode.data.enums.AssetDetailType.READ_ONE.title
                com.telvolia.youcaoping.mode.data.enums.AssetDetailType.SHARE_ONE.des -> return com.telvolia.youcaoping.mode.data.enums.AssetDetailType.SHARE_ONE.title
                com.telvolia.youcaoping.mode.data.enums.AssetDetailType.OPEN_SYS_NOTIFY.des -> return com.telvolia.youcaoping.mode.data.enums.AssetDetailType.OPEN_SYS_NOTIFY.title
                com.telvolia.youcaoping.mode.data.enums.AssetDetailType.READ_THREE.des -> return com.telvolia.youcaoping.mode.data.enums.AssetDetailType.READ_THREE.title
                com.telvolia.youcaoping.mode.data.enums.AssetDetailType.BIND_PHONE.des -> return com.telvolia.youcaoping.mode.data.enums.AssetDetailType.BIND_PHONE.title
                com.telvolia.youcaoping.mode.data.enums.AssetDetailType.INVITE_ONE.des -> return com.telvolia.youcaoping.mode.data.enums.AssetDetailType.INVITE_ONE.title
                else -> return "首次登录"
            }
        }
}
