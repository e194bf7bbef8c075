// Stand-in for the Play services api result: a marker for what api calls return.
package com;

/** The result of an api call. */
public interface ApiResult {
}
