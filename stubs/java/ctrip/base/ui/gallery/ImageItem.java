// Stand-in for the app framework's gallery ImageItem: one image handed to Gallery.showLargeImages.
package ctrip.base.ui.gallery;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String largeUrl = "";
    public String smallUrl = "";
    public String name = "";
    public String description = "";
    public int groupId;
    public int itemIdInGroup;
    public int groupCount;
}
