/*
 * Exposes one custom permission name as a string constant for code to reference.
 */
package com.bratabex.jihe;

public final class Manifest {
    public static final class permission {
        public static final String jihe = "getui.permission.GetuiService.com.bratabex.jihe";
    }
}
