/*
 * Declares an empty public class that holds no state or behaviour.
 */
package com.valbetix.app;

public class GlobalVar {
}
