package com.chinamobile.ots.library;

public final class R$integer {
    /**
     * getInteger returns the stored value; this field is only its key.
     */
    public static int num_cols = 2131230720;
}
