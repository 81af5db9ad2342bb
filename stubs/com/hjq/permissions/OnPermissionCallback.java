// Stand-in for XXPermissions (com.hjq.permissions): the answer to a permission request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /** 有权限被授予；all 为 true 表示请求的全部被授予 */
    void onGranted(List<String> permissions, boolean all);

    /** 有权限被拒绝；never 为 true 表示其中有被选了"不再询问"的 */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
