package com.chinamobile.ots.library;

/**
 * No attribute IDs exist here, so any reference to an R$attr field fails to compile.
 */
public final class R$attr {
}
