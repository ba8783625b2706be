/* Stand-in for XXPermissions' OnPermission callback (library not served on Maven Central). */
package com.hjq.permissions;

import java.util.List;

public interface OnPermission {
    /** Some or all permissions are granted; isAll when every requested one is. */
    void hasPermission(List<String> granted, boolean isAll);

    /** Some permissions are denied; quick when the request was answered without asking. */
    void noPermission(List<String> denied, boolean quick);
}
