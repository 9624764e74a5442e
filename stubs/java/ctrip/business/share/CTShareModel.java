// Stand-in for the app framework's CTShareModel: the content of a share.
package ctrip.business.share;

public class CTShareModel {

    public final String title;
    public final String description;
    public final String webURL;
    public final String imageURL;

    public CTShareModel(String title, String description, String webURL, String imageURL) {
        this.title = title;
        this.description = description;
        this.webURL = webURL;
        this.imageURL = imageURL;
    }
}
