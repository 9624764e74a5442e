package ctrip.android.hotel.view.UI.detail.sections;

/**
 * Base of the objects a detail-page section hands its callbacks in.
 */
public class CallbackHolder {
}
