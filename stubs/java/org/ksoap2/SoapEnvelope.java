/* Stand-in for kSOAP2's SoapEnvelope (kSOAP2 is not served on Maven Central): the body; only SOAP 1.1 is written. */
package org.ksoap2;

public class SoapEnvelope {
    public static final int VER11 = 110;

    public Object bodyOut;
    public Object bodyIn;

    public SoapEnvelope(int version) {
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }
}
