/*
 * Describes the login authorization parameters response: a status flag and a data block with its
 * own common result header and a params pair of state and appId. It declares these nested types
 * itself instead of extending the shared base classes that the home response types use.
 */
package com.telvolia.youcaoping.mode.data.setting;

public class LoginParamsVo {

    /**
     * status : true
     * data : {"common":{"code":0,"message":"登录授权参数","server_time":"20181120154019","is_success":true},"params":{"state":"<STATE>","appId":"<WECHAT_APP_ID>"}}
     */

    public boolean status;
    public DataBean data;

    public static class DataBean {
        /**
         * common : {"code":0,"message":"登录授权参数","server_time":"20181120154019","is_success":true}
         * params : {"state":"<STATE>","appId":"<WECHAT_APP_ID>"}
         */

        public CommonBean common;
        /**
         * This stays null unless it is set, so code that reads state or appId through it needs a
         * null check first.
         */
        public ParamsBean params;

        public static class CommonBean {
            /**
             * code : 0
             * message : 登录授权参数
             * server_time : 20181120154019
             * is_success : true
             */

            public int code;
            public String message;
            public String server_time;
            public boolean  is_success;

        }

        public static class ParamsBean {
            /**
             * state : <STATE>
             * appId : <WECHAT_APP_ID>
             */

            public String state;
            public String appId;

        }
    }
}
