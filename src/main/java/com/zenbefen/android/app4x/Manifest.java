/*
 * Holds push-related permission name strings as compile-time constants in a nested permission
 * class, so code can refer to each one by field instead of repeating the literal text.
 */
package com.zenbefen.android.app4x;

public final class Manifest {
    /**
     * Each value must match the declared permission string exactly, character for character.
     */
    public static final class permission {
        public static final String C2D_MESSAGE = "com.zenbefen.android.app.nmwlt.permission.C2D_MESSAGE";
        public static final String MESSAGE = "com.zenbefen.android.app.nmwlt.push.permission.MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.zenbefen.android.app.nmwlt.permission.MIPUSH_RECEIVE";
        public static final String PROCESS_PUSH_MSG = "com.zenbefen.android.app.nmwlt.permission.PROCESS_PUSH_MSG";
        public static final String PUSH_PROVIDER = "com.zenbefen.android.app.nmwlt.permission.PUSH_PROVIDER";
        public static final String PUSH_WRITE_PROVIDER = "com.zenbefen.android.app.nmwlt.permission.PUSH_WRITE_PROVIDER";
        /**
         * The six fields above share one package prefix, while nmwlt uses a different form.
         */
        public static final String nmwlt = "getui.permission.GetuiService.com.hoge.android.app.nmwlt";
    }
}
