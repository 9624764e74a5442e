// Stand-in for the app framework's PageCacheBean: a screen's cache bean, which can fill the bean of the page it opens.
package ctrip.android.basebusiness.pagedata;

public class PageCacheBean extends CacheBean {

    /**
     * Copies this page's data for the flow named by key into the next page's bean; a page that hands
     * data on overrides it.
     */
    public void saveViewData(String key, PageCacheBean beanData) {
    }
}
