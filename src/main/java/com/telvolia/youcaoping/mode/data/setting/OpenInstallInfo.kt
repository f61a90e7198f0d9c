/*
 * Holder for content and author ids and types, all of which default to empty strings.
 */
package com.telvolia.youcaoping.mode.data.setting

/**
 * 文件名称：OpenInstallInfo.kt
 */
class OpenInstallInfo() {


    var content_id =""
    var author_id=""
    var type = ""
    val content_type = ""

}
