/* Stand-in for the vivo push SDK's internal class (com.vivo.push.model.InsideNotificationItem), which no registry serves. */
package com.vivo.push.model;

public class InsideNotificationItem {

    public boolean isShowBigPicOnMobileNet() {
        return false;
    }

    public String getPurePicUrl() {
        return null;
    }

    public String getCoverUrl() {
        return null;
    }

    public void clearCoverUrl() {
    }

    public void clearPurePicUrl() {
    }

    public String getIconUrl() {
        return null;
    }

    public void setMsgId(long p0) {
    }

    public int getTargetType() {
        return 0;
    }

    public String getTragetContent() {
        return null;
    }
}
