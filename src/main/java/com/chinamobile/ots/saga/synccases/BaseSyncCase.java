/*
 * Empty public class with no fields or methods of its own.
 */
package com.chinamobile.ots.saga.synccases;

public class BaseSyncCase {
}
