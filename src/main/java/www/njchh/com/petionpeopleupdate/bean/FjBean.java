package www.njchh.com.petionpeopleupdate.bean;

/**
 * 附件下载（fujxz）的返回：tag 为 success 时 msg 是文件的 Base64，否则是提示文字
 */
public class FjBean {
    private String tag;

    public String getTag() {
        return tag;
    }
}
