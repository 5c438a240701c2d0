package com.chinamobile.ots.library;

public final class R {
}
