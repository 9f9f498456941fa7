// Stand-in for AccountKit's LoginType: how the user proves who they are (by phone only here).
package com.facebook.accountkit.ui;

public enum LoginType {
    /**
     * The SDK also has EMAIL; only PHONE exists here.
     */
    PHONE
}
