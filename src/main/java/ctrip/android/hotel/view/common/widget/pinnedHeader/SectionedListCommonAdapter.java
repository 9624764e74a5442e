package ctrip.android.hotel.view.common.widget.pinnedHeader;

/**
 * The plain sectioned adapter: sections as added, no extra rows.
 */
public class SectionedListCommonAdapter extends SectionedListAdapter {

    /**
     * Only calls the base constructor; all section handling is inherited unchanged.
     */
    public SectionedListCommonAdapter() {
        super();
    }
}
