/*
 * Holds nothing: an empty public class with no fields or methods.
 */
package com.chinamobile.ots.util.common;

public class CommonMethods {

}
