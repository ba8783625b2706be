/*
 * Mutable pair of a petition number and its scan time for one scanned card.
 * RightScanResultListViewAdapter prints both fields after fixed labels, one row per bean.
 */
package www.njchh.com.petionpeopleupdate.bean;

/**
 * 权益保障卡：信访件编号及扫描时间
 */
public class RightProtectionBean {
    private String rightProtectionID;
    private String rightProtectionScanTime;

    public String getRightProtectionID() {
        return rightProtectionID;
    }

    public void setRightProtectionID(String rightProtectionID) {
        this.rightProtectionID = rightProtectionID;
    }

    public String getRightProtectionScanTime() {
        return rightProtectionScanTime;
    }

    public void setRightProtectionScanTime(String rightProtectionScanTime) {
        this.rightProtectionScanTime = rightProtectionScanTime;
    }
}
