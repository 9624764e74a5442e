// Stand-in for the app framework's UserInfoViewModel: the signed-in user.
package ctrip.business.userinfo;

import java.io.Serializable;

public class UserInfoViewModel implements Serializable {
    public String userID = "";
    public String userName = "";
}
