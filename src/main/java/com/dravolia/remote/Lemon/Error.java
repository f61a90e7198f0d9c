package com.dravolia.remote.Lemon;

/**
 * Ways decrypted response data can fail to match the expected shape.
 */
public enum Error {

    /** 解密数据不是 data */
    FIRST_ELEMENT,

    /** 解密数据不是 {} */
    JSONS_ED,

    /** 解密状态码为空 */
    STATE_EMPTY,

    /** 解密数据在 data -> data */
    SECOND_ELEMENT,

}
