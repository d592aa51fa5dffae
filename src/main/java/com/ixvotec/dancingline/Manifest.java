/*
 * Groups permission name strings as constants in a nested permission class, referenced by field
 * name.
 */
package com.ixvotec.dancingline;

public final class Manifest {

    public static final class permission {

        public static final String TT_PANGOLIN = "com.ixvotec.dancingline.mi.openadsdk.permission.TT_PANGOLIN";
        public static final String C2D_MESSAGE = "com.ixvotec.dancingline.mi.permission.C2D_MESSAGE";
    }
}
