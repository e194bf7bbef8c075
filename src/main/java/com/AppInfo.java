/*
 * Plain data for one app entry; AppListAdapter shows its title and imageUrl and opens its link.
 */
package com;

public final class AppInfo {
    public String imageUrl;
    public String link;
    public String summary;
    public String title;
}
