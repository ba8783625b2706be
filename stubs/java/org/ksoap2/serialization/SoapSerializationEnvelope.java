/*
 * Stand-in for kSOAP2's SoapSerializationEnvelope (not served on Maven Central): writes the SOAP 1.1
 * request from the SoapObject and reads the result of the response.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

import java.util.Map;

public class SoapSerializationEnvelope extends SoapEnvelope {
    /** .NET services take the method's parameters in the method's namespace. */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    /** The request document. */
    public String toXml() {
        SoapObject o = (SoapObject) bodyOut;
        // .NET: the parameters inherit the method's namespace; otherwise only the method element is qualified
        String element = dotNet ? o.name : "n0:" + o.name;
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>")
                .append('<').append(element).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"").append(escape(o.namespace)).append("\">");
        for (Map.Entry<String, Object> p : o.properties.entrySet()) {
            sb.append('<').append(p.getKey()).append('>').append(escape(String.valueOf(p.getValue())))
                    .append("</").append(p.getKey()).append('>');
        }
        return sb.append("</").append(element).append("></soap:Body></soap:Envelope>").toString();
    }

    /** The first value inside the response element, e.g. the text of HelloWorldResult. */
    public Object getResponse() {
        return bodyIn;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
