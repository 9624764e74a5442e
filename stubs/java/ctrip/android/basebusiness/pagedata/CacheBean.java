// Stand-in for the app framework's CacheBean: the data a screen keeps and hands to the next one.
package ctrip.android.basebusiness.pagedata;

public class CacheBean {
}
