/*
 * Maps the integer actionType codes sent by the web page to bridge actions, each constant holding
 * its fixed wire code.
 */
package com.dravolia.webview;

public enum BridgeActionType {
    /** 打开内部页面 */
    OPEN_PAGE(0),
    /** 打开外部链接 */
    OPEN_URL(1),
    /** 设置标题 */
    SET_TITLE(2),
    /** 关闭当前页面 */
    CLOSE(3),
    /** 接口转发*/
    Action(4),
    /** 检查PUSH**/
    CheckPush(5),
    /** PUSH**/
    PushDialog(6),
    /** 开启通知权限设置**/
    OpenNotifiUI(7),
    /** 关闭PUSHUI**/
    CloseNofification(8)
    ;
    private final int value;
    BridgeActionType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Scans values() linearly and returns null for any code outside 0 to 8, which bridgeCallAsync
     * treats as a no-op.
     */
    public static BridgeActionType fromValue(int value) {
        for (BridgeActionType actionType : BridgeActionType.values()) {
            if (actionType.getValue() == value) {
                return actionType;
            }
        }
        return null;
    }
}
