/*
 * Wraps HTTP and SOAP calls. Get is the path that delivers results: it builds a SOAP 1.1 envelope
 * for a .NET web service, makes the call on a new thread and posts success or failure back through
 * mHandler. As a result, listener callbacks run on the thread that created this object. The other
 * methods send fixed requests to MyConstants.URL and leave the responses to the base handler.
 */
package www.njchh.com.petionpeopleupdate.utils;

import android.os.Handler;

import com.ta.TASyncHttpClient;
import com.ta.util.http.AsyncHttpClient;
import com.ta.util.http.AsyncHttpResponseHandler;
import com.ta.util.http.RequestParams;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import www.njchh.com.petionpeopleupdate.constants.MyConstants;

/**
 * 网络请求
 */

public class HttpUtil {
    /**
     * Handler() binds to the looper of the thread that constructs it, so HttpUtil must be created
     * on a thread with a Looper, normally the main thread.
     */
    Handler             mHandler            = new Handler();
    private AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
    private TASyncHttpClient syncHttpClient = new TASyncHttpClient();

    public HttpUtil() {

    }

    public void synGet() {
        syncHttpClient.get("");
    }

    public void asynGet() {
        asyncHttpClient.get(MyConstants.URL, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
            }
        });
    }

    public void synPost() {
        RequestParams rp = new RequestParams();
        syncHttpClient.post(MyConstants.URL);
    }

    public void asynPost() {
        RequestParams rp = new RequestParams();
        rp.put("theCityName", "淮安");
        asyncHttpClient.post(MyConstants.URL, rp, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
            }
        });
    }


    //避免对Webservice的访问阻塞主线程
    public void Get(String url, SoapObject soapObject, final String soapAction, final RequestListener listener) {
        //创建SOAPEnvelope对象，并指定SOAP版本
        final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.bodyOut = soapObject;
        //由于是发送请求到.net开发的WebService，所以要设置dotNet为true
        envelope.dotNet = true;
        //设置request属性。将所需调用的方法名称，所需参数等传入到SoapObject对象中。
        envelope.setOutputSoapObject(soapObject);
        // The timeout is 5000 ms; a call that takes longer throws and ends in onFail.
        final HttpTransportSE ht = new HttpTransportSE(url, 5 * 1000);

        //开启调试模式
        ht.debug = true;
        // A separate thread is started for each call, and it ends after posting exactly one
        // callback.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //调用WebService
                    ht.call(soapAction, envelope);
                    // getResponse gives the result object of the response body, and its toString
                    // form is what onSus receives.
                    final String xml = envelope.getResponse().toString();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSus(xml);
                        }
                    });
                } catch (Exception e) {
                    // Any exception, whether from transport, timeout or parsing, becomes onFail
                    // with an empty string, so the error detail appears only in the stack trace.
                    e.printStackTrace();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFail("");
                        }
                    });
                }
            }
        }).start();
    }

    public interface RequestListener {
        void onFail(String error);

        void onSus(String json);
    }
}
