/*
 * Stand-in for the bundled ad SDK (com.tallalin.applist): the list's settings; none
 * are used.
 */
package com.tallalin.applist;

public class AppListConfig {
}
