package com.chinamobile.ots.library;

public final class R$menu {
    /**
     * Pass to MenuInflater.inflate; 2131427328 is 0x7F0B0000, entry 0.
     */
    public static int launch = 2131427328;
}
