/*
 * Makes a SOAP call through HttpUtil.Get to the PetitionServer and records which listener callback
 * fired and with what text. One test uses the service address and expects the greeting; the other
 * uses an address it expects to be unreachable and expects onFail with an empty message.
 */
package www.njchh.com.petionpeopleupdate.utils;

import static org.junit.Assert.assertEquals;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.serialization.SoapObject;
import org.robolectric.RobolectricTestRunner;

import petition.server.PetitionServer;
import www.njchh.com.petionpeopleupdate.LooperWait;
import www.njchh.com.petionpeopleupdate.constants.MyConstants;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {
    static {
        PetitionServer.start();
    }

    /**
     * Slot 0 records "sus" or "fail" and slot 1 the payload. An array is used because the
     * anonymous listener can only write to it, not reassign a local.
     */
    private final String[] result = new String[2];

    private void call(String url) throws InterruptedException {
        SoapObject request = new SoapObject("http://tempuri.org/", "HelloWorld").addProperty("name", "南昌");
        new HttpUtil().Get(url, request, "http://tempuri.org/HelloWorld", new HttpUtil.RequestListener() {
            @Override
            public void onFail(String error) {
                result[0] = "fail";
                result[1] = error;
            }

            @Override
            public void onSus(String json) {
                result[0] = "sus";
                result[1] = json;
            }
        });
        // Returns once either callback has written slot 0.
        LooperWait.until(() -> result[0] != null);
    }

    @Test
    public void soapCallReturnsTheMethodsResult() throws Exception {
        call(MyConstants.URL);
        assertEquals("sus", result[0]);
        assertEquals("Hello 南昌", result[1]);
    }

    @Test
    public void unreachableServiceReachesOnFail() throws Exception {
        // The test expects port 1 on loopback to refuse the call, which reaches onFail.
        call("http://127.0.0.1:1/Service.asmx");
        assertEquals("fail", result[0]);
        assertEquals("", result[1]);
    }
}
